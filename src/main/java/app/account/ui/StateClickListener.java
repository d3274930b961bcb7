/*
 * Applies a pick from the province dialog: the tapped index selects a Region, stored as the
 * owner's selectedState, and its name fills the state field.
 */
package app.account.ui;

import android.content.DialogInterface;

import java.util.List;

import app.geo.Region;

public class StateClickListener implements DialogInterface.OnClickListener
{
    public final SignupFragment owner;
    public final List states;

    public StateClickListener(SignupFragment owner, List states)
    {
        this.owner = owner;
        this.states = states;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.selectedState = (Region) states.get(which);
        owner.stateField.getEditText().setText(owner.selectedState.name);
    }
}

/*
 * Applies a pick from the country dialog: the tapped index selects a Country, stored as the
 * owner's selectedCountry, and its name fills the country field.
 */
package app.account.ui;

import android.content.DialogInterface;
import android.view.View;

import java.util.List;

import app.geo.Country;

public class CountryClickListener implements DialogInterface.OnClickListener
{
    public final SignupFragment owner;
    public final List countries;

    public CountryClickListener(SignupFragment owner, List countries)
    {
        this.owner = owner;
        this.countries = countries;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.selectedCountry = (Country) countries.get(which);
        owner.countryField.getEditText().setText(owner.selectedCountry.name);
        // Only alpha2 "it", in any case, shows the state dropdown; every other code hides it.
        owner.stateField.setVisibility(owner.selectedCountry.alpha2.equalsIgnoreCase("it") ? View.VISIBLE : View.GONE);
    }
}

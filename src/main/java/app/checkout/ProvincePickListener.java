/*
 * Applies a province picked from a dialog to the checkout form. which indexes provinces, the
 * picked Region becomes form.selectedProvince, its name fills the state field, and statesRequested
 * is set to true.
 */
package app.checkout;

import android.content.DialogInterface;

import app.geo.Region;

import java.util.List;

public class ProvincePickListener implements DialogInterface.OnClickListener {

    public final List provinces;
    public final CheckoutFragment form;

    public ProvincePickListener(CheckoutFragment form, List provinces) {
        this.form = form;
        this.provinces = provinces;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // aggiorna la view
        form.selectedProvince = (Region) provinces.get(which);
        form.stateInput.getEditText().setText(form.selectedProvince.name);
        form.statesRequested = true;
    }
}

package app.checkout;

import android.content.DialogInterface;

import app.geo.Region;

import java.util.List;

public class BrandPickListener implements DialogInterface.OnClickListener {

    public final List brands;
    public final CheckoutFragment form;

    public BrandPickListener(CheckoutFragment form, List brands) {
        this.form = form;
        this.brands = brands;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // aggiorna la view
        form.selectedProvince = (Region) brands.get(which);
        form.stateInput.getEditText().setText(form.selectedProvince.name);
        form.statesRequested = true;
    }
}

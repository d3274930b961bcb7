/*
 * Handles a pick from the shipping-country dialog: the chosen row indexes shippingCountries, whose
 * name fills the country field and whose entry becomes the manager's selected country.
 */
package app.checkout;

import android.content.DialogInterface;

import app.checkout2.ShopifyManager;

public class CountryPickListener implements DialogInterface.OnClickListener {

    public final CheckoutFragment form;

    public CountryPickListener(CheckoutFragment form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        form.countryInput.getEditText().setText(form.shippingCountries[which].name);
        ShopifyManager.getInstance(form.activity).selectedCountry = form.shippingCountries[which];
    }
}

/*
 * Handles a pick in the shipping-method choice dialog by running a CheckoutShippingLineUpdater for
 * the chosen rate, with the fragment as listener.
 */
package app.checkout;

import android.content.DialogInterface;

import app.cart.CartProduct;
import app.checkout2.CheckoutShippingLineUpdater;
import app.checkout2.ShopifyManager;

import java.util.List;

public class ShippingMethodListener implements DialogInterface.OnClickListener {

    public final CheckoutFragment2 fragment;

    public final ShopifyManager cartManager;

    public final List<CartProduct> shippingMethods;

    public ShippingMethodListener(CheckoutFragment2 fragment, ShopifyManager cartManager, List<CartProduct> shippingMethods) {
        this.fragment = fragment;
        this.cartManager = cartManager;
        this.shippingMethods = shippingMethods;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's position, valid because this list is the one the dialog was
        // built from.
        CartProduct newVariant = shippingMethods.get(which);
        cartManager.runWithCheckout(new CheckoutShippingLineUpdater(cartManager, newVariant, fragment));
    }

}

/*
 * Sets the quantity of a cart line from a dialog choice, reading the chosen row as a quantity and
 * checking it against the variant's stock. When a checkout already exists, the change goes to the
 * server through a line-item updater; otherwise it is applied to the in-memory cart. Every outcome
 * ends in the shared callback, which refreshes the cart view and shows any error.
 */
package app.checkout;

import android.content.DialogInterface;

import app.cart.CartItem;
import app.checkout2.CheckoutLineItemUpdater;
import app.checkout2.ShopifyManager;
import app.notice.NoticeLevel;
import app.product.ProductDetail;
import app.product.Variant;
import app.util.Toasts;

import it.zenvevex.move.R;

public class CartAddListener implements DialogInterface.OnClickListener {

    public final CartItem cartItem;
    public final CheckoutFragment form;

    public CartAddListener(CheckoutFragment form, CartItem cartItem) {
        this.form = form;
        this.cartItem = cartItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShopifyManager manager = ShopifyManager.getInstance(form.activity);
        ProductDetail p = cartItem.source;
        String code = cartItem.code;
        // Dialog rows are zero-based, so row 0 means a quantity of 1 and row 2 means 3.
        int quantity = which + 1;

        ShopifyManager.ResultCallback callback = new ShopifyManager.ResultCallback() {
            @Override
            public void onError(String error) {
                Toasts.showNotice(NoticeLevel.ERROR, error);
            }

            @Override
            public void onResult(boolean status, String error) {
                // The cart view is refreshed on success and failure alike; only a false status
                // adds an error notice.
                CheckoutFragment.refreshCartView(form);
                if (!status) {
                    Toasts.showNotice(NoticeLevel.ERROR, error);
                }
            }
        };

        // cerca se il prodotto è già nel carrello
        // NB: cerca solo per prodotto e non per sku di variante
        boolean found = false;
        for (CartItem item : manager.cartItems) {
            if (item.source.productId.equals(p.productId)) {
                found = true;
                break;
            }
        }
        // A product that is not in the cart ends as a success, with no line changed.
        if (!found) {
            callback.onResult(true, null);
            return;
        }
        // verifica la quantità disponibile
        int index = manager.indexOfCartItem(p, code);
        // If no index is found, or the line has no variant with this SKU, control falls through to
        // the generic error at the end.
        if (index >= 0) {
            Variant v = manager.cartItems.get(index).source.findVariantBySku(code);
            if (v != null) {
                // verifica se è disponibile
                if (quantity <= v.quantity) {
                    // verifica se esiste un checkout sul server
                    if (manager.checkoutId != null) {
                        // sincronizza col server remoto
                        CartItem newCartItem = new CartItem(manager.cartItems.get(index).source, manager.cartItems.get(index).variants, code, manager.cartItems.get(index).rule, quantity);
                        CheckoutLineItemUpdater updater = new CheckoutLineItemUpdater(manager, newCartItem, callback);
                        manager.runWithCheckout(updater);
                    } else {
                        // aggiorna localmente
                        manager.cartItems.get(index).quantity = quantity;
                        callback.onResult(true, null);
                    }
                    return;
                } else {
                    callback.onResult(false, ShopifyManager.context.getString(R.string.product_add_cart_quantita_insufficiente_error));
                    return;
                }
            }
        }
        callback.onResult(false, ShopifyManager.context.getString(R.string.error_generic));
    }
}

/*
 * Sets the checkout's shipping rate with a checkoutShippingLineUpdate mutation, using the handle
 * of the CartProduct given at construction. On success it records that product in
 * service.selectedShipping and calls onShippingLineUpdated(true, product, null). Every listener
 * call casts the ShippingLineListener to CheckoutFragment2, so the listener must be that fragment.
 * execute builds the text, hands it to service.client, and registers handleResponse as the
 * completion function.
 */
package app.checkout2;

import g.j.a.a6;
import g.j.a.b;
import g.j.a.d9.e_2;
import g.j.a.g_2;
import g.j.a.k2;
import g.j.a.k_2;
import g.j.a.z5;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import app.cart.CartProduct;
import app.checkout.CheckoutFragment2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CheckoutShippingLineUpdater implements ShopifyManager.CheckoutStep {

    public final ShopifyManager.ShippingLineListener callback;
    public final CartProduct checkout;
    public final ShopifyManager service;

    public CheckoutShippingLineUpdater(ShopifyManager shopifyManager, CartProduct checkoutProduct, ShopifyManager.ShippingLineListener shippingLineListener) {
        service = shopifyManager;
        checkout = checkoutProduct;
        callback = shippingLineListener;
    }

    // Selects checkout{webUrl} and userErrors{field,message} on the mutation payload.
    public static void appendPayloadFields(k2 payload) {
        payload.b("checkout");
        payload.a.append('{');
        new g.j.a.g2(payload.a).b("webUrl");
        payload.a.append('}');
        payload.b("userErrors");
        payload.a.append('{');
        StringBuilder fields = payload.a;
        fields.append("field");
        final boolean skipSeparator = false;
        if (!skipSeparator) {
            fields.append(',');
        }
        StringBuilder withMessage = fields.append("message");
        final boolean hasAlias = false;
        if (hasAlias) {
            withMessage.append("__").append((String) null).append(":").append("message");
        }
        payload.a.append('}');
    }

    @Override
    public void onError(String error) {
        ((CheckoutFragment2) callback).onError(error);
    }

    @Override
    public void execute(boolean loggedIn, String token) {
        if (loggedIn) {
            CartProduct checkoutProduct = checkout;
            StringBuilder sb = new StringBuilder("mutation{");
            a6 query = new a6(sb);
            appendMutation(checkoutProduct, query);
            sb.append('}');
            k_2 call = service.client.a(query);

            final ShopifyManager.ShippingLineListener listener = callback;
            // The same CartProduct instance is captured, so the product recorded on success is the
            // one whose handle was sent.
            final CartProduct checkoutProduct2 = checkout;

            Function1 function1 = value -> handleResponse(listener, checkoutProduct2, (b) value);
            ((e_2) call).c(function1);
        } else {
            ((CheckoutFragment2) callback).onError(null);
        }
    }

    /**
     * Produces checkoutShippingLineUpdate(checkoutId:"<id>",shippingRateHandle:"<handle>"). A null
     * handle throws at toString() before any request is made.
     */
    public void appendMutation(CartProduct checkoutProduct, a6 query) {
        ID checkoutId = service.checkoutId;
        String handle = checkoutProduct.handle;

        query.b("checkoutShippingLineUpdate");
        query.a.append("(checkoutId:");
        Query.appendQuotedString(query.a, checkoutId.toString());
        query.a.append(",shippingRateHandle:");
        Query.appendQuotedString(query.a, handle.toString());
        query.a.append(')');

        query.a.append('{');
        appendPayloadFields(new k2(query.a));
        query.a.append('}');
    }

    public Unit handleResponse(ShopifyManager.ShippingLineListener callback, CartProduct checkout, b result) {

        String message;
        String cleaned;
        // A b.a result reports its localized message. When data.a is false, a non-empty list from
        // the payload's p() is joined and reported as an error; a null or empty list is treated as
        // success. When data.a is true, data.c goes through joinUserErrors.
        if (result instanceof b.a) {
            b.a error = (b.a) result;
            message = error.a.getLocalizedMessage();
            ((CheckoutFragment2) callback).onError(message);
        } else {
            b.b_2 response = (b.b_2) result;
            g_2 data = response.a;

            if (!data.a) {
                z5 payload = (z5) data.b;
                if (payload.p().i() != null && !payload.p().i().isEmpty()) {
                    cleaned = service.joinErrorMessages(payload.p().i());
                    ((CheckoutFragment2) callback).onError(cleaned);
                } else {
                    // selectedShipping is stored before the callback runs, so the listener already
                    // sees it.
                    service.selectedShipping = checkout;
                    ((CheckoutFragment2) callback).onShippingLineUpdated(true, checkout, null);
                }
            } else {
                cleaned = service.joinUserErrors(data.c);
                ((CheckoutFragment2) callback).onError(cleaned);
            }
        }
        return Unit.INSTANCE;
    }
}

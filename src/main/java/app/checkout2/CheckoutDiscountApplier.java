/*
 * Applies a discount code to the current checkout with a checkoutDiscountCodeApply mutation. On
 * success it stores the code in service.discountCode and calls onCouponResult(true, code, null).
 * Every listener call casts the DiscountCodeListener to CheckoutFragment2, so the listener must be
 * that fragment, or a ClassCastException is thrown. The code given to the constructor is used both
 * in the mutation text and in the success report.
 */
package app.checkout2;

import g.j.a.a6;
import g.j.a.b;
import g.j.a.d9.e_2;
import g.j.a.g1;
import g.j.a.g_2;
import g.j.a.k_2;
import g.j.a.z5;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import app.checkout.CheckoutFragment2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CheckoutDiscountApplier implements ShopifyManager.CheckoutStep {

    public final ShopifyManager.DiscountCodeListener callback;
    public final String code;

    public final ShopifyManager service;

    public CheckoutDiscountApplier(ShopifyManager shopifyManager, String str, ShopifyManager.DiscountCodeListener discountCodeListener) {
        service = shopifyManager;

        code = str;
        callback = discountCodeListener;
    }

    // Selects checkout{webUrl} and userErrors{field,message} on the mutation payload.
    public static void appendPayloadFields(g1 payload) {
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

    /**
     * Forwards to the fragment's onError, which requires the same cast as every other report from
     * this class.
     */
    @Override
    public void onError(String error) {
        ((CheckoutFragment2) callback).onError(error);
    }

    @Override
    public void execute(boolean loggedIn, String token) {
        if (loggedIn) {
            String shopCode = code;
            StringBuilder sb = new StringBuilder("mutation{");
            a6 query = new a6(sb);
            appendMutation(shopCode, query);
            sb.append('}');
            k_2 call = this.service.client.a(query);

            final ShopifyManager.DiscountCodeListener listener = callback;
            // The code is captured by the completion function, so handleResponse stores and
            // reports exactly the value that was sent.
            final String shopCode2 = code;

            Function1 function1 = value -> handleResponse(listener, shopCode2, (b) value);
            ((e_2) call).c(function1);
        } else {
            ((CheckoutFragment2) callback).onError(null);
        }
    }

    /**
     * Writes discountCode before checkoutId, giving
     * checkoutDiscountCodeApply(discountCode:"<code>",checkoutId:"<id>"). str must be non-null,
     * because toString() is called on it.
     */
    public void appendMutation(String str, a6 query) {
        ID checkoutId = service.checkoutId;

        query.b("checkoutDiscountCodeApply");
        query.a.append("(discountCode:");
        Query.appendQuotedString(query.a, str.toString());
        query.a.append(",checkoutId:");
        Query.appendQuotedString(query.a, checkoutId.toString());
        query.a.append(')');

        query.a.append('{');
        appendPayloadFields(new g1(query.a));
        query.a.append('}');
    }

    public Unit handleResponse(ShopifyManager.DiscountCodeListener callback, String code, b result) {

        String message;
        String cleaned;
        // A b.a result reports its localized message. When data.a is false, a non-empty list from
        // the payload's l() is joined and reported as an error; otherwise the code is recorded and
        // reported as applied. When data.a is true, data.c goes through joinUserErrors.
        if (result instanceof b.a) {
            b.a error = (b.a) result;
            message = error.a.getLocalizedMessage();
            ((CheckoutFragment2) callback).onError(message);
        } else {
            b.b_2 response = (b.b_2) result;
            g_2 data = response.a;

            if (!data.a) {
                z5 payload = (z5) data.b;
                if (payload.l().i() != null && !payload.l().i().isEmpty()) {
                    cleaned = service.joinErrorMessages(payload.l().i());
                    ((CheckoutFragment2) callback).onError(cleaned);
                } else {
                    // On success, the applied code is stored in service.discountCode before
                    // onCouponResult receives it.
                    service.discountCode = code;
                    ((CheckoutFragment2) callback).onCouponResult(true, code, null);
                }
            } else {
                cleaned = service.joinUserErrors(data.c);
                ((CheckoutFragment2) callback).onError(cleaned);
            }
        }
        return Unit.INSTANCE;
    }
}

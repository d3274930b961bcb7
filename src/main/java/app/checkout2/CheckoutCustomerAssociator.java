/*
 * Sends a checkoutCustomerAssociate mutation that links the current checkout to the customer's
 * access token, and reports success or an error message to a CheckoutCallback. execute builds the
 * text in a StringBuilder, hands it to service.client, and registers handleResponse as the
 * completion function. appendMutation reads service.token unconditionally, so the token must be
 * non-null by then; CheckoutFlow runs this step only when isLoggedIn() is true.
 */
package app.checkout2;

import g.j.a.a6;
import g.j.a.b;
import g.j.a.b1;
import g.j.a.d9.e_2;
import g.j.a.g_2;
import g.j.a.k_2;
import g.j.a.z5;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CheckoutCustomerAssociator implements ShopifyManager.CheckoutStep {

    public final ShopifyManager service;
    public final ShopifyManager.CheckoutCallback callback;

    public CheckoutCustomerAssociator(ShopifyManager shopifyManager, ShopifyManager.CheckoutCallback checkoutCallback) {
        service = shopifyManager;

        callback = checkoutCallback;
    }

    // Selects checkout{webUrl} and userErrors{field,message} on the mutation payload.
    public static void appendPayloadFields(b1 payload) {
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
        callback.onError(error);
    }

    @Override
    public void execute(boolean loggedIn, String token) {
        // When loggedIn is false, no request is made and the callback receives onError(null).
        if (loggedIn) {
            StringBuilder sb = new StringBuilder("mutation{");
            a6 query = new a6(sb);
            appendMutation(query);
            sb.append('}');
            k_2 call = service.client.a(query);

            final ShopifyManager.CheckoutCallback listener = callback;
            Function1 function1 = value -> handleResponse(listener, (b) value);
            ((e_2) call).c(function1);
        } else {
            callback.onError(null);
        }
    }

    public void appendMutation(a6 query) {
        ShopifyManager shopifyManager = service;
        ID checkoutId1 = shopifyManager.checkoutId;
        // The token text comes from service.token.i() and is read at build time, so a token
        // replaced before execute runs is the one that gets sent.
        String accessToken = shopifyManager.token.i();

        // Produces checkoutCustomerAssociate(checkoutId:"<id>",customerAccessToken:"<token>")
        // followed by the payload selection. Both values are written through
        // Query.appendQuotedString.
        query.b("checkoutCustomerAssociate");
        query.a.append("(checkoutId:");
        Query.appendQuotedString(query.a, checkoutId1.toString());
        query.a.append(",customerAccessToken:");
        Query.appendQuotedString(query.a, accessToken.toString());
        query.a.append(')');

        query.a.append('{');
        appendPayloadFields(new b1(query.a));
        query.a.append('}');
    }

    public Unit handleResponse(ShopifyManager.CheckoutCallback callback2, b result) {

        String message;
        String cleaned;
        // A b.a result passes its localized message to onError. When data.a is false, a non-empty
        // list from the payload's k() becomes one error string via joinErrorMessages, and a null
        // or empty list means success. When data.a is true, data.c goes through joinUserErrors.
        if (result instanceof b.a) {
            b.a error = (b.a) result;
            message = error.a.getLocalizedMessage();
            callback2.onError(message);
        } else {
            b.b_2 response = (b.b_2) result;
            g_2 data = response.a;

            if (!data.a) {
                z5 payload = (z5) data.b;
                if (payload.k().i() != null && !payload.k().i().isEmpty()) {
                    cleaned = service.joinErrorMessages(payload.k().i());
                    callback2.onError(cleaned);
                } else {
                    callback2.onResult(true, null);
                }
            } else {
                cleaned = service.joinUserErrors(data.c);
                callback2.onError(cleaned);
            }
        }
        return Unit.INSTANCE;
    }
}

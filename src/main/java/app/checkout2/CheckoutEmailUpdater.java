/*
 * Updates the email on the current checkout with a checkoutEmailUpdate mutation and reports the
 * outcome to a CheckoutCallback. The email is fixed at construction, while service.checkoutId is
 * read only when execute builds the text. execute hands the finished text to service.client and
 * registers handleResponse as the completion function. CheckoutFlow uses this as the second step,
 * passing service.formData.email.
 */
package app.checkout2;

import g.j.a.a6;
import g.j.a.b;
import g.j.a.d9.e_2;
import g.j.a.g_2;
import g.j.a.k1;
import g.j.a.k_2;
import g.j.a.z5;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CheckoutEmailUpdater implements ShopifyManager.CheckoutStep {

    public final ShopifyManager service;
    public final String email;
    public final ShopifyManager.CheckoutCallback callback;

    public CheckoutEmailUpdater(ShopifyManager shopifyManager, String str, ShopifyManager.CheckoutCallback setAttributesCallback) {
        this.service = shopifyManager;
        this.email = str;
        this.callback = setAttributesCallback;
    }

    // Selects checkout{webUrl} and userErrors{field,message} on the mutation payload.
    public static void appendPayloadFields(k1 payload) {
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
    public void onError(String message) {
        ShopifyManager.CheckoutCallback checkoutCallback = this.callback;
        checkoutCallback.onError(message);
    }

    @Override
    public void execute(boolean hasToken, String str) {
        if (hasToken) {
            final String str1 = this.email;
            StringBuilder sb = new StringBuilder("mutation{");
            a6 query = new a6(sb);
            appendMutation(str1, query);
            sb.append('}');
            k_2 call = this.service.client.a(query);

            final ShopifyManager.CheckoutCallback callback1 = callback;

            Function1 function1 = value -> handleResponse(callback1, (b) value);
            ((e_2) call).c(function1);
        } else {
            ShopifyManager.CheckoutCallback checkoutCallback = callback;
            checkoutCallback.onError(null);
        }
    }

    /**
     * Produces checkoutEmailUpdate(checkoutId:"<id>",email:"<email>") followed by the payload
     * selection. A null email throws at toString() before anything is sent.
     */
    public void appendMutation(String str, a6 query) {
        ID checkoutId = service.checkoutId;

        query.b("checkoutEmailUpdate");
        query.a.append("(checkoutId:");
        Query.appendQuotedString(query.a, checkoutId.toString());
        query.a.append(",email:");
        Query.appendQuotedString(query.a, str.toString());
        query.a.append(')');

        query.a.append('{');
        appendPayloadFields(new k1(query.a));
        query.a.append('}');
    }

    public Unit handleResponse(ShopifyManager.CheckoutCallback callback2, b result) {

        String message;
        String cleaned;
        // A b.a result reports its localized message. When data.a is false, a non-empty list from
        // the payload's m() is joined by joinErrorMessages and reported, and a null or empty list
        // means onResult(true, null). When data.a is true, data.c goes through joinUserErrors.
        if (result instanceof b.a) {
            b.a error = (b.a) result;
            message = error.a.getLocalizedMessage();
            callback2.onError(message);
        } else {
            b.b_2 response = (b.b_2) result;
            g_2 data = response.a;

            if (!data.a) {
                z5 payload = (z5) data.b;
                if (payload.m().i() != null && !payload.m().i().isEmpty()) {
                    cleaned = service.joinErrorMessages(payload.m().i());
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

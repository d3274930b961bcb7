/*
 * Sends a checkoutAttributesUpdate GraphQL mutation that writes the form's cf, pec and piva values
 * onto the current checkout as custom attributes, then reports the outcome to a CheckoutCallback.
 * execute builds the mutation text in a StringBuilder, hands it to service.client, and registers
 * handleResponse as the completion function. It reads service.formData and service.checkoutId at
 * call time, so both must be set before execute runs. When loggedIn is false, nothing is sent and
 * the callback gets onError(null).
 */
package app.checkout2;

import g.j.a.a6;
import g.j.a.b;
import g.j.a.g_2;
import g.j.a.k_2;
import g.j.a.n0;
import g.j.a.p0;
import g.j.a.z;
import g.j.a.z5;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Query;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CheckoutAttributesUpdater implements ShopifyManager.CheckoutStep {

    public final ShopifyManager service;
    public final ShopifyManager.CheckoutCallback callback;

    public CheckoutAttributesUpdater(ShopifyManager shopifyManager, ShopifyManager.CheckoutCallback setAttributesCallback) {
        service = shopifyManager;

        callback = setAttributesCallback;
    }

    // Selects checkout{webUrl} and userErrors{field,message} on the mutation payload.
    public static void appendPayloadFields(p0 payload) {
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
        if (loggedIn) {
            ArrayList attributes = new ArrayList<>();
            // All three entries are added even when a value is empty. CheckoutFlow calls this step
            // only when at least one of the three is non-empty.
            attributes.add(new z("cf", service.formData.fiscalCode));
            attributes.add(new z("pec", service.formData.pec));
            attributes.add(new z("piva", service.formData.vatNumber));

            n0 noteAttributes = new n0();
            // Only m is set here. appendMutation writes note and allowPartialAddresses only when
            // their isDefined() returns true.
            noteAttributes.m = Input.value(attributes);
            // The text opens with "mutation{" and its closing brace is appended after
            // appendMutation returns, so appendMutation must write exactly one complete field.
            StringBuilder sb = new StringBuilder("mutation{");
            a6 query = new a6(sb);
            appendMutation(noteAttributes, query);
            sb.append('}');
            k_2 call = this.service.client.a(query);

            final ShopifyManager.CheckoutCallback checkoutCallback = callback;

            // The completion function returns handleResponse's Unit, which is the return type
            // Function1 expects here.
            Function1 function1 = value -> handleResponse(checkoutCallback, (b) value);
            ((g.j.a.d9.e_2) call).c(function1);
        } else {
            callback.onError(null);
        }
    }

    public void appendMutation(n0 attributesInput, a6 query) {
        ID checkoutId = service.checkoutId;

        query.b("checkoutAttributesUpdate");
        query.a.append("(checkoutId:");
        Query.appendQuotedString(query.a, checkoutId.toString());
        query.a.append(",input:");
        StringBuilder sb = query.a;

        // separator becomes "," only after note has been written. partialSeparator is "," after
        // customAttributes, or takes the value of separator when customAttributes is skipped, so
        // no comma leads or doubles. For example, m and n defined gives
        // {customAttributes:[...],allowPartialAddresses:true}, while only n defined gives
        // {allowPartialAddresses:true}.
        String separator;
        String partialSeparator = ",";
        String itemSeparator = "";
        sb.append('{');
        if (attributesInput.l.isDefined()) {
            sb.append("");
            sb.append("note:");
            Object note = attributesInput.l.getValue();
            if (note != null) {
                Query.appendQuotedString(sb, (String) note);
            } else {
                sb.append("null");
            }
            separator = ",";
        } else {
            separator = "";
        }
        // itemSeparator is "" for the first attribute and "," afterwards, so three attributes come
        // out as [x,y,z] with commas only between items.
        if (attributesInput.m.isDefined()) {
            sb.append(separator);
            sb.append("customAttributes:");
            if (attributesInput.m.getValue() != null) {
                sb.append('[');
                Iterator iterator = attributesInput.m.getValue().iterator();
                while (iterator.hasNext()) {
                    z attribute = (z) iterator.next();
                    sb.append(itemSeparator);
                    attribute.a(sb);
                    itemSeparator = ",";
                }
                sb.append(']');
            } else {
                sb.append("null");
            }
        } else {
            partialSeparator = separator;
        }
        // allowPartial is appended through StringBuilder.append(Object), so its string form goes
        // in unquoted, for example true.
        if (attributesInput.n.isDefined()) {
            sb.append(partialSeparator);
            sb.append("allowPartialAddresses:");
            Object allowPartial = attributesInput.n.getValue();
            if (allowPartial != null) {
                sb.append(allowPartial);
            } else {
                sb.append("null");
            }
        }
        sb.append('}');

        query.a.append(')');

        query.a.append('{');
        appendPayloadFields(new p0(query.a));
        query.a.append('}');
    }

    public Unit handleResponse(ShopifyManager.CheckoutCallback callback2, b result) {

        String message;
        String cleaned;
        // There are three outcomes. A b.a result passes the localized message of error.a to
        // onError. When data.a is false, a non-empty list from the payload's i() is joined by
        // joinErrorMessages and reported as an error, while a null or empty list counts as success
        // with onResult(true, null). When data.a is true, data.c is joined by joinUserErrors and
        // reported through onError.
        if (result instanceof b.a) {
            b.a error = (b.a) result;
            message = error.a.getLocalizedMessage();
            callback2.onError(message);
        } else {
            b.b_2 response = (b.b_2) result;
            g_2 data = response.a;

            if (!data.a) {
                z5 payload = (z5) data.b;
                if (payload.i().i() != null && !payload.i().i().isEmpty()) {
                    cleaned = service.joinErrorMessages(payload.i().i());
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

/*
 * Adds one cart item to the remote checkout through a GraphQL mutation and, once the server
 * reports no errors, appends the item to the service's local cart list. execute starts a
 * StringBuilder with "mutation{", writeLineItemsAdd appends the lineItems and checkoutId arguments
 * and the requested result fields, and the service's client sends the text. The reply is passed
 * through a Function1 to handleResult, which calls the ResultCallback once on each path. The local
 * list therefore changes only after the remote checkout has accepted the item.
 */
package app.checkout2;

import app.cart.CartItem;

import g.j.a.a6;
import g.j.a.b;
import g.j.a.b2;
import g.j.a.d9.e_2;
import g.j.a.g2;
import g.j.a.g_2;
import g.j.a.k_2;
import g.j.a.x1;
import g.j.a.z5;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CheckoutLineItemAdder implements ShopifyManager.CheckoutStep {
    public final ShopifyManager service;
    public final CartItem item;
    public final ShopifyManager.ResultCallback callback;

    public CheckoutLineItemAdder(ShopifyManager service, CartItem item, ShopifyManager.ResultCallback callback)
    {
        this.service = service;
        this.item = item;
        this.callback = callback;
    }

    /**
     * Writes the checkout and userErrors selections into query's shared builder; the userErrors
     * block comes out as {field,message}, which gives the reply the error fields that handleResult
     * reads.
     */
    public static void writeCheckoutFields(b2 query) {
        query.b("checkout");
        query.a.append('{');
        new g2(query.a).b("createdAt");
        query.a.append('}');
        query.b("userErrors");
        query.a.append('{');
        StringBuilder builder = query.a;
        builder.append("field");
        if (0 == 0) {
            builder.append(',');
        }
        StringBuilder sb = builder.append("message");
        if (0 != 0) {
            sb.append("__").append((String) null).append(":").append("message");
        }
        query.a.append('}');
    }

    @Override
    public void onError(String error) {
        callback.onError(error);
    }

    @Override
    public void execute(boolean isSuccess, String error) {
        if (isSuccess) {
            ArrayList list = new ArrayList<>();
            // The input is built from the item's quantity and rule; rule is the same value that
            // CheckoutLineItemUpdater compares against each checkout line's variant id.
            x1 li = new x1(this.item.quantity, this.item.rule);
            list.add(li);
            // The builder is shared with query, so what writeLineItemsAdd appends lands inside
            // "mutation{", and the brace appended afterwards closes that block.
            StringBuilder builder = new StringBuilder("mutation{");
            a6 query = new a6(builder);
            writeLineItemsAdd(list, query);
            builder.append('}');
            k_2 request = service.client.a(query);
            ShopifyManager.ResultCallback callback = this.callback;
            CartItem item = this.item;
            Function1 requestHandler = response -> handleResult(callback, item, (b) response);
            ((e_2) request).c(requestHandler);
        } else {
            // A failed earlier step is reported with a null message; the error argument is not
            // passed on.
            this.callback.onError(null);
        }
    }

    /**
     * Produces checkoutLineItemsAdd(lineItems:[...],checkoutId:"<id>"){...}; prefix is empty
     * before the first item and a comma afterwards, so two items come out as [a,b] and an empty
     * list as []. service.checkoutId must be set, because toString is called on it.
     */
    public void writeLineItemsAdd(List lineItems, a6 query) {
        ID checkoutId = service.checkoutId;
        query.b("checkoutLineItemsAdd");
        query.a.append("(lineItems:");
        query.a.append('[');
        String prefix = "";
        for (x1 input : (List<x1>) lineItems) {
            query.a.append(prefix);
            input.a(query.a);
            prefix = ",";
        }
        query.a.append(']');
        query.a.append(",checkoutId:");
        Query.appendQuotedString(query.a, checkoutId.toString());
        query.a.append(')');
        query.a.append('{');
        writeCheckoutFields(new b2(query.a));
        query.a.append('}');
    }

    /**
     * A b.a reply reports the localized message of its a field. Otherwise, when response.a is
     * false, a non-empty n().i() list is joined into one error message, and only a null or empty
     * list adds the item to service.cartItems and reports success. When response.a is true, the
     * errors in response.c are joined instead. Unit.INSTANCE is returned because this method is
     * the body of a Function1.
     */
    public Unit handleResult(ShopifyManager.ResultCallback listener, CartItem item, b responseObj) {
        if (responseObj instanceof b.a) {
            listener.onError(((b.a) responseObj).a.getLocalizedMessage());
        } else {
            g_2 response = ((b.b_2) responseObj).a;
            if (!response.a) {
                z5 d2 = (z5) response.b;
                if (d2.n().i() != null && !d2.n().i().isEmpty()) {
                    listener.onError(service.joinErrorMessages(d2.n().i()));
                } else {
                    service.cartItems.add(item);
                    listener.onResult(true, null);
                }
            } else {
                listener.onError(service.joinUserErrors(response.c));
            }
        }
        return Unit.INSTANCE;
    }

}

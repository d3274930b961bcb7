/*
 * Fetches the checkout named by service.checkoutId with a GraphQL query and stores the result in
 * service.checkout, where CheckoutLineItemUpdater reads its lines. execute opens a "{" builder,
 * and writeCheckoutQuery passes the id and writeCheckoutNode to the query object. The nested
 * static writers then append the selection: the totals, shipping discounts, shipping line and web
 * URL, and the line items from edges down to product. handleResult stores the checkout only when
 * the reply carries it; every other path reports an error.
 */
package app.checkout2;

import g.j.a.a8;
import g.j.a.b;
import g.j.a.c6;
import g.j.a.d9.f_2;
import g.j.a.g2;
import g.j.a.g_2;
import g.j.a.l_2;
import g.j.a.m0;
import g.j.a.n7;
import g.j.a.t1;
import g.j.a.w1;
import g.j.a.y1;
import g.j.a.y5;
import g.j.a.y7;
import g.j.a.z7;

import it.zenvevex.move.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CheckoutLoader implements ShopifyManager.CheckoutStep {
    public final ShopifyManager service;
    public final ShopifyManager.CheckoutCallback callback;

    public CheckoutLoader(ShopifyManager service, ShopifyManager.CheckoutCallback callback)
    {
        this.service = service;
        this.callback = callback;
    }

    /**
     * These four writers nest: edges wraps node, node wraps the line's title, quantity and
     * variant, and the variant block holds product with vendor, then compareAtPrice, price and
     * title.
     */
    public static void writeEdgeFields(t1 query) {
        query.b("edges");
        query.a.append('{');
        writeNodeFields(new w1(query.a));
        query.a.append('}');
    }

    public static void writeNodeFields(w1 query) {
        query.b("node");
        query.a.append('{');
        writeVariantFields(new y1(query.a));
        query.a.append('}');
    }

    public static void writeVariantFields(y1 query) {
        query.b("title");
        query.b("quantity");
        query.b("variant");
        query.a.append('{');
        writeProductFields(new y7(query.a));
        query.a.append('}');
    }

    public static void writeProductFields(y7 query) {
        query.b("product");
        query.a.append('{');
        new n7(query.a).b("vendor");
        query.a.append('}');
        query.b("compareAtPrice");
        query.b("price");
        query.b("title");
    }

    public static void writeAmountFields(y5 query) {
        query.b("amount");
    }

    /**
     * The argument comes out as first:250, so at most 250 lines are fetched, and lines beyond that
     * page cannot be matched by CheckoutLineItemUpdater.
     */
    public static void writeFirstArgument(g2.a argument) {
        // page size of the checkout's line items
        Integer amount = 250;
        if (amount != null)
        {
            argument.a("first");
            argument.this$0.a.append(amount);
        }
    }

    @Override
    public void onError(String error) {
        callback.onError(error);
    }

    @Override
    public void execute(boolean isSuccess, String error) {
        if (isSuccess) {
            StringBuilder builder = new StringBuilder("{");
            a8 query = new a8(builder);
            writeCheckoutQuery(query);
            builder.append('}');
            l_2 request = service.client.b(query);
            Function1 requestHandler = response -> handleResult(callback, (b) response);
            ((f_2) request).c(requestHandler);
        } else {
            // A failed earlier step is reported with a null message; the error argument is not
            // passed on.
            this.callback.onError(null);
        }
    }

    public void writeCheckoutQuery(a8 query) {
        query.g(service.checkoutId, CheckoutLoader::writeCheckoutNode);
    }

    public static void writeCheckoutNode(c6 node) {
        node.c("Checkout");
        writeCheckoutDetails(new g2(node.a));
        node.a.append('}');
    }

    /**
     * Requests the readiness flag, the price totals, each shipping discount allocation's
     * allocatedAmount{amount}, the shipping line as {handle,title,price}, the line items and
     * webUrl; the braces around each nested block are appended directly to the shared builder.
     */
    public static void writeCheckoutDetails(g2 query) {
        query.b("ready");
        query.b("totalPrice");
        query.b("totalTax");
        query.b("subtotalPrice");
        query.b("shippingDiscountAllocations");
        query.a.append('{');
        StringBuilder allocations = query.a;
        allocations.append("allocatedAmount");
        allocations.append('{');
        writeAmountFields(new y5(allocations));
        allocations.append('}');
        query.a.append('}');
        query.b("subtotalPrice");
        query.b("shippingLine");
        query.a.append('{');
        StringBuilder shippingLine = query.a;
        shippingLine.append("handle");
        if (0 == 0) {
            shippingLine.append(',');
        }
        shippingLine.append("title");
        if (0 != 0) {
            shippingLine.append("__");
            shippingLine.append((String) null);
            shippingLine.append(":");
            shippingLine.append("title");
        }
        if (0 == 0) {
            shippingLine.append(',');
        }
        StringBuilder sb = shippingLine.append("price");
        if (0 != 0) {
            sb.append("__").append((String) null).append(":").append("price");
        }
        query.a.append('}');
        // The line item connection gets its first argument from writeFirstArgument and its
        // selection from writeEdgeFields, both passed as method references.
        query.d(CheckoutLoader::writeFirstArgument, CheckoutLoader::writeEdgeFields);
        query.b("webUrl");
    }

    /**
     * A b.a reply reports the localized message of its a field, and a reply with response.a true
     * reports the joined response.c errors. Otherwise a null data.l() yields the generic error
     * string from ShopifyManager.context. A non-null value is cast to m0 and stored before
     * onResult runs, so the listener can already read service.checkout.
     */
    public Unit handleResult(ShopifyManager.CheckoutCallback listener, b responseObj) {
        if (responseObj instanceof b.a) {
            listener.onError(((b.a) responseObj).a.getLocalizedMessage());
        } else {
            g_2 response = ((b.b_2) responseObj).a;
            if (!response.a) {
                z7 data = (z7) response.b;
                if (data.l() != null) {
                    service.checkout = (m0) data.l();
                    listener.onResult(true, null);
                } else {
                    listener.onError(ShopifyManager.context.getString(R.string.error_generic));
                }
            } else {
                listener.onError(service.joinUserErrors(response.c));
            }
        }
        return Unit.INSTANCE;
    }
}

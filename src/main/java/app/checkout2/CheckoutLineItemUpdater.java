/*
 * Sets the quantity of the checkout line that holds a cart item's variant through a GraphQL
 * mutation, then copies that quantity to the matching local cart item. execute reads the line
 * items that CheckoutLoader stored in service.checkout, so a load has to come first. It builds one
 * update input per matching line, and writeLineItemsUpdate turns the inputs into mutation text
 * inside a "mutation{" builder. The client sends the text, and handleResult receives the reply
 * through a Function1 and reports to the ResultCallback once on each path.
 */
package app.checkout2;

import app.cart.CartItem;

import g.j.a.a6;
import g.j.a.b;
import g.j.a.f2;
import g.j.a.g2;
import g.j.a.g_2;
import g.j.a.k_2;
import g.j.a.p7;
import g.j.a.r1;
import g.j.a.v1;
import g.j.a.z;
import g.j.a.z1;
import g.j.a.z5;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CheckoutLineItemUpdater implements ShopifyManager.CheckoutStep {
    public final ShopifyManager service;
    public final CartItem item;
    public final ShopifyManager.ResultCallback callback;

    public CheckoutLineItemUpdater(ShopifyManager service, CartItem item, ShopifyManager.ResultCallback callback)
    {
        this.service = service;
        this.item = item;
        this.callback = callback;
    }

    /**
     * Appends the same checkout and userErrors selection as
     * CheckoutLineItemAdder.writeCheckoutFields, ending with userErrors{field,message}, into
     * query's shared builder.
     */
    public static void writeCheckoutFields(f2 query) {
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
            ArrayList lineItems = new ArrayList<>();
            // Walks each edge of the line item list in service.checkout; its node holds the line's
            // own id and its variant.
            for (int i=0; i<service.checkout.k().i().size(); i++) {
                r1 node = (r1) ((v1) service.checkout.k().i().get(i)).a("node");
                // only the checkout line holding the cart item's variant is updated
                if (Objects.equals(((p7) node.a("variant")).a("id"), this.item.rule)) {
                    z1 li = new z1();
                    // The update targets the checkout line's own id rather than the variant id. If
                    // no line matches, the list stays empty and the mutation is sent with
                    // lineItems:[].
                    li.l = Input.value((ID) node.a("id"));
                    li.n = Input.value(this.item.quantity);
                    lineItems.add(li);
                }
            }
            StringBuilder builder = new StringBuilder("mutation{");
            a6 query = new a6(builder);
            writeLineItemsUpdate(lineItems, query);
            builder.append('}');
            k_2 request = service.client.a(query);
            ShopifyManager.ResultCallback callback = this.callback;
            CartItem item = this.item;
            Function1 requestHandler = response -> handleResult(callback, item, (b) response);
            ((g.j.a.d9.e_2) request).c(requestHandler);
        } else {
            // A failed earlier step is reported with a null message; the error argument is not
            // passed on.
            this.callback.onError(null);
        }
    }

    /**
     * Produces checkoutLineItemsUpdate(checkoutId:"<id>",lineItems:[...]){...} and writes each
     * input inline. A field is written only when its Input is defined, and a defined null value
     * becomes the literal null. separator adds a comma only after the first written field. For
     * example, an input with l set to an id and n set to 3 gives {id:"<id>",quantity:3}.
     * service.checkoutId must be non-null.
     */
    public void writeLineItemsUpdate(List lineItems, a6 query) {
        ID checkoutId = service.checkoutId;
        query.b("checkoutLineItemsUpdate");
        query.a.append("(checkoutId:");
        Query.appendQuotedString(query.a, checkoutId.toString());
        query.a.append(",lineItems:");
        query.a.append('[');
        String prefix = "";
        for (z1 input : (List<z1>) lineItems) {
            query.a.append(prefix);
            StringBuilder builder = query.a;
            builder.append('{');
            String separator = "";
            if (input.l.isDefined()) {
                builder.append(separator);
                builder.append("id:");
                Object id = input.l.getValue();
                if (id != null) {
                    Query.appendQuotedString(builder, ((ID) id).toString());
                } else {
                    builder.append("null");
                }
                separator = ",";
            }
            if (input.m.isDefined()) {
                builder.append(separator);
                builder.append("variantId:");
                Object variantId = input.m.getValue();
                if (variantId != null) {
                    Query.appendQuotedString(builder, ((ID) variantId).toString());
                } else {
                    builder.append("null");
                }
                separator = ",";
            }
            if (input.n.isDefined()) {
                builder.append(separator);
                builder.append("quantity:");
                Object quantity = input.n.getValue();
                if (quantity != null) {
                    // The quantity is written unquoted, so the server reads it as a number.
                    builder.append(quantity);
                } else {
                    builder.append("null");
                }
                separator = ",";
            }
            if (input.o.isDefined()) {
                builder.append(separator);
                builder.append("customAttributes:");
                // Each attribute writes itself into the builder, and the attributes are
                // comma-joined inside brackets; an empty list gives [].
                if (input.o.getValue() != null) {
                    builder.append('[');
                    String prefix_ = "";
                    for (z attribute : input.o.getValue()) {
                        builder.append(prefix_);
                        attribute.a(builder);
                        prefix_ = ",";
                    }
                    builder.append(']');
                } else {
                    builder.append("null");
                }
            }
            builder.append('}');
            prefix = ",";
        }
        query.a.append(']');
        query.a.append(')');
        query.a.append('{');
        writeCheckoutFields(new f2(query.a));
        query.a.append('}');
    }

    /**
     * Takes the same error paths as the adder, but reads o().i() for the errors. On success it
     * finds the local item by source and code and sets its quantity. A negative or out-of-range
     * index leaves the cart unchanged, and success is still reported.
     */
    public Unit handleResult(ShopifyManager.ResultCallback listener, CartItem item, b responseObj) {
        if (responseObj instanceof b.a) {
            listener.onError(((b.a) responseObj).a.getLocalizedMessage());
        } else {
            g_2 response = ((b.b_2) responseObj).a;
            if (!response.a) {
                z5 d2 = (z5) response.b;
                if (d2.o().i() != null && !d2.o().i().isEmpty()) {
                    listener.onError(service.joinErrorMessages(d2.o().i()));
                } else {
                    int index = service.indexOfCartItem(item.source, item.code);
                    if (index >= 0 && index < service.cartItems.size()) {
                        service.cartItems.get(index).quantity = item.quantity;
                    }
                    listener.onResult(true, null);
                }
            } else {
                listener.onError(service.joinUserErrors(response.c));
            }
        }
        return Unit.INSTANCE;
    }

}

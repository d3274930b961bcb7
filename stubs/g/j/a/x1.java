package g.j.a;

import com.shopify.graphql.support.ID;

import g.j.a.d9.InputObject;

/** Stand-in for the storefront SDK: CheckoutLineItemInput, written as {variantId:...,quantity:...}. */
public class x1 extends InputObject {

    /**
     * Unlike the SDK's CheckoutLineItemInput, this stub has no customAttributes.
     */
    public final int quantity;
    public final ID variantId;

    public x1(int quantity, ID variantId) {
        this.quantity = quantity;
        this.variantId = variantId;
    }

    @Override
    public void a(StringBuilder builder) {
        write(builder, "variantId", variantId, "quantity", quantity);
    }
}

package g.j.a;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import java.util.List;

/**
 * Stand-in for the storefront SDK: CheckoutLineItemUpdateInput; l id, m variantId, n quantity, o
 * customAttributes, all undefined until set. The app writes it into the query itself.
 */
public class z1 {

    public Input<ID> l = Input.undefined();
    public Input<ID> m = Input.undefined();
    public Input<Integer> n = Input.undefined();
    public Input<List<z>> o = Input.undefined();
}

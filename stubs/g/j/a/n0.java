package g.j.a;

import com.shopify.graphql.support.Input;

import java.util.List;

/**
 * Stand-in for the storefront SDK: CheckoutAttributesUpdateInput; l note, m customAttributes, n
 * allowPartialAddresses, all undefined until set. The app writes it into the query itself.
 */
public class n0 {

    public Input<String> l = Input.undefined();
    public Input<List<z>> m = Input.undefined();
    public Input<Boolean> n = Input.undefined();
}

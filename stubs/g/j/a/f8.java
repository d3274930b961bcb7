package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the ShippingRate query builder. */
public class f8 extends SelectionQuery<f8> {

    public f8(StringBuilder builder) {
        super(builder);
    }
}

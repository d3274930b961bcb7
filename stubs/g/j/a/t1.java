package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the CheckoutLineItemConnection query builder. */
public class t1 extends SelectionQuery<t1> {

    public t1(StringBuilder builder) {
        super(builder);
    }
}

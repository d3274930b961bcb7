package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the CheckoutLineItem query builder. */
public class y1 extends SelectionQuery<y1> {

    public y1(StringBuilder builder) {
        super(builder);
    }
}

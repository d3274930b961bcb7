package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the CheckoutLineItemEdge query builder. */
public class w1 extends SelectionQuery<w1> {

    public w1(StringBuilder builder) {
        super(builder);
    }
}

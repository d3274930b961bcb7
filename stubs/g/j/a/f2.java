package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the checkoutLineItemsUpdate payload query builder. */
public class f2 extends SelectionQuery<f2> {

    public f2(StringBuilder builder) {
        super(builder);
    }
}

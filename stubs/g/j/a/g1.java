package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the checkoutDiscountCodeApply payload query builder. */
public class g1 extends SelectionQuery<g1> {

    public g1(StringBuilder builder) {
        super(builder);
    }
}

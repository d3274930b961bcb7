package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the checkoutShippingLineUpdate payload query builder. */
public class k2 extends SelectionQuery<k2> {

    public k2(StringBuilder builder) {
        super(builder);
    }
}

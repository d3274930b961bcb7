package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the checkoutEmailUpdate payload query builder. */
public class k1 extends SelectionQuery<k1> {

    public k1(StringBuilder builder) {
        super(builder);
    }
}

package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the checkoutAttributesUpdate payload query builder. */
public class p0 extends SelectionQuery<p0> {

    public p0(StringBuilder builder) {
        super(builder);
    }
}

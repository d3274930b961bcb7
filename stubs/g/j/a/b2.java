package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the checkoutLineItemsAdd payload query builder. */
public class b2 extends SelectionQuery<b2> {

    public b2(StringBuilder builder) {
        super(builder);
    }
}

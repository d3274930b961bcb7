package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the checkoutCustomerAssociate payload query builder. */
public class b1 extends SelectionQuery<b1> {

    public b1(StringBuilder builder) {
        super(builder);
    }
}

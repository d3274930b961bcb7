package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the Node query builder (c("Checkout") opens "... on Checkout{"). */
public class c6 extends SelectionQuery<c6> {

    public c6(StringBuilder builder) {
        super(builder);
    }
}

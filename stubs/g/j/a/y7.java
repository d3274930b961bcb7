package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the ProductVariant query builder. */
public class y7 extends SelectionQuery<y7> {

    public y7(StringBuilder builder) {
        super(builder);
    }
}

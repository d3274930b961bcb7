package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the MoneyV2 query builder. */
public class y5 extends SelectionQuery<y5> {

    public y5(StringBuilder builder) {
        super(builder);
    }
}

package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the Mutation query builder. */
public class a6 extends SelectionQuery<a6> {

    public a6(StringBuilder builder) {
        super(builder);
    }
}

package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the Shop query builder. */
public class j8 extends SelectionQuery<j8> {

    public j8(StringBuilder builder) {
        super(builder);
    }
}

package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the Product query builder. */
public class n7 extends SelectionQuery<n7> {

    public n7(StringBuilder builder) {
        super(builder);
    }
}

package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the AvailableShippingRates query builder. */
public class c0 extends SelectionQuery<c0> {

    public c0(StringBuilder builder) {
        super(builder);
    }
}

package g.j.a.d9;

import com.shopify.graphql.support.Query;

/**
 * Stand-in for the storefront SDK: the base of its query builders. Every builder of one query writes
 * into the same StringBuilder, which the app reads as {@code a}; {@code b} starts a field and
 * {@code c} an inline fragment ("... on Type{"), with the commas the served Query puts between them.
 */
public abstract class SelectionQuery<T extends SelectionQuery<T>> extends Query<T> {

    public final StringBuilder a;

    protected SelectionQuery(StringBuilder builder) {
        super(builder);
        a = builder;
    }

    public void b(String field) {
        startField(field);
    }

    public void c(String type) {
        startInlineFragment(type);
    }
}

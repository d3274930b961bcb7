package g.j.a;

import com.shopify.graphql.support.Arguments;

import g.j.a.d9.SelectionQuery;

import java.util.function.Consumer;

/** Stand-in for the storefront SDK: the Checkout query builder; d() lineItems(arguments){...}. */
public class g2 extends SelectionQuery<g2> {

    public g2(StringBuilder builder) {
        super(builder);
    }

    public g2 d(Consumer<a> arguments, Consumer<t1> definition) {
        b("lineItems");
        a lineItemsArguments = new a(this);
        arguments.accept(lineItemsArguments);
        Arguments.end(lineItemsArguments);
        this.a.append('{');
        definition.accept(new t1(this.a));
        this.a.append('}');
        return this;
    }

    /** The lineItems arguments; a(name) starts one, whose value the caller appends to this$0.a. */
    public static class a extends Arguments {

        public final g2 this$0;

        a(g2 query) {
            super(query.a, true);
            this$0 = query;
        }

        public void a(String name) {
            startArgument(name);
        }
    }
}

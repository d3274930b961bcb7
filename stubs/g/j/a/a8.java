package g.j.a;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import g.j.a.d9.SelectionQuery;

import java.util.function.Consumer;

/**
 * Stand-in for the storefront SDK: the QueryRoot query builder; g() node(id), e()
 * collectionByHandle(handle).
 */
public class a8 extends SelectionQuery<a8> {

    public a8(StringBuilder builder) {
        super(builder);
    }

    public a8 e(String handle, Consumer<CollectionQuery> definition) {
        b("collectionByHandle");
        a.append("(handle:");
        Query.appendQuotedString(a, handle);
        a.append("){");
        definition.accept(new CollectionQuery(a));
        a.append('}');
        return this;
    }

    public a8 g(ID id, Consumer<c6> definition) {
        b("node");
        a.append("(id:");
        Query.appendQuotedString(a, id.toString());
        a.append("){");
        definition.accept(new c6(a));
        a.append('}');
        return this;
    }
}

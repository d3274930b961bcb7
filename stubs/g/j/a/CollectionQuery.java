package g.j.a;

import g.j.a.d9.SelectionQuery;

/** Stand-in for the storefront SDK: the Collection query builder, which a8.e (collectionByHandle) hands on. */
public class CollectionQuery extends SelectionQuery<CollectionQuery> {

    public CollectionQuery(StringBuilder builder) {
        super(builder);
    }
}

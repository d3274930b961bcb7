package g.j.a;

import com.shopify.graphql.support.Error;

import g.j.a.d9.JsonResponse;

import java.util.List;

/**
 * Stand-in for the storefront SDK: the server's response; a tells whether it has GraphQL errors, b
 * is its data (z7 for a query, z5 for a mutation, or null), c its errors.
 */
public class g_2 {

    public final boolean a;
    public final JsonResponse b;
    public final List<Error> c;

    public g_2(JsonResponse data, List<Error> errors) {
        a = !errors.isEmpty();
        b = data;
        c = errors;
    }
}

package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the ArticleEdge response (node). */
public class u extends JsonResponse {

    public u(JsonObject json) {
        super("ArticleEdge", json);
    }
}

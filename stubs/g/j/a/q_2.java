package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/**
 * Stand-in for the storefront SDK: the Article response (id, title, handle, excerptHtml, contentHtml,
 * publishedAt, image).
 */
public class q_2 extends JsonResponse {

    public q_2(JsonObject json) {
        super("Article", json);
    }
}

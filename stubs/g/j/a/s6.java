package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the Page response (title, body). */
public class s6 extends JsonResponse {

    public s6(JsonObject json) {
        super("Page", json);
    }
}

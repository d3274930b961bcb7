package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the Collection response (title, handle). */
public class m2 extends JsonResponse {

    public m2(JsonObject json) {
        super("Collection", json);
    }
}

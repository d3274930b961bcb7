package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the Image response; i() is its URL (originalSrc, as the queries ask). */
public class v4 extends JsonResponse {

    public v4(JsonObject json) {
        super("Image", json);
    }

    public String i() {
        return (String) get("originalSrc");
    }
}

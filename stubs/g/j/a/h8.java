package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the ShopPolicy response (title, body). */
public class h8 extends JsonResponse {

    public h8(JsonObject json) {
        super("ShopPolicy", json);
    }
}

package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the OrderEdge response (node). */
public class i6 extends JsonResponse {

    public i6(JsonObject json) {
        super("OrderEdge", json);
    }
}

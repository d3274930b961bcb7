package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the ImageEdge response (node). */
public class z4 extends JsonResponse {

    public z4(JsonObject json) {
        super("ImageEdge", json);
    }
}

package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the ProductVariantEdge response; i() is its node. */
public class t7 extends JsonResponse {

    public t7(JsonObject json) {
        super("ProductVariantEdge", json);
    }

    public p7 i() {
        return (p7) get("node");
    }
}

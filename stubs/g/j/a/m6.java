package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the OrderLineItem response (quantity, originalTotalPrice); i() is its variant. */
public class m6 extends JsonResponse {

    public m6(JsonObject json) {
        super("OrderLineItem", json);
    }

    public p7 i() {
        return (p7) get("variant");
    }
}

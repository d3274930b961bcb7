package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the OrderLineItemConnection response (edges). */
public class n6 extends JsonResponse {

    public n6(JsonObject json) {
        super("OrderLineItemConnection", json);
    }
}

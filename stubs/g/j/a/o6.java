package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the OrderLineItemEdge response (node). */
public class o6 extends JsonResponse {

    public o6(JsonObject json) {
        super("OrderLineItemEdge", json);
    }
}

package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the CheckoutLineItemEdge response (node). */
public class v1 extends JsonResponse {

    public v1(JsonObject json) {
        super("CheckoutLineItemEdge", json);
    }
}

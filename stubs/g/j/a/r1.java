package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the CheckoutLineItem response (id, variant). */
public class r1 extends JsonResponse {

    public r1(JsonObject json) {
        super("CheckoutLineItem", json);
    }
}

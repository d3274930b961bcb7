package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the ShippingRate response (title, price as BigDecimal, handle). */
public class e8 extends JsonResponse {

    public e8(JsonObject json) {
        super("ShippingRate", json);
    }
}

package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/** Stand-in for the storefront SDK: the DiscountAllocation response (allocatedAmount). */
public class f4 extends JsonResponse {

    public f4(JsonObject json) {
        super("DiscountAllocation", json);
    }
}

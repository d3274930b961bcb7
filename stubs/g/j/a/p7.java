package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

import java.math.BigDecimal;

/**
 * Stand-in for the storefront SDK: the ProductVariant response (id, sku, quantityAvailable, image);
 * i() compareAtPrice, j() title.
 */
public class p7 extends JsonResponse {

    public p7(JsonObject json) {
        super("ProductVariant", json);
    }

    public BigDecimal i() {
        return (BigDecimal) get("compareAtPrice");
    }

    public String j() {
        return (String) get("title");
    }
}

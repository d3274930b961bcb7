package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

import java.util.List;

/**
 * Stand-in for the storefront SDK: the Checkout response (webUrl, totals...); i()
 * availableShippingRates, k() lineItems.
 */
public class m0 extends JsonResponse {

    public m0(JsonObject json) {
        super("Checkout", json);
    }

    public ShippingRates i() {
        return (ShippingRates) get("availableShippingRates");
    }

    public LineItems k() {
        return (LineItems) get("lineItems");
    }

    /** The AvailableShippingRates response; i() its shippingRates (e8). */
    public static class ShippingRates extends JsonResponse {

        public ShippingRates(JsonObject json) {
            super("AvailableShippingRates", json);
        }

        public List<?> i() {
            return (List<?>) get("shippingRates");
        }
    }

    /** The CheckoutLineItemConnection response; i() its edges (v1). */
    public static class LineItems extends JsonResponse {

        public LineItems(JsonObject json) {
            super("CheckoutLineItemConnection", json);
        }

        public List<?> i() {
            return (List<?>) get("edges");
        }
    }
}

package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

/**
 * Stand-in for the storefront SDK: the Order response (totals, processedAt, orderNumber, email,
 * shippingDiscountAllocations, lineItems); i() financialStatus, j() fulfillmentStatus, k()
 * shippingAddress.
 */
public class e6 extends JsonResponse {

    public e6(JsonObject json) {
        super("Order", json);
    }

    public Object i() {
        return get("financialStatus");
    }

    public Object j() {
        return get("fulfillmentStatus");
    }

    public Address k() {
        return (Address) get("shippingAddress");
    }

    /**
     * The MailingAddress response (phone); i() address2, j() firstName, k() lastName, l() address1 (what Order keeps as the shipping address),
     * m() zip.
     */
    public static class Address extends JsonResponse {

        public Address(JsonObject json) {
            super("MailingAddress", json);
        }

        public String i() {
            return (String) get("address2");
        }

        public String j() {
            return (String) get("firstName");
        }

        public String k() {
            return (String) get("lastName");
        }

        public String l() {
            return (String) get("address1");
        }

        public String m() {
            return (String) get("zip");
        }
    }
}

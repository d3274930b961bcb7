package g.j.a;

import com.google.gson.JsonObject;

import g.j.a.d9.JsonResponse;

import java.util.List;

/**
 * Stand-in for the storefront SDK: the Mutation response, one payload per checkout mutation: i()
 * checkoutAttributesUpdate, j() checkoutCreate, k() checkoutCustomerAssociate, l()
 * checkoutDiscountCodeApply, m() checkoutEmailUpdate, n() checkoutLineItemsAdd, o()
 * checkoutLineItemsUpdate, p() checkoutShippingLineUpdate.
 */
public class z5 extends JsonResponse {

    public z5(JsonObject json) {
        super("Mutation", json);
    }

    public Payload i() {
        return (Payload) get("checkoutAttributesUpdate");
    }

    public Payload j() {
        return (Payload) get("checkoutCreate");
    }

    public Payload k() {
        return (Payload) get("checkoutCustomerAssociate");
    }

    public Payload l() {
        return (Payload) get("checkoutDiscountCodeApply");
    }

    public Payload m() {
        return (Payload) get("checkoutEmailUpdate");
    }

    public Payload n() {
        return (Payload) get("checkoutLineItemsAdd");
    }

    public Payload o() {
        return (Payload) get("checkoutLineItemsUpdate");
    }

    public Payload p() {
        return (Payload) get("checkoutShippingLineUpdate");
    }

    /** A mutation's payload (checkout, customer, customerAccessToken...); i() its userErrors. */
    public static class Payload extends JsonResponse {

        public Payload(JsonObject json) {
            super("Payload", json);
        }

        public List<?> i() {
            return (List<?>) get("userErrors");
        }
    }
}

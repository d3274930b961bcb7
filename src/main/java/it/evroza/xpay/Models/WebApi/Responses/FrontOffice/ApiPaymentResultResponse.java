package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import g.g.c.j_2;
import g.g.c.y.b;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public final class ApiPaymentResultResponse extends ApiBaseResponse {


    /**
     * Creates a payment result response.
     */
    public ApiPaymentResultResponse(String result, String errorCode, String errorMessage, String queryString, String mac) {
        super(result, errorCode, errorMessage, mac);
        this.payment = queryString;
    }

    /*****************************
     * Fields
     *****************************/

    @b("queryString")
    public String payment = null;

    /*****************************
     * Getters
     *****************************/

    /**
     * Gets QP payment.
     *
     * @return the payment
     */
    public ApiFrontOfficeQPResponse getPaymentQP() {
        // A new j_2 is created and payment is read again on every call, with nothing cached. Both
        // getters take the same string.
        return (new j_2()).b(payment, ApiFrontOfficeQPResponse.class);
    }

    /**
     * Gets XP payment.
     *
     * @return the payment
     */
    public ApiFrontOfficeXPResponse getPaymentXP() {
        return (new j_2()).b(payment, ApiFrontOfficeXPResponse.class);
    }
}

package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public final class ApiPaymentResultResponse extends ApiBaseResponse {


    /**
     * Creates a payment result response.
     */
    public ApiPaymentResultResponse(String result, String operationId, String timeStamp, String queryString, String mac) {
        super(result, operationId, timeStamp, mac);
        this.payment = queryString;
    }

    /*****************************
     * Fields
     *****************************/

    @SerializedName("queryString")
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
        // A new Gson is created and payment is read again on every call, with nothing cached. Both
        // getters take the same string.
        return (new Gson()).fromJson(payment, ApiFrontOfficeQPResponse.class);
    }

    /**
     * Gets XP payment.
     *
     * @return the payment
     */
    public ApiFrontOfficeXPResponse getPaymentXP() {
        return (new Gson()).fromJson(payment, ApiFrontOfficeXPResponse.class);
    }
}

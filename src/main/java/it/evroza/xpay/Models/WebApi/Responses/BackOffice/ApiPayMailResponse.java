/*
 * Carries the pay-mail link from a back-office response; the four common values pass straight to
 * the base class constructor.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiPayMailResponse extends ApiBaseResponse {

    /**
     * Stays null when the JSON has no payMailUrl key, since the field has no initial value.
     */
    @SerializedName("payMailUrl")
    public String payMailUrl;

    public ApiPayMailResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public String getPayMailUrl() {
        return payMailUrl;
    }

    // </editor-fold>

}

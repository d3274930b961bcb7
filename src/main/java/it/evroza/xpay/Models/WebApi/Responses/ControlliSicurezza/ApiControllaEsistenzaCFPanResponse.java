/*
 * Carries the tax-code and card pairs found by an existence check; Gson fills the array from the
 * JSON key cfpan, and the base class takes the common fields.
 */
package it.evroza.xpay.Models.WebApi.Responses.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiControllaEsistenzaCFPanResponse extends ApiBaseResponse {

    @SerializedName("cfpan")
    public CFPan[] cfPans;

    public ApiControllaEsistenzaCFPanResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public CFPan[] getCfPans() {
        return cfPans;
    }

    // </editor-fold>

}

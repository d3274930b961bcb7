/*
 * Holds the report of tax-code and card associations as CFPan objects read from the JSON array
 * cfpan, in the same shape the existence check response uses.
 */
package it.evroza.xpay.Models.WebApi.Responses.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiReportAssociazioniCFPanResponse extends ApiBaseResponse {

    @SerializedName("cfpan")
    public CFPan[] cfPans;

    public ApiReportAssociazioniCFPanResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public CFPan[] getCfPans() {
        return cfPans;
    }

    // </editor-fold>

}

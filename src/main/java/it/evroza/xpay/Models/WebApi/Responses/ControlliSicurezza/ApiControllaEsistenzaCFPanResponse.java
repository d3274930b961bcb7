package it.evroza.xpay.Models.WebApi.Responses.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

/**
 * Shares the "cfpan" key and the CFPan[] type with ApiReportAssociazioniCFPanResponse.
 */
public class ApiControllaEsistenzaCFPanResponse extends ApiBaseResponse {

    @SerializedName("cfpan")
    public CFPan[] cfPans;

    public ApiControllaEsistenzaCFPanResponse(String errorCode, String errorDescription, String opId, String opTime) {
        super(errorCode, errorDescription, opId, opTime);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public CFPan[] getCfPans() {
        return cfPans;
    }

    // </editor-fold>

}

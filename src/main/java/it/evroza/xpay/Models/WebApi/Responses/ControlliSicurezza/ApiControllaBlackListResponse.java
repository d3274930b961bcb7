package it.evroza.xpay.Models.WebApi.Responses.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

/**
 * Shares the "blackList" key and the BlackListElement[] type with ApiReportBlackListResponse.
 */
public class ApiControllaBlackListResponse extends ApiBaseResponse {

    @SerializedName("blackList")
    public BlackListElement[] blackListElements;

    public ApiControllaBlackListResponse(String errorCode, String errorDescription, String opId, String opTime) {
        super(errorCode, errorDescription, opId, opTime);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public BlackListElement[] getBlackListElements() {
        return blackListElements;
    }

    // </editor-fold>

}

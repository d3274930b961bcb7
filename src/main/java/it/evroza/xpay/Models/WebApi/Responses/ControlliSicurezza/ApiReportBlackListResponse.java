/*
 * Holds the blacklist report rows as BlackListElement objects read from the JSON array blackList;
 * it has the same shape as the check response but is a separate type.
 */
package it.evroza.xpay.Models.WebApi.Responses.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiReportBlackListResponse extends ApiBaseResponse {

    @SerializedName("blackList")
    public BlackListElement[] blackListElements;

    public ApiReportBlackListResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public BlackListElement[] getBlackListElements() {
        return blackListElements;
    }

    // </editor-fold>

}

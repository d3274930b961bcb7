/*
 * Carries the blacklist entries returned by a blacklist check; Gson reads them from the JSON array
 * blackList into BlackListElement objects, and the four common values go to the base class.
 */
package it.evroza.xpay.Models.WebApi.Responses.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiControllaBlackListResponse extends ApiBaseResponse {

    @SerializedName("blackList")
    public BlackListElement[] blackListElements;

    public ApiControllaBlackListResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public BlackListElement[] getBlackListElements() {
        return blackListElements;
    }

    // </editor-fold>

}

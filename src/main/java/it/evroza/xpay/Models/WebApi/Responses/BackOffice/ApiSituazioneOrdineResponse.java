/*
 * Holds the report rows describing an order's state, which Gson maps from the JSON array report
 * into the same Report shape the order report response uses.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiSituazioneOrdineResponse extends ApiBaseResponse {

    @SerializedName("report")
    public Report[] reports;

    public ApiSituazioneOrdineResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public Report[] getReports() {
        return reports;
    }

    // </editor-fold>

}

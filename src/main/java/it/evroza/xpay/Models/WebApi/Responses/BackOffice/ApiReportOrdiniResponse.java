/*
 * Holds the order report rows of a back-office response, which Gson reads from the JSON array
 * under the key report into Report objects.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiReportOrdiniResponse extends ApiBaseResponse {

    /**
     * Null, not an empty array, when the JSON lacks the key.
     */
    @SerializedName("report")
    public Report[] reports;

    public ApiReportOrdiniResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public Report[] getReports() {
        return reports;
    }

    // </editor-fold>

}

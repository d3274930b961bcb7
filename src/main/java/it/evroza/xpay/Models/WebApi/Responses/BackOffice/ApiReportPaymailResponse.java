/*
 * Holds the list of pay-mail links from a back-office report response; Gson builds each
 * PaymailLink from one element of the JSON array paymail.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

import java.util.List;

/**
 * Declared final, so it cannot be subclassed, unlike the sibling response types.
 */
public final class ApiReportPaymailResponse extends ApiBaseResponse {

    @SerializedName("paymail")
    public List<PaymailLink> paymailLinks;

    public ApiReportPaymailResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public List<PaymailLink> getPaymailLinks() {
        return paymailLinks;
    }

    // </editor-fold>

}

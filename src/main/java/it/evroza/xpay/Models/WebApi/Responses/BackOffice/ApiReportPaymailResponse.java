package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

import java.util.List;

/**
 * This class is final and, unlike the report responses, holds its "paymail" entries as a List
 * rather than an array.
 */
public final class ApiReportPaymailResponse extends ApiBaseResponse {

    @SerializedName("paymail")
    public List<PaymailLink> paymailLinks;

    public ApiReportPaymailResponse(String errorCode, String errorDescription, String opId, String opTime) {
        super(errorCode, errorDescription, opId, opTime);
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public List<PaymailLink> getPaymailLinks() {
        return paymailLinks;
    }

    // </editor-fold>

}

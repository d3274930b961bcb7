/*
 * Records one operation on a transaction, with its type, amount, currency, status, date and user,
 * as Gson reads it from an element of a Detail's operazioni array.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import com.google.gson.annotations.SerializedName;

public class Operation {

    @SerializedName("tipoOperazione")
    public String operationType;
    /**
     * Whole-number amount; getAmount widens it to double, so 250 becomes 250.0.
     */
    @SerializedName("importo")
    public long amount;
    @SerializedName("divisa")
    public String currency;
    @SerializedName("stato")
    public String status;
    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("dataOperazione")
    public String creationDate;
    @SerializedName("utente")
    public String user;

    /**
     * Assigns every field exactly as given, with no checks.
     */
    public Operation(String operationType, long amount, String currency, String status, String creationDate, String user) {
        this.operationType = operationType;
        this.amount = amount;
        this.currency = currency;
        this.status = status;
        this.creationDate = creationDate;
        this.user = user;
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public double getAmount() {
        return amount;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getStatus() {
        return status;
    }

    public String getUser() {
        return user;
    }

    // </editor-fold>

}

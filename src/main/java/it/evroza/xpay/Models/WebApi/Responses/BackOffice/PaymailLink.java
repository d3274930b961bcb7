/*
 * Models one pay-mail link entry and converts raw JSON values when they are read. getAmount parses
 * the amount text, getGenerationDate parses the creation date, and getStatus maps the integer code
 * to a PaymentStatus.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Utils.BackOffice.PaymentStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymailLink {

    @SerializedName("destinatarioLink")
    public String receiver;
    @SerializedName("codiceTransazione")
    public String transactionCode;
    /**
     * Arrives as text; getAmount turns "1500" into 1500L and throws NumberFormatException if the
     * text is null or not an integer.
     */
    @SerializedName("importo")
    public String amount;
    @SerializedName("divisa")
    public String currency;
    @SerializedName("stato")
    public int status;
    @SerializedName("statoEsteso")
    public String statusDescription;
    @SerializedName("dataCreazioneLink")
    public String generationDate;
    @SerializedName("descrizione")
    public String description;

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public long getAmount() {
        return Long.parseLong(amount);
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Builds a new formatter on each call, using the Italian locale with day/month/year and
     * 24-hour time; text whose start does not match that layout throws ParseException.
     */
    public Date getGenerationDate() throws ParseException {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALY).parse(generationDate);
    }

    public String getReceiver() {
        return receiver;
    }

    public PaymentStatus getStatus() {
        return PaymentStatus.fromInteger(status);
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    // </editor-fold>

}

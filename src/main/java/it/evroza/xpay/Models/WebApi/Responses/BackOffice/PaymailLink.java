package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import g.g.c.y.b;

import it.evroza.xpay.Utils.BackOffice.PaymentStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymailLink {

    @b("destinatarioLink")
    public String receiver;
    @b("codiceTransazione")
    public String transactionCode;
    /**
     * Kept as a String, so getAmount accepts whole-number digits only.
     */
    @b("importo")
    public String amount;
    @b("divisa")
    public String currency;
    @b("stato")
    public int status;
    @b("statoEsteso")
    public String statusDescription;
    @b("dataCreazioneLink")
    public String generationDate;
    @b("descrizione")
    public String description;

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public long getAmount() {
        // Throws NumberFormatException on null, empty or decimal text: "1050" gives 1050, but
        // "10.50" fails.
        return Long.parseLong(amount);
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public Date getGenerationDate() throws ParseException {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. It parses in
        // the default time zone and leniently.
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

package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import g.g.c.y.b;

/**
 * One entry of a Detail's "operazioni" array.
 */
public class Operation {

    @b("tipoOperazione")
    public String operationType;
    @b("importo")
    public long amount;
    @b("divisa")
    public String currency;
    @b("stato")
    public String status;
    /**
     * Read from "dataOperazione" and kept as an unparsed String.
     */
    @b("dataOperazione")
    public String creationDate;
    @b("utente")
    public String user;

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
        // Widens the long amount to double, e.g. 250 becomes 250.0.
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

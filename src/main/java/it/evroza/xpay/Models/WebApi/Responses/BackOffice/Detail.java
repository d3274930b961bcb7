package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import g.g.c.y.b;

/**
 * One entry of a Report's "dettaglio" array, with its own array of operations.
 */
public class Detail {

    @b("nome")
    public String name;
    @b("cognome")
    public String surname;
    @b("mail")
    public String email;
    @b("importoRifiutato")
    public long unapprovedAmount;
    @b("importo")
    public long amount;
    @b("divisa")
    public String currency;
    @b("stato")
    public String status;
    @b("codiceTransazione")
    public String codTrans;
    @b("operazioni")
    public Operation[] operations;

    /**
     * Arguments follow field order. Several are Strings, so a swapped pair still compiles.
     */
    public Detail(String name, String surname, String email, long unapprovedAmount, long amount, String currency, String status, String codTrans, Operation[] operations) {
        this.name = name;
        this.surname = surname;
        this.email = email;
        this.unapprovedAmount = unapprovedAmount;
        this.amount = amount;
        this.currency = currency;
        this.status = status;
        this.codTrans = codTrans;
        this.operations = operations;
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public double getAmount() {
        // The long amount is widened to double. It stays exact only up to 2^53, e.g. 1050 returns
        // 1050.0.
        return amount;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public Operation[] getOperations() {
        return operations;
    }

    public String getStatus() {
        return status;
    }

    public String getSurname() {
        return surname;
    }

    /**
     * Same long-to-double widening as getAmount.
     */
    public double getUnapprovedAmount() {
        return unapprovedAmount;
    }

    // </editor-fold>

}

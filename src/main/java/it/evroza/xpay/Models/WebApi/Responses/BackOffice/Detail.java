/*
 * Describes one detail entry inside a Report: the payer's name and email, the amounts, currency,
 * status, transaction code and a list of Operation records. Each field maps from an Italian JSON
 * key and can be filled either by the constructor or by Gson.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import com.google.gson.annotations.SerializedName;

public class Detail {

    @SerializedName("nome")
    public String name;
    @SerializedName("cognome")
    public String surname;
    @SerializedName("mail")
    public String email;
    /**
     * Refused amount, kept as a whole long; its getter widens it to double.
     */
    @SerializedName("importoRifiutato")
    public long unapprovedAmount;
    /**
     * Stored as a long; getAmount returns it widened to double, so 1500 reads back as 1500.0.
     */
    @SerializedName("importo")
    public long amount;
    @SerializedName("divisa")
    public String currency;
    @SerializedName("stato")
    public String status;
    @SerializedName("codiceTransazione")
    public String codTrans;
    /**
     * Nested operations on this transaction; null when the JSON omits the key.
     */
    @SerializedName("operazioni")
    public Operation[] operations;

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

    public double getUnapprovedAmount() {
        return unapprovedAmount;
    }

    // </editor-fold>

}

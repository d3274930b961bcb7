/*
 * Models one transaction row of a back-office report: merchant number, transaction and
 * authorization codes, amount and currency, card and payment attributes, dates, payer data and an
 * array of Detail entries. Gson maps each field from its Italian JSON key, and the constructor
 * sets all twenty fields in declaration order. Every getter returns its field unchanged, except
 * getAmount, which widens the long amount to double.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import com.google.gson.annotations.SerializedName;

public class Report {

    @SerializedName("numeroMerchant")
    public String nMerchant;
    @SerializedName("codiceTransazione")
    public String codTrans;
    /**
     * Whole-number amount as sent; getAmount returns it as a double, so 9900 gives 9900.0.
     */
    @SerializedName("importo")
    public long amount;
    @SerializedName("divisa")
    public String currency;
    @SerializedName("codiceAutorizzazione")
    public String authCode;
    @SerializedName("brand")
    public String brand;
    @SerializedName("tipoPagamento")
    public String paymentType;
    /**
     * Filled from the key tipoTransazione, even though the field is named operationType.
     */
    @SerializedName("tipoTransazione")
    public String operationType;
    @SerializedName("nazione")
    public String country;
    @SerializedName("tipoProdotto")
    public String productType;
    /**
     * Held as received, with no formatting.
     */
    @SerializedName("pan")
    public String pan;
    /**
     * Parameters come as one raw string; no splitting or parsing is done here.
     */
    @SerializedName("parametri")
    public String parameters;
    @SerializedName("stato")
    public String status;
    /**
     * Both dates stay raw strings, unlike PaymailLink, which parses its date.
     */
    @SerializedName("dataTransazione")
    public String transactionDate;
    @SerializedName("dataOperazione")
    public String operationDate;
    @SerializedName("tipoServizio")
    public String serviceType;
    @SerializedName("nome")
    public String name;
    @SerializedName("cognome")
    public String surname;
    @SerializedName("mail")
    public String email;
    /**
     * Nested detail rows; null when the JSON has no dettaglio key.
     */
    @SerializedName("dettaglio")
    public Detail[] details;

    /**
     * Positional constructor: callers must pass arguments in exactly this order, because many
     * adjacent parameters are Strings and a swap still compiles.
     */
    public Report(String nMerchant, String codTrans, long amount, String currency, String authCode, String brand, String paymentType, String operationType, String country, String productType, String pan, String parameters, String status, String transactionDate, String operationDate, String serviceType, String name, String surname, String email, Detail[] details) {
        this.nMerchant = nMerchant;
        this.codTrans = codTrans;
        this.amount = amount;
        this.currency = currency;
        this.authCode = authCode;
        this.brand = brand;
        this.paymentType = paymentType;
        this.operationType = operationType;
        this.country = country;
        this.productType = productType;
        this.pan = pan;
        this.parameters = parameters;
        this.status = status;
        this.transactionDate = transactionDate;
        this.operationDate = operationDate;
        this.serviceType = serviceType;
        this.name = name;
        this.surname = surname;
        this.email = email;
        this.details = details;
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public double getAmount() {
        return amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getBrand() {
        return brand;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the array itself, so changes made to its elements show up in this report.
     */
    public Detail[] getDetails() {
        return details;
    }

    public String getEmail() {
        return email;
    }

    public String getNMerchant() {
        return nMerchant;
    }

    public String getName() {
        return name;
    }

    public String getOperationDate() {
        return operationDate;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getPan() {
        return pan;
    }

    public String getParameters() {
        return parameters;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getProductType() {
        return productType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getStatus() {
        return status;
    }

    public String getSurname() {
        return surname;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    // </editor-fold>

}

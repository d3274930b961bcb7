package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import g.g.c.y.b;

/**
 * One row of the "report" array in ApiReportOrdiniResponse and ApiSituazioneOrdineResponse. Its
 * "dettaglio" entries become Detail objects.
 */
public class Report {

    @b("numeroMerchant")
    public String nMerchant;
    @b("codiceTransazione")
    public String codTrans;
    @b("importo")
    public long amount;
    @b("divisa")
    public String currency;
    @b("codiceAutorizzazione")
    public String authCode;
    @b("brand")
    public String brand;
    @b("tipoPagamento")
    public String paymentType;
    @b("tipoTransazione")
    public String operationType;
    @b("nazione")
    public String country;
    @b("tipoProdotto")
    public String productType;
    @b("pan")
    public String pan;
    @b("parametri")
    public String parameters;
    @b("stato")
    public String status;
    /**
     * Both dates stay unparsed Strings, and no format is applied here.
     */
    @b("dataTransazione")
    public String transactionDate;
    @b("dataOperazione")
    public String operationDate;
    @b("tipoServizio")
    public String serviceType;
    @b("nome")
    public String name;
    @b("cognome")
    public String surname;
    @b("mail")
    public String email;
    @b("dettaglio")
    public Detail[] details;

    /**
     * Twenty positional arguments in field order. Most are Strings, so swapping two still compiles
     * and puts values in the wrong fields.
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
        // The long amount is widened to double, which is exact only up to 2^53.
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

    public Detail[] getDetails() {
        // Returns the field itself, so callers share the array.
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

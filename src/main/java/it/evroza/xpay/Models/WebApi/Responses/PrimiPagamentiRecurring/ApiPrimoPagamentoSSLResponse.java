package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

/**
 * Classe oggetto della risposta del servizio /primo_pagamento_SSL
 *
 */
public class ApiPrimoPagamentoSSLResponse extends ApiBaseResponse {

    /**
     * Every field is public with no setter, and none is assigned by the constructor, so each stays
     * null until written from outside. The getters return them exactly as stored.
     */
    @SerializedName("tipoTransazione")
    public String transactionType;
    @SerializedName("codiceAutorizzazione")
    public String authCode;
    /**
     * Date and time are kept as two unparsed strings. Nothing here checks their format or joins
     * them.
     */
    @SerializedName("data")
    public String date;
    @SerializedName("ora")
    public String time;
    @SerializedName("tipoProdotto")
    public String productType;
    @SerializedName("brand")
    public String brand;
    @SerializedName("nazione")
    public String country;
    @SerializedName("regione")
    public String region;
    @SerializedName("ppo")
    public String ppo;
    @SerializedName("codiceConvenzione")
    public String convCode;

    /**
     * Costruttore della classe
     *
     * @param codiceEsito     esito dell'operazione
     * @param messaggio       messaggio KO da mostrare all'utente (potrebbe contenere errori)
     * @param timeStamp       stringa timestamp usata in calcolo MAC
     * @param messaggioDiEsito messaggio OK da mostrare all'utente
     */
    public ApiPrimoPagamentoSSLResponse(String codiceEsito, String messaggio, String timeStamp, String messaggioDiEsito) {
        // Only the outcome values reach the parent. The transaction fields are left null.
        super(codiceEsito, messaggio, timeStamp, messaggioDiEsito);
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getBrand() {
        return brand;
    }

    public String getConvCode() {
        return convCode;
    }

    public String getCountry() {
        return country;
    }

    public String getDate() {
        return date;
    }

    public String getPpo() {
        return ppo;
    }

    public String getProductType() {
        return productType;
    }

    public String getRegion() {
        return region;
    }

    public String getTime() {
        return time;
    }

    public String getTransactionType() {
        return transactionType;
    }
}

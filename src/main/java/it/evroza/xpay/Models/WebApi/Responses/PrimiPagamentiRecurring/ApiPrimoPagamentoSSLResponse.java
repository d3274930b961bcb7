package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

import g.g.c.y.b;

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
    @b("tipoTransazione")
    public String transactionType;
    @b("codiceAutorizzazione")
    public String authCode;
    /**
     * Date and time are kept as two unparsed strings. Nothing here checks their format or joins
     * them.
     */
    @b("data")
    public String date;
    @b("ora")
    public String time;
    @b("tipoProdotto")
    public String productType;
    @b("brand")
    public String brand;
    @b("nazione")
    public String country;
    @b("regione")
    public String region;
    @b("ppo")
    public String ppo;
    @b("codiceConvenzione")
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

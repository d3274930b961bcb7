package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Classe oggetto della risposta del servizio /crea_nonce_primo_pagamento_3DS
 *
 */
public class ApiCreaNoncePrimoPagamento3DSResponse extends ApiBaseResponse {

    /**
     * Nonce is the only field tagged as a MAC parameter, at priority 3 and skipped when null.
     * htmlFromApi carries no such tag.
     */
    @MacParameter(priority = 3, skipIfNull = true)
    @SerializedName("xpayNonce")
    public String nonce;
    @SerializedName("html")
    public String htmlFromApi;

    /**
     * Costruttore della classe
     * Necessario per la creazione di un nonce da consumare per inizializzare un pagamento ricorrente
     *
     * @param codiceEsito             esito dell'operazione
     * @param messaggio               messaggio KO da mostrare all'utente (potrebbe contenere errori)
     * @param timeStamp               stringa timestamp usata in calcolo MAC
     * @param xpayNonce               campo nonce da utilizzare in altre fasi del processo
     * @param messaggioDiEsito                 messaggio OK da mostrare all'utente
     */
    public ApiCreaNoncePrimoPagamento3DSResponse(String codiceEsito, String messaggio, String timeStamp, String xpayNonce, String messaggioDiEsito) {
        super(codiceEsito, messaggio, timeStamp, messaggioDiEsito);
        // The nonce is taken straight from the constructor argument, so a null argument leaves it
        // null. htmlFromApi is never set here.
        this.nonce = xpayNonce;
    }

    public String getHtmlFromApi() {
        return htmlFromApi;
    }

    public String getNonce() {
        return nonce;
    }
}

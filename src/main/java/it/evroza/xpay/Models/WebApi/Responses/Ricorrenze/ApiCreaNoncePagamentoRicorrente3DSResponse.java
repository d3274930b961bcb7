package it.evroza.xpay.Models.WebApi.Responses.Ricorrenze;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Classe oggetto della risposta del servizio /crea_nonce_pagamento_ricorrente_3DS
 *
 */
public class ApiCreaNoncePagamentoRicorrente3DSResponse extends ApiBaseResponse {

    /**
     * Nonce is the only field tagged as a MAC parameter, at priority 3 and skipped when null.
     * htmlFromApi carries no tag.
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
     * @param codiceEsito esito dell'operazione
     * @param messaggio messaggio KO da mostrare all'utente (potrebbe contenere errori)
     * @param timeStamp stringa timestamp usata in calcolo MAC
     * @param xpayNonge campo nonce da utilizzare in altre fasi del processo
     * @param messaggioDiEsito messaggio OK da mostrare all'utente
     */
    public ApiCreaNoncePagamentoRicorrente3DSResponse(String codiceEsito, String messaggio, String timeStamp, String xpayNonge, String messaggioDiEsito){
        super(codiceEsito, messaggio, timeStamp, messaggioDiEsito);
        // The nonce is taken from the argument unchanged, so null stays null. htmlFromApi is never
        // assigned here.
        nonce = xpayNonge;
    }

    public String getHtmlFromApi() {
        return htmlFromApi;
    }

    public String getNonce() {
        return nonce;
    }
}

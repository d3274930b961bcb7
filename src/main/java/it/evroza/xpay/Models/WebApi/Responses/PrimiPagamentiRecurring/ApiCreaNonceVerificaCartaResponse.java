package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Classe oggetto della risposta del servizio /crea_nonce_verifica_carta
 *
 */
public class ApiCreaNonceVerificaCartaResponse extends ApiBaseResponse {

    /**
     * Only nonce is tagged as a MAC parameter, at priority 3 and skipped when null. The html field
     * has no tag.
     */
    @MacParameter(priority = 3, skipIfNull = true)
    @SerializedName("xpayNonce")
    public String nonce;
    @SerializedName("html")
    public String htmlFromApi;

    /**
     * @param codiceEsito             esito dell'operazione
     * @param messaggio               messaggio KO da mostrare all'utente (potrebbe contenere errori)
     * @param timeStamp               stringa timestamp usata in calcolo MAC
     * @param xpayNonge               campo nonce da utilizzare in altre fasi del processo
     * @param messaggioDiEsito              messaggio OK da mostrare all'utente
     */
    public ApiCreaNonceVerificaCartaResponse(String codiceEsito, String messaggio, String timeStamp, String xpayNonge, String messaggioDiEsito){
        super(codiceEsito, messaggio, timeStamp, messaggioDiEsito);
        // The nonce comes from the argument as given, and null stays null. The html field is not
        // assigned.
        nonce = xpayNonge;
    }

    public String getHtmlFromApi() {
        return htmlFromApi;
    }

    public String getNonce() {
        return nonce;
    }
}

package it.evroza.xpay.Models.WebApi.Responses.PagamentiSincroni;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

/**
 * Classe oggetto della risposta del servizio /paga_SSL
 *
 */
public class ApiPagaSSLResponse extends ApiBaseResponse {

    /**
     * Every field is public with no setter, and the constructor assigns none of them, so each
     * stays null until written from outside. The getters hand back exactly what was stored.
     */
    @SerializedName("tipoTransazione")
    public String transactionType;
    @SerializedName("codiceAutorizzazione")
    public String authCode;
    /**
     * Date and time are separate raw strings. Unlike the MPI response, nothing here parses them,
     * so their format is never checked.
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
     * Construttore della classe
     * Nessun costruttore specifico, si utilizza sempre il costruttore del padre
     *
     * @param codiceEsito     esito dell'operazione
     * @param messaggio       messaggio KO da mostrare all'utente (potrebbe contenere errori)
     * @param timeStamp       stringa timestamp usata in calcolo MAC
     * @param messaggioDiEsito messaggio OK da mostrare all'utente
     */
    public ApiPagaSSLResponse(String codiceEsito, String messaggio, String timeStamp, String messaggioDiEsito) {
        // Only the outcome values go to the parent. The transaction fields remain null.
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

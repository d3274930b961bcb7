package it.evroza.xpay.Models.WebApi.Responses.Varie;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

/**
 * Models the results of the pagaDCC request.
 *
 */
public class ApiPagaDCCResponse extends ApiBaseResponse {

    /*
     * Constructor used internally to create the object.
     */
    public ApiPagaDCCResponse(String result, String idOperation, String timeStamp, String mac) {
        super(result, idOperation, timeStamp, mac);
    }

    /**
     * Fields are public and filled directly by the response mapping, so the getters below only
     * return them. Every value stays the raw string received, or null when absent.
     */
    @SerializedName("codiceAutorizzazione") public String authCode;
    @SerializedName("brand") public String brand;
    @SerializedName("codiceConvenzione") public String convCode;
    @SerializedName("nazione") public String country;
    /**
     * Date and time arrive as two separate strings and are not combined or parsed here.
     */
    @SerializedName("data") public String date;
    @SerializedName("ppo") public String ppo;
    @SerializedName("tipoProdotto") public String productType;
    @SerializedName("regione") public String region;
    @SerializedName("ora") public String time;

    /** @return Authorization code. */
    public String getAuthCode() {
        return authCode;
    }

    /** @return Brand of the card used for payment. */
    public String getBrand() {
        return brand;
    }

    /** @return Convention code. */
    public String getConvCode() {
        return convCode;
    }

    /** @return Country of the card. */
    public String getCountry() {
        return country;
    }

    /** @return Authorization request date. */
    public String getDate() {
        return date;
    }

    /**
     * @return The {@code ppo} value of the response.
     */
    public String getPpo() {
        return ppo;
    }

    /** @return Type and category of the card used for the transaction.
     */
    public String getProductType() {
        return productType;
    }

    /** @return Region where the card was issued. */
    public String getRegion() {
        return region;
    }

    /** @return Authorization request time. */
    public String getTime() {
        return time;
    }
}

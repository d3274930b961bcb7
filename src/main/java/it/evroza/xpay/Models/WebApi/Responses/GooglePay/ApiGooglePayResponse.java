package it.evroza.xpay.Models.WebApi.Responses.GooglePay;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Utils.XPayLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time arrive as separate strings, and getDate parses only the date field.
 */
public class ApiGooglePayResponse extends ApiBaseResponse {


    /**
     * Creates a Google Pay response
     */
    public ApiGooglePayResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    /*****************************
     * Fields
     *****************************/

    @SerializedName("codiceAutorizzazione")
    public String authorizationCode = null;
    @SerializedName("brand")
    public String brand = null;
    @SerializedName("codiceConvenzione")
    public String conventionCode = null;
    @SerializedName("data")
    public String date = null; // dd/mm/yyyy HH.MM.ss
    @SerializedName("nazione")
    public String nation = null;
    @SerializedName("ppo")
    public String ppo = null;
    @SerializedName("tipoProdotto")
    public String productType = null;
    @SerializedName("regione")
    public String region = null;
    @SerializedName("ora")
    public String time = null;

    /*****************************
     * Getters
     *****************************/

    /**
     * Gets authorization code.
     *
     * @return the authorization code
     */
    public String getAuthorizationCode() {
        return authorizationCode;
    }

    /**
     * Gets brand.
     *
     * @return the brand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * Gets convention code.
     *
     * @return the convention code
     */
    public String getConventionCode() {
        return conventionCode;
    }


    /**
     * Gets date.
     *
     * @return the date
     */
    public Date getDate() {
        if (date != null) {
            try {
                // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
                // thread-safe. The pattern reads MM as month and mm as minutes in the default time
                // zone. Parsing is lenient, so out-of-range fields roll over.
                return new SimpleDateFormat("dd/MM/yyyy HH.mm.ss").parse(date);
            } catch (ParseException e) {
                // Unparsable input is logged and falls through to null, so callers cannot tell a
                // malformed date from a missing one.
                XPayLogger.logError(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Gets nation.
     *
     * @return the nation
     */
    public String getNation() {
        return nation;
    }

    /**
     * Gets ppo.
     *
     * @return the ppo
     */
    public String getPpo() {
        return ppo;
    }

    /**
     * Gets product type.
     *
     * @return the product type
     */
    public String getProductType() {
        return productType;
    }

    /**
     * Gets region.
     *
     * @return the region
     */
    public String getRegion() {
        return region;
    }

    /**
     * Gets time.
     *
     * @return the time
     */
    public String getTime() {
        return time;
    }
}

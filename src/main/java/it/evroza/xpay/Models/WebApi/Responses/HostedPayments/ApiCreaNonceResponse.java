/*
 * Carries the reply of a nonce request: the base fields plus the returned xpayNonce and an html
 * block, both filled by Gson from their JSON names.
 */
package it.evroza.xpay.Models.WebApi.Responses.HostedPayments;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiCreaNonceResponse extends ApiBaseResponse {

    @SerializedName("html")
    public String htmlFromApi = null;
    /**
     * Priority 3 with skipIfNull ranks the nonce for MacParameter readers and flags it to be left
     * out when null.
     */
    @SerializedName("xpayNonce")
    @MacParameter(priority = 3, skipIfNull = true)
    public String nonce = null;


    /**
     * htmlFromApi is not set here and stays null unless deserialization fills it.
     */
    public ApiCreaNonceResponse(String result, String operationId, String timeStamp, String xpayNonce, String mac) {
        super(result, operationId, timeStamp, mac);
        this.nonce = xpayNonce;
    }

    /**
     * Gets the html.
     *
     * @return the html.
     */
    public String getHtmlFromApi() {
        return htmlFromApi;
    }


    /**
     * Gets the nonce.
     *
     * @return the nonce.
     */
    public String getNonce() {
        return nonce;
    }
}

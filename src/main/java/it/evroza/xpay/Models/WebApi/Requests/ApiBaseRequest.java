/*
 * Common base for the web API requests, carrying the timestamp, API key, extra parameters, client
 * type and the MAC field filled through setMac. The timestamp and key carry MacParameter
 * priorities 100000 and 1, while the subclasses use 2 to 4.
 */
package it.evroza.xpay.Models.WebApi.Requests;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.util.HashMap;

public abstract class ApiBaseRequest {
    public static final String TAG = "XpaySDK";

    @MacParameter(priority = 100000)
    @SerializedName("timeStamp")
    public String timeStamp;

    @MacParameter(priority = 1)
    @SerializedName("apiKey")
    public String alias;

    @SerializedName("parametriAggiuntivi")
    public HashMap<String, String> extraKeys;

    @SerializedName("mac")
    public String mac;

    @SerializedName("clientType")
    public String clientType = "CLIENT_TYPE_ID_PLACEHOLDER";

    /**
     * This is the constructor of a generic API request and contains some standard parameters.
     * @param alias The API key of the merchant profile, sent as "apiKey".
     */
    public ApiBaseRequest(String alias) {
        // The timestamp is fixed at construction time in milliseconds, so a MAC computed later
        // still uses this value.
        this.timeStamp = String.valueOf(System.currentTimeMillis());
        this.alias = alias;
        // extraKeys starts empty so that addExtraKey can put entries at once; putting a repeated
        // key replaces the earlier value.
        this.extraKeys = new HashMap<>();
    }

    public void addExtraKey(String k, String v) {
        this.extraKeys.put(k, v);
    }

    public String getAlias() {
        return this.alias;
    }

    public HashMap<String, String> getExtraKeys() {
        return this.extraKeys;
    }

    public String getMac() {
        return this.mac;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}

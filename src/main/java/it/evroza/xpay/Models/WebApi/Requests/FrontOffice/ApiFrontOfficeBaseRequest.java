/*
 * Common base for front-office payment requests. The constructor stamps a fixed client type and
 * the current time, stores the alias and starts an empty extra-parameter map. Subclasses set their
 * own fields, compute the MAC in their constructors, and supply the transaction code and the
 * encoded POST body through the two abstract methods.
 */
package it.evroza.xpay.Models.WebApi.Requests.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.util.HashMap;

public abstract class ApiFrontOfficeBaseRequest {

    public final String UTF_8 = "UTF-8";

    @SerializedName("clientType")
    public String clientType;

    /**
     * Milliseconds since the epoch as a decimal string, taken once at construction. A request
     * built earlier and sent later still carries its creation time.
     */
    @SerializedName("timeStamp")
    @MacParameter(priority = 100000)
    public String timeStamp;

    @SerializedName("mac")
    public String mac;

    @SerializedName("apiKey")
    @MacParameter(priority = 1)
    public String alias;

    /**
     * Extra parameters that subclasses append to the POST body. HashMap iteration order is
     * unspecified, so their order in the body can vary.
     */
    @SerializedName("parametriAggiuntivi")
    public HashMap<String, String> extraKeys;

    public ApiFrontOfficeBaseRequest(String alias) {
        this.clientType = "73c666ab-4146-3bdb-bad6-4f555fafd5fc";
        this.timeStamp = String.valueOf(System.currentTimeMillis());
        this.alias = alias;
        extraKeys = new HashMap<>();
    }

    /**
     * Adding the same key again replaces the earlier value.
     */
    public void addExtraKey(String key, String value) {
        extraKeys.put(key, value);
    }

    public String getAlias() {
        return alias;
    }

    public String getClientType() {
        return clientType;
    }

    public abstract String getCodTrans();

    public HashMap<String, String> getExtraKeys() {
        return extraKeys;
    }

    public String getMac() {
        return mac;
    }

    public abstract String getPostUrl();

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * The MAC is written to the log at info level before it is stored.
     */
    public void setMac(String mac) {
        XPayLogger.logInfo("Calculated MAC for FrontOffice: " + mac);
        this.mac = mac;
    }

}

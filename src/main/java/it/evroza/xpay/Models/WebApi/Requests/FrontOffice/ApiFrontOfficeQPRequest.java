/*
 * Front-office payment request built from an alias, a transaction code, a currency and an amount.
 * The constructor sets these fields, then computes the MAC from the object and stores it through
 * setMac. getPostUrl turns the object into a URL-encoded form body. The body carries the client
 * type, alias, transaction data, MAC and two fixed return addresses, followed by any extra keys.
 */
package it.evroza.xpay.Models.WebApi.Requests.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Annotations.MacParameter;
import it.evroza.xpay.WebApi.Annotations.MacParameterBaseExclusion;
import it.evroza.xpay.XPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

@MacParameterBaseExclusion
public class ApiFrontOfficeQPRequest extends ApiFrontOfficeBaseRequest {

    public static final String TAG = "ApiFrontOfficeQPRequest";

    @SerializedName("codTrans")
    @MacParameter(priority = 1)
    public String codTrans;

    @SerializedName("divisa")
    @MacParameter(priority = 2)
    public String currency;

    /**
     * The amount is a whole number and goes into the body as its decimal digits without encoding;
     * for example, 1500 becomes importo=1500.
     */
    @SerializedName("importo")
    @MacParameter(priority = 3)
    public long amount;

    public ApiFrontOfficeQPRequest(String alias, String codTrans, String currency, long amount) throws UnsupportedEncodingException {
        super(alias);
        this.codTrans = codTrans;
        this.currency = currency;
        this.amount = amount;
        // This runs last in the constructor because the MAC is computed from the values set above.
        // Fields changed afterwards are not reflected in the stored MAC.
        setMac(XPay.macConfig.getParametricMAC(this));
    }

    public long getAmount() {
        return amount;
    }

    @Override
    public String getCodTrans() {
        return codTrans;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String getPostUrl() {
        // Each value is encoded as UTF-8 form data, so spaces become plus signs. A null field
        // makes URLEncoder throw NullPointerException, which is not caught here.
        String url = null;

        try {

            url = "clientType=" + URLEncoder.encode(getClientType(), "UTF-8")
                    + "&alias=" + URLEncoder.encode(getAlias(), "UTF-8")
                    + "&codTrans=" + URLEncoder.encode(codTrans, "UTF-8")
                    + "&divisa=" + URLEncoder.encode(currency, "UTF-8")
                    + "&importo=" + amount
                    + "&mac=" + URLEncoder.encode(getMac(), "UTF-8")
                    + "&url=" + URLEncoder.encode("https://sdk.xpay.it/", "UTF-8")
                    + "&url_back=" + URLEncoder.encode("https://sdk.xpay.it/", "UTF-8");

            // Extra keys follow the fixed parameters in HashMap order. Keys are appended as given
            // and only values are encoded.
            if (getExtraKeys() != null && getExtraKeys().size() > 0) {
                Iterator it = getExtraKeys().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    url += "&" + (String) pair.getKey() + "=" + URLEncoder.encode((String) pair.getValue(), "UTF-8");
                }
            }

        } catch (UnsupportedEncodingException e) {
            // Java platforms are required to support UTF-8, so this path is not expected to run.
            // If it does, callers get null instead of a partial body.
            XPayLogger.logError(e.getMessage());
            return null;
        }
        return url;
    }
}

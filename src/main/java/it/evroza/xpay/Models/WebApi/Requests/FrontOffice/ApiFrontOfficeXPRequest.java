/*
 * Front-office payment request using upper-case field names, built from terminal, transaction,
 * amount, currency, language and contact data. The constructor passes the terminal ID to the base
 * as its alias and pads the amount to nine digits. It then computes the MAC into its own mac
 * field, and only after that creates its own extraKeys map. This class declares mac and extraKeys
 * fields that hide the base-class fields of the same names. It overrides addExtraKey, getExtraKeys
 * and getMac so that callers using the base type reach these copies. getPostUrl joins everything
 * into a URL-encoded form body.
 */
package it.evroza.xpay.Models.WebApi.Requests.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Parameters.FrontOffice.FrontOfficeParametersXP;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Annotations.MacParameter;
import it.evroza.xpay.WebApi.Annotations.MacParameterBaseExclusion;
import it.evroza.xpay.XPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@MacParameterBaseExclusion
public class ApiFrontOfficeXPRequest extends ApiFrontOfficeBaseRequest {

    public static final String TAG = "ApiFrontOfficeXPRequest";

    /**
     * The terminal ID is also passed to the base constructor, so getAlias returns the same value.
     */
    @SerializedName("TERMINAL_ID")
    @MacParameter(priority = 1)
    public String terminalId;

    @SerializedName("TRANSACTION_ID")
    @MacParameter(priority = 2)
    public String transId;

    @SerializedName("ACTION_CODE")
    @MacParameter(priority = 7)
    public String actionCode;

    /**
     * Numeric currency code, appended to the body as plain digits without encoding.
     */
    @SerializedName("CURRENCY")
    @MacParameter(priority = 4)
    public int currency;

    /**
     * The amount is held as a zero-padded string, so it is the padded form that is read for the
     * MAC and written into the body.
     */
    @SerializedName("AMOUNT")
    @MacParameter(priority = 3)
    public String amount;

    @SerializedName("LANGUAGE")
    public String language;

    @SerializedName("NOTIFICATION_URL")
    public String notificationUrl;

    @SerializedName("VERSION_CODE")
    @MacParameter(priority = 5)
    public String versCode;

    @SerializedName("EMAIL")
    @MacParameter(priority = 8)
    public String email;

    @SerializedName("CO_PLATFORM")
    @MacParameter(priority = 6)
    public String coPlatform;

    @SerializedName("ORDER_DESC")
    public String orderDesc;

    @SerializedName("MESSAGE_TYPE")
    public String msgType;

    @SerializedName("MAC")
    public String mac;

    @SerializedName("parametriAggiuntivi")
    public HashMap<String, String> extraKeys;

    public ApiFrontOfficeXPRequest(String terminalId, String transId, String actionCode, long amount, int currency, String language, String notificationUrl, String versCode, String email, String coPlatform, String orderDesc, String msgType) throws UnsupportedEncodingException {
        super(terminalId);
        this.terminalId = terminalId;
        this.transId = transId;
        this.actionCode = actionCode;
        this.currency = currency;
        // left-pad the amount with zeros to nine digits
        this.amount = ("000000000" + amount).substring(String.valueOf(amount).length());
        this.language = language;
        this.notificationUrl = notificationUrl;
        this.versCode = versCode;
        this.email = email;
        this.coPlatform = coPlatform;
        this.orderDesc = orderDesc;
        this.msgType = msgType;
        // The MAC is assigned directly instead of through setMac, so it is not logged and the
        // base-class mac field stays null. getMac is overridden to return this field. All fields
        // used above must be set before this line.
        this.mac = XPay.macConfig.getParametricMAC(this);
        // This field is still null while the MAC above is computed. Extra keys can only be added
        // once the constructor has returned.
        this.extraKeys = new HashMap<>();
    }

    /**
     * The entry goes into this class's map, not the base-class map, so getPostUrl below sees it.
     */
    @Override
    public void addExtraKey(String key, String value) {
        extraKeys.put(key, value);
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoPlatform() {
        return coPlatform;
    }

    /**
     * The transaction ID serves as the transaction code that the base type exposes.
     */
    @Override
    public String getCodTrans() {
        return transId;
    }

    public int getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public HashMap<String, String> getExtraKeys() {
        return extraKeys;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public String getMac() {
        return mac;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    @Override
    public String getPostUrl() {
        // The body is built in a fixed parameter order, with the client type taken from the base
        // class. The three result addresses all use the FrontOfficeParametersXP.CHROME_RESULT_URL
        // constant. A null value in any encoded field makes URLEncoder throw NullPointerException.
        String url = null;

        try {

            url = "clientType=" + URLEncoder.encode(getClientType(), "UTF-8")
                    + "&TERMINAL_ID=" + URLEncoder.encode(terminalId, "UTF-8")
                    + "&TRANSACTION_ID=" + URLEncoder.encode(transId, "UTF-8")
                    + "&CURRENCY=" + currency
                    + "&AMOUNT=" + URLEncoder.encode(amount, "UTF-8")
                    + "&MAC=" + URLEncoder.encode(mac, "UTF-8")
                    + "&ACTION_CODE=" + URLEncoder.encode(actionCode, "UTF-8")
                    + "&LANGUAGE=" + URLEncoder.encode(language, "UTF-8")
                    + "&NOTIFICATION_URL=" + URLEncoder.encode(notificationUrl, "UTF-8")
                    + "&VERSION_CODE=" + URLEncoder.encode(versCode, "UTF-8")
                    + "&EMAIL=" + URLEncoder.encode(email, "UTF-8")
                    + "&CO_PLATFORM=" + URLEncoder.encode(coPlatform, "UTF-8")
                    + "&ORDER_DESC=" + URLEncoder.encode(orderDesc, "UTF-8")
                    + "&MESSAGE_TYPE=" + URLEncoder.encode(msgType, "UTF-8")
                    + "&CHROME_RESULT_URL=" + URLEncoder.encode(FrontOfficeParametersXP.CHROME_RESULT_URL, "UTF-8")
                    + "&ANNULMENT_URL=" + URLEncoder.encode(FrontOfficeParametersXP.CHROME_RESULT_URL, "UTF-8")
                    + "&ERROR_URL=" + URLEncoder.encode(FrontOfficeParametersXP.CHROME_RESULT_URL, "UTF-8");

            // Extra keys come after the fixed parameters, in HashMap order. Keys are appended
            // unencoded, while values are encoded as UTF-8.
            if (extraKeys != null && extraKeys.size() > 0) {
                Iterator it = extraKeys.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    url += "&" + (String) pair.getKey() + "=" + URLEncoder.encode((String) pair.getValue(), "UTF-8");
                }
            }

        } catch (UnsupportedEncodingException e) {
            // On an unsupported encoding, the method logs the message and returns null instead of
            // a partial body.
            XPayLogger.logError(e.getMessage());
            return null;
        }
        return url;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTransId() {
        return transId;
    }

    public String getVersCode() {
        return versCode;
    }
}

/*
 * Follows its parent's flow for a different result format. The sdk URL's query is decoded either
 * by castToResponseXP into an ApiFrontOfficeXPResponse or by castToError into an ApiErrorResponse.
 * The overridden castXPayProtocol reports through frontOffice.frontOfficeXPCallback instead of the
 * QP callback. The only constructor takes a FrontOffice, so frontOffice is always set for this
 * class. Progress-bar handling and URL interception are inherited unchanged.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BaseWebViewClientXP extends BaseWebViewClientQP {

    /**
     * These hide the parent's constants of the same names, and unqualified uses inside this class
     * resolve to these.
     */
    public static final String TAG = "WebViewClientXP";

    public static final String UTF_8 = "UTF-8";

    public BaseWebViewClientXP(FrontOffice frontOffice, Activity activity) {
        super(frontOffice, activity);
    }

    /**
     * Uses the same pair parsing as castToResponse but with this format's keys, such as
     * TRANSACTION_ID, RESPONSE and MAC. Unknown keys go into extraParameters, and a repeated key
     * keeps its last value.
     */
    public ApiFrontOfficeXPResponse castToResponseXP(String parameters) {
        String alias = null;
        String transactionId = null;
        String result = null;
        String authCode = null;
        String brand = null;
        int currency = 0;
        String transactionType = null;
        String amount = null;
        String region = null;
        String country = null;
        String productType = null;
        String liabilityShift = null;
        String mac = null;
        String email = null;
        String lang = null;
        String merchantnumber = null;
        String time = null;
        String date = null;
        HashMap<String, String> extraParameters = new HashMap<>();
        String[] params = parameters.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] param = params[i].split("=");
            String key = param[0];
            String value = null;
            if (param.length > 1 && param[1] != null) {
                try {
                    value = URLDecoder.decode(param[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    XPayLogger.logError(e.getMessage());
                }
            }
            switch (key) {
                case "alias":
                    alias = value;
                    break;
                case "TRANSACTION_ID":
                    transactionId = value;
                    break;
                case "RESPONSE":
                    result = value;
                    break;
                case "TRANSACTION_TIME":
                    time = value;
                    break;
                case "AUTH_CODE":
                    authCode = value;
                    break;
                case "TRANSACTION_DATE":
                    date = value;
                    break;
                case "MAC":
                    mac = value;
                    break;
                case "$BRAND":
                    brand = value;
                    break;
                case "CURRENCY":
                    // currency stays 0 when there is no CURRENCY key. A present value must be an
                    // integer, or Integer.parseInt throws NumberFormatException.
                    currency = Integer.parseInt(value);
                    break;
                case "TRANSACTION_TYPE":
                    transactionType = value;
                    break;
                // amount is kept as the decoded string, unlike the parent, which parses importo
                // into a long.
                case "AMOUNT":
                    amount = value;
                    break;
                case "region":
                    region = value;
                    break;
                case "country":
                    country = value;
                    break;
                case "productType":
                    productType = value;
                    break;
                case "liabilityShift":
                    liabilityShift = value;
                    break;
                case "EMAIL":
                    email = value;
                    break;
                case "LANGUAGE":
                    lang = value;
                    break;
                case "merchantnumber":
                    merchantnumber = value;
                    break;
                default:
                    extraParameters.put(key, value);
                    break;
            }
        }
        Date dateTime = null;
        try {
            // TRANSACTION_DATE and TRANSACTION_TIME are joined by a space and read as "yyyyMMdd
            // HHmmss", so eight date digits, a space and six time digits parse into one Date. If
            // either key is missing, its null becomes the text "null" and the parse fails. The
            // error is logged and dateTime stays null.
            dateTime = new SimpleDateFormat("yyyyMMdd HHmmss").parse(date + " " + time);
        } catch (ParseException e) {
            XPayLogger.logError(e.getMessage());
        }
        return new ApiFrontOfficeXPResponse(alias, transactionId, result, authCode, dateTime,
                brand, currency, transactionType, amount,
                region, country, productType, liabilityShift, mac,
                email, lang, merchantnumber, extraParameters);
    }

    /**
     * Decodes an error redirect's query the same way. codice and messaggio build the Error, and
     * RESPONSE, timeStamp, idOperazione and MAC fill the envelope. For "codice=5&messaggio=Denied"
     * the result carries Error("5", "Denied"), with the other envelope fields null and no extras.
     */
    public ApiErrorResponse castToError(String parameters) {
        String code = null;
        String message = null;
        String result = null;
        String timestamp = null;
        String idOperation = null;
        String mac = null;
        HashMap<String, String> extraParameters = new HashMap<>();
        String[] params = parameters.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] param = params[i].split("=");
            String key = param[0];
            String value = null;
            if (param.length > 1 && param[1] != null) {
                try {
                    value = URLDecoder.decode(param[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    XPayLogger.logError(e.getMessage());
                }
            }
            switch (key) {
                case "codice":
                    code = value;
                    break;
                case "messaggio":
                    message = value;
                    break;
                case "RESPONSE":
                    result = value;
                    break;
                case "timeStamp":
                    timestamp = value;
                    break;
                case "idOperazione":
                    idOperation = value;
                    break;
                case "MAC":
                    mac = value;
                    break;
                default:
                    extraParameters.put(key, value);
                    break;
            }
        }
        return new ApiErrorResponse(result, idOperation, timestamp, mac,
                new Error(code, message), extraParameters);
    }

    @Override
    public void castXPayProtocol(String url) throws MacException{
        String[] data = url.split("\\?");
        // response is built only when the URL has a query. The final branch tests data.length
        // again before decoding an error from it.
        ApiFrontOfficeXPResponse response = null;
        if (data.length > 1) {
            response = castToResponseXP(data[1]);
        }
        // A valid MAC sends the parsed response to onConfirm. A mismatch sends onError a
        // TRANSACTION_KO response whose timestamp is the current time in milliseconds and whose id
        // and mac are null, so unlike the parent, nothing reaches onConfirm.
        if ("https://sdk.xpay.it/result".equals(data[0])) {
            if (ApiRequestUtils.isMacValidFrontOffice(response)) {
                frontOffice.frontOfficeXPCallback.onConfirm(response);
            } else {
                Error error = new Error("MAC_ERROR", "I codici MAC calcolati non corrispondono!");
                ApiErrorResponse errorResponse = new ApiErrorResponse(
                        "TRANSACTION_KO", null,
                        String.valueOf(System.currentTimeMillis()), null, error
                );
                frontOffice.frontOfficeXPCallback.onError(errorResponse);
            }
        } else if ("https://sdk.xpay.it/annullment".equals(data[0])) {
            // onCancel takes no argument, so any query on the cancel URL is parsed but not passed
            // on.
            frontOffice.frontOfficeXPCallback.onCancel();
        } else {
            // Any other base is read as an error redirect and decoded through castToError. Without
            // a query, a generic error with code "0" is sent instead.
            if (data.length > 1) {
                frontOffice.frontOfficeXPCallback.onError(castToError(data[1]));
            } else {
                frontOffice.frontOfficeXPCallback.onError(new ApiErrorResponse(
                        new Error("0", "Generic error!")));
            }
        }
        // Closes the payment screen after any branch, unless parsing or a callback threw first.
        activity.finish();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The parent's version runs first, applying the platform's default cancel and logging
        // these certificate fields. The same fields are then logged again here.
        super.onReceivedSslError(view, handler, error);
        XPayLogger.logError("Error on SSL. Certificate:\nIssued by: " + error.getCertificate().getIssuedBy().getCName() +
                "\nIssued to: " + error.getCertificate().getIssuedTo().getCName() +
                "\nValid not before: " + error.getCertificate().getValidNotBeforeDate() +
                "\nValid not after: " + error.getCertificate().getValidNotAfterDate()
        );
    }
}

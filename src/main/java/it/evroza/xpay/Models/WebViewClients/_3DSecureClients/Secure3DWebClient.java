/*
 * Reads the result redirect that a 3D Secure page loads in a WebView, checks its MAC and passes
 * the outcome to the callback of the flow that opened the page. Each constructor sets one caller
 * field, and castXPayProtocol uses that field to pick a callback held by the matching API object
 * of the base class. For a URL on the result path, castToBaseResponse first reads the common
 * outcome fields from the query string. One of the other cast methods then parses the same string
 * again for either the nonce or the error code and message. Once a URL on the sdk host has been
 * handled without an exception, the hosting activity is finished.
 */
package it.evroza.xpay.Models.WebViewClients._3DSecureClients;

import android.app.Activity;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Models.WebApi.Responses.HostedPayments.ApiCreaNonceResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNoncePrimoPagamento3DSResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaResponse;
import it.evroza.xpay.Models.WebApi.Responses.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSResponse;
import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientQP;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.HostedPayments.ParcelUtils.HPCaller;
import it.evroza.xpay.Utils.HostedPayments.ParcelUtils.PrimiPagamentiCaller;
import it.evroza.xpay.Utils.HostedPayments.ParcelUtils.RicorrenzeCaller;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Webviewclient che intercetta il redirect di esito 3D Secure e lo inoltra alla callback del chiamante.
 */

public class Secure3DWebClient extends BaseWebViewClientQP {
    /**
     * A constructor sets only one of these three fields, and the other two stay null.
     * castXPayProtocol tests them in this order, so if more than one were set later, hpCaller
     * would win.
     */
    public HPCaller hpCaller;
    public PrimiPagamentiCaller primiPagamentiCaller;
    public RicorrenzeCaller ricorrenzeCaller;

    public static final String TAG = "3DSecureWebView";
    /**
     * Message text for the MAC_ERROR responses sent when isMacValid rejects a response.
     */
    public static final String MAC_NOT_MATCH = "I codici MAC calcolati non corrispondono!";
    public static final String CALLBACK_ERROR = "Callback error!";
    public static final String GENERIC_ERROR = "Errore generico";
    /**
     * Charset name passed to URLDecoder.decode and to the String constructor; both throw the
     * checked UnsupportedEncodingException, which is why every use is wrapped in try/catch.
     */
    public static final String UTF_8 = "UTF-8";

    /**
     * Hosted payments flow: callbacks are read from the hostedPayments object that the base class
     * keeps, and hpCaller selects which one.
     */
    public Secure3DWebClient(HostedPayments hostedPayments, Activity activity, HPCaller caller) {
        super(hostedPayments,activity);
        this.hpCaller = caller;

    }

    /**
     * First recurring payment flow: primiPagamentiCaller chooses between the 3DS first-payment
     * callback and the card-verification callback.
     */
    public Secure3DWebClient(PrimiPagamentiRecurring primiPagamentiRecurring, Activity activity, PrimiPagamentiCaller caller) {
        super(primiPagamentiRecurring,activity);
        this.primiPagamentiCaller = caller;

    }

    /**
     * Recurring payment flow: only RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS has a callback,
     * and any other value makes castXPayProtocol throw.
     */
    public Secure3DWebClient(Ricorrenze ricorrenze, Activity activity, RicorrenzeCaller caller) {
        super(ricorrenze,activity);
        this.ricorrenzeCaller = caller;

    }


    /**
     * Builds the common outcome (esito, idOperazione, timeStamp, mac) from a raw query string. For
     * example "esito=OK&idOperazione=42&mac=a%2Bb" gives esito "OK", idOperazione "42" and mac
     * "a+b", with timeStamp null. Tags it does not know are skipped, and a repeated tag keeps its
     * last value.
     */
    public ApiBaseResponse castToBaseResponse(String urlParam) {
        // An empty query string splits into one empty piece whose tag matches nothing, so all four
        // fields stay null.
        String[] pieces = urlParam.split("&");
        String esito = null;
        String idOperazione = null;
        String timeStamp = null;
        String mac = null;
        for (int i = 0; i < pieces.length; i++) {
            // Only piece[1] is read, so a value with a raw '=' is cut at that sign, while a
            // percent-encoded %3D survives and is decoded.
            String[] piece = pieces[i].split("=");
            String tag = piece[0];
            String string = null;
            // For "esito=" the split drops the trailing empty string, so the length is 1 and the
            // value stays null rather than "".
            if (piece.length > 1 && piece[1] != null) {
                try {
                    string = URLDecoder.decode(piece[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    // If decoding fails, the error is only logged and the field is left null.
                    XPayLogger.logError(e.getMessage());
                }
            }
            if (tag.equals("timeStamp")) {
                timeStamp = string;
                continue;
            }
            if (tag.equals("esito")) {
                esito = string;
                continue;
            }
            if (tag.equals("idOperazione")) {
                idOperazione = string;
                continue;
            }
            if (tag.equals("mac")) {
                mac = string;
                continue;

            }

        }
        // Absent tags reach the constructor as null. How isSuccess and isMacValid treat those
        // nulls is decided by ApiBaseResponse and ApiRequestUtils.
        return new ApiBaseResponse(esito, idOperazione, timeStamp, mac);
    }

    /**
     * Parses the same query string again for the server's error code and message, and copies the
     * outcome fields from base. Missing tags give a null code or message inside the Error.
     */
    public ApiErrorResponse castToResponseError(String urlParam, ApiBaseResponse base) {
        String[] pieces = urlParam.split("&");
        String messaggio = null;
        String codice = null;
        for (int i = 0; i < pieces.length; i++) {
            String[] piece = pieces[i].split("=");
            String tag = piece[0];
            String string = null;
            if (piece.length > 1 && piece[1] != null) {
                try {
                    string = URLDecoder.decode(piece[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    XPayLogger.logError(e.getMessage());
                }
            }
            if (tag.equals("messaggio")) {
                messaggio = string;
                continue;
            }


            if (tag.equals("codice")) {
                codice = string;
                continue;
            }

        }
        // Because the error response carries base's mac, isMacValid can check the error redirect
        // the same way it checks a successful one.
        return new ApiErrorResponse(base.getResult(), base.getOperationId(), base.getTimeStamp(), base.getMac(), new Error(codice, messaggio));
    }

    /**
     * Hosted payments success: reads only xpayNonce, and the other fields come from base. This
     * method and the three below differ only in the response type they build.
     */
    public ApiCreaNonceResponse castToResponseNonce(String urlParam, ApiBaseResponse base) {
        String[] pieces = urlParam.split("&");
        String xpayNonce = null;
        for (int i = 0; i < pieces.length; i++) {
            String[] piece = pieces[i].split("=");
            String tag = piece[0];
            String string = null;
            if (piece.length > 1 && piece[1] != null) {
                try {
                    string = URLDecoder.decode(piece[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    XPayLogger.logError(e.getMessage());
                }
            }

            if (tag.equals("xpayNonce")) {
                xpayNonce = string;
                continue;
            }

        }
        // The nonce goes between the timestamp and the mac in the constructor arguments, unlike
        // the order in ApiBaseResponse.
        return new ApiCreaNonceResponse(base.getResult(), base.getOperationId(), base.getTimeStamp(), xpayNonce, base.getMac());
    }

    /**
     * Card-verification success: same parsing as castToResponseNonce, producing the type that
     * creaNonceVerificaCartaResponseApiResponseCallback expects.
     */
    public ApiCreaNonceVerificaCartaResponse castToResponseNonceCarta(String urlParam, ApiBaseResponse base) {
        String[] pieces = urlParam.split("&");
        String xpayNonce = null;
        for (int i = 0; i < pieces.length; i++) {
            String[] piece = pieces[i].split("=");
            String tag = piece[0];
            String string = null;
            if (piece.length > 1 && piece[1] != null) {
                try {
                    string = URLDecoder.decode(piece[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    XPayLogger.logError(e.getMessage());
                }
            }

            if (tag.equals("xpayNonce")) {
                xpayNonce = string;
                continue;
            }

        }
        return new ApiCreaNonceVerificaCartaResponse(base.getResult(), base.getOperationId(), base.getTimeStamp(), xpayNonce, base.getMac());
    }

    /**
     * Recurring 3DS payment success: reads xpayNonce for
     * ricorrenze.creaNoncePagamentoRicorrente3DSCallback.
     */
    public ApiCreaNoncePagamentoRicorrente3DSResponse castToResponseNoncePagaRico3DS(String urlParam, ApiBaseResponse base) {
        String[] pieces = urlParam.split("&");
        String xpayNonce = null;
        for (int i = 0; i < pieces.length; i++) {
            String[] piece = pieces[i].split("=");
            String tag = piece[0];
            String string = null;
            if (piece.length > 1 && piece[1] != null) {
                try {
                    string = URLDecoder.decode(piece[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    XPayLogger.logError(e.getMessage());
                }
            }

            if (tag.equals("xpayNonce")) {
                xpayNonce = string;
                continue;
            }

        }
        return new ApiCreaNoncePagamentoRicorrente3DSResponse(base.getResult(), base.getOperationId(), base.getTimeStamp(), xpayNonce, base.getMac());
    }

    /**
     * First 3DS payment success: reads xpayNonce for
     * primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.
     */
    public ApiCreaNoncePrimoPagamento3DSResponse castToResponseNoncePrimoPagamento3DS(String urlParam, ApiBaseResponse base) {
        String[] pieces = urlParam.split("&");
        String xpayNonce = null;
        for (int i = 0; i < pieces.length; i++) {
            String[] piece = pieces[i].split("=");
            String tag = piece[0];
            String string = null;
            if (piece.length > 1 && piece[1] != null) {
                try {
                    string = URLDecoder.decode(piece[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    XPayLogger.logError(e.getMessage());
                }
            }

            if (tag.equals("xpayNonce")) {
                xpayNonce = string;
                continue;
            }

        }
        return new ApiCreaNoncePrimoPagamento3DSResponse(base.getResult(), base.getOperationId(), base.getTimeStamp(), xpayNonce, base.getMac());
    }

    /**
     * Handles a URL the WebView is navigating to. URLs without the sdk host are ignored. The exact
     * result path is parsed and checked, and any other path on that host is reported as a generic
     * error.
     */
    @Override
    public void castXPayProtocol(String url) {
        // This is a substring test, so the host may appear anywhere in the URL, including inside
        // another site's query string.
        if (url.contains("https://sdk.xpay.it")) {
            // The regex needs "\\?" because split takes a pattern. With more than one '?', only
            // the text between the first and the second is kept as the query.
            String[] result = url.split("\\?");
            String urlParam = null;
            try {
                // The query is turned into bytes with the platform's default charset and read back
                // as UTF-8. A URL without '?' gives "", so every parsed field becomes null.
                urlParam = result.length > 1 ? new String(result[1].getBytes(), UTF_8) : "";
            } catch (UnsupportedEncodingException e) {
                XPayLogger.logError(e.getMessage());
            }
            // Exact comparison: a trailing slash or a different path falls to the generic-error
            // branch further down.
            if (result[0].equals("https://sdk.xpay.it/result")) {
                // The query has to be parsed here before the success check, because both branches
                // build their responses from base.
                ApiBaseResponse base = castToBaseResponse(urlParam);
                try {
                    // A MacException or ResponseException raised inside this try is sent to the
                    // active flow's onError. A RuntimeException is not caught, so it leaves the
                    // method and activity.finish() is skipped.
                    if (base.isSuccess()) {

                        // The success branch picks the cast method and callback from the caller
                        // field. A valid MAC leads to onSuccess, and an invalid one to onError
                        // with MAC_ERROR.
                        if(hpCaller != null) {
                            if(hpCaller.equals(HPCaller.API_CREA_NONCE)){
                                ApiCreaNonceResponse response =castToResponseNonce(urlParam,base);
                                // The MAC is checked on the fully built response, so the nonce is
                                // part of what gets verified.
                                if(ApiRequestUtils.isMacValid(response)){
                                    hostedPayments.creaNonceResponseApiResponseCallback.onSuccess(response);
                                } else {
                                    hostedPayments.creaNonceResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR",MAC_NOT_MATCH)));
                                }
                            } else {
                                // The caller value has no handler, so the exception ends the
                                // method before activity.finish().
                                throw new RuntimeException(CALLBACK_ERROR);
                            }
                        } else if (primiPagamentiCaller != null) {
                            if(primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)){
                                ApiCreaNoncePrimoPagamento3DSResponse response = castToResponseNoncePrimoPagamento3DS(urlParam,base);
                                if(ApiRequestUtils.isMacValid(response)){
                                    primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onSuccess(response);
                                } else {
                                    primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR",MAC_NOT_MATCH)));
                                }
                            } else if(primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)){
                                // Card verification uses its own response type and callback, while
                                // the MAC handling matches the 3DS first-payment case.
                                ApiCreaNonceVerificaCartaResponse response = castToResponseNonceCarta(urlParam,base);
                                if(ApiRequestUtils.isMacValid(response)){
                                    primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onSuccess(response);
                                } else {
                                    primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR",MAC_NOT_MATCH)));
                                }
                            } else {
                                throw new RuntimeException(CALLBACK_ERROR);
                            }

                        } else if (ricorrenzeCaller != null) {
                            // Recurring payments accept only the 3DS nonce caller.
                            if(ricorrenzeCaller.equals(RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)){
                                ApiCreaNoncePagamentoRicorrente3DSResponse response = castToResponseNoncePagaRico3DS(urlParam, base);
                                if(ApiRequestUtils.isMacValid(response)){
                                    ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onSuccess(response);
                                } else {
                                    ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR",MAC_NOT_MATCH)));
                                }
                            } else {
                                throw new RuntimeException(CALLBACK_ERROR);
                            }

                        } else {
                            // No caller field was set: this exception carries no message, unlike
                            // the CALLBACK_ERROR ones.
                            throw new RuntimeException();
                        }
                    } else {
                        // Failed outcome: the server's code and message are parsed once, before
                        // the caller dispatch, and both branches below use them.
                        ApiErrorResponse errorResponse = castToResponseError(urlParam,base);
                        if(hpCaller != null) {
                            // A server error is forwarded as-is only when its MAC verifies.
                            // Otherwise the flow receives MAC_ERROR instead, and the server's
                            // codice and messaggio are dropped.
                            if(ApiRequestUtils.isMacValid(errorResponse)){
                                if(hpCaller.equals(HPCaller.API_CREA_NONCE)){
                                    hostedPayments.creaNonceResponseApiResponseCallback.onError(errorResponse);
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            } else {
                                // The caller is checked again here so that an unknown value still
                                // throws even when the MAC is invalid.
                                if(hpCaller.equals(HPCaller.API_CREA_NONCE)){
                                    hostedPayments.creaNonceResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR",MAC_NOT_MATCH)));
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            }
                        } else if (primiPagamentiCaller != null){
                            // Same rule as for hosted payments, with a separate callback for each
                            // of the two first-payment callers.
                            if(ApiRequestUtils.isMacValid(errorResponse)){
                                if(primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)){
                                    primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(errorResponse);
                                } else if (primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)){
                                    primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(errorResponse);
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);

                                }
                            } else {
                                // Invalid MAC on a failed first payment: the callback gets
                                // MAC_ERROR, not the server's error.
                                if(primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)){
                                    primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR",MAC_NOT_MATCH)));
                                } else if (primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)){
                                    primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR",MAC_NOT_MATCH)));
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            }

                        } else if (ricorrenzeCaller != null) {
                            // Recurring flow error: a valid MAC forwards errorResponse, and an
                            // invalid one sends MAC_ERROR.
                            if (ApiRequestUtils.isMacValid(errorResponse)) {
                                if (ricorrenzeCaller.equals(RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                                    ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(errorResponse);
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            } else {
                                if (ricorrenzeCaller.equals(RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                                    ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", MAC_NOT_MATCH)));
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            }
                        } else{
                            // This exception is thrown only when a failed outcome arrives and no
                            // caller field is set.
                            throw new RuntimeException();
                        }

                    }
                } catch (MacException e) {
                    // The MacException message becomes the error message, under the fixed code
                    // MAC_ERROR.
                    if (hpCaller != null) {
                        if (hpCaller.equals(HPCaller.API_CREA_NONCE)) {
                            hostedPayments.creaNonceResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }
                    } else if (primiPagamentiCaller != null) {
                        if (primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)) {
                            primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", e.getMessage())));
                        } else if (primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)) {
                            primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }

                    } else if (ricorrenzeCaller != null) {
                        if (ricorrenzeCaller.equals(RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                            ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }
                    } else{
                        throw new RuntimeException();
                    }
                } catch (ResponseException e) {
                    // The ResponseException's own code and message are passed through to the
                    // callback, unlike the fixed MAC_ERROR code above.
                    if(hpCaller != null) {
                        if(hpCaller.equals(HPCaller.API_CREA_NONCE)){
                            hostedPayments.creaNonceResponseApiResponseCallback.onError(new ApiErrorResponse(new Error(e.getCode(),e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }
                    } else if (primiPagamentiCaller != null){
                        if(primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)){
                            primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(new ApiErrorResponse(new Error(e.getCode(),e.getMessage())));
                        } else if (primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)){
                            primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(new ApiErrorResponse(new Error(e.getCode(),e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }

                    } else if (ricorrenzeCaller != null) {
                        if(ricorrenzeCaller.equals(RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                            ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(new ApiErrorResponse(new Error(e.getCode(),e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }
                    } else{
                        throw new RuntimeException();
                    }
                }
            } else {
                // Any other path on the sdk host ends here. Unlike the other branches, this one
                // has no final else, so with no caller set nothing is reported and the activity is
                // still finished.
                if(hpCaller != null) {
                    if(hpCaller.equals(HPCaller.API_CREA_NONCE)){
                        // The code is the string "500", built from the int, together with
                        // GENERIC_ERROR as the message.
                        hostedPayments.creaNonceResponseApiResponseCallback.onError(new ApiErrorResponse(new Error(String.valueOf(500),GENERIC_ERROR)));
                    } else {
                        throw new RuntimeException(CALLBACK_ERROR);
                    }
                } else if (primiPagamentiCaller != null){
                    if(primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)){
                        primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(new ApiErrorResponse(new Error(String.valueOf(500),GENERIC_ERROR)));
                    } else if (primiPagamentiCaller.equals(PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)){
                        primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(new ApiErrorResponse(new Error(String.valueOf(500),GENERIC_ERROR)));
                    } else {
                        throw new RuntimeException(CALLBACK_ERROR);
                    }

                } else if (ricorrenzeCaller != null) {
                    if(ricorrenzeCaller.equals(RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                        ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(new ApiErrorResponse(new Error(String.valueOf(500),GENERIC_ERROR)));
                    } else {
                        throw new RuntimeException(CALLBACK_ERROR);
                    }
                }
            }
            // This runs after each handled sdk-host URL, whatever the outcome. The callbacks above
            // are called before the activity closes.
            activity.finish();
        }
    }
}

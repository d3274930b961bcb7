/*
 * Builds, signs, sends and checks the SDK's POST calls to the web API. doRequest sets a MAC on the
 * request, serialises it with Gson and wraps it in a BaseRequest for BASE_DOMAIN + "/ecomm/api" +
 * endPoint. It then queues that request on a new Volley queue. When the reply arrives, isMacValid
 * checks it before the callback is called. Successful replies of the four nonce types that carry
 * HTML open Activity3DSecure instead of calling onSuccess. Signing and both MAC checks read the
 * static XPay.macConfig, so XPay must be set up with a secret key before any call.
 */
package it.evroza.xpay.WebApi.Utils;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.volley.toolbox.Volley;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeBaseResponse;
import it.evroza.xpay.Models.WebApi.Responses.HostedPayments.ApiCreaNonceResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNoncePrimoPagamento3DSResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaResponse;
import it.evroza.xpay.Models.WebApi.Responses.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSResponse;
import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.HostedPayments.ParcelUtils;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Communication.BaseRequest;
import it.evroza.xpay.XPay;
import it.evroza.xpay.webviews.Activity3DSecure;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Utils holding the methods needed to perform the POST requests and some utils for the different responses to the Post requests
 */


public final class ApiRequestUtils {
    public static final String TAG = "ApiRequestUtils";
    /**
     * Passed as the retry count to DefaultRetryPolicy, so a request that times out is reported at
     * once and never resent.
     */
    public static final int XPAY_MAX_RETRY = 0;

    /**
     * The anonymous Runnable is invoked with run(), so building and signing happen on the caller's
     * thread; only the network exchange is asynchronous. The callback gets onSuccess or onError
     * once per call, except when a 3-D Secure page is opened, where neither is called here.
     */
    public static <RESPONSE extends ApiBaseResponse, REQUEST extends ApiBaseRequest> void doRequest(final Context context, final int timeOut,
            final EnvironmentUtils.Environment selectedEnvironment, final String endPoint, final REQUEST request, final ApiResponseCallback<RESPONSE> apiResponseCallback,
            final Class<RESPONSE> cls) {
        // The host always comes from APIUrls.BASE_DOMAIN; selectedEnvironment is only forwarded to
        // the 3-D Secure activity.
        final String finalBaseUrl = APIUrls.BASE_DOMAIN + "/ecomm/api";

        new Runnable() {
            @Override
            public void run() {
                try {
                    // Signing comes before serialising so the MAC is part of the JSON body. It
                    // throws MacException when XPay has no MAC config or no secret key, which
                    // jumps to the outer catch, so nothing is sent.
                    ApiRequestUtils.addMACToRequest(request);
                    XPayLogger.logInfo("Request MAC String: " + request.getMac());
                    String jsonRequest = ApiRequestUtils.getJsonRequest(request);
                    BaseRequest<RESPONSE> apiRequest = new BaseRequest<RESPONSE>(Request.Method.POST, finalBaseUrl + endPoint, jsonRequest,
                            response -> {
                                // Runs when Volley delivers the parsed reply. Every failure path
                                // ends in onError carrying the reply's result, operation id,
                                // timestamp and MAC, plus an error object.
                                try {
                                    // is mac valid anche controlla dei tipi di errore di risposta
                                    if (isMacValid(response)) {
                                        // Se riceve la risposta da HostedPayments, apre la webview.
                                        if (!response.isSuccess()) {
                                            // MAC checked but the server reports failure, so the
                                            // server's own error object is passed on unchanged.
                                            apiResponseCallback
                                                    .onError(new ApiErrorResponse(response.getResult(), response.getOperationId(), response.getTimeStamp(), response.getMac(), response.getError()));
                                        } else {
                                            // For each nonce reply, a non-null, non-empty HTML
                                            // field opens Activity3DSecure with that HTML and no
                                            // callback is made here. Null or "" sends the reply to
                                            // onSuccess instead.
                                            if (response instanceof ApiCreaNonceResponse) {
                                                if (((ApiCreaNonceResponse)response).getHtmlFromApi() != null && !((ApiCreaNonceResponse)response).getHtmlFromApi().equals("")) {
                                                    XPayLogger.logInfo("Start loading 3D secure page");
                                                    startActivity3DSHP(context, ((ApiCreaNonceResponse)response).getHtmlFromApi(), selectedEnvironment, ParcelUtils.HPCaller.API_CREA_NONCE);
                                                } else {
                                                    apiResponseCallback.onSuccess(response);
                                                }
                                            } else if (response instanceof ApiCreaNonceVerificaCartaResponse) {
                                                if (((ApiCreaNonceVerificaCartaResponse)response).getHtmlFromApi() != null && !((ApiCreaNonceVerificaCartaResponse)response).getHtmlFromApi().equals("")) {
                                                    XPayLogger.logInfo("Start loading 3D secure page");
                                                    // Card-check replies and first-payment replies share
                                                    // the PrimiPagamenti launcher and differ only in the
                                                    // caller constant passed.
                                                    startActivity3DSPrimiPagamenti(context, ((ApiCreaNonceVerificaCartaResponse)response).getHtmlFromApi(), selectedEnvironment, ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA);
                                                } else {
                                                    apiResponseCallback.onSuccess(response);
                                                }
                                            } else if (response instanceof ApiCreaNoncePagamentoRicorrente3DSResponse) {
                                                if (((ApiCreaNoncePagamentoRicorrente3DSResponse)response).getHtmlFromApi() != null && !((ApiCreaNoncePagamentoRicorrente3DSResponse)response).getHtmlFromApi().equals("")) {
                                                    XPayLogger.logInfo("Start loading 3D secure page");
                                                    // Recurring-payment replies go through the
                                                    // Ricorrenze launcher, which stores the Ricorrenze
                                                    // instance instead of the hosted-payments one.
                                                    startActivity3DSRicorrenze(context, ((ApiCreaNoncePagamentoRicorrente3DSResponse)response).getHtmlFromApi(), selectedEnvironment, ParcelUtils.RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS);
                                                } else {
                                                    apiResponseCallback.onSuccess(response);
                                                }
                                            } else if (response instanceof ApiCreaNoncePrimoPagamento3DSResponse) {
                                                if (((ApiCreaNoncePrimoPagamento3DSResponse)response).getHtmlFromApi() != null && !((ApiCreaNoncePrimoPagamento3DSResponse)response).getHtmlFromApi().equals("")) {
                                                    XPayLogger.logInfo("Start loading 3D secure page");
                                                    startActivity3DSPrimiPagamenti(context, ((ApiCreaNoncePrimoPagamento3DSResponse)response).getHtmlFromApi(), selectedEnvironment, ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS);
                                                } else {
                                                    apiResponseCallback.onSuccess(response);
                                                }
                                            } else {
                                                // Any other response type reaches onSuccess as
                                                // parsed.
                                                apiResponseCallback.onSuccess(response);
                                            }
                                        }
                                    } else {
                                        // Reached when the reply MAC differs from the computed
                                        // one, or when the MAC is null or a single space and the
                                        // error code is neither 50 nor 99; both cases are reported
                                        // as MAC_ERROR.
                                        apiResponseCallback.onError(
                                                new ApiErrorResponse(
                                                        response.getResult(), response.getOperationId(), response.getTimeStamp(),
                                                        response.getMac(), new it.evroza.xpay.Models.Error("MAC_ERROR", "Mac non valido!")));
                                    }
                                } catch (MacException e) {
                                    // isMacValid raises this when the MAC config or secret key is
                                    // missing at the time the reply is checked.
                                    XPayLogger.logError(new StringBuilder("Error on MAC: ").append(e.getMessage()).toString());
                                    apiResponseCallback.onError(
                                            new ApiErrorResponse(
                                                    response.getResult(), response.getOperationId(),
                                                    response.getTimeStamp(), response.getMac(),
                                                    new it.evroza.xpay.Models.Error("MAC_ERROR", e.getMessage())));
                                } catch (ResponseException e) {
                                    // Raised only for a reply without a MAC whose error code is 50
                                    // or 99; the server's code and message are kept instead of
                                    // MAC_ERROR.
                                    XPayLogger.logError(new StringBuilder("Error on response: ").append(e.getMessage()).toString());
                                    apiResponseCallback.onError(new ApiErrorResponse(
                                            response.getResult(), response.getOperationId(),
                                            response.getTimeStamp(), response.getMac(),
                                            new it.evroza.xpay.Models.Error(e.getCode(), e.getMessage())));
                                }
                            },
                            error -> {
                                // Defaults apply when there is neither an HTTP reply nor a
                                // timeout, for example a failed connection, giving code "0".
                                String errorCode = "0";
                                String errorMsg = "Generic error!";
                                NetworkResponse networkResponse = error.networkResponse;
                                // Any HTTP status becomes the error code; only 400, 401, 404 and
                                // 500 get their own message. For example, a 503 reply gives code
                                // "503" with "Generic error!".
                                if(networkResponse != null) {
                                    // http status code
                                    if (networkResponse.statusCode == 500) {
                                        errorMsg = "Server error!";
                                    } else if (networkResponse.statusCode == 400) {
                                        errorMsg = "Bad request";
                                    } else if (networkResponse.statusCode == 401) {
                                        errorMsg = "Unauthorized";
                                    } else if (networkResponse.statusCode == 404) {
                                        errorMsg = "Not found";
                                    }
                                    errorCode = String.valueOf(networkResponse.statusCode);
                                } else if(error.getClass().equals(TimeoutError.class)) {
                                    errorCode = "504";
                                    errorMsg = "Gateway timeout!";
                                }
                                XPayLogger.logError(new StringBuilder("Error on response from: ").append(error.getMessage())
                                        .toString());
                                // Transport errors carry only the error object, without result,
                                // operation id, timestamp or MAC.
                                apiResponseCallback.onError(new ApiErrorResponse(new it.evroza.xpay.Models.Error(errorCode, errorMsg)));
                            },
                            cls) {

                        // Replaces Volley's default headers. The User-agent value is the system
                        // property http.agent, which is null when that property is unset.
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json; charset=utf-8");
                            headers.put("User-agent", System.getProperty("http.agent"));
                            return headers;
                        }
                    };
                    // timeOut is the initial socket timeout in milliseconds. With zero retries the
                    // backoff multiplier is never applied.
                    apiRequest.setRetryPolicy(new DefaultRetryPolicy(
                            timeOut,
                            XPAY_MAX_RETRY,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    ));

                    // Logging calls getHeaders, which is declared to throw AuthFailureError, hence
                    // that type in the catch below.
                    logRequest(apiRequest, finalBaseUrl + endPoint);

                    // Each call creates and starts its own RequestQueue from the context before
                    // adding the request.
                    RequestQueue queue = Volley.newRequestQueue(context);
                    queue.add(apiRequest);
                } catch (MacException | AuthFailureError e) {
                    // A signing or header failure is reported through onError with code MAC_ERROR,
                    // and the request is never queued.
                    XPayLogger.logError(new StringBuilder("Error on MAC: ").append(e.getMessage()).toString());
                    apiResponseCallback.onError(new ApiErrorResponse(new it.evroza.xpay.Models.Error("MAC_ERROR", e.getMessage())));
                }

            }
        }.run();
    }
    /**
     * Each header entry is appended after a tab in the map entry's key=value form.
     */
    public static void logRequest(BaseRequest<?> request, String finalURL) throws AuthFailureError {
        StringBuilder sb = new StringBuilder();
        for (Object re: request.getHeaders().entrySet()) {
            sb.append("\t").append(re);
        }
        XPayLogger.logInfo("Start sending request to "+finalURL+"\nHEADERS: "+sb);
    }

    /**
     * Serialising with the runtime class keeps fields declared in subclasses of ApiBaseRequest; a
     * null request becomes the JSON text "null".
     */
    public static <REQUEST extends ApiBaseRequest> String getJsonRequest(REQUEST request){
        Gson jsonMapper = new GsonBuilder().create();
        String jsonRequest;
        if (request == null) {
            jsonRequest = jsonMapper.toJson(null);
        } else {
            jsonRequest = jsonMapper.toJson(request, request.getClass());
        }
        return jsonRequest;
    }

    /**
     * Returns true once setMac has run. It returns false after an encoding error, or after a
     * NullPointerException while the config and a non-empty secret key are present; in those cases
     * the request's MAC is left as it was.
     */
    public static <REQUEST extends ApiBaseRequest> boolean addMACToRequest(REQUEST request) throws MacException {
        boolean added = false;
        try {
            // The MAC is computed by XPay.macConfig from the request object itself and stored back
            // on the same object.
            request.setMac(XPay.macConfig.getParametricMAC(request));
            added = true;
        } catch (UnsupportedEncodingException e) {
            XPayLogger.logError(e.getMessage());
        } catch (NullPointerException e) {
            // The config checks run only after the NullPointerException, turning a missing setup
            // into a readable MacException; the config is checked first, then the key.
            if(XPay.macConfig == null) {
                throw new MacException("You need to initialize XPay with XPay(Context, SecretKey)");
            } else if(XPay.macConfig.getSecretKey() == null || XPay.macConfig.getSecretKey().equals("")) {
                throw new MacException("You need to set up the secret key");
            }
        }
        return added;
    }

    // questa funzione serve a controllare se il mac e le risposte sono valide
    public static <RESPONSE extends ApiBaseResponse> boolean isMacValid(RESPONSE response) throws MacException, ResponseException {
        // Returns true only when the reply's MAC equals the one computed from the reply. It
        // returns false on a mismatch, an encoding error, or an absent MAC with an error code
        // other than 50 or 99.
        boolean isValid = false;
        try {
            if(XPay.macConfig == null){
                throw new MacException("You need to initialize XPay with XPay(Context, SecretKey)");
            } else if (XPay.macConfig.getSecretKey() == null || XPay.macConfig.getSecretKey().equals("")) {
                throw new MacException("You need to set up the secret key");
            } else {
                String stringMac = XPay.macConfig.getParametricMAC(response);
                // A null MAC or one that is a single space counts as absent; an empty string still
                // goes to the comparison.
                if(response.getMac() != null && !response.getMac().equals(" ")){
                    if(response.getMac().equals(stringMac)) {
                        isValid = true;
                    } else {
                        XPayLogger.logError("Invalid MAC.\nReceived MAC:" + response.getMac() + "\nCalculated MAC: " + stringMac);
                    }
                } else {
                    // With no MAC, getError() must be non-null. Codes "50" and "99" are raised as
                    // ResponseException so doRequest reports them as the server sent them; for
                    // example, code "99" reaches onError with code 99 and the server's message.
                    if(response.getError().getCode().equals("50") || response.getError().getCode().equals("99")) {
                        throw new ResponseException(response.getError().getCode(), response.getError().getMessage());
                    } else {
                        isValid = false;
                    }

                }
            }
        } catch (UnsupportedEncodingException e) {
            XPayLogger.logError(e.getMessage());
        }
        return isValid;
    }


    // questa funzione serve a controllare se il mac è valido
    public static <RESPONSE extends ApiFrontOfficeBaseResponse> boolean isMacValidFrontOffice(RESPONSE response) throws MacException {
        // Front-office variant: any non-null MAC is compared, a missing MAC simply gives false,
        // and no error code raises ResponseException.
        boolean isValid = false;
        try {
            if(XPay.macConfig == null){
                throw new MacException("You need to initialize XPay with XPay(Context, SecretKey)");
            } else if (XPay.macConfig.getSecretKey() == null || XPay.macConfig.getSecretKey().equals("")) {
                throw new MacException("You need to set up the secret key");
            } else {
                String stringMac = XPay.macConfig.getParametricMAC(response);
                if(response.getMac() != null){
                    if(response.getMac().equals(stringMac)) {
                        isValid = true;
                    } else {
                        XPayLogger.logError("Invalid MAC.\nReceived MAC:" + response.getMac() + "\nCalculated MAC: " + stringMac);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            XPayLogger.logError(e.getMessage());
        }
        return isValid;
    }

    /**
     * Public Method to start Activity 3D Secure Hosted Payments
     * @param context                   context of activity
     * @param html                      content of html
     * @param selectedEnvironment       selected environment
     * @param caller                    Caller who called the 3ds activity
     */
    public static void startActivity3DSHP(Context context, String html, EnvironmentUtils.Environment selectedEnvironment, ParcelUtils.HPCaller caller) {
        // starting 3ds activity
        Intent intent = new Intent(context, Activity3DSecure.class);
        // Extras: the HTML page, the environment, the caller enum, and the static
        // HostedPayments.hostedPayments value under EnvironmentUtils.ACTIVITY_HP.
        intent.putExtra("html", html);
        intent.putExtra("SELECTED_ENVIRONMENT", selectedEnvironment);
        intent.putExtra("HP_CALLER", caller);
        intent.putExtra(EnvironmentUtils.ACTIVITY_HP, HostedPayments.hostedPayments);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context given to doRequest should be an
        // Activity for this start to succeed.
        context.startActivity(intent);
    }

    public static void startActivity3DSRicorrenze(Context context, String html, EnvironmentUtils.Environment selectedEnvironment, ParcelUtils.RicorrenzeCaller caller) {
        // starting 3ds activity
        Intent intent = new Intent(context, Activity3DSecure.class);
        intent.putExtra("html", html);
        intent.putExtra("SELECTED_ENVIRONMENT", selectedEnvironment);
        // All three launchers store their caller under the same "HP_CALLER" key; only the caller's
        // enum type and the last extra's key and value differ.
        intent.putExtra("HP_CALLER", caller);
        intent.putExtra(EnvironmentUtils.ACTIVITY_RICORRENZE, Ricorrenze.ricorrenze);
        context.startActivity(intent);
    }

    public static void startActivity3DSPrimiPagamenti(Context context, String html, EnvironmentUtils.Environment selectedEnvironment, ParcelUtils.PrimiPagamentiCaller caller) {
        // starting 3ds activity
        Intent intent = new Intent(context, Activity3DSecure.class);
        intent.putExtra("html", html);
        intent.putExtra("SELECTED_ENVIRONMENT", selectedEnvironment);
        intent.putExtra("HP_CALLER", caller);
        // Used by both the card-check flow and the first-payment 3-D Secure flow, which differ
        // here only in the caller value.
        intent.putExtra(EnvironmentUtils.ACTIVITY_PRIMI_PAGAMENTI, PrimiPagamentiRecurring.primiPagamentiRecurring);
        context.startActivity(intent);
    }


}

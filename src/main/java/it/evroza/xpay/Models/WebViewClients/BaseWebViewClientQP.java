/*
 * Turns the redirect that ends a hosted payment page into a result for the app. Both
 * onLoadResource and shouldOverrideUrlLoading send any URL containing the sdk host to
 * castXPayProtocol. That method splits the URL at '?', decodes the query with castToResponse into
 * an ApiFrontOfficeQPResponse, and picks confirm, cancel or error from the base URL and the MAC
 * check. It reports through the FrontOffice callback and then finishes the hosting Activity. A
 * progress bar, found once in that Activity, is shown while each page loads and hidden when the
 * load finishes.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.R;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class BaseWebViewClientQP extends WebViewClient {

    public static final String TAG = "WebViewClientQP";

    public static final String UTF_8 = "UTF-8";

    public Activity activity;
    public ProgressBar mProgressLoader;
    public FrontOffice frontOffice;
    public HostedPayments hostedPayments;
    public PrimiPagamentiRecurring primiPagamentiRecurring;
    public Ricorrenze ricorrenze;

    /**
     * Only this constructor sets frontOffice, which castXPayProtocol reads for every callback. The
     * other three overloads leave it null.
     */
    public BaseWebViewClientQP(FrontOffice frontOffice, Activity activity) {
        this(activity);
        this.frontOffice = frontOffice;
    }

    public BaseWebViewClientQP(HostedPayments hostedPayments, Activity activity) {
        this(activity);
        this.hostedPayments = hostedPayments;
    }

    public BaseWebViewClientQP(PrimiPagamentiRecurring primiRecurring, Activity activity) {
        this(activity);
        this.primiPagamentiRecurring = primiRecurring;
    }

    public BaseWebViewClientQP(Ricorrenze ricorrenze, Activity activity) {
        this(activity);
        this.ricorrenze = ricorrenze;
    }

    /**
     * Every other constructor chains here first, so the progress bar is looked up before any
     * collaborator is stored.
     */
    public BaseWebViewClientQP(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // The lookup runs once, so the Activity's layout must already contain progress_web_loader
        // when this client is built. onPageStarted and onPageFinished then toggle that same view.
        mProgressLoader = activity.findViewById(R.id.progress_web_loader);
    }

    /**
     * Each '&'-separated pair is split on '=' and its value URL-decoded. The ten known keys fill
     * typed fields, and any other key goes into extraParameters. For
     * "importo=1500&divisa=EUR&lang=ita", amount becomes 1500, divisa becomes "EUR" and extras
     * hold lang mapped to "ita". If a key repeats, its last value wins.
     */
    public ApiFrontOfficeQPResponse castToResponse(String parameters) {
        String alias = null;
        long amount = 0;
        String idTransaction = null;
        String divisa = null;
        String brand = null;
        String mac = null;
        String esito = null;
        String data = null;
        String orario = null;
        String codAut = null;
        HashMap<String, String> extraParameters = new HashMap<>();

        String[] params = parameters.split("&");
        for (int i = 0; i < params.length; i++) {
            // Only the text between the first and second '=' becomes the value. A pair with no '='
            // keeps a null value.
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
                case "importo":
                    // amount stays 0 when there is no importo key. A present value goes through
                    // Long.parseLong, which throws NumberFormatException on null or non-numeric
                    // text.
                    amount = Long.parseLong(value);
                    break;
                case "codTrans":
                    idTransaction = value;
                    break;
                case "divisa":
                    divisa = value;
                    break;
                case "brand":
                    brand = value;
                    break;
                case "mac":
                    mac = value;
                    break;
                case "esito":
                    esito = value;
                    break;
                case "data":
                    data = value;
                    break;
                case "orario":
                    orario = value;
                    break;
                case "codAut":
                    codAut = value;
                    break;
                default:
                    extraParameters.put(key, value);
                    break;
            }
        }
        return new ApiFrontOfficeQPResponse(alias, amount,
                idTransaction, divisa, brand,
                mac, esito, data, orario, codAut, extraParameters);
    }

    public void castXPayProtocol(String url) throws MacException {
        String[] data = url.split("\\?");
        if (data.length > 1) {
            ApiFrontOfficeQPResponse response = castToResponse(data[1]);
            if ("https://sdk.xpay.it/".equals(data[0])) {
                // On a MAC mismatch the response is not dropped. It gets a MAC_ERROR error, is
                // invalidated, and still goes to onConfirm, so the receiver has to check its error
                // state.
                if (ApiRequestUtils.isMacValidFrontOffice(response)) {
                    frontOffice.frontOfficeQPCallback.onConfirm(response);
                } else {
                    response.setError(
                            new Error("MAC_ERROR", "I codici MAC calcolati non corrispondono!"));
                    response.invalidateResponse();
                    frontOffice.frontOfficeQPCallback.onConfirm(response);
                }
            } else if ("https://sdk.xpay.it/annulment".equals(data[0]))
                frontOffice.frontOfficeQPCallback.onCancel(response);
                else
            frontOffice.frontOfficeQPCallback.onError(new ApiErrorResponse(new Error("1", "Generic error")));

        } else
            frontOffice.frontOfficeQPCallback.onError(new ApiErrorResponse(new Error("1", "Generic error")));

        // Runs after whichever callback fired and closes the payment screen. If parsing or the
        // callback throws, this line is skipped and the Activity stays open.
        activity.finish();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // The test is a substring match, so any resource URL that contains the sdk host is treated
        // as the result redirect.
        if (url.contains("https://sdk.xpay.it")) {
            try {
                castXPayProtocol(url);
            } catch (MacException | ResponseException e) {
                XPayLogger.logError(e.getMessage());
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("https://sdk.xpay.it")) {
            try {
                castXPayProtocol(url);
            } catch (MacException | ResponseException e) {
                XPayLogger.logError(e.getMessage());
            }

            // Returning true stops the WebView from loading the sdk URL itself. Other URLs return
            // false and load normally.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The platform's default handling cancels the load, so a certificate error ends the page.
        // The certificate's issuer, subject and validity dates are only logged.
        super.onReceivedSslError(view, handler, error);
        XPayLogger.logError("Error on SSL. Certificate:\nIssued by: " + error.getCertificate().getIssuedBy().getCName() +
                "\nIssued to: " + error.getCertificate().getIssuedTo().getCName() +
                "\nValid not before: " + error.getCertificate().getValidNotBeforeDate() +
                "\nValid not after: " + error.getCertificate().getValidNotAfterDate()
        );
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mProgressLoader.setVisibility(View.GONE);
        XPayLogger.logInfo("Finished loading WebView page: " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mProgressLoader.setVisibility(View.VISIBLE);
        XPayLogger.logInfo("Start loading WebView page: " + url);
    }
}

/*
 * Starts a payment either in an in-app activity, for a QP or XP request, or in a Chrome Custom
 * Tab, and then reports the outcome. The activity path copies request fields into intent extras
 * and adds this object as an extra; because writeToParcel writes nothing, the receiver gets the
 * object back from the static frontOffice field, which paga sets just before. The Custom Tab path
 * binds the tab service and opens the payment page. When the tab is hidden, it asks the server for
 * the payment result and hands it to the caller.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.CallBacks.FrontOfficeCallbackChrome;
import it.evroza.xpay.CallBacks.FrontOfficeCallbackQP;
import it.evroza.xpay.CallBacks.FrontOfficeCallbackXP;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeBaseRequest;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeXPRequest;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiPaymentResultRequest;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiPaymentResultResponse;
import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.WebApi.Annotations.URI;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;
import it.evroza.xpay.WebApi.Utils.ApiUtils;
import it.evroza.xpay.webviews.ActivityFrontOfficeQP;
import it.evroza.xpay.webviews.ActivityFrontOfficeXP;

public final class FrontOffice extends BaseManagement implements Parcelable {

    public FrontOfficeCallbackQP frontOfficeQPCallback = null;
    public FrontOfficeCallbackXP frontOfficeXPCallback = null;

    /**
     * Set when the Custom Tabs service connects and cleared when it disconnects; session creation
     * reads it only inside the connect callback, right after it is assigned.
     */
    public CustomTabsClient mClient;
    public int toolbarColor;

    /**
     * Last instance that launched an activity payment; the Parcelable creator returns it, so it is
     * null until the first paga call and is replaced by each later one.
     */
    public static FrontOffice frontOffice;

    public FrontOffice(Context context) {
        super(context);
    }

    /**
     * Stores the QP callback, puts alias, transaction code, currency, amount, MAC, extra keys,
     * environment and the navigation flag into lowercase-keyed extras, and starts the QP activity.
     */
    public void paga(ApiFrontOfficeQPRequest request, boolean navigation, FrontOfficeCallbackQP frontOfficeQPCallback) {
        this.frontOfficeQPCallback = frontOfficeQPCallback;
        final Intent intent = new Intent(this.context, ActivityFrontOfficeQP.class);

        intent.putExtra("alias", request.getAlias());
        intent.putExtra("codTrans", request.getCodTrans());
        intent.putExtra("divisa", request.getCurrency());
        intent.putExtra("importo", request.getAmount());
        intent.putExtra("mac", request.getMac());
        intent.putExtra("environment", this.selectedEnvironment);
        intent.putExtra("extraKeys", request.getExtraKeys());
        intent.putExtra("navigation", navigation);

        // Must be set before the intent is delivered, since the receiver can recover this object
        // only through the creator, which returns this static.
        frontOffice = this;
        intent.putExtra(EnvironmentUtils.ACTIVITY_CALLER, this);

        this.context.startActivity(intent);
    }

    /**
     * The page URL is the global base domain, then the dispatcher path, then the request's own
     * getPostUrl string as the query, so the host is whatever setEnvironment or setDomain last
     * stored.
     */
    public <REQUEST extends ApiFrontOfficeBaseRequest> void pagaChrome(REQUEST request, FrontOfficeCallbackChrome frontOfficeCallbackChrome) {

        Uri toLoad = Uri.parse(APIUrls.BASE_DOMAIN + "/ecomm/ecomm/DispatcherServlet?" + request.getPostUrl());

        createChromeSession(context, toLoad, request, frontOfficeCallbackChrome);

    }

    /**
     * All launching happens inside the connect callback, in this order: warm up, open a session,
     * hint the URL, then launch it with the toolbar colour.
     */
    private <REQUEST extends ApiFrontOfficeBaseRequest> void createChromeSession(Context context, final Uri uri, final REQUEST request, final FrontOfficeCallbackChrome frontOfficeCallbackChrome) {
        String packageName = CustomTabsHelper.getPackageNameToUse(context);
        CustomTabsClient.bindCustomTabsService(context, packageName, new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                mClient = client;
                // warm up the browser
                mClient.warmup(0L);

                CustomTabsSession session = getCustomTabsSession(request, frontOfficeCallbackChrome);

                session.mayLaunchUrl(uri, null, null);

                // the toolbar colour is always made fully opaque
                int color = toolbarColor | 0xFF000000;
                // The default toolbarColor of 0 gives 0xFF000000, opaque black; 0x3366CC gives
                // 0xFF3366CC.
                new CustomTabsIntent.Builder(session).setToolbarColor(color).build().launchUrl(context, uri);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mClient = null;
            }
        });
    }

    /**
     * The session's callback turns the tab being hidden into a payment-result query keyed by the
     * request's alias and transaction code, and sends the reply or error to the Chrome callback.
     */
    private CustomTabsSession getCustomTabsSession(final ApiFrontOfficeBaseRequest request, final FrontOfficeCallbackChrome frontOfficeCallbackChrome) {
        return mClient.newSession(new CustomTabsCallback() {
            @Override
            public void onNavigationEvent(int navigationEvent, Bundle extras) {
                super.onNavigationEvent(navigationEvent, extras);

                // 6: the custom tab has been hidden
                if(navigationEvent == CustomTabsCallback.TAB_HIDDEN) {
                    ApiPaymentResultRequest resultRequest = new ApiPaymentResultRequest(request.getAlias(), request.getCodTrans());
                    paymentResult(resultRequest, new ApiResponseCallback<ApiPaymentResultResponse>() {
                        @Override
                        public void onError(ApiErrorResponse response) {
                            frontOfficeCallbackChrome.onError(response);
                        }

                        @Override
                        public void onSuccess(ApiPaymentResultResponse response) {
                            // Only QP requests get the QP payment; every other request type, XP
                            // included, gets the XP payment.
                            if (request instanceof ApiFrontOfficeQPRequest) {
                                frontOfficeCallbackChrome.onConfirm(response.getPaymentQP());
                            } else {
                                frontOfficeCallbackChrome.onConfirm(response.getPaymentXP());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the query through the shared request helper with this instance's timeout and
     * environment; the path is found from the method name and parameter types below, so they must
     * change together with this signature.
     */
    @URI(uriName = "/sdkmobile/paymentSdkResult")
    final void paymentResult(ApiPaymentResultRequest request, ApiResponseCallback<ApiPaymentResultResponse> callback) {
        Class[] paramTypes = {ApiPaymentResultRequest.class, ApiResponseCallback.class};
        ApiRequestUtils.doRequest(context,
                timeout,
                selectedEnvironment,
                ApiUtils.getURIByAPI(FrontOffice.class, "paymentResult", paramTypes),
                request,
                callback,
                ApiPaymentResultResponse.class);
    }

    public void setToolbarColor(int color) {
        this.toolbarColor = color;
    }

    /**
     * XP counterpart of the QP paga: it stores the XP callback, puts the XP fields into
     * uppercase-keyed extras along with the same environment, extra keys and navigation extras,
     * and uses the same static hand-off.
     */
    public void paga(ApiFrontOfficeXPRequest request, boolean navigation, FrontOfficeCallbackXP frontOfficeXPCallback) {
        this.frontOfficeXPCallback = frontOfficeXPCallback;
        final Intent intent = new Intent(this.context, ActivityFrontOfficeXP.class);

        intent.putExtra("TERMINAL_ID", request.getTerminalId());
        intent.putExtra("TRANSACTION_ID", request.getTransId());
        intent.putExtra("CURRENCY", request.getCurrency());
        intent.putExtra("AMOUNT", request.getAmount());
        intent.putExtra("ACTION_CODE", request.getActionCode());
        intent.putExtra("LANGUAGE", request.getLanguage());
        intent.putExtra("NOTIFICATION_URL", request.getNotificationUrl());
        intent.putExtra("VERSION_CODE", request.getVersCode());
        intent.putExtra("EMAIL", request.getEmail());
        intent.putExtra("CO_PLATFORM", request.getCoPlatform());
        intent.putExtra("ORDER_DESC", request.getOrderDesc());
        intent.putExtra("MESSAGE_TYPE", request.getMsgType());
        intent.putExtra("MAC", request.getMac());

        intent.putExtra("environment", this.selectedEnvironment);
        intent.putExtra("extraKeys", request.getExtraKeys());
        intent.putExtra("navigation", navigation);

        frontOffice = this;
        intent.putExtra(EnvironmentUtils.ACTIVITY_CALLER, this);

        this.context.startActivity(intent);
    }

    /**
     * Ignores the parcel and returns the static instance, so unparceling yields the object that
     * launched the activity, provided paga set it in this process.
     */
    public static final Creator<FrontOffice> CREATOR = new Creator<FrontOffice>() {
        @Override
        public FrontOffice createFromParcel(Parcel source) {
            return frontOffice;
        }

        @Override
        public FrontOffice[] newArray(int size) {
            return new FrontOffice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the object travels only through the static field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

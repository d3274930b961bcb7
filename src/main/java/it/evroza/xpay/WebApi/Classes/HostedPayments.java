/*
 * Requests a nonce for hosted payments through the shared request helper, using the context,
 * timeout and environment inherited from the base class. Each constructor stores the new instance
 * in a static field. The Parcelable creator returns that field instead of reading the parcel,
 * which is never written to.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Requests.HostedPayments.ApiCreaNonceRequest;
import it.evroza.xpay.Models.WebApi.Responses.HostedPayments.ApiCreaNonceResponse;
import it.evroza.xpay.WebApi.Annotations.URI;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;
import it.evroza.xpay.WebApi.Utils.ApiUtils;

public final class HostedPayments extends BaseManagement implements Parcelable {

    public static HostedPayments hostedPayments;
    /**
     * Holds the callback from the latest creaNonce call; the same callback is also passed straight
     * to the request.
     */
    public ApiResponseCallback<ApiCreaNonceResponse> creaNonceResponseApiResponseCallback = null;

    public HostedPayments(Context context) {
        super(context);
        hostedPayments = this;
    }

    /**
     * The path is looked up by the method name and the parameter types below, which must match
     * this signature.
     */
    @URI(uriName = "/hostedPayments/creaNonce")
    public void creaNonce(ApiCreaNonceRequest request, ApiResponseCallback<ApiCreaNonceResponse> callback) {

        this.creaNonceResponseApiResponseCallback = callback;

        Class[] paramTypes = {ApiCreaNonceRequest.class, ApiResponseCallback.class};
        ApiRequestUtils.doRequest(context,
                timeout,
                selectedEnvironment,
                ApiUtils.getURIByAPI(HostedPayments.class, "creaNonce", paramTypes),
                request,
                callback,
                ApiCreaNonceResponse.class);
    }

    public HostedPayments(Parcel in) {
        super(in);
        hostedPayments = this;
    }

    /**
     * Returns the most recently constructed instance, whichever constructor made it.
     */
    public static final Creator<HostedPayments> CREATOR = new Creator<HostedPayments>() {
        @Override
        public HostedPayments createFromParcel(Parcel in) {
            return hostedPayments;
        }

        @Override
        public HostedPayments[] newArray(int size) {
            return new HostedPayments[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

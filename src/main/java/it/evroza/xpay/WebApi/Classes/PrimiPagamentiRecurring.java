/*
 * Holds public callback fields for the two nonce answers of first recurring payments; both start
 * null and are assigned by the code using this object. Parceling writes nothing, and
 * createFromParcel returns the static instance, so the object read from an intent is the one most
 * recently constructed, callbacks included. This hand-off therefore relies on the same process.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNoncePrimoPagamento3DSResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaResponse;

/**
 * First recurring payments. Like HostedPayments, it travels to the 3-D Secure activity through
 * its static instance.
 */
public final class PrimiPagamentiRecurring extends BaseManagement implements Parcelable {

    public static PrimiPagamentiRecurring primiPagamentiRecurring;
    public ApiResponseCallback<ApiCreaNoncePrimoPagamento3DSResponse> creaNoncePrimoPagamento3DSCallback = null;
    public ApiResponseCallback<ApiCreaNonceVerificaCartaResponse> creaNonceVerificaCartaResponseApiResponseCallback = null;

    public PrimiPagamentiRecurring(Context context) {
        super(context);
        // Each construction overwrites the earlier instance, so the latest one is what an intent
        // yields.
        primiPagamentiRecurring = this;
    }

    public static final Creator<PrimiPagamentiRecurring> CREATOR = new Creator<PrimiPagamentiRecurring>() {
        @Override
        public PrimiPagamentiRecurring createFromParcel(Parcel in) {
            return primiPagamentiRecurring;
        }

        @Override
        public PrimiPagamentiRecurring[] newArray(int size) {
            return new PrimiPagamentiRecurring[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no data, since createFromParcel reads none back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

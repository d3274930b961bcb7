/*
 * Holds the public callback for the recurring-payment nonce answer, which starts null. As in
 * PrimiPagamentiRecurring, nothing is written to the parcel, and createFromParcel returns the
 * static instance.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Responses.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSResponse;

/**
 * Recurring payments. Like HostedPayments, it travels to the 3-D Secure activity through its
 * static instance.
 */
public final class Ricorrenze extends BaseManagement implements Parcelable {

    public static Ricorrenze ricorrenze;
    public ApiResponseCallback<ApiCreaNoncePagamentoRicorrente3DSResponse> creaNoncePagamentoRicorrente3DSCallback = null;

    public Ricorrenze(Context context) {
        super(context);
        // Each construction replaces the earlier instance, so unparcelling yields the newest one.
        ricorrenze = this;
    }

    public static final Creator<Ricorrenze> CREATOR = new Creator<Ricorrenze>() {
        @Override
        public Ricorrenze createFromParcel(Parcel in) {
            return ricorrenze;
        }

        @Override
        public Ricorrenze[] newArray(int size) {
            return new Ricorrenze[size];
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

/*
 * Creates one service object per API area, each built with the caller's context, and callers reach
 * the APIs through these public fields. Construction refuses to proceed on a device that the root
 * check flags. The MAC and card configurations are static, so every instance and any other code
 * reading them share one copy. The Parcelable methods write and read no fields.
 */
package it.evroza.xpay;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.evroza.xpay.Models.WebApi.Config.MacConfig;
import it.evroza.xpay.Utils.Exceptions.DeviceRootedException;
import it.evroza.xpay.Utils.RootUtils;
import it.evroza.xpay.WebApi.Classes.BackOffice;
import it.evroza.xpay.WebApi.Classes.ControlliSicurezza;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Classes.GestioneContratti;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PagamentiSincroni;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Classes.Varie;

import java.util.Map;

public class XPay implements Parcelable {

    public static final String CONTENT_TYPE = "application/json";

    /**
     * Static, so each call to the two-argument constructor replaces the value for every existing
     * instance as well.
     */
    public static MacConfig macConfig;
    public static Map<String, Object> cardConfig;
    public FrontOffice FrontOffice;
    public GestioneContratti GestioneContratti;
    public Ricorrenze Ricorrenze;
    public PagamentiSincroni PagamentiSincroni;
    public PrimiPagamentiRecurring PrimiPagamentiRecurring;
    public ControlliSicurezza ControlliSicurezza;
    public BackOffice BackOffice;
    public HostedPayments HostedPayments;
    public Varie Varie;

    /**
     * Public constructor
     *
     * @param context Caller context
     */
    public XPay(Context context) throws DeviceRootedException {
        // The check runs before any service is created, so on a flagged device the constructor
        // throws and no instance is ever returned.
        boolean isDeviceRooted = RootUtils.isDeviceRooted();
        if (!isDeviceRooted) {
            BackOffice = new BackOffice(context);
            GestioneContratti = new GestioneContratti(context);
            PagamentiSincroni = new PagamentiSincroni(context);
            ControlliSicurezza = new ControlliSicurezza(context);
            HostedPayments = new HostedPayments(context);
            PrimiPagamentiRecurring = new PrimiPagamentiRecurring(context);
            Ricorrenze = new Ricorrenze(context);
            FrontOffice = new FrontOffice(context);
            Varie = new Varie(context);
        } else
            throw new DeviceRootedException();
    }

    /**
     * Public constructor, default with MacConfig global
     * @param context Caller context
     * @param macKey Nexi MAC Key
     */
    public XPay(Context context, String macKey) throws DeviceRootedException {
        // This runs first, so on a flagged device the exception propagates and the shared MAC
        // configuration is left unchanged.
        this(context);
        macConfig = new MacConfig(macKey);
    }

    /**
     * Reads nothing and skips the root check, so an instance rebuilt from a parcel has every
     * service field null.
     */
    public XPay(Parcel in) {
    }

    public static final Creator<XPay> CREATOR = new Creator<XPay>() {
        @Override
        public XPay createFromParcel(Parcel in) {
            return new XPay(in);
        }

        @Override
        public XPay[] newArray(int size) {
            return new XPay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the parcel constructor, which reads nothing.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}

/*
 * Links a tax code to a hashPan value for a merchant, together with its expiry, status and
 * registration date, as Gson reads it from an element of a cfpan array.
 */
package it.evroza.xpay.Models.WebApi.Responses.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

public class CFPan {

    /**
     * Mapped from the key merchant, not numeroMerchant as in BlackListElement.
     */
    @SerializedName("merchant")
    public String nMerchant;
    @SerializedName("cf")
    public String taxCode;
    @SerializedName("hashPan")
    public String hashPan;
    @SerializedName("scadenza")
    public String expire;
    @SerializedName("stato")
    public String status;
    @SerializedName("dataRegistrazione")
    public String dRegistration;

    /**
     * The parameter order differs from the field order: hashPan comes last here, after
     * dRegistration.
     */
    public CFPan(String nMerchant, String taxCode, String expire, String status, String dRegistration, String hashPan) {
        this.nMerchant = nMerchant;
        this.taxCode = taxCode;
        this.expire = expire;
        this.status = status;
        this.dRegistration = dRegistration;
        this.hashPan = hashPan;
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public String getDRegistration() {
        return dRegistration;
    }

    public String getExpire() {
        return expire;
    }

    public String getHashPan() {
        return hashPan;
    }

    public String getNMerchant() {
        return nMerchant;
    }

    public String getStatus() {
        return status;
    }

    public String getTaxCode() {
        return taxCode;
    }

    // </editor-fold>

}

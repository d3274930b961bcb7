package it.evroza.xpay.Models.WebApi.Responses.ControlliSicurezza;

import g.g.c.y.b;

/**
 * Every field, including expire and dRegistration, is kept as an unparsed String.
 */
public class CFPan {

    @b("merchant")
    public String nMerchant;
    @b("cf")
    public String taxCode;
    @b("hashPan")
    public String hashPan;
    @b("scadenza")
    public String expire;
    @b("stato")
    public String status;
    @b("dataRegistrazione")
    public String dRegistration;

    /**
     * Parameter order differs from field order: hashPan comes last here but is declared third.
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

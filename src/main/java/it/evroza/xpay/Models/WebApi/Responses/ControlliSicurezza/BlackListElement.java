/*
 * Represents one blacklist entry: merchant number, kind of data, listed value, description and
 * creation date, all kept as strings mapped from Italian JSON keys.
 */
package it.evroza.xpay.Models.WebApi.Responses.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

public class BlackListElement {

    @SerializedName("numeroMerchant")
    public String nMerchant;
    @SerializedName("tipoDato")
    public String dataType;
    @SerializedName("valoreListato")
    public String listedValue;
    @SerializedName("descrizione")
    public String description;
    /**
     * The creation date stays an unparsed string.
     */
    @SerializedName("dataCreazione")
    public String dCreation;

    /**
     * Sets all five fields in the given order, with no checks.
     */
    public BlackListElement(String nMerchant, String dataType, String listedValue, String description, String dCreation) {
        this.nMerchant = nMerchant;
        this.dataType = dataType;
        this.listedValue = listedValue;
        this.description = description;
        this.dCreation = dCreation;
    }

    // <editor-fold defaultstate="collapsed" desc=" Getters ">

    public String getDCreation() {
        return dCreation;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDescription() {
        return description;
    }

    public String getListedValue() {
        return listedValue;
    }

    public String getNMerchant() {
        return nMerchant;
    }

    // </editor-fold>

}

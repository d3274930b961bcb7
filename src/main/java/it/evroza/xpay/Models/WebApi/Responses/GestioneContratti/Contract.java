package it.evroza.xpay.Models.WebApi.Responses.GestioneContratti;

import com.google.gson.annotations.SerializedName;

/**
 * Holds contract identifiers as plain strings, any of which may be null. ContractDetails extends
 * this class with per-contract data.
 */
public class Contract {

    @SerializedName("numeroMerchant")
    public String nMerchant = null;
    @SerializedName("numeroContratto")
    public String nContract = null;
    @SerializedName("codiceGruppo")
    public String groupCode = null;

    /**
     * Instantiates a new Contract.
     *
     * @param nMerchant the merchant number
     * @param nContract the contract number
     * @param groupCode the group code
     */
    public Contract(String nMerchant, String nContract, String groupCode) {
        this.nMerchant = nMerchant;
        this.nContract = nContract;
        this.groupCode = groupCode;
    }

    /**
     * Get the group code.
     *
     * @return the group code
     */
    public String getGroupCode() {
        return groupCode;
    }

    /**
     * Get the contract number.
     *
     * @return the contract number
     */
    public String getNContract() {
        return nContract;
    }

    /**
     * Get the merchant number.
     *
     * @return the merchant number
     */
    public String getNMerchant() {
        return nMerchant;
    }
}

package it.evroza.xpay.Models.WebApi.Responses.GestioneContratti;

import com.google.gson.annotations.SerializedName;

/**
 * Adds activation, transaction, tax-code, card and first-payment values to a Contract. Every value
 * stays a string, with no parsing or validation here.
 */
public class ContractDetails extends Contract {

    @SerializedName("dataAttivazione")
    public String dActivation = null;
    @SerializedName("codiceTransazione")
    public String codTrans = null;
    @SerializedName("codiceFiscale")
    public String taxCode = null;
    @SerializedName("hashPan")
    public String hashPan = null;
    @SerializedName("tipoCarta")
    public String cardType = null;
    @SerializedName("statoPrimoPag")
    public String statusFirstPayment = null;


    /**
     * Instantiates a new Contract with details.
     *
     * @param nMerchant     the merchant number
     * @param nContract     the contract number
     * @param groupCode     the group code
     * @param dActivation   the activation date
     * @param codTrans      the transaction code
     * @param taxCode       the reference tax code
     * @param hashPan       the hash pan
     * @param cardType      the card type
     * @param statusFirstPayment the status of the first payment
     */
    public ContractDetails(String nMerchant,
                           String nContract,
                           String groupCode,
                           String dActivation,
                           String codTrans,
                           String taxCode,
                           String hashPan,
                           String cardType,
                           String statusFirstPayment) {
        // Contract's constructor sets the base fields first. This class's field initializers then
        // run before the assignments below, so those assignments win.
        super(nMerchant, nContract, groupCode);

        // The activation date is kept as received and is not converted to a Date.
        this.dActivation = dActivation;
        this.codTrans = codTrans;
        this.taxCode = taxCode;
        this.hashPan = hashPan;
        this.cardType = cardType;
        this.statusFirstPayment = statusFirstPayment;
    }


    /**
     * Get the card type.
     *
     * @return the card type
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * Get the transaction code.
     *
     * @return the transaction code
     */
    public String getCodTrans() {
        return codTrans;
    }

    /**
     * Get the activation date.
     *
     * @return the activation date
     */
    public String getDActivation() {
        return dActivation;
    }

    /**
     * Get the hash pan number.
     *
     * @return the hash pan number
     */
    public String getHashPan() {
        return hashPan;
    }


    /**
     * Get the status of the first payment.
     *
     * @return the status of the first payment
     */
    public String getStatusFirstPayment() {
        return statusFirstPayment;
    }

    /**
     * Get the reference tax code.
     *
     * @return the the reference tax code
     */
    public String getTaxCode() {
        return taxCode;
    }
}

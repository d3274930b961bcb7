package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.util.Date;
import java.util.HashMap;

/**
 * Of the many fields here, only TERMINAL_ID, TRANSACTION_ID, RESPONSE, AMOUNT and CURRENCY are
 * annotated. Their priorities run 1 to 5 in that order, not in declaration order.
 */
public class ApiFrontOfficeXPResponse extends ApiFrontOfficeBaseResponse {

    /*****************************
     * Specific Fields
     *****************************/

    public String terminalId = null;
    @SerializedName("TRANSACTION_ID")
    @MacParameter(priority = 2)
    public String transactionId = null;
    @SerializedName("RESPONSE")
    @MacParameter(priority = 3)
    public String response = null;
    public String authCode = null;
    /**
     * This is a Date supplied by the caller and is outside the MacParameter set.
     */
    public Date transactionDate = null;
    public String cardType = null;
    /**
     * An int, so an absent currency reads as 0 rather than null.
     */
    @SerializedName("CURRENCY")
    @MacParameter(priority = 5)
    public int currency = 0;
    public String transactionType = null;
    @SerializedName("AMOUNT")
    @MacParameter(priority = 4)
    public String amount = null; // Is a string, not a number
    public String region = null;
    public String country = null;
    public String productType = null;
    public String liabilityShift = null;
    public String email = null;
    public String language = null;
    /**
     * It has priority 1 although it is declared last. The annotation value, not the field's
     * position, is what it carries.
     */
    @SerializedName("TERMINAL_ID")
    @MacParameter(priority = 1)
    public String merchantNumber = null;

    public HashMap<String, String> extraParameters = null;

    /**
     * Instantiates a new Api front office response.
     *
     * @param terminalId      the terminal id
     * @param transactionId   the transaction id
     * @param response        the response
     * @param authCode        the auth code
     * @param transactionDate the transaction date
     * @param cardType        the card type
     * @param currency        the currency
     * @param transactionType the transaction type
     * @param amount          the amount
     * @param region          the region
     * @param country         the country
     * @param productType     the product type
     * @param liabilityShift  the liability shift
     * @param mac             the mac
     * @param email           the email
     * @param language        the language
     * @param merchantNumber  the merchantNumber
     * @param extraParameters  the extraParameters
     */
    public ApiFrontOfficeXPResponse(
            String terminalId,
            String transactionId,
            String response,
            String authCode,
            Date transactionDate,
            String cardType,
            int currency,
            String transactionType,
            String amount,
            String region,
            String country,
            String productType,
            String liabilityShift,
            String mac,
            String email,
            String language,
            String merchantNumber,
            HashMap<String, String> extraParameters) {
        // terminalId and merchantNumber are separate parameters. Only merchantNumber is annotated,
        // under TERMINAL_ID.
        super(mac);

        this.terminalId = terminalId;
        this.transactionId = transactionId;
        this.response = response;
        this.authCode = authCode;
        this.transactionDate = transactionDate;
        this.cardType = cardType;
        this.currency = currency;
        this.transactionType = transactionType;
        this.amount = amount;
        this.region = region;
        this.country = country;
        this.productType = productType;
        this.liabilityShift = liabilityShift;
        this.email = email;
        this.language = language;

        this.merchantNumber = merchantNumber;
        this.extraParameters = extraParameters;
    }


    /*****************************
     * Getters
     *****************************/

    public String getAmount() {
        return amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCountry() {
        return country;
    }

    public int getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public HashMap<String, String> getExtraParameters() {
        return extraParameters;
    }

    public String getLanguage() {
        return language;
    }

    public String getLiabilityShift() {
        return liabilityShift;
    }

    public String getMerchantNumber() {
        return merchantNumber;
    }

    /**
     * Parses amount on every call, so "1500" gives 1500. A null, empty, decimal or otherwise
     * non-integer string throws NumberFormatException.
     */
    public long getNumericAmount() {
        return Long.parseLong(amount);
    }

    public String getProductType() {
        return productType;
    }

    public String getRegion() {
        return region;
    }

    public String getResponse() {
        return response;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }
}

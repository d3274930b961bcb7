/*
 * Holds one card's number, expiry month and year, security code and brand. The constructor derives
 * the expiry string and the brand once, and isValid gives a plausibility check on the stored
 * values.
 */
package it.evroza.xpay.Models;

import it.evroza.xpay.Utils.Constants;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.Utils.GenericUtils;
import it.evroza.xpay.nativeForm.view.CardFormInteractor;

import java.util.Calendar;

/**
 * The Card class is a model for an instance of credit card with all the details to make a
 * single card object.
 */
public class Card {
    public static final String TAG = "Card";

    public String  pan;
    public String  expiry;
    public int     month;
    public int     year;
    public String  cvc;
    public Constants.CardBrand brand;

    public Card(String pan, int month, int year, String cvc) {
        this.pan = pan;
        this.month = month;
        this.year = year;
        // Expiry and brand are computed only here: expiry is the year followed by the month as
        // returned by GenericUtils.addZeroToDate, and the brand is decoded from the pan. Because
        // the fields are public, later edits to pan, month or year leave both unchanged.
        this.expiry = year + GenericUtils.addZeroToDate(String.valueOf(month));
        this.cvc = cvc;
        this.brand = new CardFormInteractor().decodeBrand(pan);
    }

    public Constants.CardBrand getBrand() {
        return brand;
    }

    public String getCvc() {
        return cvc;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getPan() {
        return pan;
    }

    /**
     * True only when pan is not empty, passes EnvironmentUtils.isStringLong, month is 1 to 12,
     * year is not before the current calendar year, and cvc parses to an int above zero. A cvc of
     * "000" gives 0 and fails, and a null or non-numeric cvc throws inside the try and yields
     * false.
     */
    public boolean isValid() {
        try {
            if (!"".equals(this.pan) && EnvironmentUtils.isStringLong(this.pan) && this.month > 0 && this.month < 13
                    && this.year >= Calendar.getInstance().get(Calendar.YEAR) && Integer.valueOf(this.cvc) > 0)
                    return true;
        } catch (Exception ignored) {}

        return false;
    }

    @Override public String toString() {
        return String.format("Card details: \nPAN: %s\nBRAND: %s\nEXPIRY: %s\nCVV: %s", this.pan, this.brand,
                this.expiry, this.cvc);
    }
}

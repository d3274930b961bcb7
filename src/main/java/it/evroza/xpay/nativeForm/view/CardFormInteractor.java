/*
 * Maps a card number's prefix to a brand by testing the brand ranges in a fixed order; the first
 * match wins.
 */
package it.evroza.xpay.nativeForm.view;

import it.evroza.xpay.Utils.Constants;

/**
 * Tells a card's brand from the first digits of its number.
 */
public class CardFormInteractor {

    public Constants.CardBrand decodeBrand(String pan) {
        if (pan == null || pan.isEmpty()) {
            return Constants.CardBrand.NO_BRAND;
        }
        // Any non-digit, spaces included, gives UNSUPPORTED_BRAND here, which also keeps the
        // parseInt calls below from failing.
        if (!pan.matches("\\d+")) {
            return Constants.CardBrand.UNSUPPORTED_BRAND;
        }
        // -1 marks a number too short for the prefix and lies in no range; for example, "5" gives
        // two = -1 and ends as UNSUPPORTED_BRAND. Only two and four digits are parsed, so a long
        // number cannot overflow int.
        int two = pan.length() >= 2 ? Integer.parseInt(pan.substring(0, 2)) : -1;
        int four = pan.length() >= 4 ? Integer.parseInt(pan.substring(0, 4)) : -1;
        // The order matters. For example, "3530" gives two = 35, which misses the AMEX, MASTERCARD
        // and MAESTRO tests; then four = 3530 falls in the JCB range.
        if (pan.startsWith("4")) {
            return Constants.CardBrand.VISA;
        } else if (two == 34 || two == 37) {
            return Constants.CardBrand.AMEX;
        } else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return Constants.CardBrand.MASTERCARD;
        } else if (two == 50 || (two >= 56 && two <= 69)) {
            return Constants.CardBrand.MAESTRO;
        } else if (four >= 3528 && four <= 3589) {
            return Constants.CardBrand.JCB;
        } else if (two == 36 || two == 38 || two == 39 || (four >= 3000 && four <= 3059)) {
            return Constants.CardBrand.DINERS;
        }
        return Constants.CardBrand.UNSUPPORTED_BRAND;
    }
}

package it.evroza.xpay.Utils;

/**
 * Questa classe si occupa di rappresentare il formato di una carta di credito per la
 * sua gestione informatica.
 */
public class CardFormat {

    // Attributi
    public String cardBrandName;
    /**
     * CardBrand.getCardFormatString returns this string.
     */
    public String cardFormat;

    // Costruttori
    public CardFormat() {

    }

    /**
     * No validation is done here, and both fields stay public and settable, so either can be null.
     */
    public CardFormat(String cardBrandName, String cardFormat) {
        this.cardBrandName = cardBrandName;
        this.cardFormat = cardFormat;
    }

    // Setter & Getter
    public String getCardBrandName() {
        return cardBrandName;
    }

    public String getCardFormat() {
        return cardFormat;
    }

    public void setCardBrandName(String cardBrandName) {
        this.cardBrandName = cardBrandName;
    }

    public void setCardFormat(String cardFormat) {
        this.cardFormat = cardFormat;
    }
}

package it.evroza.xpay.Utils;

import it.evroza.xpay.R;
import it.evroza.xpay.XPay;

/**
 * Classe che contiene le Costanti da utilizzare nell'SDK.
 */
public class Constants {

    // Numero massimo di caratteri di una carta
    public static final int CARDS_LENGTH = 23;
    /**
     * getMaxPanLength reads these limits. Only AMEX gets the shorter limit of 17, and every other
     * brand gets 23.
     */
    public static final int AMEX_LENGTH = 17;

    /**
     * Enum con il brand della carta
     */
    public enum CardBrand {

        VISA, MASTERCARD, MAESTRO, AMEX, JCB, DINERS, NO_BRAND, UNSUPPORTED_BRAND;

        /**
         * Metodo che restituisce il formato di una carta
         *
         * @return Stringa contenente il formato
         */
        public String getCardFormatString() {
            // The lookup uses the enum name, such as "VISA". If it returns null, the next line
            // throws NullPointerException.
            CardFormat cardFormat = (CardFormat) XPay.cardConfig.get(this.name());
            return cardFormat.getCardFormat();
        }

        /**
         * Metodo che restituisce un intero contenente l'id dell'immagine di una carta.
         *
         * @return int
         */
        public int getImage() {
            switch (this) {
                case VISA:
                    return R.mipmap.ic_xpay_sdk_visa;
                case MASTERCARD:
                    return R.mipmap.ic_xpay_sdk_mastercard;
                case MAESTRO:
                    return R.mipmap.ic_xpay_sdk_maestro;
                case AMEX:
                    return R.mipmap.ic_xpay_sdk_amex;
                case JCB:
                    return R.mipmap.ic_xpay_sdk_jcb;
                case DINERS:
                    return R.mipmap.ic_xpay_sdk_diners;
                // 0 is not a valid Android resource id, so the caller gets no image. NO_BRAND
                // instead falls to the default generic card icon.
                case UNSUPPORTED_BRAND:
                    return 0;
                default:
                    return R.mipmap.ic_xpay_sdk_card;
            }
        }

        /**
         * Metodo che ritorna massimo di caratteri di una carta
         *
         * @return  int
         */
        public int getMaxPanLength() {
            return equals(AMEX) ? Constants.AMEX_LENGTH : Constants.CARDS_LENGTH;
        }
    }

}

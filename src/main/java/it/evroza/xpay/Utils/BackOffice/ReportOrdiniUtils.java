/*
 * Groups two enums, Channel and Status, whose constants each carry a display text. toString
 * returns that text instead of the constant name, so converting CREDIT_CARD to a string yields
 * "CartaCredito".
 */
package it.evroza.xpay.Utils.BackOffice;

/**
 * Enum con i canali e gli stati usati nel report ordini.
 */
public class ReportOrdiniUtils {

    public enum Channel {

        ALL("All"),
        MYSI("MySi"),
        MYBANK("MyBank"),
        CREDIT_CARD("CartaCredito"),
        PAYPAL("PayPal");
        public final String text;

        Channel(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public enum Status {
        AUTHORIZED("Autorizzato"),
        UNAUTHORIZED("Negato"),
        /**
         * Capitalisation is not uniform: the first two texts start upper-case and the rest
         * lower-case. Keep them verbatim, since toString exposes them.
         */
        CANCELED("annullato"),
        BUILT_IN("incassato"),
        REFUNDED("rimborsato"),
        NOT_CREATED("nonCreato"),
        BUILT_PARTIAL("incParziale"),
        PARTIAL_REFUND("rimbParziale");

        public final String text;

        Status(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}

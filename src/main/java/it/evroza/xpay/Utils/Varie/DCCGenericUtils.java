/*
 * Defines a two-value exchange-rate choice whose text, also returned by toString, is "SI" when
 * accepted and "NO" when not.
 */
package it.evroza.xpay.Utils.Varie;

public class DCCGenericUtils {

    public enum ExchangeRate {
        ACCEPTED("SI"),
        NOT_ACCEPTED("NO");
        public final String text;

        private ExchangeRate(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}

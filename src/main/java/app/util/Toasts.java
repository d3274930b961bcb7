package app.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's static helpers for texts, numbers, dates and notices.
 */
public class Toasts {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The date the text gives in the pattern, or null when it gives none. */
    public static Date parseDate(String text, String pattern) {
        try {
            return text == null ? null : new SimpleDateFormat(pattern, Locale.ITALY).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The number the text gives, or 0. */
    public static double parseDouble(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatPrice(double price) {
        return formatPrice(price, true);
    }

    /** A price in euro, as "12,50 €", or without the sign. */
    public static String formatPrice(double price, boolean withCurrency) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.ITALY);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(price) + (withCurrency ? " €" : "");
    }
}

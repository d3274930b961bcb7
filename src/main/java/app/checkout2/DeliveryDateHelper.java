/*
 * Works out and formats the expected delivery day for a given moment, and builds the shipping and
 * payment lines shown on a product page. formatDeliveryDate is static and needs no instance. The
 * other two methods read the static context, which the constructor sets and getInstance fills with
 * the application context. The nested ProductsCallback is the callback type that AppContext
 * product searches report to.
 */
package app.checkout2;

import android.content.Context;

import app.shop.product.ProductGroup;

import it.zenvevex.move.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DeliveryDateHelper {

    public static Context context;
    public static DeliveryDateHelper instance = null;

    /**
     * Adds two to five days, chosen by weekday and by whether the hour is before 16, then names
     * the resulting day. Before 16: Monday to Wednesday add 2, Sunday adds 3, Thursday to Saturday
     * add 4, so Thursday at 10 gives Monday. From 16 on: Sunday to Tuesday add 3, Wednesday to
     * Friday add 5, Saturday adds 4, so Wednesday at 17 gives Monday.
     */
    public static String formatDeliveryDate(Calendar deliveryDate) {
        int dayOfWeek = deliveryDate.get(Calendar.DAY_OF_WEEK);

        Calendar refDate = Calendar.getInstance();
        refDate.setTimeInMillis(deliveryDate.getTimeInMillis());
        // Weekday and hour are read from deliveryDate as given. Only this copy, which gets the
        // added days and is named in the result, is switched to Europe/Rome.
        refDate.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));

        // Days to add depend on the weekday and on whether it is already 16:00 or later
        int dayOffset = 4;

        if (deliveryDate.get(Calendar.HOUR_OF_DAY) < 16) {
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    dayOffset = 3;
                    break;
                case Calendar.THURSDAY:
                case Calendar.FRIDAY:
                case Calendar.SATURDAY:
                    break;
                default:
                    dayOffset = 2;
                    break;
            }
        } else {
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                case Calendar.MONDAY:
                case Calendar.TUESDAY:
                    dayOffset = 3;
                    break;
                case Calendar.WEDNESDAY:
                case Calendar.THURSDAY:
                case Calendar.FRIDAY:
                    dayOffset = 5;
                    break;
                case Calendar.SATURDAY:
                    dayOffset = 4;
                    break;
                default:
                    dayOffset = 2;
                    break;
            }
        }

        // Adding to Calendar.DATE rolls over month and year ends, so three days from the 30th
        // lands in the next month.
        refDate.add(Calendar.DATE, dayOffset);

        // The text is the weekday name, the day of the month and the month name, separated by
        // single spaces, in the device's default locale.
        return refDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale
                .getDefault()) + " " + refDate.get(Calendar.DATE) + " " + refDate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale
                .getDefault());
    }

    public DeliveryDateHelper(Context context) {
        this.context = context;
    }

    public static synchronized DeliveryDateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeliveryDateHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The shipping line of a product at this price: shipping is free, for advance payments only,
     * from free_shipping_threshold euros up; below it the line names the threshold.
     */
    public CharSequence getFreeShippingPrepaymentOnly(double price) {
        // The threshold is a whole number read from resources. For example, a price of 49.99
        // against a threshold of 50 gets the "from" line with 50 filled in.
        int threshold = context.getResources().getInteger(R.integer.free_shipping_threshold);
        return price >= threshold
                ? context.getString(R.string.product_detail_free_shipping)
                : context.getString(R.string.product_detail_free_shipping_from, threshold);
    }

    /**
     * The ways the shop takes payment, as shown under a product.
     */
    public CharSequence getPaymentMethods() {
        return context.getText(R.string.product_detail_payment_methods);
    }

    /**
     * Receives the outcome of a product search: a success flag, the page of products and a
     * language code. Failures arrive through the inherited onError.
     */
    public interface ProductsCallback extends ApiClient.ErrorListener {
        void onProductsLoaded(boolean success, ProductGroup productGroup, String languageCode);
    }
}

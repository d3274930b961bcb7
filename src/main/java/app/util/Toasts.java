package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import app.notice.NoticeLevel;
import app.ui.listeners.ChainedAnimatorListener;
import app.ui.listeners.HideOnEndListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import it.zenvevex.move.R;
import it.zenvevex.move.app.Application;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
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

    /** The percentage with no decimals, as "20%". */
    public static String formatPercent(double percent) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.ITALY);
        format.setMaximumFractionDigits(0);
        return format.format(percent) + "%";
    }

    /** The date text given in one pattern, written in another; "" when it does not parse. */
    public static String reformatDate(String text, String pattern, String newPattern) {
        Date date = parseDate(text, pattern);
        return date == null ? "" : new SimpleDateFormat(newPattern, Locale.ITALY).format(date);
    }

    public static boolean isValidEmail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Each word with its first letter in upper case, as "Mario Rossi". */
    public static String capitalize(String text) {
        StringBuilder result = new StringBuilder(text);
        for (int i = 0; i < result.length(); i++) {
            if (i == 0 || result.charAt(i - 1) == ' ') {
                result.setCharAt(i, Character.toUpperCase(result.charAt(i)));
            }
        }
        return result.toString();
    }

    public static CharSequence fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** How many cells of the given width (a dimen) fit across the screen; at least one. */
    public static int getSpanCount(Context context, int widthRes) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, width / context.getResources().getDimensionPixelSize(widthRes));
    }

    /** Shows a notice; without a text, the generic error. The level does not change how it looks. */
    public static void showNotice(NoticeLevel level, String text) {
        Context context = Application.instance;
        String shown = text != null ? text : context.getString(R.string.error_generic);
        Toast.makeText(context, shown, Toast.LENGTH_LONG).show();
    }

    public static void showNotice(NoticeLevel level, int textRes) {
        showNotice(level, Application.instance.getString(textRes));
    }

    /** A dialog listing the items by their text; the listener gets the index of the chosen one. */
    public static void showChoiceDialog(Activity activity, int titleRes, List<?> items,
                                        DialogInterface.OnClickListener listener) {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        new MaterialAlertDialogBuilder(activity).setTitle(titleRes).setItems(texts, listener).show();
    }

    /** Fades the view in from transparent; the listener hears the animation. */
    public static void fadeIn(View view, int duration, ChainedAnimatorListener listener) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(listener);
    }

    /** Fades in the first view while the second fades out and is then hidden (GONE). */
    public static void crossfade(View in, View out, int duration, ChainedAnimatorListener listener) {
        fadeIn(in, duration, null);
        out.animate().alpha(0f).setDuration(duration).setListener(new HideOnEndListener(listener, out));
    }
}

/*
 * Tests the static helpers of Toasts: euro price and percent formatting, date reformatting between
 * two patterns, email and blank checks, capitalization, and a notice toast that falls back to the
 * generic error text.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.notice.NoticeLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastsTest {

    @Test
    public void pricesInEuroAndDatesRewritten() {
        // 1234.5 gives a dot for thousands, a comma and two decimals, then a space and the euro
        // sign; passing false drops the symbol.
        assertEquals("1.234,50 €", Toasts.formatPrice(1234.5));
        assertEquals("0,99", Toasts.formatPrice(0.99, false));
        assertEquals("20%", Toasts.formatPercent(20));
        assertEquals("05/03/21", Toasts.reformatDate("2021-03-05 14:07:00", "yyyy-MM-dd HH:mm:ss", "dd/MM/yy"));
        assertEquals("14:07", Toasts.reformatDate("2021-03-05 14:07:00", "yyyy-MM-dd HH:mm:ss", "H:mm"));
        // A null date gives an empty string rather than an exception.
        assertEquals("", Toasts.reformatDate(null, "yyyy-MM-dd HH:mm:ss", "H:mm"));
    }

    @Test
    public void emailsAndEmptyTexts() {
        // A leading space is still accepted, an address missing its domain is rejected, and null
        // returns false.
        assertTrue(Toasts.isValidEmail(" anna.rossi@example.com"));
        assertFalse(Toasts.isValidEmail("anna.rossi@"));
        assertFalse(Toasts.isValidEmail(null));
        assertTrue(Toasts.isEmpty("  "));
        assertFalse(Toasts.isEmpty("Anna"));
        assertEquals("Anna Rossi", Toasts.capitalize("anna rossi"));
    }

    @Test
    public void aNoticeWithoutTextShowsTheGenericError() {
        // With null text the ERROR notice shows the generic error message as its toast.
        Toasts.showNotice(NoticeLevel.ERROR, null);
        assertEquals("Si è verificato un errore. Riprova più tardi.", ShadowToast.getTextOfLatestToast());
    }
}

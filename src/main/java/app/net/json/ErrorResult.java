/*
 * Pairs a message with the Volley error that caused it; the extras argument is not stored.
 */
package app.net.json;

import com.android.volley.VolleyError;

public class ErrorResult {

    public final String message;
    public final VolleyError error;

    public ErrorResult(String message, VolleyError cause, ResponseExtras extras) {
        this.message = message;
        this.error = cause;
    }
}

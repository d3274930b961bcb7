/*
 * A WebView that displays an HTML string kept in a field. Long-press and its haptic feedback are
 * switched off. Every setter reloads the stored HTML through applyContent.
 */
package it.zenvevex.move.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class TextWebView extends WebView {

    public String text;

    public TextWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning true consumes the long press, so no text selection or context menu appears.
        setOnLongClickListener(view -> true);
        setLongClickable(false);
        setHapticFeedbackEnabled(false);
    }

    public final void applyContent() {
        // The asset folder serves as the base URL, so relative paths in the HTML resolve against
        // the app's bundled assets.
        this.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "UTF-8", null);
        this.requestLayout();
    }

    public void setFontSize(int size) {
        final WebSettings settings = this.getSettings();
        // The font size is set before the reload, so the redrawn content uses the new size.
        settings.setDefaultFontSize(size);
        applyContent();
    }

    public void setPadding(int size) {
        applyContent();
    }

    public void setText(String data) {
        this.text = data;
        applyContent();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        applyContent();
    }
}

/*
 * A Material text input layout that shows its error area only when there is error text and removes
 * the error icon.
 */
package it.zenvevex.move.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextInputLayout extends com.google.android.material.textfield.TextInputLayout {

    public TextInputLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);

        // The error area is taken to be the second child. Whitespace-only text hides it just like
        // null does, so it takes no space.
        View errorView = getChildAt(1);
        if(errorView != null) {
            if (error == null || "".equals(error.toString().trim())) {
                errorView.setVisibility(GONE);
            } else {
                errorView.setVisibility(VISIBLE);
            }
        }

        // remove drawable
        setErrorIconDrawable(null);
    }
}

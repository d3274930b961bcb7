/*
 * A text input layout that acts as a dropdown trigger. The field cannot be typed into, shows an
 * arrow icon and passes taps on to a listener. It also uppercases its hint and dims itself when
 * disabled.
 */
package it.zenvevex.move.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import it.zenvevex.move.R;

public class DropdownInputLayout extends TextInputLayout {

    public DropdownInputLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled layouts are drawn at 30% opacity.
        setAlpha(enabled ? 1.0f : 0.3f);
    }

    @Override
    public void setHint(CharSequence hint) {
        // The hint must be non-null, because toString() is called on it.
        super.setHint(hint.toString().toUpperCase());
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Making the field non-focusable stops the keyboard from opening while still letting taps
        // reach the click listener.
        getEditText().setClickable(true);
        getEditText().setFocusable(false);
        if (getEditText() != null) {
            getEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.dropdown_arrow), null);
        }
        getEditText().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The listener receives this layout, not the inner EditText, as the clicked view.
                listener.onClick(DropdownInputLayout.this);
            }
        });
    }
}

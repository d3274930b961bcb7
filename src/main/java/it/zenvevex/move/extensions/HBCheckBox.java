/*
 * A checkbox whose only error signal is its button tint. setError swaps between two colour lists
 * built by buildTintList and never shows the standard error popup.
 */
package it.zenvevex.move.extensions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.util.Toasts;

import it.zenvevex.move.R;

public class HBCheckBox extends AppCompatCheckBox {

    public HBCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final ColorStateList buildTintList(boolean error) {
        // ColorStateList picks the first state set that matches. Disabled is therefore tested
        // before unchecked, and the empty set at the end catches everything else.
        int[][] states = new int[][] {
            new int[] {-android.R.attr.state_enabled }, // disabled
            new int[] {-android.R.attr.state_checked }, // unchecked
            new int[] { android.R.attr.state_pressed }, // pressed
            new int[] { android.R.attr.state_focused, android.R.attr.state_pressed } ,
            new int[] { android.R.attr.state_checked } ,
            new int[] { android.R.attr.state_enabled }, // enabled
            new int[] {}
        };

        // Colours pair with the state sets by index. For example, an enabled, unchecked box
        // matches entry 1 and turns red when error is true, while a checked box matches entry 4
        // and stays green.
        int[] colors = new int[] {
            Toasts.getColor(getContext(), R.color.black_1),
            Toasts.getColor(getContext(), error ? R.color.red_1 : R.color.black_1),
            Toasts.getColor(getContext(), R.color.green_1),
            Toasts.getColor(getContext(), R.color.green_1),
            Toasts.getColor(getContext(), R.color.green_1),
            Toasts.getColor(getContext(), error ? R.color.red_1 : R.color.green_1),
            Toasts.getColor(getContext(), R.color.green_1)
        };

        return new ColorStateList(states, colors);
    }

    @Override
    public void setError(CharSequence error) {
        // Super is never called, so the standard error popup is not shown; only the tint changes.
        // A null or empty error clears the red tint.
        if (!isChecked() && error != null && error.length() > 0) {
            (this).setButtonTintList(buildTintList(true));
        } else {
            (this).setButtonTintList(buildTintList(false));
        }
    }
}

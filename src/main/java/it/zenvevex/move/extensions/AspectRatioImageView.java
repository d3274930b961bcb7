/*
 * An image view that keeps a ratioX:ratioY shape. It lets the normal measure pass run first, keeps
 * one measured side and computes the other. primary 0 keeps the width; primary 1 keeps the height.
 */
package it.zenvevex.move.extensions;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import it.zenvevex.move.R;

public class AspectRatioImageView extends androidx.appcompat.widget.AppCompatImageView {

    public int ratioX = 1;
    public int ratioY = 1;
    public int primary = 0;

    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        //Load attributes
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioView, 0, 0);
        try {
            //Set ratios either from XML or default values.
            ratioX = array.getInt(1, 1);
            ratioY = array.getInt(2, 1);
            primary = array.getInt(0, 0);
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            array.recycle();
        }
    }

    public int getPrimary() {
        return primary;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width;
        int height;
        // Multiplication comes before the integer division. For example, height 300 at 4:3 gives
        // width 400, and width 200 at 16:9 gives height 1800/16 = 112.
        if (primary == 1) {
            height = getMeasuredHeight();
            width = ratioX * height / ratioY;
        } else {
            width = getMeasuredWidth();
            height = ratioY * width / ratioX;
        }
        // This replaces the size computed by super without checking the measure spec again, so the
        // derived side can exceed what the parent offered.
        setMeasuredDimension(width, height);
    }

    public void setPrimary(int i) {
        // Any value other than 0 or 1 falls back to 0, keeping the width. requestLayout() forces a
        // fresh measure with the new side.
        if (i == 0 || i == 1) {
            primary = i;
        } else {
            primary = 0;
        }
        requestLayout();
    }
}

/*
 * Draws a horizontal row of numbered step markers, rebuilt from scratch by each setSteps call.
 * Each step is inflated from checkout_step_view and labelled with its 1-based number. A step gets
 * the selected background when it is at or before the current position.
 */
package it.zenvevex.move.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.zenvevex.move.R;

import java.util.Locale;

public class CheckoutStepView extends LinearLayout {

    public CheckoutStepView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Position is 0-based
    public void setSteps(int steps, int position) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Clearing first lets setSteps be called again on each step change without old items
        // piling up.
        this.removeAllViews();

        for (int i = 0; i < steps; i++) {
            View itemView = LinearLayout.inflate(getContext(), R.layout.checkout_step_view, null);

            TextView textView = itemView.findViewById(R.id.text_step);
            ImageView imageView = itemView.findViewById(R.id.image_bg);

            // Formatted with the device locale, so the digits follow that locale.
            textView.setText(String.format(Locale.getDefault(), "%d", (i + 1)));

            // Example: steps 3 and position 1 give markers 1 and 2 selected and 3 plain. Position
            // -1 leaves all plain, and any position of at least steps - 1 selects all.
            if (i > position) {
                imageView.setImageResource(R.mipmap.step_background);
            } else {
                imageView.setImageResource(R.mipmap.step_background_selected);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // getDimension returns pixels as a float. The cast truncates it, and the same margin
            // is used on all four sides.
            int intMargin = (int)getContext().getResources().getDimension(R.dimen.step_item_margin);
            layoutParams.setMargins(intMargin, intMargin, intMargin, intMargin);

            itemView.setLayoutParams(layoutParams);

            this.addView(itemView);
        }
    }

}

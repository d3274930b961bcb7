/*
 * A chain link that sets its view to GONE when the animation ends, then passes the end on.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.view.View;

public class HideOnEndListener extends ChainedAnimatorListener {

    public final View view;

    public HideOnEndListener(ChainedAnimatorListener next, View view) {
        super(next, null);

        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // cancelled comes from the inherited onAnimationCancel, so a cancelled animation leaves
        // the view visible.
        if (!this.cancelled) {
            view.setVisibility(View.GONE);
        }

        if (next != null) {
            next.onAnimationEnd(animator);
        }
    }
}

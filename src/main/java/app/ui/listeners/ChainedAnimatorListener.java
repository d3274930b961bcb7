/*
 * Forwards every animator callback to an optional next listener, so several listeners can be
 * linked into one chain on a single animator. Its only state is the cancelled flag. The flag is
 * set when a cancel passes through and is never reset here, so subclasses can check it in their
 * end handler, since an animator reports cancel before end.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ChainedAnimatorListener extends AnimatorListenerAdapter {

    public ChainedAnimatorListener next;
    public boolean cancelled = false;

    public ChainedAnimatorListener(ChainedAnimatorListener next, HideOnEndListener hideOnEndListener) {
        this.next = next;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Set before forwarding, so this link records the cancel even when it is the last one in
        // the chain.
        this.cancelled = true;

        if (this.next != null) {
            this.next.onAnimationCancel(animator);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.next != null) {
            this.next.onAnimationEnd(animator);
        }
    }

    @Override
    public void onAnimationPause(Animator animator) {
        if (this.next != null) {
            this.next.onAnimationPause(animator);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        if (this.next != null) {
            this.next.onAnimationRepeat(animator);
        }
    }

    @Override
    public void onAnimationResume(Animator animator) {
        if (this.next != null) {
            this.next.onAnimationResume(animator);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (this.next != null) {
            this.next.onAnimationStart(animator);
        }
    }
}

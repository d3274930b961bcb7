/*
 * Opens the post whose id came from a news link, replacing the content of the main activity's
 * current tab with a PostFragment. LinkRouter posts it through runOnUiThread because it changes
 * fragments.
 */
package app.checkout2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.feed.PostFragment;

import it.zenvevex.move.controllers.MainActivity;

public class PostOpenRunnable implements Runnable {

    public final MainActivity activity;
    public final String postId;

    public PostOpenRunnable(LinkRouter router, MainActivity activity, String lastPart) {
        this.activity = activity;
        this.postId = lastPart;
    }

    @Override
    public void run() {
        Fragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putString("postId", this.postId);
        fragment.setArguments(args);

        // The action bar is hidden and then shown again before the swap, the same order used by
        // every screen that LinkRouter and its callbacks open.
        activity.hideActionBar();
        activity.showActionBar();
        activity.replaceFragment(activity.currentTab, fragment, true);
    }
}

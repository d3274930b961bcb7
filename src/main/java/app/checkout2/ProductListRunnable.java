/*
 * Opens a collection's product list in the main activity's current tab, passing the filters, title
 * and handle taken from the link. CollectionLinkCallback posts it to the UI thread.
 */
package app.checkout2;

import androidx.fragment.app.Fragment;

import app.filters.ui.ProductListFragment;

import it.zenvevex.move.controllers.MainActivity;

import java.util.HashMap;

public class ProductListRunnable implements Runnable {

    public final MainActivity activity;
    public final HashMap filters;
    public final String title;
    public final String handle;

    public ProductListRunnable(LinkRouter router, MainActivity activity, HashMap filters, String title, String handle) {
        this.activity = activity;
        this.filters = filters;
        this.title = title;
        this.handle = handle;
    }

    @Override
    public void run() {
        // filters may be empty, or may hold only the discount range taken from the link.
        Fragment fragment = ProductListFragment.newInstance(filters, true, title, null, handle);

        activity.hideActionBar();
        activity.showActionBar();
        activity.replaceFragment(activity.currentTab, fragment, true);
    }
}

/*
 * Builds the home pager's pages by position, creating each fragment fresh when the pager asks.
 * Position 0 is a featured page; the other positions are product lists with empty filters and a
 * title read from the activity's strings.
 */
package app.mobile.shop.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.filters.ui.ProductListFragment;
import app.home.ui.FeaturedFragment;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import java.util.HashMap;

/**
 * The home tab's pages, in the order of HomeFragment's tabs: the featured page, the new arrivals
 * and the sales.
 */
public class HomePagerAdapter extends FragmentStateAdapter {

    public final MainActivity activity;

    public HomePagerAdapter(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position above 1 falls through to the last return, so getItemCount must stay 3 for
        // each position to map to its own page.
        if (position == 0) {
            return new FeaturedFragment();
        } else if (position == 1) {
            // Each list page gets its own new empty map, so no two pages share filter state; the
            // false flag and the last two strings are passed as they stand.
            return ProductListFragment.newInstance(new HashMap<String, Object>(), false, activity.getString(R.string.tab_new_arrivals), "home", "novita");
        }
        return ProductListFragment.newInstance(new HashMap<String, Object>(), false, activity.getString(R.string.tab_sales), "home", "saldi");
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}

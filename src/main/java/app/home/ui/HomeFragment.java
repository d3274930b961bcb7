/*
 * Hosts the home screen's tabs, titled featured, new arrivals and sales, in a ViewPager2 backed by
 * HomePagerAdapter. TabLayoutMediator keeps the TabLayout in step with the pager. Swiping is
 * turned off, so pages change only through tab taps, and each selected page is rebound.
 * configureTab supplies the title for each tab the mediator creates.
 */
package app.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.mobile.shop.adapter.HomePagerAdapter;
import ui.base.BaseFragment;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

public class HomeFragment extends BaseFragment {

    public MainActivity activity;
    public ViewPager2 viewPager;
    public HomePagerAdapter pagerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Pager Adapter
        pagerAdapter = new HomePagerAdapter(activity);

        // View pager
        viewPager = view.findViewById(R.id.pager);
        // With swiping off, tab selection through the mediator is the only way to change pages.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Rebinds only the page just selected (one item starting at position), so its
                // content is refreshed each time it is shown.
                pagerAdapter.notifyItemRangeChanged(position, 1);
            }
        });

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);

        // Tab mediator and initial tab selection
        new TabLayoutMediator(tabLayout, viewPager, this::configureTab).attach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden on every resume, because other screens such as the account fragments show the
        // action bar again.
        activity.getSupportActionBar().hide();
    }

    public void configureTab(TabLayout.Tab tab, int position) {
        // Position 0 maps to tab_featured, 1 to tab_new_arrivals, and any other position to
        // tab_sales; for example, 2 gives sales.
        int titleRes = position != 0
                ? position != 1 ? R.string.tab_sales : R.string.tab_new_arrivals
                : R.string.tab_featured;
        // The title is loaded through the parent's resources, so the tab must already belong to a
        // TabLayout; a detached tab throws IllegalArgumentException.
        HorizontalScrollView tabParent = tab.parent;
        if (tabParent == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        tab.setText(tabParent.getResources().getText(titleRes));
    }
}

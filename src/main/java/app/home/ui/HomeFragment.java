package app.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.mobile.shop.adapter.HomePagerAdapter;
import ui.base.BaseFragment;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

public class HomeFragment extends BaseFragment {

    public MainActivity activity;
    public ViewPager2 viewPager;
    public HomePagerAdapter pagerAdapter;

    @Override
    public void Z(Context context) {
        super.Z(context);
        activity = (MainActivity) t();
    }

    @Override
    public View g0(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void A0(View view, Bundle savedInstanceState) {
        // Pager Adapter
        pagerAdapter = new HomePagerAdapter(activity);

        // View pager
        viewPager = view.findViewById(R.id.pager);
        // Swiping is off, so pages change only through the tabs.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.n.a.add(new ViewPager2.e_2() {
            @Override
            public void c(int position) {
                pagerAdapter.a_4.c(position, 1);
            }
        });

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);

        // Tab mediator and initial tab selection
        g.g.a.e.l0.e_2 mediator = new g.g.a.e.l0.e_2(tabLayout, viewPager, this::configureTab);
        // A mediator can be attached only once; a second attach throws.
        if (mediator.g) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        // Attaching needs the adapter, so setAdapter above must come first; otherwise this throws.
        if ((mediator.f = mediator.b.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.g = true;
        g.g.a.e.l0.e_2.c pageCallback = mediator.h = new g.g.a.e.l0.e_2.c(mediator.a);
        mediator.b.b(pageCallback);
        g.g.a.e.l0.e_2.d tabListener = new g.g.a.e.l0.e_2.d(mediator.b, mediator.d);
        mediator.i = tabListener;
        TabLayout mediatorTabs = mediator.a;
        // The listener is added only if absent, so it is never registered twice.
        if (!mediatorTabs.R.contains(tabListener)) {
            mediatorTabs.R.add(tabListener);
        }
        // The adapter observer is registered only when mediator.c is set.
        if (mediator.c) {
            g.g.a.e.l0.e_2.a adapterObserver = (g.g.a.e.l0.e_2.a) (mediator.j = mediator.new a());
            mediator.f.a_4.registerObserver(adapterObserver);
        }
        mediator.a();
        // Runs after mediator.a(), with the pager's current item.
        tabLayout.m(viewPager.getCurrentItem(), 0f, true, true);
    }

    @Override
    public void c0(Bundle savedInstanceState) {
        super.c0(savedInstanceState);
    }

    @Override
    public void w0() {
        super.w0();

        activity.getSupportActionBar().f();
    }

    public void configureTab(TabLayout.g_2 tab, int position) {
        // Position 0 is Featured, 1 is New arrivals, and every other position, e.g. 2 or 5, gets
        // Sales.
        int titleRes = position != 0
                ? position != 1 ? R.string.tab_sales : R.string.tab_new_arrivals
                : R.string.tab_featured;
        HorizontalScrollView tabParent = tab.g;
        // Titles are read from the tab parent's resources, so a tab without one throws.
        if (tabParent == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        tab.a(tabParent.getResources().getText(titleRes));
    }
}

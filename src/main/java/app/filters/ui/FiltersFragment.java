/*
 * Shows product filter groups in an expandable list and collects the user's picks in
 * filtersParams. onCreate reads the starting and filter maps from the arguments, and onCreateView
 * wires the views. onViewCreated loads filters for the starting params only, and that first
 * success seeds baseFilters. Each later change, whether a child click or a clear, merges both maps
 * and reloads through loadFilterGroups, which rebuilds filterGroups and a new adapter. Closing
 * hands filtersParams to the product list, resets its paging, and removes this fragment, while
 * expandedGroup keeps one group open at a time.
 */
package app.filters.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Toasts;

import app.store.core.adapters.FiltersAdapter;
import ui.base.BaseFragment;
import app.notice.NoticeLevel;
import app.checkout2.FilterBuilder;
import app.checkout2.ShopifyManager;
import app.filter.model.FilterSet;
import app.filter.model.DiscountOption;
import app.filter.model.FilterSection;
import app.filter.model.FilterOption;
import app.filter.model.CategoryOption;
import app.filter.model.SizeOption;
import app.filter.model.BrandOption;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import java.util.HashMap;
import java.util.Locale;

public class FiltersFragment extends BaseFragment implements ShopifyManager.FiltersCallback, View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
    public Button clearButton;
    public ExpandableListView filtersList;

    /**
     * Current selected filters.
     */
    public HashMap<String, Object> filtersParams;
    /**
     * Fixed parameters from the arguments, merged under filtersParams on every reload but never
     * counted in the title.
     */
    public HashMap<String, Object> startingParams;

    public TextView titleView;
    public ImageButton closeButton;

    /**
     * List model of the filter list.
     */
    public FilterSection[] filterGroups;

    /**
     * List adapter of the filter list.
     */
    public FiltersAdapter adapter;

    /**
     * Set in onAttach by a cast, so the host activity must be a MainActivity.
     */
    public MainActivity activity;

    /**
     * Products list that is reloaded with the selected filters when this view is closed.
     */
    public FilterBuilder.Callback productsListener;

    /**
     * Index of the current expanded group on the filter list.
     */
    public int expandedGroup;

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        // This needs titleView from onCreateView and filtersParams from onCreate, and it passes
        // this fragment as the callback, so the result lands in onFiltersLoaded below.
        updateFilterTitle();
        ShopifyManager.getInstance(activity).loadFilters(startingParams, FiltersFragment.this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) this.getActivity();
    }

    /**
     * baseFilters is the first successful result and is kept after that, while currentFilters is
     * the latest one; FilterBuilder.buildFilters gets both together with the current selection.
     */
    public FilterSet currentFilters;
    public FilterSet baseFilters;
    public final void loadFilterGroups() {
        updateFilterTitle();

        HashMap<String, Object> toLoad = new HashMap<>();
        // Insertion order matters: the user's filtersParams go in last and override any
        // startingParams entry with the same key.
        toLoad.putAll(startingParams);
        toLoad.putAll(filtersParams);
        ShopifyManager.getInstance(activity).loadFilters(toLoad, new ShopifyManager.FiltersCallback() {
            @Override
            public void onFiltersLoaded(boolean success, FilterSet filters, String msg) {
                // Results arriving while isAdded() is false are dropped.
                if (!isAdded()) { return; }

                if (success && filters != null) {
                    // Only fills baseFilters if the initial load in onViewCreated failed or has
                    // not yet returned.
                    if (baseFilters == null) baseFilters = filters;
                    currentFilters = filters;
                    FiltersFragment.this.filterGroups = FilterBuilder.buildFilters(currentFilters, baseFilters, filtersParams);
                    adapter = new FiltersAdapter(FiltersFragment.this.activity, FiltersFragment.this.filterGroups);
                    filtersList.setAdapter(adapter);
                } else Toasts.showNotice(NoticeLevel.ERROR, msg);
            }

            @Override
            public void onError(String msg) {
                Toasts.showNotice(NoticeLevel.ERROR, msg);
            }
        });
    }

    public final void updateFilterTitle() {
        // Paired keys (min/max, uomo/donna) count as a single filter; "new" and "on_sale" are not counted
        int count = FiltersFragment.this.filtersParams.size();
        if (FiltersFragment.this.filtersParams.containsKey("min_prezzo_web") && FiltersFragment.this.filtersParams.containsKey("max_prezzo_web")) count --;
        if (FiltersFragment.this.filtersParams.containsKey("min_sconto_web") && FiltersFragment.this.filtersParams.containsKey("max_sconto_web")) count --;
        if (FiltersFragment.this.filtersParams.containsKey("uomo") && FiltersFragment.this.filtersParams.containsKey("donna")) count --;
        if (FiltersFragment.this.filtersParams.containsKey("new")) count --;
        if (FiltersFragment.this.filtersParams.containsKey("on_sale")) count --;
        // For example, {min_prezzo_web, max_prezzo_web, vendor, new} has size 4, minus 1 for the
        // price pair and 1 for "new", which gives the title suffix "(2)".
        if (count > 0) FiltersFragment.this.titleView.setText(String.format(Locale.getDefault(), "%s (%d)", FiltersFragment.this.getString(R.string.products_filter_view_title), count));
        else FiltersFragment.this.titleView.setText(FiltersFragment.this.getString(R.string.products_filter_view_title));
    }

    @Override
    public void onFiltersLoaded(boolean success, final FilterSet filters, String errorMessage) {
        if (!isAdded()) { return; }

        if (success && filters != null) {
            // This callback gets the load of the starting params started in A0, so its result seeds
            // baseFilters.
            if (this.baseFilters == null) this.baseFilters = filters;
            FiltersFragment.this.filterGroups = FilterBuilder.buildFilters(filters, this.baseFilters, FiltersFragment.this.filtersParams);
            adapter = new FiltersAdapter(FiltersFragment.this.activity, FiltersFragment.this.filterGroups);
            FiltersFragment.this.filtersList.setAdapter(adapter);

            // When arguments already carry selections, a second load with the merged maps follows,
            // so the list reflects them while baseFilters stays from the starting-only result.
            if (filtersParams.size() > 0) loadFilterGroups();
        } else Toasts.showNotice(NoticeLevel.ERROR, errorMessage);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Both maps must be in the arguments; without a bundle they stay null, and
            // updateFilterTitle and the merge in loadFilterGroups would throw.
            this.startingParams = (HashMap) bundle.getSerializable("starting_params");
            this.filtersParams = (HashMap) this.getArguments().getSerializable("filters_params");
        }
    }

    @Override
    public void onError(String errorMsg) {
        Toasts.showNotice(NoticeLevel.ERROR, errorMsg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View root = inflater.inflate(R.layout.fragment_filters, container, false);

        //Views
        this.titleView = root.findViewById(R.id.filters_title);
        this.closeButton = root.findViewById(R.id.close_filter);
        this.filtersList = root.findViewById(R.id.filters_list);
        this.clearButton = root.findViewById(R.id.clear_filters);
        ProgressBar progress = root.findViewById(R.id.progress_bar);

        //Setup views
        this.filtersList.setOnGroupExpandListener(this);
        this.filtersList.setOnGroupCollapseListener(this);
        this.filtersList.setOnChildClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);

        return root;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        FilterOption child = filterGroups[groupPosition].options[childPosition];
        // A param is stored only when the clicked option's selected flag is already set; otherwise
        // the click is consumed with no change and no reload.
        if (!child.selected) return true;

        //When the user press a child we save the new filter param
        if (child instanceof BrandOption) {
            FiltersFragment.this.filtersParams.put("vendor", ((BrandOption) child).name);
        } else if (child instanceof CategoryOption) {
            FiltersFragment.this.filtersParams.put("product_type", ((CategoryOption) child).category.localize());

        } else if (child instanceof SizeOption) {
            FiltersFragment.this.filtersParams.put("size", ((SizeOption) child).value);
        } else if (child instanceof DiscountOption) {
            // Discount writes two keys, and updateFilterTitle counts this pair as one filter.
            FiltersFragment.this.filtersParams.put("min_sconto_web", ((DiscountOption) child).percent);
            FiltersFragment.this.filtersParams.put("max_sconto_web", ((DiscountOption) child).maxDiscount);
        }


        loadFilterGroups();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_filter:
                FilterBuilder.Callback toNotify = productsListener;
                if (toNotify != null) {
                    HashMap<String, Object> params = FiltersFragment.this.filtersParams;
                    // Reset the product list and reload it with the selected filters
                    ProductListFragment productsFragment = (ProductListFragment) toNotify;
                    productsFragment.scrollListener.currentPage = 0;
                    productsFragment.products.clear();
                    productsFragment.cursor = null;
                    RecyclerView.Adapter productsAdapter = productsFragment.adapter;
                    if (productsAdapter != null) {
                        productsAdapter.notifyDataSetChanged();
                    }
                    // The map itself is passed, not a copy.
                    productsFragment.filterParams = params;
                    productsFragment.loadProducts();
                }
                FragmentManager fragmentManager = FiltersFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(FiltersFragment.this);
                transaction.commit();
                break;

            case R.id.clear_filters:
                // A fresh map replaces the old one instead of clearing it, so the reload uses
                // startingParams alone.
                FiltersFragment.this.filtersParams = new HashMap<>();
                loadFilterGroups();
                break;
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // This stores the group that was just collapsed, so expanding that same group again
        // collapses nothing.
        expandedGroup = groupPosition;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // expandedGroup starts at 0, so the first expand of another group collapses group 0;
        // collapseGroup fires onGroupCollapse, and the next line then records the new group.
        if (expandedGroup >= 0 && expandedGroup != groupPosition) FiltersFragment.this.filtersList.collapseGroup(expandedGroup);
        expandedGroup = groupPosition;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

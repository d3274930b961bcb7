/*
 * Shows a paged grid of products, taken either from one Shopify collection or from a general
 * product query built from parameters, with a filter screen that can be opened over it.
 * newInstance packs the settings into arguments, onCreate unpacks them, and onCreateView builds
 * the grid and sends the first request through loadProducts. Later pages come from scrolling via
 * onLoadMore and from an auto-fill step in onProductsLoaded; these paths share the scroll
 * listener's loading flag, the cursor and the products list. Tapping a product opens its detail
 * screen, and the filter button opens FiltersFragment with copies of the current parameters.
 */
package app.filters.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProductAdapter;
import app.checkout2.FilterBuilder;
import app.checkout2.ShopifyManager;
import app.shop.product.Product;
import app.shop.product.ProductGroup;
import ui.base.BaseFragment;
import app.ui.listeners.EndlessScrollListener;
import app.ui.listeners.NetworkUtils;

import app.util.Toasts;
import g.j.a.a8;
import g.j.a.l_2;

import app.notice.NoticeLevel;

import it.zenvevex.move.R;
import it.zenvevex.move.app.Application;
import it.zenvevex.move.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import kotlin.jvm.functions.Function1;

public class ProductListFragment extends BaseFragment
        implements ShopifyManager.ProductsListener, EndlessScrollListener.OnLoadMoreListener,
        ProductAdapter.ProductAdapterListener, View.OnClickListener, FilterBuilder.Callback {

    public MainActivity activity;
    public RecyclerView productList;
    public GridLayoutManager gridLayoutManager;
    public ProductAdapter adapter;
    public ArrayList<Product> products = new ArrayList<>();
    /**
     * Base query parameters from the arguments; filterParams are laid over them on each request.
     */
    public HashMap<String, Object> params;
    /**
     * Filter choices; they start as the empty map that newInstance stores.
     */
    public HashMap<String, Object> filterParams;
    public View emptyView;
    /**
     * Guard and return value of onCreateView, used here in place of the inherited rootView.
     */
    public View rootView2;
    public EndlessScrollListener scrollListener;
    public boolean loaded = false;
    public boolean toolbarEnabled = false;
    public String title = "";
    public String sourceTitle="";

    public View filterButton;
    public String collection = "";
    /**
     * Null before the first reply, then set from each product group's nextCursor.
     */
    public String cursor = null;

    public static ProductListFragment newInstance(HashMap<String, Object> params, boolean toolbarEnabled, String title, String sourceTitle, String shopifyCollection) {

        Bundle args = new Bundle();
        args.putSerializable("params", params);
        // Filters start empty, so a new list shows unfiltered products.
        args.putSerializable("filter_params", new HashMap<String, Object>());
        args.putBoolean("toolbar_enabled", toolbarEnabled);
        args.putString("title", title);
        args.putString("source_title", sourceTitle);
        args.putString("shopifyCollection", shopifyCollection);

        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
}

    public final void loadProducts() {
        // Only one request at a time: the flag is cleared in onError and onProductsLoaded.
        if(scrollListener.loading) return;
        scrollListener.loading = true;

        HashMap<String, Object> allParams = new HashMap<>();
        // Filter values are put after the base params, so they win on a shared key: params
        // {sort=price} with filterParams {sort=new} sends sort=new.
        allParams.putAll(params);
        allParams.putAll(filterParams);

        ShopifyManager shopifyManager = ShopifyManager.getInstance(getContext());
        if (!NetworkUtils.isConnected(ShopifyManager.context)) {
            onError(ShopifyManager.context.getString(R.string.error_connection));
        } else if (!Toasts.isEmpty(collection)) {
            // a collection is set: load the products of that Shopify collection
            StringBuilder builder = new StringBuilder("{");
            a8 query = new a8(builder);
            // On this path the merged params are not given to the query builder, only to
            // onCollectionProductsResult along with the reply.
            ShopifyManager.buildCollectionProductsQuery(collection, cursor, query);
            builder.append('}');
            l_2 call = shopifyManager.client.b(query);
            Function1 callback = result -> shopifyManager.onCollectionProductsResult(this, allParams, (g.j.a.b) result);
            ((g.j.a.d9.f_2) call).c(callback);
        } else {
            StringBuilder builder = new StringBuilder("{");
            a8 query = new a8(builder);
            // Without a collection the merged params and the cursor go into the query itself.
            shopifyManager.buildProductsQuery(cursor, allParams, query);
            builder.append('}');
            l_2 call = shopifyManager.client.b(query);
            Function1 callback = result -> shopifyManager.onProductsResult(this, allParams, (g.j.a.b) result);
            ((g.j.a.d9.f_2) call).c(callback);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            params = (HashMap<String, Object>) getArguments().getSerializable("params");
            // A filterParams map already set on this instance is kept rather than reset from the
            // arguments.
            if (filterParams == null) {
                filterParams = (HashMap<String, Object>) getArguments().getSerializable("filter_params");
            }
            toolbarEnabled = getArguments().getBoolean("toolbar_enabled");
            title = getArguments().getString("title");
            sourceTitle = getArguments().getString("source_title");
            // An empty collection sends loadProducts down the general products path.
            collection = getArguments().getString("shopifyCollection");
        }
    }

    @Override
    public void onError(final String error) {
        if(!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
                Toasts.showNotice(NoticeLevel.ERROR, error);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView2 == null) {
            rootView2 = super.onCreateView(inflater, container, savedInstanceState);
            View rootView = inflater.inflate(R.layout.fragment_products, contentView, false);

            // With the toolbar on, the content is pushed down by the theme's action bar height; if
            // the attribute does not resolve, no padding is added.
            if(toolbarEnabled) {
                TypedValue tv = new TypedValue();
                if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                    rootView.setPadding(0, actionBarHeight, 0, 0);
                }
            }

            // setup recyclerview
            productList = (RecyclerView) rootView.findViewById(R.id.products);
            emptyView = rootView.findViewById(R.id.empty);
            int columns = Toasts.getSpanCount(activity, R.dimen.product_list_item_width);
            gridLayoutManager = new GridLayoutManager(activity, columns);
            productList.setLayoutManager(gridLayoutManager);

            adapter = new ProductAdapter(activity, products, this, sourceTitle, title);
            productList.setAdapter(adapter);

            // Rows times columns, as in the highlights grid: 2 columns and a load_more_rows of 3
            // give 6.
            int threshold = columns * getResources().getInteger(R.integer.load_more_rows);
            scrollListener = new EndlessScrollListener(gridLayoutManager, threshold, this);
            productList.addOnScrollListener(scrollListener);

            filterButton = rootView.findViewById(R.id.filter_button);
            filterButton.setOnClickListener(this);

            // The first request goes out here, after scrollListener exists, because loadProducts
            // reads and sets its loading flag.
            loadProducts();
            switchView(true, false);
            contentView.addView(rootView);

        }
        return rootView2;
    }

    public void onProductsLoaded(boolean success, final ProductGroup productGroup, final String error) {
        if(!isAdded()) return;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Cleared first so the auto-fill call to loadProducts below is not stopped by its
                // own guard.
                scrollListener.loading = false;

                if(!loaded) {
                    loaded = true;
                    switchView(false,true);
                }

                // A null group or product array shows the error and leaves the cursor and hasMore
                // as they were.
                if(productGroup == null || productGroup.products == null) {
                    Toasts.showNotice(NoticeLevel.ERROR, error);
                } else {
                    // hasNextPage serves as the "more pages" flag here, for scrolling, the empty
                    // view and auto-fill.
                    scrollListener.hasMore = productGroup.hasNextPage;
                    products.addAll(Arrays.asList(productGroup.products));
                    cursor = productGroup.nextCursor;
                    adapter.notifyDataSetChanged();
                    // The empty view shows only when no items exist and no further page is
                    // reported; an empty page with hasNextPage true keeps it hidden.
                    if(adapter.getItemCount() == 0 && !productGroup.hasNextPage) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    // Auto-fill: with products_per_page of 20, 8 items so far and hasNextPage
                    // true, the next page is requested at once, repeating until 20 items exist or
                    // the pages run out.
                    if(adapter.getItemCount() < activity.getResources().getInteger(R.integer.products_per_page)
                            && productGroup.hasNextPage) {
                        loadProducts();
                    }
                }
            }
        });
    }

    @Override
    public void onProductClick(Product product) {
        // A click event with the product title under prodotto is sent only when a push client
        // exists.
        if (Application.pushClient != null) {
            app.sdk.PropertyMap p = new app.sdk.PropertyMap();
            String prodotto = product.title;
            p.values.put("prodotto", new app.event.PropertyType(prodotto, app.event.ValueType.STRING));
            ((app.sdk.EventTracker) Application.pushClient).trackEvent("click", p, app.event.AnalyticsEvent.EventType.CLICKED);
        }
        ProductDetailFragment productDetailFragment = ProductDetailFragment.newInstance(product);
        activity.hideActionBar();
        activity.showActionBar();
        // The detail screen is shown in the activity's current tab.
        activity.replaceFragment(activity.currentTab, productDetailFragment, true);
    }

    @Override
    public void onLoadMore(int currentPage) {
        loadProducts();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.filter_button:
                FiltersFragment filtersFragment = new FiltersFragment();
                Bundle args = new Bundle();
                // New maps are handed over, so changes made to them in FiltersFragment do not
                // alter params or filterParams here.
                HashMap<String, Object> startingParams = new HashMap<>();
                startingParams.putAll(params);
                // The list's collection, so the filters offer the choices of its products.
                startingParams.put("collection", collection);
                HashMap<String, Object> currentFilterParams = new HashMap<>();
                currentFilterParams.putAll(filterParams);
                args.putSerializable("starting_params", startingParams);
                args.putSerializable("filters_params", currentFilterParams);
                filtersFragment.setArguments(args);
                // The filters screen gets this fragment as its productsListener.
                filtersFragment.productsListener = this;
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Added over android.R.id.content with a back stack entry, so Back removes the
                // filters screen and returns to this list.
                fragmentTransaction.addToBackStack("filters");
                fragmentTransaction.add(android.R.id.content, filtersFragment).commit();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and action bar change only for lists opened with the toolbar and a non-null title.
        if(toolbarEnabled && title != null) {
            activity.titleView.setText(title);
            activity.hideActionBar();
        }

    }
}

/*
 * Shows a fixed tree of shop categories in an expandable list, and swaps it for a grid of search
 * results once the field holds at least three characters. Each text change resets paging and calls
 * searchProducts, which records the text being searched and asks AppContext for the next page.
 * Replies arrive in onProductsLoaded, which drops stale replies, copies paging data into the
 * endless scroller and appends products. Scrolling near the end of the grid fetches more pages
 * through onLoadMore. endlessScroller.loading is the one in-flight guard shared by all these
 * paths.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shop.core.adapters.CategoryListAdapter;
import app.adapters.ProductAdapter;
import ui.base.BaseFragment;
import app.shop.product.Product;
import app.shop.product.ProductGroup;
import app.tree.NodeInfo;
import app.tree.TreeNode;
import app.checkout2.AppContext;
import app.checkout2.DeliveryDateHelper;
import app.notice.NoticeLevel;
import app.filters.ui.ProductDetailFragment;
import app.filters.ui.ProductListFragment;
import app.ui.listeners.EndlessScrollListener;

import app.util.Toasts;

import it.zenvevex.move.R;
import it.zenvevex.move.app.Application;
import it.zenvevex.move.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends BaseFragment implements DeliveryDateHelper.ProductsCallback,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, EndlessScrollListener.OnLoadMoreListener,
        ExpandableListView.OnChildClickListener, TextView.OnEditorActionListener, TextWatcher, ProductAdapter.ProductAdapterListener,
        android.view.View.OnClickListener {

  /**
   * Source of every query; its current text is compared with searchedText to spot replies that
   * belong to an older query.
   */
  public EditText          searchField;

  public ExpandableListView  categoryList;
  public CategoryListAdapter categoryAdapter;
  /**
   * Filled in onViewCreated and handed to CategoryListAdapter; the handlers read groups back
   * through categoryAdapter.categories, which is this same list.
   */
  public List<TreeNode> categories = new ArrayList<>();

  /**
   * Index of the open ordinary group, or -1 when none is open; onGroupExpand uses it to close the
   * previous group.
   */
  public int expandedGroup = -1;

  public RecyclerView               resultsView;
  /**
   * Backing list shared with productAdapter, so every change to it must be followed by
   * notifyDataSetChanged.
   */
  public ArrayList<Product>         products;
  public ProductAdapter             productAdapter;

  public ImageButton clearButton;

  public MainActivity  activity;

  /**
   * Set on every text change so that the next successful reply clears the old results instead of
   * appending to them.
   */
  public boolean searchChanged;
  /** The text of the search in flight. */
  public String searchedText;

  public GridLayoutManager   gridManager;
  /**
   * Its loading, currentPage and hasMore fields hold the paging state that this fragment reads and
   * writes.
   */
  public EndlessScrollListener endlessScroller;

  public SearchFragment() {
    // The list is created once per fragment instance, so each ProductAdapter built in
    // onViewCreated receives the same list object.
    products = new ArrayList<>();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // The cast assumes the host is MainActivity; any other host throws ClassCastException here.
    activity = (MainActivity) getActivity();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs each time the fragment returns to the foreground, because the screens opened from here
    // call showActionBar.
    activity.hideActionBar();
    activity.hideHomeButton();
    activity.titleView.setText(R.string.search_title);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_search, container, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // onViewCreated runs again when the view is recreated while this list field survives, so
    // without the clear every group would be added twice.
    categories.clear();
    if (categoryAdapter != null) categoryAdapter.notifyDataSetChanged();

    TreeNode newsCat = new TreeNode(getString(R.string.search_news));

    HashMap<String, Object> manAttrs = new HashMap<>();
    manAttrs.put("tag", "uomo");
    // Children of this group carry a tag attribute; the groups below pass null attributes and a
    // hyphenated string instead.
    newsCat.addChild(new NodeInfo(getString(R.string.search_man), manAttrs, null, null));

    HashMap<String, Object> womanAttrs = new HashMap<>();
    womanAttrs.put("tag", "donna");
    newsCat.addChild(new NodeInfo(getString(R.string.search_woman), womanAttrs, null, null));



    categories.add(newsCat);


    TreeNode wearCat = new TreeNode(getString(R.string.search_wear));

    wearCat.addChild(new NodeInfo(getString(R.string.categoria_tshirts), null, null, "t-shirt-streetwear"));
    wearCat.addChild(new NodeInfo(getString(R.string.categoria_felpe), null, null, "felpe-streetwear"));
    wearCat.addChild(new NodeInfo(getString(R.string.categoria_camicie), null, null, "camicie-streetwear"));
    wearCat.addChild(new NodeInfo(getString(R.string.categoria_giacche), null, null, "giacche-streetwear"));
    wearCat.addChild(new NodeInfo(getString(R.string.categoria_pantalonicorti), null, null, "pantaloni-corti-streetwear"));
    wearCat.addChild(new NodeInfo(getString(R.string.categoria_pantalonilunghi), null, null, "pantaloni-lunghi-streetwear"));

    categories.add(wearCat);

    TreeNode shoesCat = new TreeNode(getString(R.string.search_sneakers));
    shoesCat.addChild(new NodeInfo(getString(R.string.search_news), null, null, "sneakers"));
    shoesCat.addChild(new NodeInfo(getString(R.string.categoria_sneakers_alte), null, null, "sneakers-alte"));
    shoesCat.addChild(new NodeInfo(getString(R.string.categoria_sneakers_basse), null, null, "sneakers-basse"));

    categories.add(shoesCat);

    TreeNode acceCat = new TreeNode(getString(R.string.search_accessories));
    acceCat.addChild(new NodeInfo(getString(R.string.search_news), null, null, "accessori-streetwear"));
    acceCat.addChild(new NodeInfo(getString(R.string.categoria_borse_streetwear), null, null, "borse-streetwear"));
    acceCat.addChild(new NodeInfo(getString(R.string.categoria_calze), null, null, "calze"));
    acceCat.addChild(new NodeInfo(getString(R.string.categoria_zaini), null, null, "zaini"));
    acceCat.addChild(new NodeInfo(getString(R.string.categoria_marsupi), null, null, "marsupi"));
    acceCat.addChild(new NodeInfo(getString(R.string.categoria_orologi), null, null, "orologi"));
    categories.add(acceCat);

    TreeNode capsCat = new TreeNode(getString(R.string.search_hats));
    capsCat.addChild(new NodeInfo(getString(R.string.search_news), null, null, "cappelli-e-cappellini"));
    capsCat.addChild(new NodeInfo(getString(R.string.categoria_cappelli_beanies), null, null, "berretti-beanies"));
    capsCat.addChild(new NodeInfo(getString(R.string.categoria_cappelli_5panel), null, null, "cappelli-5-panel"));
    capsCat.addChild(new NodeInfo(getString(R.string.categoria_cappelli_buckets), null, null, "cappelli-buckets"));
    capsCat.addChild(new NodeInfo(getString(R.string.categoria_cappelli_trucker), null, null, "cappelli-trucker"));
    capsCat.addChild(new NodeInfo(getString(R.string.categoria_cappelli_snapback), null, null, "cappelli-snapback"));
    capsCat.addChild(new NodeInfo(getString(R.string.categoria_cappelli_newera), null, null, "new-era-caps"));
    categories.add(capsCat);

    // Groups flagged this way open their own screen instead of listing children
    TreeNode newCat = new TreeNode(getString(R.string.more_highlights));
    newCat.expanded = true;
    categories.add(newCat);

    TreeNode prodCat = new TreeNode(getString(R.string.search_sale));
    // This group is recognised later by comparing its name with R.string.search_sale, ignoring
    // case.
    prodCat.expanded = true;
    categories.add(prodCat);

    categoryList = view.findViewById(R.id.listView);
    resultsView = view.findViewById(R.id.doofinderResults);

    searchField = view.findViewById(R.id.search);
    clearButton = view.findViewById(R.id.clear_search);

    // The returned value is used directly as the number of grid columns.
    int itemWidth = Toasts.getSpanCount(activity,  R.dimen.product_list_item_width);
    int columns = itemWidth;

    gridManager = new GridLayoutManager(activity, columns);

    resultsView.setLayoutManager(gridManager);

    categoryAdapter = new CategoryListAdapter(getActivity(), categories);
    categoryList.setAdapter(categoryAdapter);

    productAdapter = new ProductAdapter(activity, products, this, "search", "Ricerca");
    resultsView.setAdapter(productAdapter);

    // Scroll handling
    final int threshold = gridManager.getSpanCount() * getResources().getInteger(R.integer.load_more_rows);
    // The threshold is measured in items, for example 2 columns times a load_more_rows value of 3
    // gives 6.
    endlessScroller = new EndlessScrollListener(gridManager, threshold, this);

    resultsView.addOnScrollListener(endlessScroller);

    categoryList.setOnGroupExpandListener(this);
    categoryList.setOnGroupCollapseListener(this);
    categoryList.setOnChildClickListener(this);

    clearButton.setOnClickListener(this);
    searchField.addTextChangedListener(this);
    searchField.setOnEditorActionListener(this);
  }

  @Override
  public void onError(String msg) {
    // Clears the guard so that later scrolls or text changes can send a request; while it stays
    // set, searchProducts returns at once.
    endlessScroller.loading = false;

    Toasts.showNotice(NoticeLevel.ERROR, msg);
  }

  @Override
  public void onLoadMore(int page) {
    // The page argument is unused; searchProducts derives the page from
    // endlessScroller.currentPage.
    searchProducts();
  }

  @Override
  public void onProductsLoaded(boolean success, ProductGroup pg, String msg) {
    // A reply for a text the user has since changed gives way to a search for the current text.
    if (!searchField.getText().toString().equals(searchedText)) {
      endlessScroller.loading = false;
      // The guard is cleared first, because searchProducts would otherwise return early. The retry
      // happens only for three or more characters, the same rule afterTextChanged uses.
      if (searchField.getText().toString().length() >= 3) searchProducts();
      return;
    }
    // Example: offset 2 and limit 5 give currentPage 2 and hasMore true, so the next request asks
    // for page 3. With offset 5 and limit 5, hasMore becomes false.
    endlessScroller.currentPage = pg.offset;
    endlessScroller.hasMore = endlessScroller.currentPage < pg.limit;
    // Cleared before the success check, so a failed reply also lets new requests through.
    endlessScroller.loading = false;

    if (success) {
      // The first successful page after a text change replaces the old results; later pages append
      // to them.
      if (searchChanged) {
        products.clear();
        productAdapter.notifyDataSetChanged();

        searchChanged = false;
      }

      products.addAll(Arrays.asList(pg.products));
      productAdapter.notifyDataSetChanged();

      // getResources throws once the fragment is detached, and a reply can arrive after that. The
      // crossfade to the grid happens only while the grid is hidden.
      if (isAdded()) {
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        if (resultsView.getVisibility() != View.VISIBLE)
          Toasts.crossfade(resultsView, categoryList, duration, null);
      }
    } else {
      Toasts.showNotice(NoticeLevel.ERROR, null);
    }
  }

  @Override
  public void onProductClick(Product product) {
    // Analytics hook
    if (Application.pushClient != null) {
      // The event is sent only when a push client exists, with the product title under the
      // "prodotto" key.
      app.sdk.PropertyMap properties = new app.sdk.PropertyMap();

      properties.values.put("prodotto", new app.event.PropertyType(product.title, app.event.ValueType.STRING));

      ((app.sdk.EventTracker) Application.pushClient).trackEvent("click", properties, app.event.AnalyticsEvent.EventType.CLICKED);
    }

    MainActivity activity = this.activity;
    ProductDetailFragment productDetailFragment = ProductDetailFragment.newInstance(product);
    activity.hideActionBar();

    activity.showActionBar();

    activity.replaceFragment(activity.currentTab, productDetailFragment, true);
  }

  @Override
  public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int position, long id) {
    TreeNode categoryNode = categoryAdapter.categories.get(group);
    NodeInfo sub = (NodeInfo) categoryAdapter.getChild(group, position);

    MainActivity activity = this.activity;
    // The title is the group name in upper case, a colon, and sub.kind. Returning true marks the
    // click as handled.
    ProductListFragment productListFragment = ProductListFragment.newInstance(sub.attributes, true, categoryNode.name.toUpperCase() + ": " + sub.kind, "search", sub.label);

    activity.hideActionBar();

    activity.showActionBar();

    activity.replaceFragment(activity.currentTab, productListFragment, true);

    return true;
  }

  @Override
  public void onGroupCollapse(int group) {
    // Reset first, so that a collapse triggered from onGroupExpand leaves no stale index behind.
    expandedGroup = -1;

    TreeNode categoryNode = categoryAdapter.categories.get(group);

    // Flagged groups navigate on collapse as well as on expand, so a tap opens their screen
    // whichever way it toggles the group.
    if (categoryNode.expanded) {
      MainActivity activity = this.activity;
      if (categoryNode.name.equalsIgnoreCase(getString(R.string.search_sale))) {
        ProductListFragment productListFragment = ProductListFragment.newInstance(new HashMap<String, Object>(), true, categoryNode.name.toUpperCase(), "search", "saldi");
        activity.hideActionBar();

        activity.showActionBar();

        activity.replaceFragment(activity.currentTab, productListFragment, true);
      } else {
        HighlightsFragment highlightsFragment = new HighlightsFragment();
        activity.hideActionBar();
        activity.showActionBar();
        activity.replaceFragment(activity.currentTab, highlightsFragment, true);
      }
    }
  }

  @Override
  public void onGroupExpand(int group) {
    TreeNode categoryNode = categoryAdapter.categories.get(group);

    if (categoryNode.expanded) {
      MainActivity activity = this.activity;
      if (categoryNode.name.equalsIgnoreCase(getString(R.string.search_sale))) {
        ProductListFragment productListFragment = ProductListFragment.newInstance(new HashMap<String, Object>(), true, categoryNode.name.toUpperCase(), "search", "saldi");
        activity.hideActionBar();

        activity.showActionBar();

        activity.replaceFragment(activity.currentTab, productListFragment, true);
      } else {
        HighlightsFragment highlightsFragment = new HighlightsFragment();
        activity.hideActionBar();

        activity.showActionBar();

        activity.replaceFragment(activity.currentTab, highlightsFragment, true);
      }
    } else {
      // Keep only one group open at a time
      if (expandedGroup >= 0 && expandedGroup != group) {
        // This collapse fires onGroupCollapse, which sets expandedGroup to -1 before the next line
        // stores the new group. Flagged groups never reach this branch.
        categoryList.collapseGroup(expandedGroup);
      }

      expandedGroup = group;
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.clear_search) {
      // Setting empty text fires afterTextChanged, which hides the button, resets paging and calls
      // showCategories. Clearing the products here also empties the grid.
      searchField.setText("");
      products.clear();
      productAdapter.notifyDataSetChanged();
      clearButton.setVisibility(View.GONE);

      showCategories();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    if(editable.toString().length() == 0) {
      clearButton.setVisibility(View.GONE);
    } else {
      clearButton.setVisibility(View.VISIBLE);
    }

    // currentPage 0 makes searchProducts request page 1, and searchChanged makes the first reply
    // replace the old results.
    searchChanged = true;
    endlessScroller.currentPage = 0;
    endlessScroller.hasMore = true;

    // For example, "ab" shows the categories and "abc" searches. If a request is already in
    // flight, searchProducts returns early, and onProductsLoaded later issues the search for the
    // new text.
    if (searchField.getText().toString().length() >= 3) {
      searchProducts();
    } else {
      showCategories();
    }
  }

  public final void searchProducts() {
    // Only one request may be outstanding at a time; the reply path or onError clears the flag.
    if (endlessScroller.loading) return;

    endlessScroller.loading = true;
    // Captured when the request is sent, so onProductsLoaded can tell whether the field changed
    // while the request was in flight.
    searchedText = searchField.getText().toString();

    // Pages are requested one past the last offset reported by the server.
    AppContext.getInstance(activity).searchProducts(searchField.getText().toString(), endlessScroller.currentPage + 1, this);
  }

  public final void showCategories() {
    // Animate and change views
    int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    // The crossfade runs only while the grid is visible, so repeated calls during short input do
    // nothing.
    if (resultsView.getVisibility() == View.VISIBLE)
      Toasts.crossfade(categoryList, resultsView, duration, null);
  }

  @Override
  public boolean onEditorAction(final TextView view, int action, final KeyEvent keyEvent) {
    Activity activity = this.activity;
    // Only hides the keyboard for the focused view; searching is driven by afterTextChanged, not
    // by the editor action.
    View currentFocus = activity.getCurrentFocus();
    if (currentFocus != null) {
      ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    // Returning false leaves the action unconsumed, so the default handling still runs.
    return false;
  }
}

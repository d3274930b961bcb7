/*
 * Drives the shop's product screens through the main activity that ScreenCase provides, checking
 * what each screen shows and what it stores for tracking. The helpers open screens and then wait
 * for their data. collection runs a link to a collection and waits until every page is in. filters
 * opens the filter screen from a list and waits for its adapter. pick taps one option inside an
 * expandable filter group. tracked scans the stored analytics events for an event id and a
 * product. The tests chain these helpers: a list, then a detail or filters, then the cart tab.
 * Each step asserts on fragment fields and the activity's title view, against the product titles
 * of fixed catalog data.
 */
package app.filters.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;

import app.account.ui.PageFragment;
import app.checkout2.LinkRouter;
import app.checkout2.ProductCatalog;
import app.checkout2.ProductListRunnable;
import app.checkout2.ShopifyManager;
import app.event.AnalyticsEvent;
import app.event.BaseEvent;
import app.feed.SearchFragment;
import app.shop.product.Product;
import app.storage.db.DatabaseManager;
import app.storage.db.SimpleEventStore;

import it.zenvevex.move.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import standin.Await;
import standin.ScreenCase;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest extends ScreenCase {

    /** A collection's products as a link opens them, all of them loaded. */
    ProductListFragment collection(String handle, String title) {
        // Running the runnable directly, with an empty parameter map, takes the same path a routed
        // link does; title later shows in the title view and handle selects the collection.
        new ProductListRunnable(LinkRouter.getInstance(main), main, new HashMap<>(), title, handle).run();
        ProductListFragment list = shown(ProductListFragment.class);
        // Waiting for the scroll listener to be idle with no further page means products holds
        // every page, not just the first, so the first test sees all five titles even with
        // pageLimit set to 2.
        Await.until(() -> list.loaded && !list.scrollListener.loading && !list.scrollListener.hasMore);
        return list;
    }

    /** Whether the tracking SDK holds the event for the product, as the screens report it. */
    static boolean tracked(String event, String product) {
        SimpleEventStore store = new SimpleEventStore(RuntimeEnvironment.getApplication());
        // The cursor closes through try-with-resources, and the finally releases the database
        // manager whether the scan returns true, false or throws.
        try (Cursor cursor = store.queryAll(store.readableDb())) {
            // The cursor is put on its first row before readAll, as every reader of the store in
            // these tests does.
            cursor.moveToFirst();
            for (BaseEvent stored : store.readAll(cursor)) {
                // The cast assumes every stored event is an AnalyticsEvent; any other BaseEvent in
                // the table would throw ClassCastException.
                AnalyticsEvent tracked = (AnalyticsEvent) stored;
                // Both the id and the "prodotto" detail must match, so an event for another
                // product doesn't count; calling equals on the arguments lets a stored null field
                // fail the match instead of throwing.
                if (event.equals(tracked.simpleId) && product.equals(tracked.details.get("prodotto"))) {
                    return true;
                }
            }
            return false;
        } finally {
            DatabaseManager.getInstance().release();
        }
    }

    /**
     * Keeps list order, so assertions compare whole ordered title lists rather than sets.
     */
    static List<String> titles(List<Product> products) {
        List<String> titles = new ArrayList<>();
        products.forEach(product -> titles.add(product.title));
        return titles;
    }

    @Test
    public void aCollectionLoadsPageAfterPageAndAProductOpensItsDetail() {
        // Set before the list loads so paging happens in small steps; being static, this test
        // doesn't put the old value back.
        ShopifyManager.pageLimit = 2;
        ProductListFragment list = collection("running", "RUNNING");
        assertEquals(List.of("Vento Run 3", "Vento Trail GTX", "Maglia Dry Corsa", "Pantaloncini Corsa",
                "Calze tecniche Passo"), titles(list.products));
        assertEquals("RUNNING", main.titleView.getText().toString());
        assertEquals(View.GONE, list.emptyView.getVisibility());

        tap(list.productList, "Maglia Dry Corsa");
        ProductDetailFragment detail = shown(ProductDetailFragment.class);
        assertEquals("Maglia Dry Corsa", detail.nameTextView.getText().toString());
        // The click event is stored in the background, so the store is polled instead of read
        // once.
        Await.until(() -> tracked("click", "Maglia Dry Corsa"));
        assertEquals("CORSA", main.titleView.getText().toString());
        tap(detail.actionsList, "Come fare un reso");
        shown(PageFragment.class);
        // The page's title can arrive after the fragment is shown, hence the poll.
        Await.until(() -> "Resi e rimborsi".contentEquals(main.titleView.getText()));
    }

    @Test
    public void offlineTheListSaysSoAndAScrollLoadsItWhenBackOnline() {
        ConnectivityManager connectivity =
                (ConnectivityManager) ShopifyManager.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network info the first load sees no connection and shows the toast
        // instead of products.
        network.setActiveNetworkInfo(null);
        new ProductListRunnable(LinkRouter.getInstance(main), main, new HashMap<>(), "SALDI", "saldi").run();
        ProductListFragment list = shown(ProductListFragment.class);
        assertToast("Nessuna connessione a internet.");
        // The failed offline load must not leave the listener marked loading, or the later scroll
        // could not start a new load.
        assertFalse(list.scrollListener.loading);

        network.setActiveNetworkInfo(connected);
        // A scroll of dy 1 with the network back asks the listener for a load; three products show
        // the sale collection came in.
        list.scrollListener.onScrolled(list.productList, 0, 1);
        Await.until(() -> list.products.size() == 3);
    }

    @Test
    public void aFilterNarrowsTheListAndIsCountedInTheTitle() {
        ProductListFragment list = collection("novita", "NOVITÀ");
        assertEquals(3, list.products.size());
        FiltersFragment filters = filters(list);
        assertEquals("BRAND", filters.filterGroups[0].name);
        assertEquals("Alpina", filters.filterGroups[0].options[0].toString());

        pick(filters, 0, 0);
        // After the pick the group updates asynchronously; waiting for option 2 to read unselected
        // lets the title count be checked after that update.
        Await.until(() -> !filters.filterGroups[0].options[2].selected);
        assertEquals("Filtri (1)", filters.titleView.getText().toString());
        pick(filters, 0, 2);
        // The selected brand reaches the request parameters under the key "vendor".
        assertEquals("Alpina", filters.filtersParams.get("vendor"));

        filters.closeButton.performClick();
        // Closing both removes the fragment and reloads the list; products is only read once both
        // have finished.
        Await.until(() -> !filters.isAdded() && !list.scrollListener.loading);
        assertEquals(List.of("Felpa in pile Alpina"), titles(list.products));

        FiltersFragment again = filters(list);
        // Reopening shows the count again, so the selection outlives the closed screen.
        assertEquals("Filtri (1)", again.titleView.getText().toString());
        again.clearButton.performClick();
        // Clearing updates the title at once, while the options update later, hence the wait that
        // follows.
        assertEquals("Filtri", again.titleView.getText().toString());
        Await.until(() -> again.filterGroups[0].options[2].selected);
        assertEquals("CATEGORIE", again.filterGroups[1].name);
        pick(again, 1, 2);
        assertEquals("Filtri (1)", again.titleView.getText().toString());
        again.closeButton.performClick();
        Await.until(() -> !again.isAdded() && !list.scrollListener.loading);
        assertEquals(List.of("Vento Run 3"), titles(list.products));
    }

    @Test
    public void theFiltersOfferTheChoicesOfTheListsProductsAndLoadThoseOfTheSelection() {
        FiltersFragment sale = filters(collection("saldi", "SALDI"));
        // Each group's options are compared as one ordered string: group 0 brands, group 2 sizes,
        // group 3 discounts.
        assertEquals("Alpina Corsa Vento", join(sale.filterGroups[0].options));
        assertEquals("30 32 L M XL", join(sale.filterGroups[2].options));
        assertEquals("20% 30%", join(sale.filterGroups[3].options));
        pick(sale, 0, 1);
        // currentFilters is filled after a pick, narrowed to what the chosen brand's products
        // offer.
        Await.until(() -> sale.currentFilters != null);
        assertEquals("Corsa", join(sale.currentFilters.brands));
        assertEquals("L M", join(sale.currentFilters.sizes));
        sale.closeButton.performClick();

        SearchFragment search = tab(R.id.navigation_search, SearchFragment.class);
        search.categoryList.expandGroup(0);
        // With group 0 expanded, flat position 1 is its first child, because position 0 is the
        // group header itself.
        search.categoryList.performItemClick(null, 1, 0);
        FiltersFragment man = filters(shown(ProductListFragment.class));
        assertEquals("Corsa Vento", join(man.filterGroups[0].options));
        assertEquals("41 42 43 44 L M S", join(man.filterGroups[2].options));
    }

    /** The texts of filter options, space separated. */
    static String join(Object[] options) {
        // For example the options "20%" and "30%" give "20% 30%".
        return String.join(" ", Arrays.stream(options).map(Object::toString).toArray(String[]::new));
    }

    /** The filters screen the list's button opens, its groups loaded. */
    FiltersFragment filters(ProductListFragment list) {
        list.filterButton.performClick();
        // The lambda can't assign a local, so the found fragment is passed out through the
        // AtomicReference.
        AtomicReference<FiltersFragment> shown = new AtomicReference<>();
        Await.until(() -> {
            main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof FiltersFragment && f.isResumed()).findFirst()
                    .ifPresent(f -> shown.set((FiltersFragment) f));
            // A non-null adapter is taken as the sign that the filter groups are loaded, not just
            // that the fragment is resumed.
            return shown.get() != null && shown.get().adapter != null;
        });
        return shown.get();
    }

    /** Taps an option of a filter group, its group open. */
    static void pick(FiltersFragment filters, int group, int option) {
        ExpandableListView rows = filters.filtersList;
        // Children have flat positions only while their group is expanded, so the group is
        // expanded first.
        rows.expandGroup(group);
        // For example, with only group 0 expanded, option 2 of group 0 is flat position 3: the
        // header is at 0 and its children at 1, 2 and 3.
        int position = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, option));
        rows.performItemClick(null, position, option);
    }

    @Test
    public void theDetailTakesASizeIntoTheCartAndShowsOtherColoursAndThePromo() {
        tap(collection("running", "RUNNING").productList, "Vento Run 3");
        ProductDetailFragment detail = shown(ProductDetailFragment.class);
        // Both the colour variants and the shared catalog load asynchronously, and the assertions
        // below read both.
        Await.until(() -> detail.colorItems.size() > 0 && !ProductCatalog.getInstance(main).products.isEmpty());
        assertEquals(List.of("Vento Trail GTX", "Vento Sprint Kids"), titles(detail.colorItems));
        assertEquals(View.VISIBLE, detail.othersColorsArea.getVisibility());
        assertEquals(View.GONE, detail.promoArea.getVisibility());
        detail.descriptionButton.performClick();
        assertEquals(View.VISIBLE, detail.productDescriptionView.getVisibility());

        detail.cartButton.performClick();
        // Adding to the cart with no size chosen only shows a toast; the checkout area stays
        // hidden.
        assertToast("Scegli una taglia.");
        detail.sizeButton.performClick();
        // The second size choice is one the cart refuses for quantity, while the first choice,
        // shown as "42", is accepted.
        choose(2);
        detail.cartButton.performClick();
        assertToast("Quantità non disponibile.");
        detail.sizeButton.performClick();
        choose(1);
        assertEquals("42", detail.sizeButton.getText().toString());
        detail.cartButton.performClick();
        Await.until(() -> detail.checkoutArea.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.cartArea.getVisibility());
        assertEquals("42", detail.selectedSizeTextView.getText().toString());
        assertEquals(1, main.bottomNav.getBadge(R.id.navigation_cart).getNumber());
        // The add to cart is tracked under the product value the screen reports, which the test
        // waits for in the store.
        Await.until(() -> tracked("addToCart", "VR3-41"));

        tap(detail.othersColorList, "");
        ProductDetailFragment other = shown(ProductDetailFragment.class);
        Await.until(() -> other.promoArea.getVisibility() == View.VISIBLE);
        assertEquals("Vento Trail GTX", other.nameTextView.getText().toString());
        assertEquals("Con il codice BENVENUTO10 hai il 10% di sconto", other.promoTextView.getText().toString());

        main.onBackPressed();
        // Back returns to the first detail, whose checkout button switches to the cart tab.
        shown(ProductDetailFragment.class).checkoutButton.performClick();
        Await.until(() -> "tab_cart".equals(main.currentTab));
        // After checkout the home stack no longer has a product detail on top.
        assertFalse(main.tabStacks.get("tab_home").peek() instanceof ProductDetailFragment);
    }
}

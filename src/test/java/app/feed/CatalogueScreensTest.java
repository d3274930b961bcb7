/*
 * Drives the catalogue screens of the running app: search results, the Search tab's category tree
 * and the product lists it opens, images in lists and highlights, and a product page's countdown.
 * category opens a tree child and waits until its list has loaded every page, titles reads a
 * list's product titles, and image reads the first row's image; screen helpers such as tab, shown,
 * tap and layout come from ScreenCase.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.ui.PageFragment;
import app.adapters.ProductAdapter;
import app.filters.ui.ProductDetailFragment;
import app.filters.ui.ProductListFragment;
import app.shop.product.Product;

import it.zenvevex.move.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Await;
import standin.ScreenCase;

@RunWith(RobolectricTestRunner.class)
public class CatalogueScreensTest extends ScreenCase {

    @Test
    public void searchResultsShowTheirPricesWithTheCents() {
        SearchFragment search = tab(R.id.navigation_search, SearchFragment.class);
        search.searchField.setText("calze");
        Await.until(() -> search.products.size() == 1);
        ProductAdapter.ItemHolder socks = (ProductAdapter.ItemHolder) layout(search.resultsView).findViewHolderForAdapterPosition(0);
        // A product without a discount shows its price with a decimal comma and a euro sign, and
        // hides the full price.
        assertEquals("Calze tecniche Passo 14,90 €", socks.titleView.getText() + " " + socks.priceView.getText());
        assertEquals(View.GONE, socks.fullPriceView.getVisibility());

        // typed on while the search for "vento" is out: its reply gives way to the final text
        search.searchField.setText("vento");
        // The second text is typed before the first reply arrives; the wait passes only once the
        // list holds the single product for the last text.
        search.searchField.setText("run 3");
        Await.until(() -> search.products.size() == 1 && search.products.get(0).title.equals("Vento Run 3"));
        ProductAdapter.ItemHolder shoes = (ProductAdapter.ItemHolder) layout(search.resultsView).findViewHolderForAdapterPosition(0);
        // A discounted product also shows its full price, here 119,90 €.
        assertEquals("119,90 €", shoes.fullPriceView.getText().toString());
        assertEquals(View.VISIBLE, shoes.fullPriceView.getVisibility());
    }

    @Test
    public void theCategoriesOfTheSearchTreeListTheirProducts() {
        // category(3, 5) is the sixth child of the fourth group; back returns to the tree before
        // the next category is opened.
        assertEquals(List.of("Orologio GPS Corsa"), titles(category(3, 5)));
        main.onBackPressed();
        assertEquals(List.of("Vento Run 3", "Vento Trail GTX", "Maglia Dry Corsa"), titles(category(0, 0)));
    }

    @Test
    public void theListsAndTheHighlightsShowTheirImages() {
        ProductListFragment list = category(2, 1);
        // Images load asynchronously, so the test waits for the first row's drawable.
        Await.until(() -> image(list.productList, R.id.product_image) != null);
        main.onBackPressed();
        // Expanding group 5 opens the highlights screen instead of listing children.
        tab(R.id.navigation_search, SearchFragment.class).categoryList.expandGroup(5);
        HighlightsFragment highlights = top(HighlightsFragment.class);
        Await.until(() -> highlights.loaded && image(highlights.highlightsList, R.id.highlight_image) != null);
    }

    @Test
    public void aProductOnSaleLaterCountsDownWhileShownAndShowsItsShortDescription() {
        ProductListFragment list = category(3, 0);
        tap(list.productList, "Orologio GPS Corsa");
        ProductDetailFragment watch = shown(ProductDetailFragment.class);
        Await.until(() -> watch.productDetail != null);
        // A product on sale later shows the countdown and hides the cart area.
        assertEquals(View.VISIBLE, watch.countdownArea.getVisibility());
        assertEquals(View.GONE, watch.checkoutCartArea.getVisibility());
        assertEquals(View.VISIBLE, watch.shortDescriptionArea.getVisibility());
        assertEquals("GPS e cardio al polso, per ogni allenamento.", watch.shortDescriptionTextView.getText().toString());

        // another screen over it stops the countdown; back on it, it ticks again
        tap(watch.actionsList, "Come fare un reso");
        shown(PageFragment.class);
        // The text is cleared, three seconds of main looper time are run, and it must stay empty,
        // so the countdown does not tick while covered.
        watch.secondsCountdownView.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", watch.secondsCountdownView.getText().toString());
        main.onBackPressed();
        shown(ProductDetailFragment.class);
        // Back in front, the seconds field is filled again with two characters.
        Await.until(() -> watch.secondsCountdownView.getText().length() == 2);

        main.onBackPressed();
        tap(shown(ProductListFragment.class).productList, "Marsupio Passo");
        ProductDetailFragment bag = shown(ProductDetailFragment.class);
        Await.until(() -> bag.productDetail != null);
        // A product already on sale flips all three areas: no countdown, cart shown, short
        // description hidden.
        assertEquals(View.GONE, bag.countdownArea.getVisibility());
        assertEquals(View.VISIBLE, bag.checkoutCartArea.getVisibility());
        assertEquals(View.GONE, bag.shortDescriptionArea.getVisibility());
    }

    /** The list a child of a group of the Search tab's category tree opens, all of it loaded. */
    ProductListFragment category(int group, int child) {
        ExpandableListView tree = tab(R.id.navigation_search, SearchFragment.class).categoryList;
        tree.expandGroup(group);
        // performItemClick takes the child's flat position, which exists only once its group is
        // expanded.
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        ProductListFragment list = shown(ProductListFragment.class);
        // loaded alone is not enough: the list counts as complete only when its scroll listener is
        // idle and has no more pages.
        Await.until(() -> list.loaded && !list.scrollListener.loading && !list.scrollListener.hasMore);
        return list;
    }

    static List<String> titles(ProductListFragment list) {
        List<String> titles = new ArrayList<>();
        for (Product product : list.products) {
            titles.add(product.title);
        }
        return titles;
    }

    /** What the image of a list's first row shows, once the row is there. */
    static Drawable image(RecyclerView list, int id) {
        View row = layout(list).getChildAt(0);
        // Null until the list has laid out a first row.
        return row == null ? null : ((ImageView) row.findViewById(id)).getDrawable();
    }
}

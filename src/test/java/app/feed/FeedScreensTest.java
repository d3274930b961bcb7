/*
 * Drives the Search tab and the feed screens it reaches: the category tree and the screens its
 * children and last two groups open, text search with paging and clearing, the highlights list and
 * the posts it opens, and how a post routes links tapped inside its page. Helpers such as tab,
 * top, tap, texts, layout, idle and shownHtml come from ScreenCase.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.checkout2.LinkRouter;
import app.checkout2.PostOpenRunnable;
import app.filters.ui.ProductDetailFragment;
import app.filters.ui.ProductListFragment;

import it.zenvevex.move.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Await;
import standin.ScreenCase;

@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest extends ScreenCase {

    @Test
    public void theSearchTabShowsTheCategoryTreeWhoseChildrenAndShortcutsOpenTheirScreens() {
        SearchFragment search = tab(R.id.navigation_search, SearchFragment.class);
        assertEquals("Cerca", main.titleView.getText().toString());
        StringBuilder groups = new StringBuilder();
        for (int i = 0; i < search.categoryAdapter.getGroupCount(); i++) {
            // Each group's view text is appended in order; the expected string ends in a space
            // after the last name.
            groups.append(texts(search.categoryAdapter.getGroupView(i, false, null, search.categoryList)));
        }
        assertEquals("Novità Abbigliamento Sneakers Accessori Cappelli In evidenza Saldi ", groups.toString());
        // one group open at a time
        search.categoryList.expandGroup(1);
        search.categoryList.expandGroup(2);
        assertFalse(search.categoryList.isGroupExpanded(1));
        // With groups 0 and 1 closed and group 2 open, flat positions 0, 1 and 2 are the groups
        // and 3 is group 2's first child, so 4 is its second child.
        search.categoryList.performItemClick(null, 4, 0);
        ProductListFragment list = top(ProductListFragment.class);
        // The list title is the group name in capitals with a colon, then the child name; the
        // collection is the child's handle.
        assertEquals("SNEAKERS: Sneakers alte sneakers-alte", list.title + " " + list.collection);

        main.onBackPressed();
        search = top(SearchFragment.class);
        // Group 5 opens the highlights screen on expand and group 6 opens the sale list, each
        // without listing children.
        search.categoryList.expandGroup(5);
        top(HighlightsFragment.class);
        main.onBackPressed();
        search = top(SearchFragment.class);
        search.categoryList.expandGroup(6);
        ProductListFragment sale = top(ProductListFragment.class);
        assertEquals("SALDI saldi", sale.title + " " + sale.collection);
    }

    @Test
    public void threeLettersSearchTheShopPageByPageAndClearingShowsTheTreeAgain() {
        SearchFragment search = tab(R.id.navigation_search, SearchFragment.class);
        // Two characters are not enough to search: nothing loads and the tree stays.
        search.searchField.setText("in");
        idle();
        assertFalse(search.endlessScroller.loading);
        assertEquals(View.VISIBLE, search.categoryList.getVisibility());

        // A trailing space makes three characters, which starts the search.
        search.searchField.setText("in ");
        Await.until(() -> search.products.size() >= 4);
        // Scrolling the results asks for the next page, which brings the total to five with none
        // left.
        layout(search.resultsView).scrollBy(0, 100);
        Await.until(() -> search.products.size() == 5 && !search.endlessScroller.loading);
        assertEquals("Vento Sprint Kids", search.products.get(0).title);
        assertEquals("Pantaloncini Corsa", search.products.get(4).title);
        assertFalse(search.endlessScroller.hasMore);
        assertEquals(View.VISIBLE, search.resultsView.getVisibility());

        search.clearButton.performClick();
        assertTrue(search.products.isEmpty());
        assertEquals(View.GONE, search.clearButton.getVisibility());
        assertEquals(View.VISIBLE, search.categoryList.getVisibility());
    }

    @Test
    public void aProductFoundOpensItsPage() {
        SearchFragment search = tab(R.id.navigation_search, SearchFragment.class);
        search.searchField.setText("trail");
        Await.until(() -> search.products.size() == 1);
        // A tap on the first result row opens its product page on top of the tab.
        layout(search.resultsView).getChildAt(0).performClick();
        ProductDetailFragment detail = top(ProductDetailFragment.class);
        assertEquals("Vento Trail GTX", detail.nameTextView.getText().toString());
    }

    @Test
    public void theHighlightsListTheBlogsArticles() {
        tab(R.id.navigation_search, SearchFragment.class).categoryList.expandGroup(5);
        HighlightsFragment highlights = top(HighlightsFragment.class);
        // Highlights load asynchronously; the first row's text joins title, date and summary.
        Await.until(() -> highlights.loaded);
        assertEquals("In evidenza", main.titleView.getText().toString());
        assertTrue(texts(layout(highlights.highlightsList).getChildAt(0)).startsWith(
                "Verso la maratona di Milano 4 Mar 2024 Dodici settimane di allenamento, passo dopo passo."));
        assertEquals(3, highlights.highlights.size());
        assertFalse(highlights.scrollListener.hasMore);
    }

    @Test
    public void aTapOnAHighlightOpensItsPostFromTheLauncher() {
        tab(R.id.navigation_search, SearchFragment.class).categoryList.expandGroup(5);
        tap(top(HighlightsFragment.class).highlightsList, "Verso la maratona di Milano");
        // Each tap opens a PostFragment that loads its article; the title bar shows the article's
        // title once loaded.
        Await.until(() -> top(PostFragment.class).post != null);
        assertEquals("Verso la maratona di Milano", main.titleView.getText().toString());

        main.onBackPressed();
        tap(top(HighlightsFragment.class).highlightsList, "Camminare in inverno");
        Await.until(() -> top(PostFragment.class).post != null);
        assertEquals("Camminare in inverno", main.titleView.getText().toString());
    }

    @Test
    public void aPostShowsItsArticleAndRoutesTheLinksTappedOnIt() {
        // PostOpenRunnable opens the post with the handle it is given, run on the UI thread.
        main.runOnUiThread(new PostOpenRunnable(LinkRouter.getInstance(main), main, "scegliere-scarpa-trail"));
        PostFragment post = top(PostFragment.class);
        Await.until(() -> post.post != null);
        assertEquals("Come scegliere la scarpa da trail", main.titleView.getText().toString());
        // The article body is shown between the page_html_header and page_html_footer strings.
        assertEquals(main.getString(R.string.page_html_header) + "<p>Suola, drop e protezione: cosa guardare prima di comprare "
                + "una scarpa da trail.</p>" + main.getString(R.string.page_html_footer), shownHtml(post.webView));

        // a tap before the page is shown goes nowhere; after, the link opens in the app
        String link = "https://shop.example/products/vento-trail-gtx";
        // tap returns true here, yet after idling the post is still the top of the current tab's
        // stack.
        assertTrue(tap(post.webView, link));
        idle();
        assertTrue(main.tabStacks.get(main.currentTab).peek() == post);
        // Calling onPageFinished on the page's client by hand is what lets later taps route.
        shadowOf(post.webView).getWebViewClient().onPageFinished(post.webView, null);
        assertTrue(tap(post.webView, link));
        assertEquals("Vento Trail GTX", top(ProductDetailFragment.class).nameTextView.getText().toString());
    }
}

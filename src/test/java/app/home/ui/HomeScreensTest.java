/*
 * Tests the home tab, which holds three labelled tabs over a view pager that takes no swipes. The
 * featured page shows HTML in a WebView and routes the links tapped on it inside the app, but only
 * once the page has finished loading. page finds the resumed fragment of a given type among the
 * activity's fragments, or null, and the tests poll until it is found.
 */
package app.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import app.filters.ui.ProductListFragment;

import com.google.android.material.tabs.TabLayout;

import it.zenvevex.move.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Await;
import standin.ScreenCase;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends ScreenCase {

    @Test
    public void theHomeTabShowsThreeTabsEachWithItsPage() {
        HomeFragment home = top(HomeFragment.class);
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        // The three texts are joined with a trailing space each, so one assertion checks every
        // label and their order.
        assertEquals("In evidenza Novità Saldi ", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " "
                + tabs.getTabAt(2).getText() + " ");
        assertFalse(main.getSupportActionBar().isShowing());
        // With user input off the pager ignores swipes, so pages change only through tab
        // selection, as below.
        assertFalse(home.viewPager.isUserInputEnabled());
        assertTrue(page(FeaturedFragment.class) != null);

        tabs.getTabAt(2).select();
        // Idling lets the tab selection reach the pager before its current item is read.
        idle();
        assertEquals(2, home.viewPager.getCurrentItem());
        Await.until(() -> page(ProductListFragment.class) != null);
        assertEquals("saldi", page(ProductListFragment.class).collection);
    }

    @Test
    public void theFeaturedPageShowsTheShopsDashboardAndRoutesTheLinksTappedOnIt() {
        top(HomeFragment.class);
        FeaturedFragment featured = page(FeaturedFragment.class);
        Await.until(() -> shadowOf(featured.webView).getLastLoadData() != null);
        assertTrue(shownHtml(featured.webView).startsWith("<h2>Nuova Vento Run 3</h2>"));

        // a tap before the page is shown goes nowhere; after, the link opens in the app
        String link = "https://shop.example/collections/saldi";
        assertTrue(tap(featured.webView, link));
        idle();
        // The tap is still handled, as tap's true result shows, yet nothing is pushed: the home
        // stack keeps only its first screen.
        assertEquals(1, main.tabStacks.get("tab_home").size());
        // Calling onPageFinished on the registered client marks the page as shown, which the
        // second tap needs.
        shadowOf(featured.webView).getWebViewClient().onPageFinished(featured.webView, null);
        tap(featured.webView, link);
        assertEquals("Saldi", top(ProductListFragment.class).title);
    }

    /** The pager's page of the type, once it shows. */
    <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only resumed fragments count, so a page that exists but isn't showing is skipped.
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}

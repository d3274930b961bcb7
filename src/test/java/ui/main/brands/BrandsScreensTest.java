/*
 * Checks that tapping a brand in the brands tab opens a product list titled with that brand, whose
 * products all belong to it. After going back, a second brand must work the same way.
 */
package ui.main.brands;

import static org.junit.Assert.assertEquals;

import app.filters.ui.ProductListFragment;

import it.zenvevex.move.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Await;
import standin.ScreenCase;

@RunWith(RobolectricTestRunner.class)
public class BrandsScreensTest extends ScreenCase {

    @Test
    public void aTapOnABrandListsItsProductsFromTheLauncher() {
        tap(tab(R.id.navigation_brands, BrandsFragment.class).brandsList, "Alpina");
        assertListOf("Alpina", 3);

        main.onBackPressed();
        tap(top(BrandsFragment.class).brandsList, "Corsa");
        assertListOf("Corsa", 4);
    }

    private void assertListOf(String brand, int products) {
        ProductListFragment list = top(ProductListFragment.class);
        // Waits for the exact count first, because the forEach below would pass on an empty list.
        Await.until(() -> list.products.size() == products);
        assertEquals(brand, main.titleView.getText().toString());
        list.products.forEach(product -> assertEquals(brand, product.brand.brandName));
    }
}

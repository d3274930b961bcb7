/*
 * Checks how search JSON is parsed: SearchResponse keeps its paging numbers and one result per
 * element of "results", and FilterSet.fromJson reads brand, category and size lists and a discount
 * range.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.filter.model.FilterSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchParsingTest {

    @Test
    public void searchResponseKeepsPagingAndProducts() throws Exception {
        SearchResponse response = new SearchResponse(new JSONObject(
                "{\"page\":2,\"total_found\":25,\"results_per_page\":10,\"facets\":{\"brand\":{\"label\":\"Brand\"}},"
                        + "\"results\":[{\"id\":\"123-4\",\"title\":\"Sneaker\",\"image_link\":\"http://img/1.png\",\"price\":120,\"sale_price\":90}, 7]}"));

        assertEquals(2, response.page);
        assertEquals(25, response.totalFound);
        assertEquals(10, response.resultsPerPage);
        // Both elements count, including the bare number 7, which yields a result with a null id
        // instead of an exception.
        assertEquals(2, response.results.length);
        assertEquals("Sneaker", response.results[0].title);
        // salePrice comes from "sale_price", 90 rather than the price of 120, compared with a
        // delta of 0.
        assertEquals(90.0, response.results[0].salePrice, 0);
        assertEquals("http://img/1.png", response.results[0].imageLink);
        assertNull(response.results[1].id);
    }

    @Test
    public void filterSetReadsBrandsCategoriesSizesAndDiscounts() throws Exception {
        FilterSet set = FilterSet.fromJson(new JSONObject(
                "{\"brands\":[\"Acme\",\"Zed\"],\"categorie\":[\"Shoes\"],\"sizes\":[\"42\",\"43\"],\"min_sconto_web\":10,\"max_sconto_web\":50}"));

        // Brands are objects with a name; the "categorie" key fills categories, and
        // "min_sconto_web" and "max_sconto_web" fill minDiscount and maxDiscount.
        assertEquals("Zed", set.brands[1].name);
        assertEquals(1, set.categories.length);
        assertEquals(2, set.sizes.length);
        assertEquals(10, set.minDiscount);
        assertEquals(50, set.maxDiscount);
    }
}

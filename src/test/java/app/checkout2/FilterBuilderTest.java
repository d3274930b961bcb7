/*
 * Checks that FilterBuilder.applyFilters narrows a product group by a map of filters, using
 * products built by a helper that sets only brand, type, discount and size tags.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;

import app.shop.product.Brand;
import app.shop.product.Price;
import app.shop.product.Product;
import app.shop.product.ProductGroup;
import app.shop.product.ProductType;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterBuilderTest {

    /**
     * The trailing sizes become the product's tags, which is where the size filter is expected to
     * look.
     */
    static Product product(String vendor, String type, double discount, String... sizes) {
        Product product = new Product();
        product.brand = new Brand(vendor);
        product.productType = new ProductType(type);
        product.price = new Price();
        product.price.discountPercent = discount;
        product.tags = sizes;
        return product;
    }

    @Test
    public void productsAreNarrowedByEachFilterAlone() {
        ProductGroup group = new ProductGroup();
        group.products = new Product[]{product("Vento", "Scarpe", 25, "42"), product("Alpina", "Felpe", 0, "M"),
                product("Vento", "Felpe", 40, "L")};
        HashMap<String, Object> maxOnly = new HashMap<>();
        // A 30.0 ceiling on the discount keeps the 25 and 0 percent products and drops the 40
        // percent one, hence 2.
        maxOnly.put("max_sconto_web", 30.0);
        assertEquals(2, FilterBuilder.applyFilters(group, maxOnly).products.length);

        HashMap<String, Object> typeAndSize = new HashMap<>();
        typeAndSize.put("product_type", "Felpe");
        // Lowercase "m" still matches the tag "M", so the size match is expected to ignore case.
        typeAndSize.put("size", "m");
        assertEquals("Alpina", FilterBuilder.applyFilters(group, typeAndSize).products[0].brand.brandName);
        // The group passed in is expected to end up holding only the matched product, so
        // applyFilters narrows the group's own array.
        assertEquals(1, group.products.length);
    }
}

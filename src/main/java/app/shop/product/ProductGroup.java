/*
 * Collects one page of products from an array of c7 items, keeping a cursor and a flag for
 * fetching the next page. offset and limit are set to 0 in both constructors and are not changed
 * afterwards.
 */
package app.shop.product;

import g.j.a.c7;

import app.checkout2.ShopifyManager;

import java.util.ArrayList;
import java.util.List;

public class ProductGroup {
    public Product[] products;
    public String nextCursor;
    public int offset;
    public int limit;
    public boolean hasNextPage = false;


    public ProductGroup() {
        offset = 0;
        limit = 0;
    }

    public ProductGroup(c7[] prods, String nextCursor, boolean hasNextPage) {
        offset = 0;
        limit = 0;
        ShopifyManager.pageLimit.intValue();

        List<Product> productList = new ArrayList<Product>();
        for (int i = 0; i < prods.length; i++) {
            // The availableForSale value is unboxed to boolean, so a null value there throws a
            // NullPointerException.
            if ((boolean) prods[i].a("availableForSale"))
                productList.add(new Product(prods[i]));

        }
        products = productList.toArray(new Product[0]);
        this.nextCursor = nextCursor;
        // Unavailable items are always dropped; hasNextPage is only stored.
        this.hasNextPage = hasNextPage;

    }

}

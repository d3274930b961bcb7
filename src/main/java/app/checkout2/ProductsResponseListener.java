/*
 * Turns a reply from the search backend into a ProductGroup for the ProductsCallback.
 * SearchResponse parses the JSON and the paging fields are copied. Each result becomes a Product
 * with an id, title, image link, empty brand and a price with its discount. The group is then
 * delivered as a success with no language code.
 */
package app.checkout2;

import com.android.volley.Response;
import com.shopify.graphql.support.ID;

import app.search.SearchProduct;
import app.search.SearchResponse;
import app.shop.product.Brand;
import app.shop.product.Delivery;
import app.shop.product.Price;
import app.shop.product.Product;
import app.shop.product.ProductGroup;

import org.json.JSONObject;

public class ProductsResponseListener implements Response.Listener {

    public final DeliveryDateHelper.ProductsCallback callback;

    public ProductsResponseListener(AppContext appContext, DeliveryDateHelper.ProductsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject json = (JSONObject) result;

        SearchResponse response = new SearchResponse(json);

        ProductGroup products = new ProductGroup();
        // offset holds the page number from the reply, not a count of products.
        products.offset = response.page;
        // Pages rounded up: 95 found at 20 per page gives 5. resultsPerPage must be non-zero.
        products.limit = (response.totalFound + response.resultsPerPage - 1) / response.resultsPerPage;

        Product[] items = new Product[response.results.length];

        for (int i = 0; i < items.length; i++) {
            SearchProduct item = response.results[i];
            Product product = new Product();
            // The numeric part is the text before the first dash
            String[] bits = item.id.split("-");
            // For example, an id of 1234-blue gives 1234 as minOrder and as the end of the Shopify
            // product ID. An id made only of dashes splits to nothing and leaves both unset. The
            // text before the first dash must be an integer for parseInt.
            if (bits.length > 0) {
                product.minOrder = Integer.parseInt(bits[0]);
                product.productId = new ID("gid://shopify/Product/" + bits[0]);
            }
            product.title = item.title;

            Delivery delivery = new Delivery();
            // The image link is kept in the delivery note.
            delivery.note = item.imageLink;

            product.delivery = delivery;

            Brand brand = new Brand();
            // Every result gets a brand with an empty name, so code that reads brand.brandName
            // always finds a value.
            brand.brandName = "";

            product.brand = brand;

            Price price = new Price();
            price.amount = item.price;

            double discount = 0;

            if (item.salePrice > 0) {
                // The discount is the percentage below list price: a price of 80 with a salePrice
                // of 60 gives 100 - 75 = 25. A salePrice of 0 or less leaves the discount at 0.
                discount = 100 - (item.salePrice / item.price) * 100;
            }

            price.discountPercent = discount;

            product.price = price;

            items[i] = product;
        }

        products.products = items;

        // This method always reports success; failures arrive only through ProductsErrorListener.
        callback.onProductsLoaded(true, products, null);
    }
}

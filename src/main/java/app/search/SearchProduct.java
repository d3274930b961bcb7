/*
 * One search hit: id, title, image link and prices taken from its JSON object. add_to_cart and
 * df_rating keep whatever value type opt returns, including JSONObject.NULL for an explicit null.
 */
package app.search;

import org.json.JSONObject;

public class SearchProduct {
    public Object addToCart;
    public String id;
    public Object dfRating;
    public double price;
    public String title;
    public double salePrice;
    public String imageLink;

    public SearchProduct(JSONObject jo) {
        if (jo == null) return;

        addToCart = jo.opt("add_to_cart");
        String description = jo.optString("description");
        dfRating = jo.opt("df_rating");
        String dfid = jo.optString("dfid");
        id = jo.optString("id");
        imageLink = jo.optString("image_link");
        String link = jo.optString("link");
        // A missing price gives 0.
        price = jo.optDouble("price", 0);
        // A numeric string such as "12.50" is converted to 12.5. A missing or non-numeric
        // sale_price gives 0, the same as a real zero.
        salePrice = jo.optDouble("sale_price", 0);
        title = jo.optString("title");
        String type = jo.optString("type");
    }
}

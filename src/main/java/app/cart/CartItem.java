/*
 * One line of the cart: the product it came from, the chosen variants, a code, a Shopify ID kept
 * as rule, and a unit count. Every field is public and mutable, so callers change quantity in
 * place.
 */
package app.cart;

import app.product.ProductDetail;
import app.product.Variant;
import com.shopify.graphql.support.ID;

public class CartItem {
    public ProductDetail source;
    public Variant[] variants;
    public String code;
    public int quantity;
    public ID rule;

    public CartItem(ProductDetail source, Variant[] variants, String code, ID rule) {
        this.source = source;
        this.variants = variants;
        this.code = code;
        // Starts at one unit. The other constructor takes the count as given, and its arguments
        // put rule before quantity.
        this.quantity = 1;
        this.rule = rule;
    }

    public CartItem(ProductDetail source, Variant[] variants, String code, ID rule, int quantity) {
        this.source = source;
        this.variants = variants;
        this.code = code;
        this.quantity = quantity;
        this.rule = rule;
    }
}

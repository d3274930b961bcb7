/*
 * Turns one rate object from the checkout response into display values. toString joins the
 * localized title with the formatted price in parentheses.
 */
package app.cart;

import app.action.SameLanguageText;

import app.util.Toasts;
import g.j.a.e8;

import java.math.BigDecimal;

/** A shipping rate the checkout offers: its title, price and handle. */
public class CartProduct {
    public SameLanguageText title;
    public BigDecimal price;
    public String handle;

    /**
     * The casts expect a String title and handle and a BigDecimal price. Any other type throws
     * ClassCastException, and a null price fails later in toString.
     */
    public CartProduct(e8 rate) {
        title = new SameLanguageText((String) rate.a("title"));
        price = (BigDecimal) rate.a("price");
        handle = (String) rate.a("handle");
    }

    @Override
    public String toString() {
        return title.localize() + " (" + Toasts.formatPrice(price.doubleValue()) + ")";
    }
}

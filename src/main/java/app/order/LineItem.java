package app.order;

import app.shop.product.Delivery;
import app.util.Toasts;
import g.j.a.m6;
import g.j.a.v4;
import g.j.a.v5;

public class LineItem { public int quantity; public double price, unitPrice; public Product product;
    /**
     * unitPrice divides the line total by quantity in floating point: 10.0 over 4 gives 2.5. A
     * zero quantity gives Infinity or NaN rather than throwing.
     */
    public LineItem(m6 lineItemNode) { quantity = (Integer) lineItemNode.a("quantity"); price = Toasts.parseDouble(((v5) lineItemNode.a("originalTotalPrice")).i()); unitPrice = Toasts.parseDouble(((v5) lineItemNode.a("originalTotalPrice")).i()) / (float) quantity;
        // product stays null when i() returns null.
        if(lineItemNode.i() == null) return; lineItemNode.i().j(); product = new Product();
        if((v4) lineItemNode.i().a("image") != null) product.image = new Delivery((v4) lineItemNode.i().a("image"));
    }
}

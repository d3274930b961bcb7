/*
 * Holds a line item's image; LineItem leaves it null when there is none.
 */
package app.order;

import app.shop.product.Delivery;

public class Product { public Delivery image;  }

/*
 * Copies a variant's title, sku, available quantity and id from a p7 node; timestamp starts at 0.
 */
package app.product;

import g.j.a.p7;
import com.shopify.graphql.support.ID;

public class Variant
{
	public String title;
	public String sku;
	public int quantity;
	public long timestamp;
	public ID variantId;
	
	public Variant(p7 node)
	{
		this.title = node.j();
		this.sku = (String) node.a("sku");
		// This unboxes the value, so a null quantityAvailable throws here.
		this.quantity = (Integer) node.a("quantityAvailable");
		this.timestamp = 0;
		this.variantId = (ID) node.a("id");
	}

	@Override
	public String toString()
	{
		return title;
	}
}

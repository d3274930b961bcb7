/*
 * Builds a product's detail model from a c7 response node: id, vendor, title, HTML description,
 * type, images, variants, price and two metafields. Variants are made twice from the same nodes,
 * into variants and into allVariants, so the two lists hold separate objects. findVariantBySku
 * searches variants and returns null when nothing matches, while getProductCode and getAllVariants
 * read allVariants. loaded starts false for every newly built detail.
 */
package app.product;

import g.j.a.c7;
import g.j.a.t7;
import g.j.a.v4;
import g.j.a.z4;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;

import app.shop.product.Brand;
import app.shop.product.Delivery;
import app.shop.product.Price;
import app.shop.product.ProductType;

import java.util.ArrayList;
import java.util.List;

public class ProductDetail {
    public ID productId;
    public Brand vendor;
    public String title;
    public String description;
    public ProductType productType;
    public Delivery[] images;

    public List<Variant> variants;
    public List<Variant> allVariants;
    public Price price;
    public boolean loaded;
    
    public int variantCount = 0;
    public String shortDescription;
    public String countdownToStart;


    public ProductDetail(c7 node) {
        productId = (ID) node.a("id");
        vendor = new Brand(node.l());
        title = (String) node.a("title");
        description = (String) node.a("descriptionHtml");
        productType = new ProductType((String) node.a("productType"));
        shortDescription = metafield(node, "shortDescription");
        countdownToStart = metafield(node, "saleStart");

        // One Delivery is made per element of node.i().i(), each built from that element's "node"
        // entry cast to v4.
        images = new Delivery[node.i().i().size()];

        for (int iImage = 0; iImage < node.i().i().size(); iImage++) {
            images[iImage] = new Delivery((v4) ((z4) node.i().i().get(iImage)).a("node"));
        }

        variants = new ArrayList<Variant>();
        allVariants = new ArrayList<Variant>();

        for (int i = 0; i < node.k().i().size(); i++) {
            variants.add(new Variant(((t7) node.k().i().get(i)).i()));
            allVariants.add(new Variant(((t7) node.k().i().get(i)).i()));
        }

        // The Price gets the first variant's i().i() as a second value only when at least one
        // variant exists and that value is non-null; otherwise it is built from node.j().i().i()
        // alone.
        if ((node.k() != null) && (node.k().i().size() > 0) && (((t7) node.k().i().get(0)).i().i() != null))
		{
            price = new Price(node.j().i().i(), ((t7) node.k().i().get(0)).i().i());
        } else {
            price = new Price(node.j().i().i());
        }

        loaded = false;
    }

 
	
    public Variant findVariantBySku(String sku)
	{
		// A null or empty list is replaced by a fresh empty one, so the loop below finds nothing
		// and the method returns null.
		if ((variants == null) || (variants.size() == 0))
		{
			this.resetVariants();
		}
		
		for (Variant variant : variants)
		{
			// Uses sku.equals, so a variant with a null sku makes this throw; matching is exact
			// and case-sensitive, and the first match wins.
			if (variant.sku.equals(sku))
			{
				return variant;
			}
		}
		
		return null;
	}
	
	public void resetVariants()
	{
		variants = new ArrayList<Variant>();
	}

    public List<Variant> getAllVariants() {
        if ((this.allVariants == null) || (this.allVariants.size() == 0)) {
            this.resetVariants();
        }

        return allVariants;
    }

    /**
     * The product's code: the sku of its first variant, or null when it has none.
     */
    public String getProductCode() {
        return allVariants.isEmpty() ? null : allVariants.get(0).sku;
    }

    /**
     * The product's short description, or null: the detail screen then hides its area.
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * The product's sale start ("yyyy-MM-dd HH:mm:ss"), or null: no countdown runs then and the
     * product can be bought at once.
     */
    public String getCountdownToStart() {
        return countdownToStart;
    }

    /** The value of the metafield the query asked for under the alias (ShopifyManager.DETAIL_FIELDS), or null. */
    public static String metafield(c7 node, String alias) {
        AbstractResponse<?> metafield = (AbstractResponse<?>) node.withAlias(alias).get("metafield");
        return metafield == null ? null : (String) metafield.get("value");
    }
}

/*
 * Represents a shop product built from a c7 object and passed between Android components as a
 * Parcel. The c7 constructor fills the title, id, brand, tags, price, delivery and product type,
 * and picks the one- or two-argument Price constructor depending on the first k().i() entry.
 * writeToParcel and Product(Parcel) must list the fields in the same order, with each boolean
 * carried as a byte.
 */
package app.shop.product;

import android.os.Parcel;
import android.os.Parcelable;

import g.j.a.c7;
import g.j.a.t7;
import g.j.a.v4;
import g.j.a.z4;
import com.shopify.graphql.support.ID;

public class Product implements Parcelable {
    public int status;
    public ID productId;
    public String title;
    public String subtitle;
    public Brand brand;
    public String model;
    public ProductType productType;
    public String[] tags;
    public String sku;
    public Attribute[] images;
    public String thumbnail;
    public boolean inStock;
    public int minOrder;
    public int maxOrder;
    public int stockCount;
    public boolean available;
    public Delivery delivery;
    public boolean onSale;
    public String link;
    public String color;
    public String size;
    public Price price;
    public String category;
    public boolean featured;


    public Product() {
    }

    /**
     * status is set to 0; subtitle, sku, images, the stock and order limits and the other flags
     * are not set here and keep their Java defaults.
     */
    public Product(c7 product) {
        status = 0;

        productId = (ID) product.a("id");

        title = (String) product.a("title");
        brand = new Brand(product.l());
        // k() is checked for null before its list is read; when there are no entries, tags becomes
        // an empty array rather than null.
        if (product.k() != null && product.k().i().size() > 0) {
            tags = new String[product.k().i().size()];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = ((t7) product.k().i().get(i)).i().j();
            }

        } else {
            tags = new String[0];
        }
        // The two-argument Price is used only when the first k().i() element yields a non-null
        // i().i(); j().i().i() is passed as the string in both branches.
        if (product.k() != null && product.k().i().size() > 0 && ((t7) product.k().i().get(0)).i().i() != null) {
            price = new Price(product.j().i().i(), ((t7) product.k().i().get(0)).i().i());
        } else {
            price = new Price(product.j().i().i());
        }


        // Only the first element of i().i() is used, and its "node" value is cast to v4. An empty
        // list gives a Delivery with every field at its default.
        if (product.i().i().size() > 0) {
            delivery = new Delivery((v4) ((z4) product.i().i().get(0)).a("node"));
        } else {
            delivery = new Delivery();
        }
        productType = new ProductType((String) product.a("productType"));
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator() {
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here needs a matching read at the same position in Product(Parcel), or
        // every later field is read from the wrong offset.
        dest.writeInt(this.status);
        dest.writeParcelable(this.brand, flags);
        dest.writeParcelable(this.productType, flags);
        dest.writeString(this.sku);
        dest.writeTypedArray(this.images, flags);
        dest.writeString(this.thumbnail);
        // Booleans are written as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.inStock ? (byte) 1 : 0);
        dest.writeInt(this.minOrder);
        dest.writeInt(this.maxOrder);
        dest.writeInt(this.stockCount);
        dest.writeParcelable(this.delivery, flags);
        dest.writeByte(this.onSale ? (byte) 1 : 0);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeParcelable(this.price, flags);
        dest.writeByte(this.featured ? (byte) 1 : 0);
        dest.writeString(this.link);
        dest.writeString(this.color);
        dest.writeString(this.size);
        dest.writeByte(this.available ? (byte) 1 : 0);
        dest.writeString(this.category);
        dest.writeString(this.model);
    }

    public Product(Parcel in) {
        this.status = in.readInt();
        this.brand = in.readParcelable(Brand.class.getClassLoader());
        this.productType = in.readParcelable(ProductType.class.getClassLoader());

        this.sku = in.readString();
        // images is rebuilt with Attribute.CREATOR, matching the writeTypedArray call in
        // writeToParcel.
        this.images = in.createTypedArray(Attribute.CREATOR);
        this.thumbnail = in.readString();
        this.inStock = in.readByte() != 0;
        this.minOrder = in.readInt();
        this.maxOrder = in.readInt();
        this.stockCount = in.readInt();
        this.delivery = in.readParcelable(Delivery.class.getClassLoader());
        this.onSale = in.readByte() != 0;
        this.title = in.readString();
        this.subtitle = in.readString();
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.featured = in.readByte() != 0;
        this.link = in.readString();
        this.color = in.readString();
        this.size = in.readString();
        this.available = in.readByte() != 0;
        this.category = in.readString();
        this.model = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

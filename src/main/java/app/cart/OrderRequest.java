/*
 * Carries the checkout order between screens by implementing Android's Parcelable. writeToParcel
 * flattens the variants array, then the strings, doubles and ints, in one fixed sequence, and the
 * Parcel constructor reads them back in that same sequence. CREATOR is the entry point Android
 * uses to rebuild the object, and ProductVariant.CREATOR rebuilds each nested variant. The
 * no-argument constructor leaves the fields null or zero for the form to fill.
 */
package app.cart;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The checkout form's order data, passed to the payment step inside a Parcel. Several fields keep
 * catalogue-like names: billing description (full name), handle (address), title (city), seoTitle
 * (province code), seoDescription (zip), material (country code); shipping category and
 * publishedAt (first and last name), barcode (address), updatedAt (city), collection (province
 * code), sku (zip), createdAt (phone), email. variants holds one entry per unit in the cart.
 */
public class OrderRequest implements Parcelable {
    /**
     * Written first through writeTypedArray, so the variants must stay at the head of both the
     * write and the read sequence. A null array round-trips as null.
     */
    public ProductVariant[] variants;
    public String title;
    public String fiscalCode;
    public String productType;
    public String handle;
    public String description;
    public String vatNumber;
    public String pec;
    public String email;
    public String seoTitle;
    public String seoDescription;
    public String url;
    public String createdAt;
    public String updatedAt;
    public String publishedAt;
    public double minPrice;
    public double maxPrice;
    public double weight;
    public double width;
    public double height;
    public double depth;
    public String material;
    public String color;
    public int stockCount;
    public String category;
    public String collection;
    public int reviewCount;
    public String barcode;
    public int sortIndex;
    public String sku;

    public OrderRequest() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds no field names, only values in sequence. Any change to the order, type
        // or number of writes here must be made the same way in the Parcel constructor.
        dest.writeTypedArray(this.variants, flags);
        dest.writeString(this.title);
        dest.writeString(this.fiscalCode);
        dest.writeString(this.productType);
        dest.writeString(this.handle);
        dest.writeString(this.description);
        dest.writeString(this.vatNumber);
        dest.writeString(this.pec);
        dest.writeString(this.seoTitle);
        dest.writeString(this.seoDescription);
        dest.writeString(this.url);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.publishedAt);
        dest.writeDouble(this.minPrice);
        dest.writeDouble(this.maxPrice);
        dest.writeDouble(this.weight);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        dest.writeDouble(this.depth);
        dest.writeString(this.material);
        dest.writeString(this.color);
        dest.writeInt(this.stockCount);
        dest.writeString(this.category);
        dest.writeString(this.collection);
        dest.writeInt(this.reviewCount);
        dest.writeString(this.barcode);
        dest.writeInt(this.sortIndex);
        dest.writeString(this.sku);
    }

    /**
     * Reads mirror writeToParcel step for step. A swap goes unnoticed when the types agree:
     * reading maxPrice before minPrice would turn 10.0 and 25.0 into minPrice 25.0 and maxPrice
     * 10.0, with no error.
     */
    public OrderRequest(Parcel in) {
        this.variants = in.createTypedArray(ProductVariant.CREATOR);
        this.title = in.readString();
        this.fiscalCode = in.readString();
        this.productType = in.readString();
        this.handle = in.readString();
        this.description = in.readString();
        this.vatNumber = in.readString();
        this.pec = in.readString();
        this.seoTitle = in.readString();
        this.seoDescription = in.readString();
        this.url = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.publishedAt = in.readString();
        this.minPrice = in.readDouble();
        this.maxPrice = in.readDouble();
        this.weight = in.readDouble();
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.depth = in.readDouble();
        this.material = in.readString();
        this.color = in.readString();
        this.stockCount = in.readInt();
        this.category = in.readString();
        this.collection = in.readString();
        this.reviewCount = in.readInt();
        this.barcode = in.readString();
        this.sortIndex = in.readInt();
        this.sku = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a request, and newArray when it reads a typed
     * array of requests.
     */
    public static final Creator<OrderRequest> CREATOR = new Creator<OrderRequest>() {
        @Override
        public OrderRequest createFromParcel(Parcel source) {
            return new OrderRequest(source);
        }

        @Override
        public OrderRequest[] newArray(int size) {
            return new OrderRequest[size];
        }
    };
}

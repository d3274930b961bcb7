package app.cart;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One variant's stock, price and ordering data, nested inside OrderRequest parcels.
 */
public class ProductVariant implements Parcelable {
    public int stock;
    public long lastUpdated;
    public int sortOrder;
    public double price;
    public double compareAtPrice;
    public int position;
    public String sku;

    public ProductVariant() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order int, long, int, double, double, int, String must match the constructor
     * below. OrderRequest's parcel holds these values in sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.stock);
        dest.writeLong(this.lastUpdated);
        dest.writeInt(this.sortOrder);
        dest.writeDouble(this.price);
        dest.writeDouble(this.compareAtPrice);
        dest.writeInt(this.position);
        dest.writeString(this.sku);
    }

    /**
     * Any mismatch with writeToParcel also shifts every OrderRequest field read after the variants.
     */
    public ProductVariant(Parcel in) {
        this.stock = in.readInt();
        this.lastUpdated = in.readLong();
        this.sortOrder = in.readInt();
        this.price = in.readDouble();
        this.compareAtPrice = in.readDouble();
        this.position = in.readInt();
        this.sku = in.readString();
    }

    public static final Creator<ProductVariant> CREATOR = new Creator<ProductVariant>() {
        @Override
        public ProductVariant createFromParcel(Parcel source) {
            return new ProductVariant(source);
        }

        @Override
        public ProductVariant[] newArray(int size) {
            return new ProductVariant[size];
        }
    };
}

/*
 * Holds one key/value entry with a position and an optional Quantity, and carries it across
 * Android Parcels; Product keeps an array of these as its images. The constructor and
 * writeToParcel must handle the four fields in the same order.
 */
package app.shop.product;

import android.os.Parcel;
import android.os.Parcelable;

public class Attribute implements Parcelable {
    public String key;
    public int position;
    public String value;
    public Quantity quantity;

    public Attribute(Parcel in) {
        this.key = in.readString();
        this.position = in.readInt();
        this.value = in.readString();
        // The nested Quantity is read with its own class loader so that its CREATOR can be found.
        this.quantity = in.readParcelable(Quantity.class.getClassLoader());
    }

    public static final Parcelable.Creator<Attribute> CREATOR = new Parcelable.Creator() {
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeInt(this.position);
        dest.writeString(this.value);
        dest.writeParcelable(this.quantity, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds a minimum and a maximum count for an Attribute and round-trips them through an Android
 * Parcel.
 */
package app.shop.product;

import android.os.Parcel;
import android.os.Parcelable;

public class Quantity implements Parcelable {
    public int minimum;
    public int maximum;

    /**
     * Reads minimum before maximum; writeToParcel must keep that order, or the two values are
     * swapped.
     */
    public Quantity(Parcel in) {
        this.minimum = in.readInt();
        this.maximum = in.readInt();
    }

    public static final Parcelable.Creator<Quantity> CREATOR = new Parcelable.Creator() {
        public Quantity createFromParcel(Parcel in) {
            return new Quantity(in);
        }

        public Quantity[] newArray(int size) {
            return new Quantity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.minimum);
        dest.writeInt(this.maximum);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Carries shipping details (method, day range, carrier, note) and round-trips them through an
 * Android Parcel. Product fills it either from v4 data or as an empty instance when there is no
 * such data.
 */
package app.shop.product;

import android.os.Parcel;
import android.os.Parcelable;

import g.j.a.v4;

public class Delivery implements Parcelable {

    public String method;
    public int minDays;
    public int maxDays;
    public String carrier;
    public String note;

    public Delivery() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.method);
        dest.writeInt(this.minDays);
        dest.writeInt(this.maxDays);
        dest.writeString(this.carrier);
        dest.writeString(this.note);
    }

    /**
     * Only note is filled, from data.i(); method and carrier stay null, and minDays and maxDays
     * stay 0.
     */
    public Delivery(v4 data) {
        note = data.i();

    }

    /**
     * Reads in the order writeToParcel writes: method, minDays, maxDays, carrier, note.
     */
    public Delivery(Parcel in) {
        this.method = in.readString();
        this.minDays = in.readInt();
        this.maxDays = in.readInt();
        this.carrier = in.readString();
        this.note = in.readString();
    }

    public static final Parcelable.Creator<Delivery> CREATOR = new Parcelable.Creator() {
        public Delivery createFromParcel(Parcel in) {
            return new Delivery(in);
        }

        public Delivery[] newArray(int size) {
            return new Delivery[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

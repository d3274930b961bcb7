/*
 * Carries a title, note, code, quantity and rank between Android components as a Parcel. Its only
 * constructor reads a Parcel, so instances come from unparcelling.
 */
package app.order;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerInfo implements Parcelable { public int quantity; public int rank; public String code, note, title;
    /**
     * Reads title, quantity, rank, note, code, which is writeToParcel's order and not declaration
     * order; swapping two strings would silently exchange their values.
     */
    public CustomerInfo(Parcel parcel) { title = parcel.readString(); quantity = parcel.readInt(); rank = parcel.readInt(); note = parcel.readString(); code = parcel.readString(); }
  public static final Creator<CustomerInfo> CREATOR = new Creator<CustomerInfo>() { public CustomerInfo createFromParcel(Parcel parcel){ return new CustomerInfo(parcel); } public CustomerInfo[] newArray(int i){ return new CustomerInfo[i]; } };
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(quantity);
        dest.writeInt(rank);
        dest.writeString(note);
        dest.writeString(code);
    }
}

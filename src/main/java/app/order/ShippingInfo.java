/*
 * Pairs a count with a SameLanguageText attachment so it can travel inside orders and customers.
 * Instances come only from a Parcel, read as count then attachment to match writeToParcel, so a
 * new field needs changes in both.
 */
package app.order;

import android.os.Parcel;
import android.os.Parcelable;

import app.action.SameLanguageText;

public class ShippingInfo implements Parcelable { public SameLanguageText attachment; public int count;
    public ShippingInfo(Parcel parcel) { count = parcel.readInt(); attachment = parcel.readParcelable(SameLanguageText.class.getClassLoader()); }
  public static final Parcelable.Creator<ShippingInfo> CREATOR = new Parcelable.Creator<ShippingInfo>() { public ShippingInfo createFromParcel(Parcel parcel){ return new ShippingInfo(parcel); } public ShippingInfo[] newArray(int i){ return new ShippingInfo[i]; } };
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeParcelable(attachment, flags);
    }
}

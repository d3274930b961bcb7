/*
 * Pairs an integer rate with a SameLanguageText attachment for parcelling inside orders. Instances
 * come only from a Parcel, read as rate then attachment, the order writeToParcel uses, so both
 * must change together.
 */
package app.order;

import android.os.Parcel;
import android.os.Parcelable;

import app.action.SameLanguageText;

public class TaxInfo implements Parcelable { public SameLanguageText attachment; public int rate;
    public TaxInfo(Parcel parcel) { rate = parcel.readInt(); attachment = parcel.readParcelable(SameLanguageText.class.getClassLoader()); }
  public static final Parcelable.Creator<TaxInfo> CREATOR = new Parcelable.Creator<TaxInfo>() { public TaxInfo createFromParcel(Parcel parcel){ return new TaxInfo(parcel); } public TaxInfo[] newArray(int i){ return new TaxInfo[i]; } };
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rate);
        dest.writeParcelable(attachment, flags);
    }
}

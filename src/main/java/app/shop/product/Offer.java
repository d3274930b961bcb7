/*
 * Pairs a numeric code with a primary and a secondary SameLanguageText label and passes them
 * through an Android Parcel; ProductType holds one of these as its offer.
 */
package app.shop.product;

import android.os.Parcel;
import android.os.Parcelable;

import app.action.SameLanguageText;

public class Offer implements Parcelable {

    public int code;
    public SameLanguageText primaryLabel;
    public SameLanguageText secondaryLabel;


    /**
     * Reads the code and then both labels, matching writeToParcel; each label is rebuilt with the
     * SameLanguageText class loader and comes back null if null was written.
     */
    public Offer(Parcel in) {
        this.code = in.readInt();
        this.primaryLabel = in.readParcelable(SameLanguageText.class.getClassLoader());
        this.secondaryLabel = in.readParcelable(SameLanguageText.class.getClassLoader());
    }

    public static final Parcelable.Creator<Offer> CREATOR = new Parcelable.Creator() {
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeParcelable(this.primaryLabel, flags);
        dest.writeParcelable(this.secondaryLabel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

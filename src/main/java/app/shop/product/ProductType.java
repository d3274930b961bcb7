/*
 * Describes a product's type with a numeric id and code, a SameLanguageText label and an optional
 * Offer, and parcels all four fields in a fixed order.
 */
package app.shop.product;

import android.os.Parcel;
import android.os.Parcelable;

import app.action.SameLanguageText;

public class ProductType implements Parcelable {
    public int typeId;
    public int typeCode;
    public SameLanguageText label;
    public Offer offer;

    /**
     * Only the label is built from the given string; typeId and typeCode stay 0 and offer stays
     * null.
     */
    public ProductType(String tag) {

        label = new SameLanguageText(tag);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.typeId);
        dest.writeInt(this.typeCode);
        dest.writeParcelable(this.label, flags);
        // A null offer is written as null and comes back null from ProductType(Parcel).
        dest.writeParcelable(this.offer, flags);
    }

    public ProductType(Parcel in) {
        this.typeId = in.readInt();
        this.typeCode = in.readInt();
        this.label = in.readParcelable(SameLanguageText.class.getClassLoader());
        this.offer = in.readParcelable(Offer.class.getClassLoader());
    }

    public static final Creator<ProductType> CREATOR = new Creator() {
        public ProductType createFromParcel(Parcel in) {
            return new ProductType(in);
        }

        public ProductType[] newArray(int size) {
            return new ProductType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

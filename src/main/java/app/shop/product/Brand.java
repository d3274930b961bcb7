/*
 * Describes a brand by id, name and logo URL, and can be sent through an Android Parcel. Identity
 * is by name only: equals and hashCode both use brandName, so the two stay consistent for
 * hash-based collections.
 */
package app.shop.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Brand implements Parcelable  {
    public int brandId;
    public String brandName;
    public String logoUrl;

    //------------------------------------------------------------------------------------------------------------------ CONSTRUCTOR
    public Brand() {
    }

    /**
     * Only the name is set here; brandId stays 0 and logoUrl stays null.
     */
    public Brand(String brandName) {
        this.brandName = brandName;
    }

    public Brand(Parcel in) {
        this.brandId = in.readInt();
        this.brandName = in.readString();
        this.logoUrl = in.readString();
    }

    public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator() {
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The classes must match exactly, so a subclass instance never equals a Brand.
        if (Brand.class != obj.getClass())
            return false;
        Brand other = (Brand) obj;
        return Objects.equals(brandName, other.brandName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(brandName);
    }

    /**
     * Fields are written as id, name, logo, which is the order Brand(Parcel) reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.brandId);
        dest.writeString(this.brandName);
        dest.writeString(this.logoUrl);
    }
}

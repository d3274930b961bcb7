/*
 * Holds a price with validity times, a tax rate and a discount percentage, and parcels all six
 * fields. The two-argument constructor derives the discount from a price string and a higher
 * reference amount, and getSalePrice applies that discount back to the amount.
 */
package app.shop.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class Price implements Parcelable {
    public long validFrom;
    public long validTo;
    public double listPrice;
    public double amount;
    public double taxRate;
    public double discountPercent;

    /**
     * Sets amount from the parsed string with no discount; a string that fails to parse is logged
     * and leaves amount at 0.
     */
    public Price(String list) {
        double num = 0;
        try {
            num = Float.parseFloat(list);
        } catch (Exception e) {
            e.printStackTrace();
        }


        discountPercent = 0;
        amount = num;


    }

    public Price(String list, BigDecimal amount) {
        double num = 0;
        try {
            num = Float.parseFloat(list);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Example: list "80" with amount 100 gives discountPercent = 100 - ceil(80) = 20 and keeps
        // amount at 100. If amount is not above the parsed value, the parsed value is used with no
        // discount.
        if (amount.doubleValue() > num) {
            discountPercent = 100 - (int) Math.ceil(num / amount.doubleValue() * 100);
            this.amount = amount.doubleValue();
        } else {
            discountPercent = 0;
            this.amount = num;
        }

    }

    public Price() {
    }

    public double getSalePrice() {
        double retPrice = amount;

        if (discountPercent > 0) {
            // The result is rounded up to a whole number: 100 with 20 percent gives 80, and 99.5
            // with 10 percent gives ceil(89.55) = 90. With no discount, amount is returned
            // unrounded.
            retPrice = (int) Math.ceil(amount - (amount * discountPercent / 100));

        }

        return retPrice;
    }


    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator() {
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.validFrom);
        dest.writeLong(this.validTo);
        dest.writeDouble(this.listPrice);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.taxRate);
        dest.writeDouble(this.discountPercent);
    }

    public Price(Parcel in) {
        this.validFrom = in.readLong();
        this.validTo = in.readLong();
        this.listPrice = in.readDouble();
        this.amount = in.readDouble();
        this.taxRate = in.readDouble();
        this.discountPercent = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

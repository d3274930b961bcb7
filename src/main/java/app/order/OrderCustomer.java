/*
 * Holds an order's buyer, address and line items, which Order and OrderDetails fill field by field
 * after using the empty constructor. The Parcel constructor rebuilds all seventeen values in the
 * sequence writeToParcel emits them. Any new field therefore needs a matching write and read at
 * the same position.
 */
package app.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCustomer implements Parcelable { public LineItem[] lineItems; public String shippingZip, phone, firstName, lastName, email, shippingAddress, billingAddress, shippingAddress2; public int orderNumber, count; public ShippingInfo shipping; public int version;
    public OrderCustomer() { }
    /**
     * Declared apart from the other fields but parcelled last, after shippingZip.
     */
    public String shippingName, shippingCity, shippingProvince, shippingCountry;
  public static final Parcelable.Creator<OrderCustomer> CREATOR = new Parcelable.Creator<OrderCustomer>() { public OrderCustomer createFromParcel(Parcel parcel){ return new OrderCustomer(parcel); } public OrderCustomer[] newArray(int i){ return new OrderCustomer[i]; } };
  public OrderCustomer(Parcel parcel) { lineItems = parcel.createTypedArray(LineItem.CREATOR); phone = parcel.readString(); firstName = parcel.readString(); lastName = parcel.readString(); email = parcel.readString(); orderNumber = parcel.readInt(); version = parcel.readInt();shippingAddress = parcel.readString(); billingAddress = parcel.readString(); shipping = parcel.readParcelable(CustomerInfo.class.getClassLoader()); count = parcel.readInt(); shippingAddress2 = parcel.readString(); shippingZip = parcel.readString(); shippingName = parcel.readString(); shippingCity = parcel.readString(); shippingProvince = parcel.readString(); shippingCountry = parcel.readString(); }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        // A null lineItems array, as in Order's own customer, is written as a null array and comes
        // back null rather than empty.
        dest.writeTypedArray(lineItems, flags);
        dest.writeString(phone);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeInt(orderNumber);
        dest.writeInt(version);
        dest.writeString(shippingAddress);
        dest.writeString(billingAddress);
        // Nested parcelable, restored by readParcelable at this same position.
        dest.writeParcelable(shipping, flags);
        dest.writeInt(count);
        dest.writeString(shippingAddress2);
        dest.writeString(shippingZip);
        dest.writeString(shippingName);
        dest.writeString(shippingCity);
        dest.writeString(shippingProvince);
        dest.writeString(shippingCountry);
    }
}

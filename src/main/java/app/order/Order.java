/*
 * Builds an order summary from an order node and passes it between components as a Parcel. The
 * node constructor fills the total, the date, the status flags and a partial customer. It then
 * gives the same node to OrderDetails, so both objects parse it separately. Reading a Parcel must
 * follow writeToParcel's order exactly, nested parcelables included.
 */
package app.order;

import android.os.Parcel;
import android.os.Parcelable;

import g.j.a.e6;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class Order implements Parcelable { public double total; public String processedAt; public int itemCount; public OrderCustomer customer; public int count; public ShippingInfo shipping; public boolean paid; public int quantity; public TaxInfo tax; public String fulfillmentStatus; public String financialStatus; public int fulfilled;
    /**
     * paid is set when data.i() reads PAID in any case. fulfilled is 1 only for FULFILLED, and
     * fulfillmentStatus then takes that text, otherwise the data.i() text. For example, PAID with
     * UNFULFILLED gives true, 0 and "PAID". count, itemCount, shipping, tax, quantity and
     * financialStatus keep their defaults.
     */
    public Order(e6 data) { total = ((BigDecimal) data.a("totalPrice")).doubleValue(); processedAt = ((DateTime) data.a("processedAt")).toString("yyyy-MM-dd HH:mm:ss"); paid = data.i().toString().equalsIgnoreCase("PAID"); fulfilled = data.j().toString().equalsIgnoreCase("FULFILLED") ? 1 : 0; fulfillmentStatus = data.j().toString().equalsIgnoreCase("FULFILLED") ? data.j().toString() : data.i().toString(); customer = new OrderCustomer(); customer.orderNumber = (Integer) data.a("orderNumber"); customer.phone = (String) data.k().a("phone"); customer.firstName = data.k().j(); customer.lastName = data.k().k(); customer.email = (String) data.a("email"); customer.shippingAddress = data.k().l(); customer.shippingAddress2 = data.k().i(); customer.shippingZip = data.k().m(); details = new OrderDetails(data); }
  public static final Creator<Order> CREATOR = new Creator<Order>() { public Order createFromParcel(Parcel parcel){ return new Order(parcel); } public Order[] newArray(int i){ return new Order[i]; } };
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(total);
        dest.writeString(processedAt);
        dest.writeParcelable(customer, flags);
        dest.writeInt(count);
        dest.writeInt(itemCount);
        // Null nested objects, such as shipping and tax after the node constructor, are written as
        // null markers and read back as null.
        dest.writeParcelable(shipping, flags);
        dest.writeByte((byte) (paid ? 1 : 0));
        dest.writeParcelable(tax, flags);
        dest.writeInt(fulfilled);
        dest.writeString(fulfillmentStatus);
        dest.writeInt(quantity);
        dest.writeString(financialStatus);
        dest.writeParcelable(details, flags);
    }
    public Order(Parcel parcel) { total = parcel.readDouble(); processedAt = parcel.readString(); customer = parcel.readParcelable(OrderCustomer.class.getClassLoader()); count = parcel.readInt(); itemCount = parcel.readInt(); shipping = parcel.readParcelable(ShippingInfo.class.getClassLoader()); paid = parcel.readByte() != 0; tax = parcel.readParcelable(TaxInfo.class.getClassLoader()); fulfilled = parcel.readInt(); fulfillmentStatus = parcel.readString(); quantity = parcel.readInt(); financialStatus = parcel.readString(); details = parcel.readParcelable(OrderDetails.class.getClassLoader()); }
/**
 * Set by both constructors; its own customer is a separate, fuller object that also carries city,
 * province, country and line items.
 */
public OrderDetails details;
}

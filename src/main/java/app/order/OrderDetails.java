/*
 * Parses an order node into money totals, status flags, the buyer with a full shipping address,
 * and its line items, and carries them across Parcels. Unlike Order, its customer also gets a
 * name, city, province, country and one LineItem per edge. The parcel layout is its own sequence,
 * and the Parcel constructor must read it in that same order.
 */
package app.order;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Toasts;
import g.j.a.e6;
import g.j.a.f4;
import g.j.a.m6;
import g.j.a.n6;
import g.j.a.o6;
import g.j.a.v5;

import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;

public class OrderDetails implements Parcelable {
    /**
     * The node constructor never sets taxAmount, status, count, version, quantity,
     * financialStatus, tax or shipping, so they stay 0 or null.
     */
    public String financialStatus, processedAt, fulfillmentStatus; public int version, quantity, status, fulfilled, count; public boolean paid; public double totalPrice, taxAmount, subtotalPrice, shippingPrice, discount, refund; public TaxInfo tax; public ShippingInfo shipping; public OrderCustomer customer;
    /** Priority shipping and store credits: the storefront's orders carry neither, so they stay 0. */
    public double priorityShipping, credits;

    public OrderDetails(e6 data) {
        totalPrice = ((BigDecimal) data.a("totalPrice")).doubleValue();
        // The loop below subtracts each allocation's parsed amount: 10.00 of shipping with
        // allocations "2.50" and "1.00" ends at 6.50. An empty list leaves the price unchanged.
        shippingPrice = ((BigDecimal) data.a("totalShippingPrice")).doubleValue();

        // Shipping discounts reduce the shipping price
        List<f4> allocations = (List<f4>) data.a("shippingDiscountAllocations"); for(f4 v : allocations) shippingPrice -= Toasts.parseDouble(((v5) v.a("allocatedAmount")).i());

        subtotalPrice = ((BigDecimal) data.a("subtotalPrice")).doubleValue();
        refund = 0;
        discount = 0;
        processedAt = ((DateTime) data.a("processedAt")).toString("yyyy-MM-dd HH:mm:ss");
        // Same status rule as Order: PAID with FULFILLED gives paid true, fulfilled 1 and
        // fulfillmentStatus "FULFILLED".
        paid = data.i().toString().equalsIgnoreCase("PAID");
        fulfilled = data.j().toString().equalsIgnoreCase("FULFILLED")? 1 : 0;
        fulfillmentStatus = data.j().toString().equalsIgnoreCase("FULFILLED")? data.j().toString() : data.i().toString();
        customer = new OrderCustomer();
        customer.orderNumber = (Integer) data.a("orderNumber");
        customer.phone = (String) data.k().a("phone");
        customer.firstName = data.k().j();
        customer.lastName = data.k().k();
        customer.email = (String) data.a("email");
        customer.shippingAddress = data.k().l();
        customer.shippingAddress2 = data.k().i();
        customer.shippingZip = data.k().m();
        // trim drops the joining space when one name part is empty: "" and "Lee" give "Lee".
        customer.shippingName = (data.k().j() + " " + data.k().k()).trim();
        customer.shippingCity = (String) data.k().a("city");
        customer.shippingProvince = (String) data.k().a("province");
        customer.shippingCountry = (String) data.k().a("country");
        // An empty edges list gives a zero-length array, never null; the loop looks the list up
        // again from data on each pass.
        int length_ = ((List) ((n6) data.a("lineItems")).a("edges")).size();
        LineItem[] lineItems = new LineItem[length_];
        for(int i = 0; i < length_; i++) { lineItems[i] = new LineItem((m6) ((o6 ) ((List) ((n6) data.a("lineItems")).a("edges")).get(i)).a("node")); }
        customer.lineItems = lineItems;
    }
    @Override public int describeContents() { return 0; }
    /**
     * priorityShipping and credits are not written, so an unparcelled copy always has them at 0.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(discount);
        dest.writeDouble(refund);
        dest.writeDouble(taxAmount);
        dest.writeDouble(shippingPrice);
        dest.writeDouble(subtotalPrice);
        dest.writeDouble(totalPrice);
        dest.writeString(processedAt);
        dest.writeParcelable(customer, flags);
        dest.writeInt(status);
        dest.writeInt(count);
        dest.writeInt(version);
        dest.writeParcelable(shipping, flags);
        dest.writeByte((byte) (paid ? 1 : 0));
        dest.writeParcelable(tax, flags);
        dest.writeInt(fulfilled);
        dest.writeString(fulfillmentStatus);
        dest.writeInt(quantity);
        dest.writeString(financialStatus);
    }
    /**
     * Reads the eighteen values in writeToParcel's order; one mismatch would shift every value
     * after it.
     */
    public OrderDetails(Parcel parcel) { discount = parcel.readDouble(); refund = parcel.readDouble(); taxAmount = parcel.readDouble(); shippingPrice = parcel.readDouble(); subtotalPrice = parcel.readDouble(); totalPrice = parcel.readDouble(); processedAt = parcel.readString(); customer = parcel.readParcelable(OrderCustomer.class.getClassLoader()); status = parcel.readInt(); count = parcel.readInt(); version = parcel.readInt(); shipping = parcel.readParcelable(ShippingInfo.class.getClassLoader()); paid = parcel.readByte() != 0; tax = parcel.readParcelable(TaxInfo.class.getClassLoader()); fulfilled = parcel.readInt(); fulfillmentStatus = parcel.readString(); quantity = parcel.readInt(); financialStatus = parcel.readString(); }
  public static final Parcelable.Creator<OrderDetails> CREATOR = new Parcelable.Creator<OrderDetails>() { public OrderDetails createFromParcel(Parcel parcel){ return new OrderDetails(parcel); } public OrderDetails[] newArray(int i){ return new OrderDetails[i]; } };
}

/*
 * Builds one order line from a line-item node (quantity, total price, per-unit price and an
 * optional product image) and moves it through Parcels. The node constructor parses the price
 * strings with Toasts.parseDouble, and the Parcel constructor restores the same fields.
 */
package app.order;

import android.os.Parcel;
import android.os.Parcelable;

import app.shop.product.Delivery;
import app.util.Toasts;
import g.j.a.m6;
import g.j.a.v4;
import g.j.a.v5;

public class LineItem implements Parcelable { public int quantity; public double price, unitPrice; public Product product;
    /**
     * price and unitPrice both come from originalTotalPrice, and unitPrice divides it by quantity:
     * "12.00" over 3 gives 4.0. A quantity of 0 gives Infinity, or NaN for a zero total, not an
     * exception.
     */
    public LineItem(m6 lineItemNode) { quantity = (Integer) lineItemNode.a("quantity"); price = Toasts.parseDouble(((v5) lineItemNode.a("originalTotalPrice")).i()); unitPrice = Toasts.parseDouble(((v5) lineItemNode.a("originalTotalPrice")).i()) / (float) quantity;
        // Without that sub-node, product stays null; with it, a Product exists even when no image
        // is present.
        if(lineItemNode.i() == null) return; lineItemNode.i().j(); product = new Product();
        if((v4) lineItemNode.i().a("image") != null) product.image = new Delivery((v4) lineItemNode.i().a("image"));
    }

    /** Reads what writeToParcel writes, in its order; a product is kept with its image. */
    public LineItem(Parcel parcel) { quantity = parcel.readInt(); price = parcel.readDouble(); unitPrice = parcel.readDouble();
        if (parcel.readByte() == 0) return; product = new Product(); product.image = parcel.readParcelable(Delivery.class.getClassLoader());
    }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(quantity);
        dest.writeDouble(price);
        dest.writeDouble(unitPrice);
        // The presence byte tells the reader whether to create a Product; a null product writes
        // only this 0 byte.
        dest.writeByte((byte) (product != null ? 1 : 0));
        if (product != null) dest.writeParcelable(product.image, flags);
    }
    public static final Parcelable.Creator<LineItem> CREATOR = new Parcelable.Creator<LineItem>() { public LineItem createFromParcel(Parcel parcel){ return new LineItem(parcel); } public LineItem[] newArray(int i){ return new LineItem[i]; } };
}

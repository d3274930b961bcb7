/*
 * Shows each line of one order as a RecyclerView row. onCreateViewHolder inflates the row layout
 * once per holder, LineHolder keeps its three views, and onBindViewHolder fills them from the
 * LineItem at that position. The list is kept by reference and read on every bind and size query,
 * so the adapter has to be notified before any change to it shows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.order.LineItem;
import app.util.Toasts;

import it.zenvevex.move.R;

import java.util.List;

/**
 * The lines of one order: the product image, the quantity and the price of the line with the
 * price of one piece.
 */
public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.LineHolder> {

    public final FragmentActivity activity;
    public final List<LineItem> lineItems;

    public OrderProductAdapter(FragmentActivity activity, List<LineItem> lineItems) {
        this.activity = activity;
        this.lineItems = lineItems;
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        return new LineHolder(LayoutInflater.from(activity).inflate(R.layout.order_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        LineItem item = lineItems.get(position);
        // product, or its image, is missing when the line's variant has none.
        String image = item.product == null || item.product.image == null ? null : item.product.image.note;
        // With a null image Glide loads nothing and the white placeholder stays. Glide ties the
        // request to the view, so binding a recycled row replaces its earlier request.
        Glide.with(activity).load(image).placeholder(R.color.white_1).centerCrop().into(holder.imageView);
        holder.quantityView.setText(activity.getString(R.string.order_product_quantity, item.quantity));
        // The first format argument is the line's price and the second is the price of one piece,
        // in the order the format string expects.
        holder.priceView.setText(activity.getString(R.string.order_product_price,
                Toasts.formatPrice(item.price, true), Toasts.formatPrice(item.unitPrice, true)));
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    /**
     * The views are looked up once, when the holder is made, so each bind only sets text and the
     * image.
     */
    public static class LineHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView quantityView;
        public TextView priceView;

        public LineHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.product_image);
            quantityView = itemView.findViewById(R.id.product_quantity);
            priceView = itemView.findViewById(R.id.product_price);
        }
    }
}

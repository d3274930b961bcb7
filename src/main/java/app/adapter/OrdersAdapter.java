/*
 * Lists orders in a RecyclerView and reports taps on them. onBindViewHolder fills each row and
 * stores its Order as the tag of the row view. The holder listens for clicks on its own row view,
 * reads that tag back and passes the order to the listener. OrderHolder is an inner class so it
 * can reach the adapter's listener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.order.Order;
import app.util.Toasts;

import it.zenvevex.move.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The customer's orders, one row each: number, date, total and status. A tap hands the order to
 * the listener.
 */
public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderHolder> {

    public final FragmentActivity activity;
    public final List<Order> orders;
    public final Listener listener;

    public OrdersAdapter(FragmentActivity activity, List<Order> orders, Listener listener) {
        this.activity = activity;
        this.orders = orders;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(activity).inflate(R.layout.order_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        Order order = orders.get(position);
        // The tag is rewritten on each bind, so a recycled row reports the order it shows now, not
        // the one it was first created for.
        holder.itemView.setTag(order);
        holder.numberView.setText(activity.getString(R.string.order_detail_title, order.customer.orderNumber));
        // processedAt is "yyyy-MM-dd HH:mm:ss"; the row shows the day only.
        Date date = Toasts.parseDate(order.processedAt, "yyyy-MM-dd HH:mm:ss");
        // When processedAt does not parse, the text is set to empty so a recycled row does not
        // keep another order's date. Otherwise the day is shown as day/month/two-digit year.
        holder.dateView.setText(date == null ? "" : new SimpleDateFormat("dd/MM/yy", Locale.ITALY).format(date));
        holder.totalView.setText(Toasts.formatPrice(order.total, true));
        // Fulfilment comes first: fulfilled == 1 shows fulfilled whatever paid is. Any other value
        // falls through to paid, which picks paid or pending.
        holder.statusView.setText(order.fulfilled == 1 ? R.string.order_status_fulfilled
                : order.paid ? R.string.order_status_paid : R.string.order_status_pending);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView numberView;
        public TextView dateView;
        public TextView totalView;
        public TextView statusView;

        public OrderHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.order_number);
            dateView = itemView.findViewById(R.id.order_date);
            totalView = itemView.findViewById(R.id.order_total);
            statusView = itemView.findViewById(R.id.order_status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The order comes from the tag set in onBindViewHolder, not from a position lookup.
            listener.onOrderClick((Order) v.getTag());
        }
    }

    public interface Listener {
        void onOrderClick(Order order);
    }
}

/*
 * Shows the cart's lines and lets the user change or remove them. onBindViewHolder fills each row
 * and makes a tap on the quantity open a choice dialog whose pick goes to a CartAddListener built
 * from the listener, so that listener must be a CheckoutFragment. SwipeCallback sends a swiped row
 * to removeItem. removeItem sets the line to 0 on the ShopifyManager checkout when one exists,
 * drops it from the manager's cartItems on success and reports the outcome to the listener. The
 * rows are read from items, not from cartItems.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.cart.CartItem;
import app.checkout.CartAddListener;
import app.checkout.CheckoutFragment;
import app.checkout2.CheckoutLineItemUpdater;
import app.checkout2.ShopifyManager;
import app.product.Variant;
import app.util.Toasts;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cart's lines. Tapping a line's quantity offers 1 up to the size's stock (CartAddListener);
 * swiping a line away takes it out of the cart, and off the server checkout when there is one.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ItemHolder> {

    public final MainActivity activity;
    public List<CartItem> items;
    public final Listener listener;

    public CartAdapter(MainActivity activity, CartItem[] items, Listener listener) {
        this.activity = activity;
        // Arrays.asList gives a fixed-size list backed by the array, so the shown rows change only
        // when items is replaced.
        this.items = Arrays.asList(items);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.cart_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        CartItem item = items.get(position);
        // variant is null when no variant matches the line's code. The size cell then shows the
        // code, and the quantity dialog uses only the line's own quantity as its upper bound.
        Variant variant = item.source.findVariantBySku(item.code);
        if (item.source.images.length > 0) {
            Glide.with(activity).load(item.source.images[0].note).into(holder.imageView);
        }
        holder.titleView.setText(item.source.title);
        holder.brandView.setText(item.source.vendor.brandName);
        holder.sizeView.setText(variant != null ? variant.title : item.code);
        holder.quantityView.setText(String.valueOf(item.quantity));
        // The row price is the sale price times the quantity, for example 12.50 × 3 = 37.50 before
        // formatting.
        holder.priceView.setText(Toasts.formatPrice(item.source.price.getSalePrice() * item.quantity, true));
        holder.quantityView.setOnClickListener(v -> {
            List<Integer> quantities = new ArrayList<>();
            // The upper bound is the larger of stock and current quantity, so a line already above
            // stock can keep its amount. For example, stock 2 with 3 in the cart offers 1, 2 and
            // 3, and no variant with quantity 1 offers just 1.
            for (int i = 1; i <= Math.max(variant != null ? variant.quantity : 0, item.quantity); i++) {
                quantities.add(i);
            }
            // The cast needs the listener to be a CheckoutFragment; any other Listener throws
            // ClassCastException when the quantity is tapped.
            Toasts.showChoiceDialog(activity, R.string.cart_quantity, quantities,
                    new CartAddListener((CheckoutFragment) listener, item));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Takes the line out of the cart: with a server checkout, its quantity there goes to 0 first.
     * The listener hears the outcome either way, so the list is rebuilt from the cart.
     */
    public void removeItem(CartItem item) {
        // The callback below serves both paths, so cartItems and the listener are updated the same
        // way whether or not a checkout exists.
        ShopifyManager manager = ShopifyManager.getInstance(activity);
        ShopifyManager.ResultCallback removed = new ShopifyManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String error) {
                if (success) {
                    // The line leaves cartItems only on success. On failure it stays, and the
                    // listener gets the error.
                    manager.cartItems.remove(item);
                }
                listener.onResult(success, error);
            }

            @Override
            public void onError(String error) {
                listener.onResult(false, error);
            }
        };
        if (manager.checkoutId != null) {
            // A copy of the line with quantity 0 is sent, and item itself is left unchanged.
            manager.runWithCheckout(new CheckoutLineItemUpdater(manager,
                    new CartItem(item.source, item.variants, item.code, item.rule, 0), removed));
        } else {
            // Without a checkout nothing is sent to the server, so the removal counts as done at
            // once.
            removed.onResult(true, null);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView brandView;
        public TextView sizeView;
        public TextView quantityView;
        public TextView priceView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.cart_item_image);
            titleView = itemView.findViewById(R.id.cart_item_title);
            brandView = itemView.findViewById(R.id.cart_item_brand);
            sizeView = itemView.findViewById(R.id.cart_item_size);
            quantityView = itemView.findViewById(R.id.cart_item_quantity);
            priceView = itemView.findViewById(R.id.cart_item_price);
        }
    }

    /** Swiping a line either way removes it. */
    public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

        public SwipeCallback() {
            // Drag is off (0), and swipes are accepted in both horizontal directions.
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            // Returning false turns down every drag move.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The adapter position picks the line from items, the same list the rows were bound
            // from.
            removeItem(items.get(viewHolder.getAdapterPosition()));
        }
    }

    /** Hears how a removal went; the cart screen refreshes on it. */
    public interface Listener extends ShopifyManager.ResultCallback {
    }
}

/*
 * Shows products in a RecyclerView grid and reports which one is picked. Each bind fills a cell
 * from the Product at its position and sets a click handler that calls onProductClick.
 * onProductClick logs a Firebase select_item event carrying source as the list id, title as the
 * list name and one product bundle, then hands the product to the listener. The AnalyticsTracker
 * is a shared instance whose analytics field is set up on demand before logging.
 */
package app.adapters;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.checkout2.AnalyticsTracker;
import app.shop.product.Product;
import app.util.Toasts;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import java.util.ArrayList;

/**
 * A grid of products: image, brand, title and price, with the full price struck through when
 * discounted. A tap is logged as a pick from the list named by source and title, then handed to
 * the listener.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ItemHolder> {

    public final MainActivity activity;
    public final ArrayList<Product> products;
    public final ProductAdapterListener listener;
    public final String source;
    public final String title;

    public ProductAdapter(MainActivity activity, ArrayList<Product> products, ProductAdapterListener listener, String source, String title) {
        this.activity = activity;
        this.products = products;
        this.listener = listener;
        this.source = source;
        this.title = title;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.product_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Product product = products.get(position);
        Glide.with(activity).load(product.delivery.note).into(holder.imageView);
        holder.brandView.setText(product.brand.brandName);
        holder.titleView.setText(product.title);
        // The main price is the sale price; the struck-through one below it is price.amount.
        holder.priceView.setText(Toasts.formatPrice(product.price.getSalePrice(), true));
        holder.fullPriceView.setText(Toasts.formatPrice(product.price.amount, true));
        // The full price shows only when discountPercent is positive. A zero discount hides it
        // with GONE, which also removes the space it takes.
        holder.fullPriceView.setVisibility(product.price.discountPercent > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> onProductClick(product));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public void onProductClick(Product product) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);
        if (tracker.analytics == null) {
            // analytics is created on the first click that finds it null, and later calls reuse
            // it.
            tracker.initAnalytics();
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, source);
        params.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, title);
        // ITEMS takes an array of bundles, so the single product goes in a one-element Parcelable
        // array.
        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{tracker.buildProductBundle(product)});
        tracker.analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, params);
        // The listener runs only after the event has been logged.
        listener.onProductClick(product);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView brandView;
        public TextView titleView;
        public TextView priceView;
        public TextView fullPriceView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.product_image);
            brandView = itemView.findViewById(R.id.product_brand);
            titleView = itemView.findViewById(R.id.product_title);
            priceView = itemView.findViewById(R.id.product_price);
            fullPriceView = itemView.findViewById(R.id.product_full_price);
            // The strike-through flag is OR-ed onto the existing paint flags once, when the holder
            // is made, and every later bind of this holder keeps it.
            fullPriceView.setPaintFlags(fullPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public interface ProductAdapterListener {
        void onProductClick(Product product);
    }
}

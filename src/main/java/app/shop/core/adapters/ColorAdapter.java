/*
 * Shows one product image per cell in a RecyclerView and routes a tap back through ColorListener
 * with the tapped Product. Binding stores the Product as the row view's tag, and the holder's
 * click handler reads that tag, so the tag is the only link between a cell and its product across
 * recycling.
 */
package app.shop.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.shop.product.Product;

import it.zenvevex.move.R;

import java.util.ArrayList;

/**
 * The other colours of a product, one image cell each. A tap hands the product to the listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    public final FragmentActivity activity;
    public final ArrayList<Product> products;
    public final ColorListener listener;

    public ColorAdapter(FragmentActivity activity, ArrayList<Product> products, ColorListener listener) {
        this.activity = activity;
        this.products = products;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.color_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        Product product = products.get(position);
        // Set on every bind, so a recycled cell's tag points at the product now shown in it, not
        // the one it held before.
        holder.itemView.setTag(product);
        // delivery.note holds the product's first image.
        Glide.with(activity).load(product.delivery.note).placeholder(R.color.white_1).centerCrop().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * An inner class, so each holder can reach the adapter's listener without holding its own
     * copy.
     */
    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;

        public ColorHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.color_image);
            // The click listener is attached once per holder, not per bind; it stays correct
            // because the product is read from the tag at click time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onColorClick((Product) v.getTag());
        }
    }

    public interface ColorListener {
        void onColorClick(Product product);
    }
}

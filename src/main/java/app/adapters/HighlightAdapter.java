/*
 * Binds blog article summaries to grid cells and opens the article that is tapped. Each bind loads
 * the image with Glide, turns the excerpt's HTML into styled text through Toasts.fromHtml, and
 * sets a click handler. The handler runs a PostOpenRunnable with the shared LinkRouter instance
 * and the article's handle. The listener is stored, but its interface declares no methods, so the
 * runnable handles all taps.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.article.ArticleSummary;
import app.checkout2.LinkRouter;
import app.checkout2.PostOpenRunnable;
import app.util.Toasts;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import java.util.ArrayList;

/**
 * The highlights grid: each blog article's image, title, date and excerpt; a tap opens its post.
 */
public class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.ItemHolder> {

    public final MainActivity activity;
    public final ArrayList<ArticleSummary> highlights;
    public final HighlightAdapterListener listener;

    public HighlightAdapter(MainActivity activity, ArrayList<ArticleSummary> highlights, HighlightAdapterListener listener) {
        this.activity = activity;
        this.highlights = highlights;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.highlight_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ArticleSummary article = highlights.get(position);
        Glide.with(activity).load(article.imageUrl).into(holder.imageView);
        holder.titleView.setText(article.title);
        holder.dateView.setText(article.publishedDate);
        // The excerpt holds HTML, so it goes through fromHtml and shows formatted text rather than
        // raw tags.
        holder.excerptView.setText(Toasts.fromHtml(article.excerpt));
        // The handler is set again on each bind, replacing the one a recycled cell had, and it
        // captures the article for this position.
        holder.itemView.setOnClickListener(v -> new PostOpenRunnable(LinkRouter.getInstance(activity), activity, article.handle).run());
    }

    @Override
    public int getItemCount() {
        return highlights.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView dateView;
        public TextView excerptView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.highlight_image);
            titleView = itemView.findViewById(R.id.highlight_title);
            dateView = itemView.findViewById(R.id.highlight_date);
            excerptView = itemView.findViewById(R.id.highlight_excerpt);
        }
    }

    public interface HighlightAdapterListener {
    }
}

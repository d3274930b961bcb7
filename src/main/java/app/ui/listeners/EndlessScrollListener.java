/*
 * Watches a RecyclerView's scrolling and calls the OnLoadMoreListener with currentPage once the
 * visible rows come within visibleThreshold items of the end of the data. The loading and hasMore
 * flags gate the request, and this class only reads them, as it does currentPage.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public LinearLayoutManager layoutManager;
    public int visibleThreshold;
    public int currentPage;
    public boolean loading;
    public boolean hasMore;
    public OnLoadMoreListener listener;

    public EndlessScrollListener(LinearLayoutManager layoutManager, int visibleThreshold, OnLoadMoreListener listener) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
        this.currentPage = 0;
        this.loading = false;
        this.hasMore = true;
        this.listener = listener;
    }

    // Called on scroll: asks for the next page when close to the end of the list
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int rowCounts = view.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Example: 50 items, 10 attached rows and threshold 5 give 50 - 10 = 40, so the load fires
        // once the first visible position reaches 35. This runs on every scroll step, so it fires
        // again on each step for as long as the flags allow.
        if (!loading && hasMore && (totalItemCount - rowCounts) <= (firstVisibleItem + visibleThreshold)) {
            listener.onLoadMore(currentPage);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int currentPage);
    }
}

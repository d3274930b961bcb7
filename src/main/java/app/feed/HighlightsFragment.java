/*
 * Shows a paged grid of article highlights fetched through ShopifyManager, adding each page to the
 * grid as the user scrolls. onCreateView builds the grid, adapter and EndlessScrollListener once,
 * onViewCreated sends the first request, and onLoadMore sends the later ones, all through
 * loadHighlights. Replies arrive in the listener methods onHighlightsLoaded and onError, which
 * clear the loading flag on the UI thread. The loading flag, the cursor and the highlights list
 * are the shared state that keeps one request in flight and pages in order.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HighlightAdapter;
import app.article.ArticleList;
import app.article.ArticleSummary;
import app.checkout2.ShopifyManager;
import app.notice.NoticeLevel;
import ui.base.BaseFragment;
import app.ui.listeners.EndlessScrollListener;
import app.ui.listeners.NetworkUtils;

import app.util.Toasts;
import g.j.a.a8;
import g.j.a.l_2;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import kotlin.jvm.functions.Function1;

public class HighlightsFragment extends BaseFragment
        implements HighlightAdapter.HighlightAdapterListener, EndlessScrollListener.OnLoadMoreListener,
        ShopifyManager.HighlightsListener {

    public MainActivity activity;
    public RecyclerView highlightsList;
    public GridLayoutManager layoutManager;
    public HighlightAdapter adapter;
    /**
     * Backing list shared with the adapter; in this class pages are only appended to it, so the
     * adapter shows new items after notifyDataSetChanged.
     */
    public ArrayList<ArticleSummary> highlights = new ArrayList<>();
    public EndlessScrollListener scrollListener;
    /**
     * Null until the first reply, so the first query is built with a null cursor.
     */
    public String cursor;
    public boolean loaded = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // loadHighlights reads scrollListener, which onCreateView creates; the framework calls
        // onCreateView before onViewCreated, so the listener is already set here.
        loadHighlights();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    public final void loadHighlights() {
        // The loading flag on the scroll listener stops a second request while one is pending;
        // onError and onHighlightsLoaded clear it.
        if(scrollListener.loading) return;
        scrollListener.loading = true;
        ShopifyManager shopifyManager = ShopifyManager.getInstance(activity);
        // With no connection the error path runs at once, and onError also clears the loading flag
        // set just above.
        if (!NetworkUtils.isConnected(ShopifyManager.context)) {
            onError(ShopifyManager.context.getString(R.string.error_connection));
        } else {
            // The builder is opened with '{' before buildHighlightsQuery writes through the query
            // wrapper and closed with '}' after it, so the closing brace must follow the build
            // call.
            StringBuilder builder = new StringBuilder("{");
            a8 query = new a8(builder);
            ShopifyManager.buildHighlightsQuery(cursor, query);
            builder.append('}');
            l_2 call = shopifyManager.client.b(query);
            Function1 callback = result -> shopifyManager.onHighlightsResult(this, (g.j.a.b) result);
            ((g.j.a.d9.f_2) call).c(callback);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onError(final String error) {
        if(!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollListener.loading = false;
                Toasts.showNotice(NoticeLevel.ERROR, error);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; later calls return the same rootView, so the
        // grid, adapter, loaded items and cursor survive.
        if(rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            // This local shadows the rootView field: the inflated layout is added to contentView,
            // while the view from super is the one returned.
            View rootView = inflater.inflate(R.layout.fragment_highlights, contentView, false);
            // setup recyclerview
            highlightsList = (RecyclerView) rootView.findViewById(R.id.highlights);
            int columns = Toasts.getSpanCount(activity, R.dimen.highlight_list_item_width);
            layoutManager = new GridLayoutManager(activity, columns);
            highlightsList.setLayoutManager(layoutManager);

            adapter = new HighlightAdapter(activity, highlights, this);

            highlightsList.setAdapter(adapter);

            // Whole rows times columns: with 3 columns and a load_more_rows of 2 the listener gets
            // 6.
            int threshold = columns * getResources().getInteger(R.integer.load_more_rows);
            scrollListener = new EndlessScrollListener(layoutManager, threshold, this);
            highlightsList.addOnScrollListener(scrollListener);

            switchView(true, false);
            contentView.addView(rootView);

        }
        return rootView;
    }

    public void onHighlightsLoaded(boolean success, final ArticleList highlightList, final String error) {
        if(!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared for both outcomes so the next scroll can request again; paging state
                // then updates whenever a list arrives, even if success is false.
                scrollListener.loading = false;
                if (highlightList != null) {
                    scrollListener.hasMore = highlightList.hasMore;
                    cursor = highlightList.nextCursor;
                }

                if(!loaded) {
                    loaded = true;
                    switchView(false, true);
                }

                // On failure the error is shown and the items already listed stay; otherwise the
                // page is appended and the whole grid refreshed.
                if(!success || highlightList== null) {
                    Toasts.showNotice(NoticeLevel.ERROR, error);
                } else {
                    highlights.addAll(Arrays.asList(highlightList.articles));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLoadMore(int currentPage) {
        loadHighlights();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.titleView.setText(R.string.more_highlights);
        activity.showActionBar();
        activity.hideActionBar();
    }
}

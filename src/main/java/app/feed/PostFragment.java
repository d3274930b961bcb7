/*
 * Loads one post by the id passed in its arguments and shows its HTML in a WebView. onCreate reads
 * postId, and onCreateView builds the view, configures the WebView and sends the post query once.
 * The reply arrives in onPostLoaded or onError; onPostLoaded wraps the content in the header and
 * footer string resources before loading it. After the first page finishes loading, link taps are
 * handed to LinkRouter instead of navigating the WebView.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.article.ArticleSnippet;
import app.checkout2.LinkRouter;
import app.checkout2.ShopifyManager;
import app.notice.NoticeLevel;
import ui.base.BaseFragment;
import app.ui.listeners.NetworkUtils;

import app.util.Toasts;
import g.j.a.a8;
import g.j.a.l_2;

import it.zenvevex.move.R;

import java.nio.charset.StandardCharsets;
import it.zenvevex.move.controllers.MainActivity;
import kotlin.jvm.functions.Function1;

public class PostFragment extends BaseFragment implements ShopifyManager.PostListener {

    public MainActivity activity;
    public WebView webView;
    public ArticleSnippet post;
    /**
     * Read in onCreate, which runs before onCreateView sends the query; stays null when no
     * arguments are set.
     */
    public String postId;
    /**
     * True until the first page finishes; while true, link navigation is dropped without routing.
     */
    public boolean initialLoad = true;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    public void onPostLoaded(boolean success, final ArticleSnippet post, final String error) {
        // Replies that arrive after the fragment is detached are ignored.
        if(!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called for both outcomes, the same switch onPageFinished makes, so an error also
                // leaves the starting view state.
                switchView(false, true);
                if(!success || post == null) {
                    Toasts.showNotice(NoticeLevel.ERROR, error);
                } else {
                    PostFragment.this.post = post;
                    if(PostFragment.this.post == null) return;
                    activity.titleView.setText(PostFragment.this.post.title);
                    String htmlHeader = PostFragment.this.getString(R.string.page_html_header);
                    String htmlFooter = PostFragment.this.getString(R.string.page_html_footer);
                    // Header, post body and footer are joined, turned into UTF-8 bytes and
                    // base64-encoded so characters such as '#' or '%' in the HTML reach loadData
                    // unchanged.
                    webView.loadData(Base64.encodeToString((htmlHeader + PostFragment.this.post.contentHtml + htmlFooter).getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html", "base64");
                }
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            postId = getArguments().getString("postId");
        }
    }

    @Override
    public void onError(final String error) {
        if(!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toasts.showNotice(NoticeLevel.ERROR, error);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; a later call returns the same view and does not send the query again.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            // Local shadows the rootView field; the inflated layout goes into contentView while
            // the base view is returned.
            View rootView = inflater.inflate(R.layout.fragment_post, contentView, false);
            webView = (WebView) rootView.findViewById(R.id.web_view);

            WebViewClient webViewClient = new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    initialLoad = false;
                    PostFragment.this.switchView(false, true);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // links followed after the first page load are routed inside the app
                    if (initialLoad == false) {
                        LinkRouter.getInstance(activity).route(request.getUrl().toString());
                    }
                    // Returning true for every URL means the WebView never navigates by itself.
                    return true;
                }
            };

            // JavaScript runs in the post HTML; wide viewport, overview mode and an initial scale
            // of 1 lay the page out at its viewport width and zoom it out to fit the screen.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setInitialScale(1);
            webView.setWebViewClient(webViewClient);
            switchView(true, false);
            contentView.addView(rootView);

            // The query is sent only after the WebView and its client are set up, so the reply has
            // a view to load into.
            ShopifyManager shopifyManager = ShopifyManager.getInstance(activity);
            if (!NetworkUtils.isConnected(ShopifyManager.context)) {
                onError(ShopifyManager.context.getString(R.string.error_connection));
            } else {
                // Same framing as the other queries: '{', then buildPostQuery with postId, then
                // '}'.
                StringBuilder builder = new StringBuilder("{");
                a8 query = new a8(builder);
                ShopifyManager.buildPostQuery(postId, query);
                builder.append('}');
                l_2 call = shopifyManager.client.b(query);
                Function1 callback = result -> shopifyManager.onPostResult(this, (g.j.a.b) result);
                ((g.j.a.d9.f_2) call).c(callback);
            }
        }
        return rootView;
    }
}

/*
 * Shows a content page in a TextWebView, followed by links to related pages. The page is either
 * the terms page, for the instance made by newInstance, or the page named by the "pageId"
 * argument. onCreate reads the arguments, onCreateView builds the views once and hides the action
 * bar, and onViewCreated sends the request and attaches an empty section adapter to moreList.
 * onContentLoaded sets the title, writes the page HTML and adds one link section that leaves out
 * the page being shown. Tapped links go to LinkRouter without a callback.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.ActionAdapter;
import app.action.ActionItem;
import app.article.content.ArticleContent;
import app.checkout2.LinkRouter;
import app.checkout2.ShopifyManager;
import app.notice.NoticeLevel;
import app.ui.listeners.NetworkUtils;

import app.util.Toasts;
import g.j.a.a8;
import g.j.a.l_2;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;
import it.zenvevex.move.extensions.TextWebView;

import ui.base.BaseFragment;
import kotlin.jvm.functions.Function1;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class PageFragment extends BaseFragment implements ShopifyManager.PageCallback, ActionAdapter.ItemListener {

    public MainActivity activity;
    private TextWebView webView;
    /**
     * Comes from the "pageId" argument; it stays null for the instance made by newInstance, which
     * sets no pageId.
     */
    private String pageId;
    private ArticleContent page;
    private LinearLayout uploadsContainer;
    public RecyclerView moreList;
    private SectionedRecyclerViewAdapter sectionAdapter;

    /**
     * False unless the arguments set it to true, as newInstance does.
     */
    private boolean isTermPage = false;

    public PageFragment() {

    }

    /**
     * Creates the terms page: isTermPage is set and no pageId is given, so onViewCreated takes the
     * terms query branch.
     */
    public static PageFragment newInstance() {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putBoolean("isTermPage", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on every view creation. Each new view therefore sends a fresh request and gets an
        // empty sectionAdapter, which onContentLoaded fills later.
        sectionAdapter  = new SectionedRecyclerViewAdapter();
        if (isTermPage) {
            ShopifyManager shopifyManager = ShopifyManager.getInstance(activity);
            if (!NetworkUtils.isConnected(ShopifyManager.context)) {
                onError(ShopifyManager.context.getString(R.string.error_connection));
            } else {
                // builds the terms page query between braces and enqueues it
                StringBuilder queryBuilder = new StringBuilder("{");
                a8 query = new a8(queryBuilder);
                ShopifyManager.defineTermsPageQuery(query);
                queryBuilder.append('}');
                l_2 call = shopifyManager.client.b(query);
                Function1 resultHandler = result -> shopifyManager.handleTermsPageResult(this, (g.j.a.b) result);
                ((g.j.a.d9.f_2) call).c(resultHandler);
            }
        } else {
            // pageId is passed as it is and may be null when the arguments held no such key.
            ShopifyManager.getInstance(activity).loadPageByHandle(pageId, this);
        }
        // moreList was found in onCreateView, which runs before onViewCreated, so it can be used
        // here.
        moreList.setLayoutManager(new LinearLayoutManager(getContext()));
        moreList.setAdapter(sectionAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle extras) {
        super.onCreate(extras);
        Bundle args = getArguments();
        if (args != null) {
            pageId = args.getString("pageId");
            // The key defaults to false; without arguments, both pageId and isTermPage keep their
            // field defaults.
            isTermPage = args.getBoolean("isTermPage", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            View contentLayout = inflater.inflate(R.layout.fragment_page, contentView, false);

            webView = (TextWebView) contentLayout.findViewById(R.id.web_view);
            uploadsContainer = (LinearLayout) contentLayout.findViewById(R.id.uploadsContainer);
            moreList = (RecyclerView) contentLayout.findViewById(R.id.moreList);
            // Hidden here; onResume shows it again.
            activity.hideActionBar();

            switchView(true,false);
            contentView.addView(contentLayout);
        }
        return rootView;
    }

    @Override
    public void onContentLoaded(final boolean success, final ArticleContent page, final String error) {
        // Results that arrive while the fragment is not added are dropped before anything is
        // posted.
        if (!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs before the success check, so the view switches on failure as well.
                PageFragment.this.switchView(false, true);
                if (success && page != null) {
                    PageFragment.this.page = page;
                } else {
                    Toasts.showNotice(NoticeLevel.ERROR,error);
                    return;
                }

                if (PageFragment.this.page == null) {
                    return;
                }

                activity.titleView.setText(PageFragment.this.page.title.localize());
                // The HTML is the page_html_header string, an h1 with the localized title, the
                // localized body and the page_html_footer string, joined in that order.
                webView.setText(getString(R.string.page_html_header) + "" +
                        "<h1 class=\"text-uppercase ios-post-title\">" + PageFragment.this.page.title.localize() + "</h1>" +
                        "" + PageFragment.this.page.body.localize() + "" +
                        getString(R.string.page_html_footer));

                if (PageFragment.this.page != null) {
                    // The section title here is empty, unlike the single-space titles used on the
                    // account screens.
                    ActionAdapter pageSectionAdapter = new ActionAdapter("", PageFragment.this);

                    // Each link is left out when pageId equals its page handle, ignoring case. For
                    // example, with pageId equal to the page_contacts string, the section holds
                    // store, terms and refunds. On the terms instance pageId is null, no
                    // comparison matches, and the section holds store, refunds and contacts.
                    if (!getString(R.string.page_store).equalsIgnoreCase(pageId)) {
                        pageSectionAdapter.addItem(ActionItem.create(
                                getString(R.string.more_customercare_store),
                                getString(R.string.page_store), null));
                    }

                    if (!isTermPage) {
                        // The terms link carries no pageId and is marked with isTerms instead.
                        ActionItem termsItem = new ActionItem();
                        termsItem.title = getString(R.string.more_customercare_terms);
                        termsItem.pageId = null;
                        termsItem.isTerms = true;
                        pageSectionAdapter.addItem(termsItem);
                    }

                    if (!getString(R.string.page_refunds).equalsIgnoreCase(pageId)) {
                        pageSectionAdapter.addItem(ActionItem.create(
                                getString(R.string.action_how_to_refund),
                                getString(R.string.page_refunds), null));
                    }

                    if (!getString(R.string.page_contacts).equalsIgnoreCase(pageId)) {
                        pageSectionAdapter.addItem(ActionItem.create(
                                getString(R.string.more_customercare_contacts),
                                getString(R.string.page_contacts), null));
                    }

                    // The section goes into the adapter attached in onViewCreated, and the notify
                    // call refreshes moreList; each successful call adds one more section to that
                    // adapter.
                    sectionAdapter.addSection(pageSectionAdapter);
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onError(final String message) {
        if (!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toasts.showNotice(NoticeLevel.ERROR,message);
            }
        });
    }

    @Override
    public void onItemClicked(ActionItem action) {
        // With a null callback, nothing on this screen reacts to the result of the action.
        LinkRouter.getInstance(activity).handleAction(activity, action, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the action bar again after onCreateView hid it.
        activity.showActionBar();
    }

}

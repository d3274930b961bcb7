/*
 * Lists orders fetched through ShopifyManager under the same change-password and logout actions as
 * the order detail screen. onCreateView builds the views once and calls populate, which sets up
 * the action list. When the network is connected, populate also sends the orders request with this
 * fragment as its callback; otherwise it reports a connection error. onOrdersLoaded and onError
 * drop results while the fragment is not added and otherwise post their work to the UI thread.
 * Tapping an order opens OrderDetailFragment for it, and the logout action pops the current tab.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.ActionAdapter;
import app.action.ActionItem;
import app.adapter.OrdersAdapter;
import app.checkout2.LinkRouter;
import app.checkout2.ShopifyManager;
import app.notice.NoticeLevel;
import app.order.OrderList;
import app.order.Order;
import app.ui.listeners.NetworkUtils;

import app.util.Toasts;
import g.j.a.a8;
import g.j.a.l_2;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.base.BaseFragment;
import kotlin.jvm.functions.Function1;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class OrdersFragment extends BaseFragment implements ActionAdapter.ItemListener,
        ShopifyManager.OrdersCallback, OrdersAdapter.Listener {

    private SectionedRecyclerViewAdapter sectionAdapter;

    public RecyclerView moreList;
    public RecyclerView ordersView;

    public MainActivity activity;
    private OrdersAdapter ordersAdapter;
    /**
     * The same list instance is kept for the fragment's whole life: each successful load clears
     * and refills it, and every OrdersAdapter receives this list.
     */
    private List<Order> orders = new ArrayList<>();

    private int selectedIndex = -1;

    public OrdersFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle extras) {
        super.onCreate(extras);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            View contentLayout = inflater.inflate(R.layout.fragment_orders, contentView, false);

            ordersView = (RecyclerView) contentLayout.findViewById(R.id.listView);
            ordersView.setLayoutManager(new LinearLayoutManager(getContext()));

            // A placeholder adapter, because populate attaches a new one that holds the action
            // sections.
            sectionAdapter  = new SectionedRecyclerViewAdapter();
            moreList = (RecyclerView) contentLayout.findViewById(R.id.moreList);
            moreList.setLayoutManager(new LinearLayoutManager(getContext()));
            moreList.setAdapter(sectionAdapter);

            // The request is sent before the layout is added. switchView(true,false) is applied
            // here, and a successful load later calls switchView(false, true).
            populate();
            switchView(true,false);
            contentView.addView(contentLayout);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Builds the action list on a new adapter and sends the orders request.
     */
    private void populate() {
        moreList.setLayoutManager(new LinearLayoutManager(getContext()));
        sectionAdapter = new SectionedRecyclerViewAdapter();
        ActionAdapter accountSectionAdapter = new ActionAdapter(" ", this);
        accountSectionAdapter.addItem(new ActionItem(getString(R.string.more_account_change_password), null, ChangePasswordFragment.class));
        sectionAdapter.addSection(accountSectionAdapter);
        ActionAdapter logout = new ActionAdapter(" ", this);
        ActionItem logoutItem = new ActionItem(getString(R.string.more_logout), null, null);
        // The "logout" key is what LinkRouter.handleAction and onItemClicked match.
        logoutItem.key = "logout";
        logout.addItem(logoutItem);
        sectionAdapter.addSection(logout);
        moreList.setAdapter(sectionAdapter);

        ShopifyManager shopifyManager = ShopifyManager.getInstance(activity);
        // Connectivity is checked with ShopifyManager's static context. With no connection,
        // onError shows the connection message and no request is sent.
        if (!NetworkUtils.isConnected(ShopifyManager.context)) {
            onError(ShopifyManager.context.getString(R.string.error_connection));
        } else {
            // builds the orders query between braces and enqueues it
            StringBuilder queryBuilder = new StringBuilder("{");
            a8 query = new a8(queryBuilder);
            shopifyManager.defineOrdersQuery(query);
            queryBuilder.append('}');
            l_2 call = shopifyManager.client.b(query);
            // The raw result is cast and handed to handleOrdersResult together with this fragment
            // as the OrdersCallback.
            Function1 resultHandler = result -> shopifyManager.handleOrdersResult(this, (g.j.a.b) result);
            ((g.j.a.d9.f_2) call).c(resultHandler);
        }
    }

    /**
     * The view work is posted with runOnUiThread, so the RecyclerView and the notice are touched
     * on the UI thread whichever thread delivers the result. A failure, or a success with a null
     * orderList, only shows the error as a notice, and the orders already shown stay on screen.
     */
    public void onOrdersLoaded(final boolean success, final OrderList orderList, final String error) {
        // Results that arrive once isAdded() is false are dropped.
        if (!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success && orderList != null) {
                    // Loaded orders replace the orders list's content.
                    // Each success builds a new adapter over that same list.
                    orders.clear();
                    orders.addAll(Arrays.asList(orderList.orders));
                    ordersAdapter = new OrdersAdapter(getActivity(), orders, OrdersFragment.this);
                    ordersView.setAdapter(ordersAdapter);
                    // Reached only on success; after a failure the view keeps the switchView state
                    // it had before.
                    switchView(false, true);
                } else {
                    Toasts.showNotice(NoticeLevel.ERROR,error);
                }
            }
        });
    }

    @Override
    public void onError(final String message) {
        // The same guard as onOrdersLoaded, because this method serves both the connection check
        // in populate and the request callback.
        if (!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toasts.showNotice(NoticeLevel.ERROR,message);
            }
        });
    }

    /**
     * Opens the tapped order's detail in the current tab.
     */
    @Override
    public void onOrderClick(Order order) {
        // A new detail fragment is made for each tap, and the order travels under "vendita", the
        // key that OrderDetailFragment.onCreate reads.
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("vendita", order);
        fragment.setArguments(args);
        activity.hideActionBar();
        activity.showActionBar();
        // The fragment is placed in activity.currentTab, so the detail opens in the tab that holds
        // this list.
        activity.replaceFragment(activity.currentTab, fragment, true);
    }

    @Override
    public void onItemClicked(ActionItem action) {
        // Every action goes to LinkRouter; only a callback for the logout key does more on this
        // screen.
        LinkRouter.getInstance(activity).handleAction(activity, action, new LinkRouter.BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                // After the "logout" action, matched case-insensitively, whatever the success flag
                // says, the screen leaves as the profile does, instead of asking for the orders of
                // no customer.
                if ("logout".equalsIgnoreCase(action.key) && isAdded()) {
                    activity.popTab();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the orders title comes back after the detail screen has written
        // its own title.
        activity.titleView.setText(R.string.more_account_orders);
        activity.hideActionBar();
        activity.showActionBar();
    }

}

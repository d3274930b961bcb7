/*
 * Shows one order passed in the fragment arguments under the "vendita" key, along with a short
 * account action list. onCreate reads the order, onCreateView builds the views once and calls
 * populate, and populate binds the actions, products, price lines, date, shipping address and
 * contact fields. The views are built only while rootView is null, so a later onCreateView call
 * returns the same views without binding them again. A tapped action goes to LinkRouter, and when
 * its callback reports back for the logout action, populate runs again on the existing views.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.ActionAdapter;
import app.action.ActionItem;
import app.adapter.OrderProductAdapter;
import app.checkout2.LinkRouter;
import app.order.Order;
import app.order.OrderDetails;

import app.util.Toasts;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import java.util.Arrays;

import ui.base.BaseFragment;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class OrderDetailFragment extends BaseFragment implements ActionAdapter.ItemListener {

    private SectionedRecyclerViewAdapter sectionAdapter;
    public RecyclerView moreList;

    /**
     * Set from the "vendita" argument in onCreate; populate reads its details and processedAt, so
     * it must hold an order before onCreateView runs.
     */
    private Order order;
    /**
     * Taken from order.details in populate; when it is null, populate binds only the action list
     * and leaves every order view empty.
     */
    public OrderDetails orderDetails;
    public MainActivity activity;

    public TextView titleView;
    public TextView subtotalView;
    public TextView shippingView;
    public TextView priorityShippingView;
    public TextView discountView;
    public TextView creditsView;
    public TextView totalView;
    public TextView dateView;
    public TextView shippingInfoView;
    public TextView phoneView;
    public TextView emailView;

    OrderProductAdapter productAdapter;
    public RecyclerView productsView;

    public OrderDetailFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment relies on being hosted by MainActivity; any other host makes this cast
        // throw ClassCastException.
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle extras) {
        super.onCreate(extras);
        Bundle args = getArguments();
        if (args != null) {
            order = args.getParcelable("vendita");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and contentView come from BaseFragment; this guard keeps a repeated
        // onCreateView call from inflating and populating a second time.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            // Inflated with contentView as parent for layout parameters but not attached yet; it
            // is added only after populate has filled it.
            View contentLayout = inflater.inflate(R.layout.fragment_order_detail, contentView, false);

            // This adapter is only a placeholder, because populate swaps in a new one that holds
            // the action sections.
            sectionAdapter  = new SectionedRecyclerViewAdapter();
            moreList = (RecyclerView) contentLayout.findViewById(R.id.moreList);
            moreList.setLayoutManager(new LinearLayoutManager(getContext()));
            moreList.setAdapter(sectionAdapter);

            // The products list gets an adapter only in populate, and only when the order has line
            // items.
            productsView = (RecyclerView) contentLayout.findViewById(R.id.products_view);
            productsView.setLayoutManager(new LinearLayoutManager(getContext()));

            titleView = (TextView) contentLayout.findViewById(R.id.titleView);
            subtotalView = (TextView) contentLayout.findViewById(R.id.resume_subtotal_textview);
            shippingView = (TextView) contentLayout.findViewById(R.id.resume_shipping_textview);
            priorityShippingView = (TextView) contentLayout.findViewById(R.id.resume_priority_shipping_textview);
            discountView = (TextView) contentLayout.findViewById(R.id.resume_discount_textview);
            creditsView = (TextView) contentLayout.findViewById(R.id.resume_credits_textview);
            totalView = (TextView) contentLayout.findViewById(R.id.resume_total_textview);
            dateView = (TextView) contentLayout.findViewById(R.id.date_textview);
            shippingInfoView = (TextView) contentLayout.findViewById(R.id.shipping_textview);
            phoneView = (TextView) contentLayout.findViewById(R.id.phone_textview);
            emailView = (TextView) contentLayout.findViewById(R.id.email_textview);

            // populate runs before the layout joins contentView, so the content is already bound
            // when it appears.
            populate();
            contentView.addView(contentLayout);
            switchView(false, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Rebuilds the action list on a new sectioned adapter, then binds the order. Both sections
     * have a single space as title: one opens ChangePasswordFragment, and the logout item has no
     * target class and is recognised by its key. The order part needs order to be non-null and
     * does nothing more when its details are null.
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

        orderDetails = order.details;
        if (orderDetails != null) {

            if (orderDetails.customer.lineItems != null) {
                // Arrays.asList wraps the line item array as a fixed-size list for the adapter.
                productAdapter = new OrderProductAdapter(activity, Arrays.asList(orderDetails.customer.lineItems));
                productsView.setAdapter(productAdapter);
            }

            // The order number fills the format argument of the order_detail_title string.
            titleView.setText(getString(R.string.order_detail_title, orderDetails.customer.orderNumber));
            subtotalView.setText(Toasts.formatPrice(orderDetails.subtotalPrice, true));
            shippingView.setText(Toasts.formatPrice(orderDetails.shippingPrice, true));
            priorityShippingView.setText(Toasts.formatPrice(orderDetails.priorityShipping, true));
            discountView.setText(Toasts.formatPrice(orderDetails.discount, true));
            creditsView.setText(Toasts.formatPrice(orderDetails.credits, true));
            totalView.setText(Toasts.formatPrice(orderDetails.totalPrice, true));
            // processedAt is parsed twice with the same yyyy-MM-dd HH:mm:ss pattern. The text
            // becomes a two-digit day/month/year, the product_available_from_hours string and an
            // hour written without a leading zero, joined by spaces.
            String date = Toasts.reformatDate(order.processedAt, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy");
            String hour = Toasts.reformatDate(order.processedAt, "yyyy-MM-dd HH:mm:ss", "H:mm");
            dateView.setText(String.format("%s %s %s", date, getString(R.string.product_available_from_hours), hour));

            // Each part is added only when Toasts.isEmpty is false for it. Example: name "N", address "A 1",
            // city "C", province "P" and country "X" give "N\nA 1 C (P)\nX". With only the country
            // set, the final trim removes the leading "\n" and the text is just "X".
            String addressText = "";
            if (!Toasts.isEmpty(orderDetails.customer.shippingName)) {
                addressText = addressText + orderDetails.customer.shippingName + "\n";
            }
            if (!Toasts.isEmpty(orderDetails.customer.shippingAddress)) {
                addressText = addressText + orderDetails.customer.shippingAddress + " ";
            }
            if (!Toasts.isEmpty(orderDetails.customer.shippingCity)) {
                addressText = addressText + orderDetails.customer.shippingCity + " ";
            }
            if (!Toasts.isEmpty(orderDetails.customer.shippingProvince)) {
                addressText = addressText + "(" + orderDetails.customer.shippingProvince + ") ";
            }
            if (!Toasts.isEmpty(orderDetails.customer.shippingCountry)) {
                // The text so far is trimmed first, so the space left after the city or province
                // does not stay at the end of the line above the country.
                addressText = addressText.trim() + "\n" + orderDetails.customer.shippingCountry + " ";
            }
            shippingInfoView.setText(addressText.trim());
            // Phone and email are set as they are, without the emptiness checks used for the
            // address parts.
            phoneView.setText(orderDetails.customer.phone);
            emailView.setText(orderDetails.customer.email);
        }
    }

    @Override
    public void onItemClicked(ActionItem action) {
        // The callback ignores the success flag and does something only when the tapped item's key
        // equals "logout", ignoring case; then it rebuilds the action list and binds the order
        // again.
        LinkRouter.getInstance(activity).handleAction(activity, action, new LinkRouter.BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                if ("logout".equalsIgnoreCase(action.key)) {
                    OrderDetailFragment.this.populate();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume because the orders and page screens write their
        // own titles into the same activity view.
        activity.titleView.setText(R.string.order_detail_view_title);
        activity.hideActionBar();
        activity.showActionBar();
    }

}

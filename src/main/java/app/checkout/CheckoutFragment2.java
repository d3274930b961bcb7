/*
 * Runs the checkout screen: a form to pick a shipping rate, enter a coupon, accept the terms and
 * optionally give invoice data (PEC, fiscal code, VAT number), plus a price summary, all backed by
 * the ShopifyManager singleton. Work starts by handing loader objects (ShippingRatesLoader,
 * CheckoutLoader, CheckoutDiscountApplier, CheckoutFlow, and a CheckoutShippingLineUpdater through
 * ShippingMethodListener) to shop.runWithCheckout, with this fragment as listener. Its callbacks
 * move to the UI thread and redraw from the shop's state. Attaching starts the shipping-rate load,
 * and onShippingMethodsLoaded and the shipping and coupon callbacks each end in a cart reload. The
 * checkout button validates the form, stores the invoice data on the shop and runs CheckoutFlow;
 * the payment screen comes back through onActivityResult, which empties the cart and shows
 * ThanksFragment.
 */
package app.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.account.ui.PageFragment;
import app.cart.CartItem;
import app.cart.CartProduct;
import app.cart.OrderRequest;
import app.checkout2.AnalyticsTracker;
import app.checkout2.ApiClient;
import app.checkout2.CartManager;
import app.checkout2.CheckoutLoader;
import app.checkout2.CheckoutDiscountApplier;
import app.checkout2.CheckoutFlow;
import app.checkout2.ShippingRatesLoader;
import app.checkout2.ShopifyManager;
import app.notice.NoticeLevel;
import ui.base.BaseFragment;
import app.ui.listeners.NetworkUtils;

import app.util.Toasts;

import it.zenvevex.move.R;
import it.zenvevex.move.components.CheckoutStepView;
import it.zenvevex.move.controllers.MainActivity;
import it.zenvevex.move.extensions.DropdownInputLayout;
import it.zenvevex.move.extensions.HBCheckBox;
import it.zenvevex.move.extensions.TextInputLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Implements the ShopifyManager listener interfaces so one instance can be handed to every loader;
 * the view listeners (click, checked change, focus, editor action) are wired in onCreateView.
 */
public class CheckoutFragment2 extends BaseFragment implements View.OnClickListener, CheckBox.OnCheckedChangeListener, ApiClient.ErrorListener, View.OnFocusChangeListener, TextWatcher, ShopifyManager.DiscountCodeListener, ShopifyManager.ShippingRatesListener, ShopifyManager.ShippingLineListener, ShopifyManager.CheckoutCallback, TextView.OnEditorActionListener, ShopifyManager.CheckoutListener {

    /**
     * Set in onAttach; every callback and helper reaches the shop singleton and the navigation
     * calls through it.
     */
    public MainActivity activity;

    public CheckoutStepView stepView;

    public Button checkoutButton;

    public CheckBox invoiceCheckbox;

    public View invoiceArea;

    public TextView termsDisclaimer;

    public HBCheckBox termsCheckbox;

    public TextInputLayout couponField, pecField, pivaField, cfField;

    public DropdownInputLayout shippingMethodField;

    /* Summary fields */
    public TextView totalText, shippingText, subtotalText,discountText;
    public View discountArea;

    /**
     * Read and cleared in onResume.
     */
    public boolean checkoutPending;

    /**
     * Filled from the fragment arguments in onCreate; stays null when none are set, and onClick
     * writes the invoice fields into it.
     */
    public OrderRequest saleRequest;

    /**
     * Static so any code holding the fragment can refresh the summary; it reads fragment.activity,
     * so onAttach must have run first.
     */
    public static void reloadCart(CheckoutFragment2 fragment) {

        ShopifyManager shop = ShopifyManager.getInstance(fragment.activity);

        shop.runWithCheckout(new CheckoutLoader(shop, fragment));

    }


    /**
     * Request code 101 matches the one PayShopifyRunnable passes to startActivityForResult; any
     * other code, or a cancelled payment, skips the order cleanup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Payment completed: move on to the thank-you step
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The cart is now an order: a new cart starts empty, with a checkout of its own.
            ShopifyManager.getInstance(activity).cartItems.clear();
            ShopifyManager.getInstance(activity).checkoutId = null;
            // Refreshes the badge so it shows the emptied cart.
            activity.updateCartBadge();

            ThanksFragment thanks = new ThanksFragment();
            activity.hideActionBar();
            activity.showActionBar();
            activity.replaceFragment(activity.currentTab, thanks, true);
        }
        // Runs for every result, a cancelled payment included, undoing the disable done when
        // checkout was tapped so the user can try again.
        checkoutButton.setEnabled(true);
        super.onActivityResult(requestCode, resultCode, data);
    }




    /**
     * Kept public and empty because the framework re-creates fragments through the no-argument
     * constructor; inputs come through the arguments read in onCreate.
     */
    public CheckoutFragment2() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be MainActivity; any other host throws ClassCastException here.
        activity = (MainActivity) getActivity();
        ShopifyManager shop = ShopifyManager.getInstance(activity);

        // With no connection, the presenter is never started and the error is shown instead (not
        // through onError, which drops it while the fragment is not added yet).
        boolean noConnection = !NetworkUtils.isConnected(ShopifyManager.context);

        if(noConnection){

            Toasts.showNotice(NoticeLevel.ERROR, R.string.error_connection);
        }else{
            // The loaded rates feed the shipping-method dialog that onClick opens.
            shop.runWithCheckout(new ShippingRatesLoader(shop, this));

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            saleRequest = bundle.getParcelable("request_vendita");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both checkboxes report here, but only the invoice one has an effect: its area is shown
        // when checked and collapsed as GONE, taking no space, when not. The terms box is only
        // read when checkout is tapped.
        if (compoundButton == invoiceCheckbox) invoiceArea.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.checkout_button:
                // Clears every marker from a previous attempt first, so only the current problems
                // stay flagged.
                termsCheckbox.setError(null);
                pivaField.setError(null);
                pecField.setError(null);
                cfField.setError(null);
                shippingMethodField.setError(null);
                int errorCount = 0;

                ShopifyManager shop = ShopifyManager.getInstance(activity);
                if(shop.selectedShipping == null){
                    // A blank message marks the field without text of its own; the single toast
                    // after the checks names the problem.
                    shippingMethodField.setError(" ");
                    errorCount++;
                }
                if (!termsCheckbox.isChecked()){
                    termsCheckbox.setError(" ");
                    errorCount++;
                }

                // Invoice data needs at least one of PEC, fiscal code or VAT number, and all three
                // are flagged only when all are empty. Example: no shipping chosen, terms checked,
                // invoice checked with all three empty gives errorCount 1 + 3 = 4, one toast and
                // an early return.
                if(invoiceCheckbox.isChecked() && pecField.getEditText().getText().toString().isEmpty() && pivaField.getEditText().getText().toString().isEmpty() && cfField.getEditText().getText().toString().isEmpty()){
                    if(pecField.getEditText().getText().toString().isEmpty()){
                        pecField.setError(" ");
                        errorCount++;
                    }
                    if(cfField.getEditText().getText().toString().isEmpty()){
                        cfField.setError(" ");
                        errorCount++;
                    }
                    if(pivaField.getEditText().getText().toString().isEmpty()){
                        pivaField.setError(" ");
                        errorCount++;
                    }
                }
                boolean valid = errorCount == 0;
                if(!valid) Toasts.showNotice(NoticeLevel.ERROR, R.string.client_validation_error);
                if(!valid) return;
                // Inside this block the checks always hold, so the field texts are always used. If
                // invoice is unchecked, shop.formData keeps whatever it held before.
                if (invoiceCheckbox.isChecked()) {
                    saleRequest.pec = invoiceCheckbox.isChecked() ? pecField.getEditText().getText().toString() : "";
                    saleRequest.fiscalCode = invoiceCheckbox.isChecked() ? cfField.getEditText().getText().toString() : "";
                    saleRequest.vatNumber = invoiceCheckbox.isChecked() ? pivaField.getEditText().getText().toString() : "";
                    shop.formData = saleRequest;
                }

                // Disabled to stop repeat taps while CheckoutFlow runs; onError, onActivityResult
                // and onResume (when checkoutPending is set) turn it back on.
                checkoutButton.setEnabled(false);

                AnalyticsTracker tracker = AnalyticsTracker.getInstance(activity);

                CartManager cart = CartManager.getInstance(activity);

                List<CartItem> items = cart.items;

                // Reports checkout step 2 with CartManager's items copied into an array sized to
                // fit.
                tracker.trackCheckout(2, items.toArray(new CartItem[items.size()]));


                shop.runWithCheckout(new CheckoutFlow(shop, this));

            break;
            case R.id.shipping_method_textfield:

                ShopifyManager cartManager = ShopifyManager.getInstance(activity);
                // Wraps the shop's rates array as a fixed-size list, and the same list goes to the
                // listener, so the index the dialog reports picks the rate shown at that row.
                // onResult disables this field when there are no rates.
                List<CartProduct> shippingMethods = Arrays.asList(cartManager.shippingRates);

                Toasts.showChoiceDialog(activity, R.string.cart_shipping_select_shipping_method, shippingMethods, new ShippingMethodListener(this, cartManager, shippingMethods));
            break;

            case R.id.checkout_terms_disclaimer:

                // Opens the terms page in the current tab with the same action bar calls used for
                // the thank-you step.
                PageFragment page = PageFragment.newInstance();
                activity.hideActionBar();
                activity.showActionBar();
                activity.replaceFragment(activity.currentTab, page, true);

            break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built once and reused: when the view is asked for again, the same widgets,
        // their contents and listeners come back without re-inflating, and nothing is registered
        // twice.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            // Inflated without attaching, then added to contentView at the end, once fully wired.
            View view = inflater.inflate(R.layout.fragment_checkout, contentView, false);
            stepView = view.findViewById(R.id.step_view);
            checkoutButton = view.findViewById(R.id.checkout_button);

            invoiceCheckbox = view.findViewById(R.id.invoice_checkbox);
            invoiceArea = view.findViewById(R.id.invoice_area);
            termsDisclaimer = view.findViewById(R.id.checkout_terms_disclaimer);
            termsCheckbox = view.findViewById(R.id.terms_checkbox);
            pecField = view.findViewById(R.id.pec_textfield);
            pivaField = view.findViewById(R.id.piva_textfield);
            cfField = view.findViewById(R.id.cf_textfield);

            shippingMethodField = view.findViewById(R.id.shipping_method_textfield);

            totalText = view.findViewById(R.id.cart_summary_total);
            shippingText = view.findViewById(R.id.cart_summary_shipping);
            subtotalText = view.findViewById(R.id.cart_summary_subtotal);
            discountText = view.findViewById(R.id.cart_summary_discount);
            discountArea = view.findViewById(R.id.summary_discount_area);
            couponField = view.findViewById(R.id.coupon_textfield);

            pecField.getEditText().addTextChangedListener(this);
            pivaField.getEditText().addTextChangedListener(this);
            cfField.getEditText().addTextChangedListener(this);
            shippingMethodField.setOnClickListener(this);
            checkoutButton.setOnClickListener(this);
            termsDisclaimer.setOnClickListener(this);
            invoiceCheckbox.setOnCheckedChangeListener(this);
            termsCheckbox.setOnCheckedChangeListener(this);

            // Being focusable in touch mode lets a tap give the coupon field focus, which
            // onFocusChange needs in order to see it being left.
            couponField.getEditText().setFocusableInTouchMode(true);
            couponField.getEditText().setFocusable(true);


            couponField.getEditText().setOnFocusChangeListener(this);


            couponField.getEditText().clearFocus();

            // The keyboard's action key also applies the coupon, so both leaving the field and
            // submitting it send the code.
            couponField.getEditText().setOnEditorActionListener(this);


            // Three steps, with this screen at position 1; ThanksFragment uses 2.
            stepView.setSteps(3, 1);

            // The disclaimer string is rendered as HTML; tapping it opens the terms page through
            // onClick.
            termsDisclaimer.setText(Toasts.fromHtml(getString(R.string.checkout_terms_disclaimer)));

            // Starts in the first view state; onShippingMethodsLoaded flips both flags once the
            // rates load returns, even on failure.
            switchView(true, false);

            contentView.addView(view);
        }
        return rootView;
    }


    /**
     * Runs when the coupon field loses focus or submits, and sends the field text as it is, an
     * empty one included, through CheckoutDiscountApplier with this fragment as listener.
     */
    public final void applyCoupon() {

        ShopifyManager shop = ShopifyManager.getInstance(activity);
        // Skips the request when the field still shows the value already on the shop.
        // onResult writes it upper-cased, so the comparison must ignore case.
        if(shop.discountCode != null && shop.discountCode.equalsIgnoreCase(couponField.getEditText().getText().toString())) return;
        String coupon = couponField.getEditText().getText().toString();
        shop.runWithCheckout(new CheckoutDiscountApplier(shop, coupon, this));
    }

    /**
     * Callbacks may arrive after the fragment has left its activity, so each one returns early
     * when the fragment is not added and does its view work on the UI thread.
     */
    public void onShippingLineUpdated(boolean isSuccess, final CartProduct shippingRate, String message) {
        if (!isAdded()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success shows the chosen rate's localized title and reloads the cart, so the
                // summary picks up the new shipping price.
                if(isSuccess) {
                    shippingMethodField.getEditText().setText(shippingRate.title.localize());
                    reloadCart(CheckoutFragment2.this);
                }else{
                    Toasts.showNotice(NoticeLevel.ERROR, (String) null);
                }
            }
        });

    }

    @Override
    public void onResult(final boolean isSuccess, String message) {

        if (!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSuccess) {
                    ShopifyManager shop = ShopifyManager.getInstance(activity);
                    if(shop.selectedShipping != null) shippingMethodField.getEditText().setText(shop.selectedShipping.title.localize()); else shippingMethodField.getEditText().setText(null);
                    // Total is cart total plus shipping minus discount: with getCartTotal 50,
                    // getShippingPrice 5 and getDiscountedTotal 10, the total shows
                    // formatPrice(45).
                    totalText.setText(Toasts.formatPrice(shop.getCartTotal() + shop.getShippingPrice() - shop.getDiscountedTotal(), true));
                    subtotalText.setText(Toasts.formatPrice(shop.getCartTotal(), true));
                    shippingText.setText(Toasts.formatPrice(shop.getShippingPrice(), true));
                    // The discount gets a leading minus, and its row shows only when the discount
                    // is above zero.
                    discountText.setText(String.format("-%s", Toasts.formatPrice(shop.getDiscountedTotal(), true)));
                    discountArea.setVisibility(shop.getDiscountedTotal() > 0 ? View.VISIBLE : View.GONE);
                    // With no shipping rates, the field cannot be tapped, so the choice dialog
                    // never opens on an empty list.
                    shippingMethodField.setEnabled(shop.shippingRates.length > 0);
                    if(shop.selectedShipping == null) shippingMethodField.getEditText().setText(null);
                    // Shows the shop's code in upper case, or empties the field when the shop
                    // holds none.
                    couponField.getEditText().setText(shop.discountCode != null ? shop.discountCode.toUpperCase() : null);
                    activity.updateCartBadge();
                } else {
                    Toasts.showNotice(NoticeLevel.ERROR, (String) null);
                }
            }
        });
    }

    /**
     * A non-empty message counts as applied; success with an empty message gives a warning, and
     * failure an error. The cart reloads in every case, so the totals match whatever code the shop
     * now holds.
     */
    public void onCouponResult(final boolean isSuccess, final String message, String error) {
        if (!isAdded()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isSuccess){
                    if(!Toasts.isEmpty(message))
                        Toasts.showNotice(NoticeLevel.INFO, R.string.cart_coupon_applied);
                    else {
                        Toasts.showNotice(NoticeLevel.WARNING, R.string.cart_coupon_no_products);
                    }

                } else {
                    Toasts.showNotice(NoticeLevel.ERROR, R.string.cart_coupon_not_valid);
                }
                reloadCart(CheckoutFragment2.this);
            }
        });
    }

    @Override
    public void onError(final String message) {
        // Shows the message and re-enables checkout so a failed attempt can be retried.
        if (!isAdded()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toasts.showNotice(NoticeLevel.ERROR, message);
                checkoutButton.setEnabled(true);

            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only losing focus counts; gaining focus does nothing.
        if (!hasFocus && view == couponField.getEditText()) applyCoupon();
    }
    @Override
    public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        if (view == couponField.getEditText()) applyCoupon();
        // Returning true marks the action as handled for any view passed in, not only the coupon
        // field.
        return true;
    }

    /**
     * Failure only adds an error notice: the cart is still reloaded and the view switched, so the
     * screen leaves its first state either way.
     */
    public void onShippingMethodsLoaded(final boolean isSuccess, final CartProduct[] variants, String s) {
        if (!isAdded()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isSuccess) {
                    Toasts.showNotice(NoticeLevel.ERROR, (String) null);
                }

                reloadCart(CheckoutFragment2.this);

                switchView(false, true);
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume rather than once, because the activity's title view is
        // shared.
        activity.titleView.setText(R.string.checkout_view_title);
        activity.showActionBar();
        activity.hideActionBar();
        // Re-enables the button only when checkoutPending was set, then resets the flag so it acts
        // once.
        if (checkoutPending) checkoutButton.setEnabled(true);
        checkoutPending = false;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}

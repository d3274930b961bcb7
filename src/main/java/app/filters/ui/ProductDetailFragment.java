/*
 * Shows one product: the fragment starts from the summary Product passed in its arguments, fills
 * the name, category, price and delivery lines from it, then fills slides, description, codes and
 * the countdown once a fuller ProductDetail arrives through showProduct. In onCreateView it also
 * starts a request for the other products of the same group and loads a review widget into a
 * WebView. Most view and UI callbacks run on the UI thread through activity.runOnUiThread;
 * showProduct and onError post that way themselves. Buttons do nothing until productDetail is set,
 * and the countdown Handler exists only when the start date lies in the future.
 */
package app.filters.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.indicators.PagerIndicator;
import com.glide.slider.library.slidertypes.DefaultSliderView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import app.util.Toasts;

import app.shop.core.adapters.ColorAdapter;
import ui.base.BaseFragment;
import app.checkout2.DeliveryDateHelper;
import app.checkout2.LinkRouter;
import app.checkout2.ProductCatalog;
import app.checkout2.SearchResultCallback;
import app.checkout2.ShopifyManager;
import app.notice.NoticeLevel;
import app.action.ActionAdapter;
import app.action.ActionItem;
import app.shop.product.Price;
import app.shop.product.Product;
import app.shop.product.ProductGroup;
import app.shop.product.ProductType;
import app.product.ProductDetail;
import app.product.Variant;
import app.discount.Discount;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;
import it.zenvevex.move.extensions.TextWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * The fragment passes itself as the callback to the shop manager, catalog and adapters, so their
 * results come back into the methods below.
 */
public class ProductDetailFragment extends BaseFragment implements ShopifyManager.ProductGroupCallback, ActionAdapter.ItemListener, View.OnClickListener, ProductCatalog.ResultCallback, DeliveryDateHelper.ProductsCallback, ColorAdapter.ColorListener {

	/**
	 * Set in onAttach by casting the host, so the fragment may only be attached to a MainActivity;
	 * any other host throws ClassCastException.
	 */
	public MainActivity activity;

	public SliderLayout slider;
    public PagerIndicator sliderIndicator;

    public TextView nameTextView;
    public TextView categoryColorTextView;
    public TextView codeTextView;
	public TextView priceTextView;
	public TextView discountTextView;
	public TextView saleTextView;

    public View countdownArea;
	public TextView daysCountdownView;
	public TextView hoursCountdownView;
	public TextView minutesCountdownView;
	public TextView secondsCountdownView;

    public View checkoutCartArea;
	public TextView deliveryTextView;
    public TextView sizeHelpTextView;

	public View checkoutArea;
	public TextView selectedSizeTextView;

	public View cartArea;
	public Button sizeButton;
	public Button cartButton;
	public Button checkoutButton;

	public View shortDescriptionArea;
	public TextView shortDescriptionTextView;

	public View promoArea;
	public TextView promoTextView;

    public TextView paymentTextView;
	public TextView productDeliveryTextView;
	public Button descriptionButton;
	public TextWebView productDescriptionView;

    public View othersColorsArea;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView othersColorList;
    public ColorAdapter colorAdapter;
    public ArrayList<Product> colorItems = new ArrayList<>();

	public RecyclerView actionsList;
    public SectionedRecyclerViewAdapter adapter;

	public WebView trustboxWebView;

	/**
	 * Summary read from the arguments; its brand, title, price and sku fill the screen before
	 * productDetail is loaded.
	 */
	public Product product;
	/**
	 * Null until showProduct succeeds; onClick returns at once while it is null.
	 */
	public ProductDetail productDetail;
	/**
	 * Null until a size is chosen; the cart button refuses to add while it is null.
	 */
	public String selectedSize;
	/**
	 * Created only when a future countdown date is found, so onStart and onStop touch the ticker
	 * only in that case.
	 */
	public Handler handler;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (MainActivity) getActivity();
	}


	/**
	 * The product is stored under the key "product_list", the same key onCreate reads back.
	 */
	public static ProductDetailFragment newInstance(Product product){
		ProductDetailFragment f = new ProductDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("product_list", product);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			product = args.getParcelable("product_list");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view that was already built is returned as is, so the lookups, listeners and requests
		// below run only the first time, not on each return from the back stack.
		if (rootView != null) return rootView;

		// The base class builds rootView and contentView; contentView is the parent this layout is
		// added to at the end.
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_product_detail, contentView, false);

		slider = view.findViewById(R.id.slider);
        sliderIndicator = view.findViewById(R.id.slider_indicator);

        nameTextView = view.findViewById(R.id.name_textview);
        categoryColorTextView = view.findViewById(R.id.category_color_textview);
        codeTextView = view.findViewById(R.id.code_textview);

		priceTextView = view.findViewById(R.id.price_textview);
		discountTextView = view.findViewById(R.id.discount_textview);
		saleTextView = view.findViewById(R.id.sale_textview);

        countdownArea = view.findViewById(R.id.countdown_area);
		daysCountdownView = view.findViewById(R.id.days_countdown);
		hoursCountdownView = view.findViewById(R.id.hours_countdown);
		minutesCountdownView = view.findViewById(R.id.minutes_countdown);
		secondsCountdownView = view.findViewById(R.id.seconds_countdown);

        checkoutCartArea = view.findViewById(R.id.checkout_cart_area);
        deliveryTextView = view.findViewById(R.id.delivery_textview);
        sizeHelpTextView = view.findViewById(R.id.size_help_textview);

		checkoutArea = view.findViewById(R.id.checkout_area);
		selectedSizeTextView = view.findViewById(R.id.selected_size_textview);

		cartArea = view.findViewById(R.id.cart_area);
        sizeButton = view.findViewById(R.id.size_button);
        cartButton = view.findViewById(R.id.cart_button);
		checkoutButton = view.findViewById(R.id.checkout_button);

		shortDescriptionArea = view.findViewById(R.id.short_description_area);
		shortDescriptionTextView = view.findViewById(R.id.short_description_textview);

	
		promoArea = view.findViewById(R.id.promo_area);
		promoTextView = view.findViewById(R.id.promo_textview);
	
        paymentTextView = view.findViewById(R.id.payment_textview);
		productDeliveryTextView = view.findViewById(R.id.product_delivery_textview);
        descriptionButton = view.findViewById(R.id.description_button);
		productDescriptionView = view.findViewById(R.id.product_description);

		priceTextView = view.findViewById(R.id.price_textview);

        othersColorsArea = view.findViewById(R.id.othersColorsArea);
        othersColorList = view.findViewById(R.id.othersColor);
        actionsList = view.findViewById(it.evroza.xpay.R.id.actions);
		trustboxWebView = view.findViewById(R.id.trustbox_view);

        // The column count comes from the colour item width, so wider screens show more colours
        // per row.
        gridLayoutManager = new GridLayoutManager(activity, Toasts.getSpanCount(activity, R.dimen.color_list_item_width));
        othersColorList.setLayoutManager(gridLayoutManager);
        colorAdapter = new ColorAdapter(activity, colorItems, this);
        othersColorList.setAdapter(colorAdapter);

		// The checkout area starts hidden; nothing in this class shows it again.
		checkoutArea.setVisibility(View.GONE);

		sizeButton.setOnClickListener(this);
		cartButton.setOnClickListener(this);
		checkoutButton.setOnClickListener(this);
        descriptionButton.setOnClickListener(this);
		sizeHelpTextView.setOnClickListener(this);

        ViewGroup.LayoutParams params = slider.getLayoutParams();
        Display display =  activity.getWindowManager().getDefaultDisplay();;
        Point size = new Point();
        display.getSize(size);
        // For a screen 1080 pixels wide this gives 1080 * 10 / 7 = 1542 after integer division.
        params.height = size.x * 10 / 7;			// slider height is 10:7 of the screen width
        // Called with the opposite flags from the switchView(false, true) at the end of
        // showProduct.
        switchView(true, false);

		adapter = new SectionedRecyclerViewAdapter();

		// The title falls back to the vendor brand in showProduct when the summary has no brand
		// name.
		if (product.brand != null && !Toasts.isEmpty(product.brand.brandName)) {
	        activity.titleView.setText(product.brand.brandName.toUpperCase());
	    }
	    nameTextView.setText(product.title);

	    if (product.productType != null && product.images != null) {
		    String category = product.productType.label.localize();
		    String categoryColor = category;
		    // The first image's value is added only when at least one image exists, e.g. "category
		    // - value"; without a type or image array the line holds a single space.
		    if (product.images.length > 0) {
		    	categoryColor += " - " + product.images[0].value;
		    }
		    categoryColorTextView.setText(categoryColor);
	    } else {
	    	categoryColorTextView.setText(" ");
	    }

        // Delivery is estimated from the current time, before any detail is loaded.
        deliveryTextView.setText(getString(R.string.product_detail_delivery_in, DeliveryDateHelper.getInstance(activity).formatDeliveryDate(Calendar.getInstance())));

		if (product.price != null) {
			// With a discount, the list price is struck through, the percentage shows with a
			// leading minus, and the sale line gets getSalePrice; otherwise only the plain amount
			// is shown in the sale line.
			if (product.price.discountPercent > 0.0d) {
				priceTextView.setText(Toasts.formatPrice(product.price.amount, true));
				priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				discountTextView.setVisibility(View.VISIBLE);
				discountTextView.setText(String.format("-%s", Toasts.formatPercent(product.price.discountPercent)));
				saleTextView.setText(Toasts.formatPrice(product.price.getSalePrice()));
			} else {
				priceTextView.setVisibility(View.GONE);
				discountTextView.setVisibility(View.GONE);
				saleTextView.setText(Toasts.formatPrice(product.price.amount));
			}
		}
        // Single-space placeholders until showProduct fills these lines from the detail.
        productDeliveryTextView.setText(" ");
        paymentTextView.setText(" ");
        productDescriptionView.setPadding(0);
        productDescriptionView.setVisibility(View.GONE);
		codeTextView.setText(product.sku);

		String trustboxTemplate = "<!-- TrustBox widget - Mini Carousel --><div class=\"trustpilot-widget\" data-locale=\"en-US\" data-template-id=\"53aa8807dec7e10d38f59f32\" data-businessunit-id=\"YOUR_BUSINESS_UNIT_ID\" data-style-height=\"330px\" data-style-width=\"100%\" data-theme=\"light\" data-stars=\"1,2,3,4,5\"><a href=\"" + getString(R.string.trustpilot_url) + "\" target=\"_blank\">Trustpilot</a></div><!-- End TrustBox widget -->";
		String trustboxHeader = "<!-- TrustBox script --><script type=\"text/javascript\" src=\"https://widget.trustpilot.com/bootstrap/v5/tp.widget.bootstrap.min.js\" async></script><!-- End Trustbox script -->";
		String trustboxSites = "https://widget.trustpilot.com";

		// JavaScript is enabled because the widget is built by the loaded script, and the base URL
		// is set to the widget's origin so the page loads under that origin.
		trustboxWebView.getSettings().setJavaScriptEnabled(true);
		trustboxWebView.loadDataWithBaseURL(trustboxSites, trustboxHeader + trustboxTemplate, "text/html", null, null);


        // A single section with one action, refunds; taps reach onItemClicked.
        ActionAdapter actions = new ActionAdapter("", this);
        actions.addItem(ActionItem.create(getString(R.string.action_how_to_refund), getString(R.string.page_refunds), null));
        adapter.addSection(actions);



        // The result arrives in onProductsLoaded, which fills the colour list.
        ShopifyManager.getInstance(getContext()).getOtherProductsByGroup(this, product.productId);



		actionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        actionsList.setAdapter(adapter);

        contentView.addView(view);
		return rootView;
	}

	public void showProduct(boolean success, final ProductDetail product, String error) {
		// Skips the work when the fragment has been detached before the result arrived.
		if (!isAdded()) return;

		// The result can come from a background thread, so all view changes run on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (success && product != null) {
					productDetail = product;

					if (productDetail != null) {
						// Starts the discount lookup for the loaded detail, with this fragment
						// inside the callback.
						ProductCatalog.getInstance(activity).getDiscountsByProduct(new SearchResultCallback(ProductCatalog.getInstance(activity), ProductDetailFragment.this, productDetail));
					}

					if (productDetail != null) {
						// the list item field, not the loaded detail
						if (ProductDetailFragment.this.product.brand == null || Toasts.isEmpty(ProductDetailFragment.this.product.brand.brandName)) {
							activity.titleView.setText(productDetail.vendor.brandName.toUpperCase());
						}
						Price price = productDetail.price;
						// Same price layout as in onCreateView, but the list price is made visible
						// again, since the no-discount branch there may have hidden it.
						if (price.discountPercent > 0.0d) {
							priceTextView.setText(Toasts.formatPrice(price.amount, true));
							priceTextView.setVisibility(View.VISIBLE);
							priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							discountTextView.setVisibility(View.VISIBLE);
							discountTextView.setText(String.format("-%s", Toasts.formatPercent(productDetail.price.discountPercent)));
							saleTextView.setText(Toasts.formatPrice(productDetail.price.getSalePrice()));
						} else {
							priceTextView.setVisibility(View.GONE);
							discountTextView.setVisibility(View.GONE);
							saleTextView.setText(Toasts.formatPrice(productDetail.price.amount));
						}

						ProductType type = productDetail.productType;

						RequestOptions requestOptions = new RequestOptions()
							.centerCrop()
							.placeholder(R.color.white_1);

						// Each image's note field is the slide's picture source; slides are only
						// added, so a second successful call would append another set.
						for (int j = 0; j < productDetail.images.length; j++) {
							DefaultSliderView sliderView = new DefaultSliderView(getContext());
							sliderView
								.image(productDetail.images[j].note)
								.setRequestOption(requestOptions)
								.setProgressBarVisible(false);

							sliderView.bundle(new Bundle());
							slider.addSlider(sliderView);
						}

						slider.setPresetTransformer(SliderLayout.Transformer.Default);
                        slider.setCustomIndicator(sliderIndicator);

						// Auto-cycling is stopped and the first slide shown, so the user pages by
						// hand.
						slider.stopAutoCycle();
                        slider.setCurrentPosition(0);

						shortDescriptionTextView.setText(productDetail.getShortDescription());
                        shortDescriptionArea.setVisibility(Toasts.isEmpty(productDetail.getShortDescription()) ? View.GONE : View.VISIBLE);

                        productDeliveryTextView.setText(DeliveryDateHelper.getInstance(activity).getFreeShippingPrepaymentOnly(productDetail.price.getSalePrice()));
                        paymentTextView.setText(DeliveryDateHelper.getInstance(activity).getPaymentMethods());

                        descriptionButton.setVisibility(Toasts.isEmpty(productDetail.description) ? View.GONE : View.VISIBLE);
                        // Hidden here whatever the group request returned; onProductsLoaded shows
                        // it again when it runs after this.
                        othersColorsArea.setVisibility(View.GONE);


						codeTextView.setText(productDetail.getProductCode());
						// The description HTML is wrapped in a page with inline styles for font,
						// size, colour and links.
						productDescriptionView.setText("<html><head><style>body{font-family:\"Overpass-Regular\";font-size:13px;color:#666666;line-height: 18px;padding:0;margin:0;}b,strong{font-family:\"Overpass-ExtraBold\";}a,a:hover,a:visited,a:active,a:link{color:#666666 !important;text-decoration:none;}</style></head><body>" + productDetail.description + "</body></html>");
					
						// No start date means the product is on sale now: the countdown is hidden
						// and cart actions shown.
						if (Toasts.isEmpty(productDetail.getCountdownToStart())) {
                            countdownArea.setVisibility(View.GONE);
                            checkoutCartArea.setVisibility(View.VISIBLE);
						} else {
							// A date that cannot be parsed, or one already past, also shows the
							// cart actions.
							Date countdownDate = Toasts.parseDate(productDetail.getCountdownToStart(), "yyyy-MM-dd HH:mm:ss");

							if (countdownDate != null) {
								if (countdownDate.after(new Date())) {
                                	handler = new Handler();
									// The first tick is posted one second later, so
									// updateCountdown is also called right away to fill the
									// numbers now.
									handler.postDelayed(new ClockTicker(ProductDetailFragment.this, countdownDate), 1000);
									updateCountdown(countdownDate);
								} else {
                                    countdownArea.setVisibility(View.GONE);
                                    checkoutCartArea.setVisibility(View.VISIBLE);
								}
							} else {
                                countdownArea.setVisibility(View.GONE);
                                checkoutCartArea.setVisibility(View.VISIBLE);
							}
						}
						
						
					}
				} else {
					Toasts.showNotice(NoticeLevel.ERROR, null);
				}
				// Runs on success and on failure, ending the loading state either way.
				switchView(false,true);
			}
		});
	}

	/**
	 * Static entry that forwards to updateCountdown for callers holding only a fragment reference.
	 */
	public static void startCountdown(ProductDetailFragment fragment, Date iframe) {
		fragment.updateCountdown(iframe);
	}

	public void showPromo(boolean success, Discount discount, String error) {
		// Unlike showProduct this does not post to the UI thread, so callers must deliver it
		// there.
		if (!isAdded()) return;

		// When the detail is flagged loaded, a fixed no-discount text is shown whatever discount
		// was passed.
		if(productDetail.loaded){
			promoTextView.setText(R.string.product_detail_no_sconto);
			promoArea.setVisibility(View.VISIBLE);
		}
		else{
			// Otherwise the promo area shows only when a discount exists, with its coupon code and
			// percent put into an HTML string.
			promoArea.setVisibility(discount == null ? View.GONE : View.VISIBLE);
			if (discount != null) {
				promoTextView.setText(Toasts.fromHtml(getString(R.string.product_detail_promo, discount.couponCode, discount.percent)));
			}
		}
	}

	public final void updateCountdown(Date iframe) {
		// While the date is ahead, the difference is cut into whole units: 93784 seconds gives
		// seconds 4, minutes 1563, hours 26, days 1, shown as days 1, hours " 2", minutes " 3",
		// seconds "04".
		if (iframe.after(new Date())) {
			// Integer division by 1000 leaves whole seconds despite the variable name.
			long milliseconds = (iframe.getTime() - (new Date()).getTime()) / 1000;
			long seconds = milliseconds % 60;
			long minutes = milliseconds / 60;
			long hours = minutes / 60;
			long days = hours / 24;

			daysCountdownView.setText(String.format("%d", days));
            // "%2d" pads with a space, while seconds use "%02d" and pad with a zero.
            hoursCountdownView.setText(String.format("%2d", hours % 24));
            minutesCountdownView.setText(String.format("%2d", minutes % 60));
			secondsCountdownView.setText(String.format("%02d", seconds));

			countdownArea.setVisibility(View.VISIBLE);
            checkoutCartArea.setVisibility(View.GONE);
		} else {
			countdownArea.setVisibility(View.GONE);
            checkoutCartArea.setVisibility(View.VISIBLE);
		}
	}





	@Override
    public void onError(final String error) {
		if (!isAdded()) return;

        activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toasts.showNotice(NoticeLevel.ERROR, error);
			}
		});
	}

    @Override
    public void onItemClicked(ActionItem item) {
		// The router gets the activity and the tapped item, here the refunds page.
		LinkRouter.getInstance(activity).handleAction(activity, item, null);
	}

	/**
	 * Another colour of the product opens its own detail in the current tab.
	 */
	@Override
	public void onColorClick(Product product) {
		// Hiding and then showing the action bar resets it before the new detail screen replaces
		// this one in the current tab.
		activity.hideActionBar();
		activity.showActionBar();
		activity.replaceFragment(activity.currentTab, ProductDetailFragment.newInstance(product), true);
	}

    @Override
    public void onProductsLoaded(boolean success, ProductGroup productGroup, String error) {
		// On failure or an empty group, nothing changes and the colours area keeps its current
		// visibility.
		if (success) {
			if (productGroup.products.length > 0) {
				othersColorsArea.setVisibility(View.VISIBLE);
				// Items are appended, not replaced, so a repeated callback would list the same
				// colours twice.
				colorItems.addAll(Arrays.asList(productGroup.products));
				colorAdapter.notifyDataSetChanged();
			}
		}
    }




	@Override
	public void onClick(View v) {
		// Every button, including checkout and the description toggle, is inert until the detail
		// has loaded.
		if (productDetail == null) return;

		switch (v.getId()) {
            case R.id.size_help_textview:
                if (productDetail == null) return;
                sizeHelpTextView.setAlpha(0.5f);
                break;

            case R.id.size_button:
                if (productDetail == null) return;

                // With no variants a warning notice is shown instead of an empty picker.
                if (productDetail.getAllVariants().size() > 0) {
                    Toasts.showChoiceDialog(activity, R.string.sizes_modal_title, productDetail.getAllVariants(), new VariantPickerListener(this));
                } else {
					Toasts.showNotice(NoticeLevel.WARNING, R.string.product_no_sizes_available);
                }
				break;

			case R.id.cart_button:
				if (selectedSize == null) {
					Toasts.showNotice(NoticeLevel.ERROR, R.string.product_no_size_selected_warning);
				} else {
					// The variant list is turned into an array for addProduct, along with the
					// chosen size.
					Variant[] variants = productDetail.variants.toArray(new Variant[productDetail.variants.size()]);

					ProductDetailCallback callback = new ProductDetailCallback(this);
					ShopifyManager.getInstance(activity).addProduct(callback, productDetail, selectedSize, variants);
				}
                break;

			case R.id.checkout_button:
				// The tab is popped and the cart stack cleared before the cart item is selected in
				// the bottom navigation.
				activity.popTab();
				activity.clearCartStack();
                activity.bottomNav.setSelectedItemId(R.id.navigation_cart);
                break;

            case R.id.description_button:
                // Each tap toggles the description between shown and gone.
                productDescriptionView.setVisibility(productDescriptionView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
		}
	}



    @Override
    public void onResume() {
        super.onResume();

        activity.showActionBar();
        if (productDetail != null) {
            // Once the detail is loaded, the title uses the vendor's brand, replacing any brand
            // set from the summary product.
            activity.titleView.setText(productDetail.vendor.brandName.toUpperCase());
        }
    }

    /** A countdown that was started ticks again when the screen is back. */
    @Override
    public void onStart() {
        super.onStart();
        if (handler != null) {
            // Pending ticks are removed first so only one ticker chain runs, and the date is
            // parsed again from the detail's start string.
            handler.removeCallbacksAndMessages(null);
            handler.post(new ClockTicker(this, Toasts.parseDate(productDetail.getCountdownToStart(), "yyyy-MM-dd HH:mm:ss")));
        }
    }

    /** The countdown's ClockTicker stops when the screen goes. */
    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            // Passing null removes every callback and message queued on this handler, so no tick
            // runs while stopped.
            handler.removeCallbacksAndMessages(null);
        }
    }
}

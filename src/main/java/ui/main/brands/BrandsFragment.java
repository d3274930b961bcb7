/*
 * Screen listing brands. It builds its view once inside the base loading layout and asks the
 * ShopifyManager for brands with the parameters from its arguments. On the callback it switches
 * from loading to content on the UI thread and fills a sticky-header list. A brand tap opens a
 * product list filtered by that brand's vendor, and on resume the title bar shows either the
 * passed title or the default brands title.
 */
package ui.main.brands;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout2.ShopifyManager;
import app.filters.ui.ProductListFragment;
import app.notice.NoticeLevel;
import app.shop.product.Brand;
import app.util.Toasts;
import ui.adapters.BrandsAdapter;
import ui.base.BaseFragment;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.MainActivity;

import java.util.Arrays;
import java.util.HashMap;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class BrandsFragment extends BaseFragment implements ShopifyManager.BrandsCallback, BrandsAdapter.ErrorListener {

    public MainActivity mainActivity;
    public BrandsAdapter adapter;
    public RecyclerView brandsList;
    public String title = "";
    /**
     * Starts empty and is replaced by the params argument when arguments exist.
     */
    public HashMap<String, Object> params = new HashMap<>();

    /**
     * Runs on the UI thread. It always hides the loading view, then either installs a new adapter
     * with a sticky-header layout manager or shows an error notice when the load failed or
     * returned no array.
     */
    class ShowBrandsRunnable implements Runnable {
        private final boolean success;
        private final Brand[] brands;

        ShowBrandsRunnable(boolean success, Brand[] brands) {
            this.success = success;
            this.brands = brands;
        }

        @Override
        public void run() {
            BrandsFragment.this.switchView(false, true);
            if (this.success && this.brands != null) {
                adapter = new BrandsAdapter(Arrays.asList(this.brands), BrandsFragment.this);
                RecyclerView.LayoutManager layoutManager = new StickyHeaderLayoutManager();
                brandsList.setLayoutManager(layoutManager);
                brandsList.setAdapter(adapter);
            } else {
                Toasts.showNotice(NoticeLevel.ERROR, null);
            }
        }
    }

    /**
     * Shows the given error description on the UI thread.
     */
    class ShowErrorRunnable implements Runnable {
        private final String error;

        ShowErrorRunnable(String error) {
            this.error = error;
        }

        @Override
        public void run() {
            Toasts.showNotice(NoticeLevel.ERROR, error);
        }
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView persists across view recreation, so the layout is inflated and loading is shown
        // only the first time; later calls return the same view.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            final View v = inflater.inflate(R.layout.fragment_brands, contentView, false);
            brandsList = v.findViewById(R.id.brands);
            // Starts in the loading state, without animation, until the brands arrive.
            switchView(true, false);
            contentView.addView(v);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // legge parametri e titolo dagli argomenti
        Bundle b = getArguments();
        if (b != null) {
            params = (HashMap<String, Object>) b.getSerializable("params");
            title = b.getString("title");
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ShopifyManager man = ShopifyManager.getInstance(getContext());
        // The load starts each time the view is created, and the fragment itself is passed as the
        // callback.
        man.loadBrands(params, null, null, this);
    }

    public void showBrands(boolean success, Brand[] brands, String error) {
        // Results arriving after detach are dropped before mainActivity is touched.
        if (!isAdded()) {
            return;
        }
        mainActivity.runOnUiThread(new ShowBrandsRunnable(success, brands));
    }

    @Override
    public void onError(String description) {
        if (!isAdded()) {
            return;
        }
        mainActivity.runOnUiThread(new ShowErrorRunnable(description));
    }

    /** Opens the brand's products: this list's parameters narrowed to its vendor, under its name. */
    @Override
    public void onBrandClick(Brand brand) {
        // Copying keeps this list's params unchanged for later clicks.
        HashMap<String, Object> brandParams = new HashMap<>(params);
        brandParams.put("vendor", brand.brandName);
        mainActivity.showFragment(ProductListFragment.newInstance(brandParams, true, brand.brandName, "brands", null), null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A passed title leaves the home button as it is; only the default title also hides it.
        if (!Toasts.isEmpty(title)) {
            mainActivity.titleView.setText(title);
            mainActivity.hideActionBar();
        }
        else
        {
            mainActivity.titleView.setText(R.string.brands_view_title);
            mainActivity.hideActionBar();
            mainActivity.hideHomeButton();
        }
    }
}

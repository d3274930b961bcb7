package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout2.AppContext;
import app.checkout2.CartManager;
import app.checkout2.LinkRouter;
import app.checkout2.ProductCatalog;
import app.checkout2.ShopifyManager;
import app.contact.Response;
import app.contact.SignupRequest;
import app.product.ProductDetail;
import app.sdk.tracking.ExecutorHolder;
import app.storage.db.AppDatabaseHelper;
import app.storage.db.DatabaseManager;

import com.google.android.material.textfield.TextInputLayout;

import g.j.a.GraphClient;
import g.j.a.a8;
import g.j.a.b;
import g.j.a.c7;

import it.zenvevex.move.controllers.MainActivity;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen against the stand-ins, and what a user does on it: tabs, taps, choices, links. */
public abstract class ScreenCase {

    protected MainActivity main;
    protected ShopifyManager manager;

    @Before
    public void openTheApp() throws Exception {
        StandInServer.start();
        ShopifyManager.instance = null;
        CartManager.ourInstance = null;
        LinkRouter.instance = null;
        AppContext.instance = null;
        ProductCatalog.instance = null;
        main = launch(new ArrayList<>());
        manager = ShopifyManager.getInstance(main);
    }

    /** Starts the app from the launcher; see launch(Intent, List). */
    public static MainActivity launch(List<Activity> started) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), started);
    }

    /**
     * Starts the app as the device does with the intent (the launcher's, a link's, a
     * notification's): the activity the manifest resolves it to, then each activity started after
     * it, with the splash's wait run on the clock, up to the main screen; each is added to started.
     */
    public static MainActivity launch(Intent intent, List<Activity> started) throws Exception {
        while (true) {
            String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            started.add(activity);
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
            Await.until(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            });
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            shadowOf(activity).getNextStartedActivityForResult();
        }
    }

    /** Opens the app again with the intent, as launch(Intent, List) does. */
    protected void launch(Intent intent) throws Exception {
        main = launch(intent, new ArrayList<>());
    }

    /**
     * Lets the storefront calls still out and the tracking SDK's background work end, and leaves
     * the next test no database of this one's.
     */
    @After
    public void closeTheApp() {
        Await.until(() -> GraphClient.EXECUTOR.getActiveCount() == 0);
        for (int i = 0; i < 2; i++) {
            AtomicBoolean done = new AtomicBoolean();
            ExecutorHolder.executor.execute(() -> done.set(true));
            Await.until(done::get);
        }
        AppDatabaseHelper.instance = null;
        DatabaseManager.instance = null;
    }

    /** Selects a tab of the bottom navigation and returns the screen it shows. */
    protected <T extends Fragment> T tab(int item, Class<T> type) {
        main.bottomNav.setSelectedItemId(item);
        return top(type);
    }

    /** The screen on top of the current tab, once it is one of the type and shows. */
    protected <T extends Fragment> T top(Class<T> type) {
        Await.until(() -> type.isInstance(main.tabStacks.get(main.currentTab).peek())
                && main.tabStacks.get(main.currentTab).peek().isResumed());
        return type.cast(main.tabStacks.get(main.currentTab).peek());
    }

    /** The rows of the dialog on screen, comma separated. */
    protected static String choices() {
        ListAdapter rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            text.append(i > 0 ? "," : "").append(rows.getItem(i));
        }
        return text.toString();
    }

    /** Picks a row of the dialog on screen. */
    protected static void choose(int row) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        idle();
    }

    /** Waits for a notice with the text. */
    protected static void assertToast(String text) {
        try {
            Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out on a phone's screen, so its rows exist. */
    protected static <V extends ViewGroup> V layout(V list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A tap on a link of a page: the WebView asks its client whether it may load the URL. */
    protected static boolean tap(WebView page, String url) {
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url)));
    }

    /** The HTML a page was last given, as its WebView reads it (base64 data, decoded). */
    protected static String shownHtml(WebView page) {
        return new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Puts a size of a product in the cart, as the product screen does. */
    protected void addToCart(String handle, String sku) {
        AtomicReference<Object> reply = new AtomicReference<>();
        a8 query = ShopifyManager.newQuery();
        ShopifyManager.appendProductQuery(handle, query);
        query.a.append('}');
        manager.query(query, result -> manager.handleProductResponse(new ShopifyManager.ProductLookupCallback() {
            public void onSuccess(boolean success, c7 product, String error) { reply.set(product); }
            public void onError(String error) { reply.set(error); }
        }, (b) result));
        Await.until(() -> reply.get() != null);
        manager.addProduct(new ShopifyManager.ResultCallback() {
            public void onResult(boolean success, String error) { reply.set(success); }
            public void onError(String error) { reply.set(error); }
        }, new ProductDetail((c7) reply.getAndSet(null)), sku, null);
        Await.until(() -> reply.get() != null);
        assertEquals(true, reply.get());
    }

    /** The texts a view shows, its visible children's in order, each followed by a space. */
    protected static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Waits until the current tab shows a screen of the type, with its view, and returns it. */
    protected <T extends Fragment> T shown(Class<T> type) {
        Await.until(() -> type.isInstance(top()) && top().isResumed());
        return type.cast(top());
    }

    protected Fragment top() {
        return main.tabStacks.get(main.currentTab).peek();
    }

    /** Taps the row of a list that shows the text. */
    protected static void tap(RecyclerView list, String text) {
        Await.until(() -> row(list, text) != null);
        row(list, text).performClick();
    }

    private static View row(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of a list's rows, laid out on a tall screen. */
    protected static String listTexts(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return texts((View) list).trim();
    }

    protected static void type(TextInputLayout field, String text) {
        field.getEditText().setText(text);
    }

    /** An account made through the manager, signed in; returns its email. */
    protected String signedUp() {
        return signUp(manager, "Anna");
    }

    /** An account with the first name, made and signed in through the manager; returns its email. */
    public static String signUp(ShopifyManager manager, String firstName) {
        SignupRequest request = new SignupRequest();
        request.firstName = firstName;
        request.lastName = "Rossi";
        request.email = firstName.toLowerCase() + System.nanoTime() + "@example.com";
        request.password = "segreta1";
        request.address = "Via Roma 1";
        request.city = "Milano";
        request.zip = "20100";
        request.regionCode = "MI";
        request.countryCode = "IT";
        request.phone = "+39333123456";
        AtomicReference<Object> saved = new AtomicReference<>();
        manager.createCustomer(request, new ShopifyManager.SaveCallback() {
            public void onSaved(boolean success, Response customer, String error) { saved.set(customer); }
            public void onError(String error) { saved.set(error); }
        });
        Await.until(() -> saved.get() != null);
        assertNotNull(manager.customer);
        assertEquals(true, manager.isLoggedIn());
        return request.email;
    }
}

package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout2.CartManager;
import app.checkout2.ProductCatalog;
import app.checkout2.ShopifyManager;
import app.contact.Response;
import app.contact.SignupRequest;
import app.sdk.tracking.ExecutorHolder;
import app.storage.db.AppDatabaseHelper;
import app.storage.db.DatabaseManager;

import com.google.android.material.textfield.TextInputLayout;

import it.zenvevex.move.controllers.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.StandInServer;

/** The app as a user meets it: MainActivity on a fresh ShopifyManager, against the stand-in server. */
public abstract class ScreenCase {

    protected MainActivity main;
    protected ShopifyManager manager;

    @Before
    public void openTheApp() throws Exception {
        StandInServer.start();
        ShopifyManager.instance = null;
        CartManager.ourInstance = null;
        ProductCatalog.instance = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        manager = ShopifyManager.getInstance(main);
    }

    /** Lets the tracking SDK's work of this test end and leaves the next test no database of its files. */
    @After
    public void closeTheApp() {
        AtomicBoolean done = new AtomicBoolean();
        ExecutorHolder.executor.execute(() -> done.set(true));
        Await.until(done::get);
        AppDatabaseHelper.instance = null;
        DatabaseManager.instance = null;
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

    protected static String texts(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return texts((View) list).trim();
    }

    protected static void type(TextInputLayout field, String text) {
        field.getEditText().setText(text);
    }

    /** Picks the row of the choice dialog on screen. */
    protected static void choose(int row) {
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        rows.performItemClick(null, row, row);
    }

    /** Waits for the notice with the text. */
    protected static void notice(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An account made through the manager, signed in; returns its email. */
    protected String signedUp() {
        SignupRequest request = new SignupRequest();
        request.firstName = "Anna";
        request.lastName = "Rossi";
        request.email = "anna" + System.nanoTime() + "@example.com";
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

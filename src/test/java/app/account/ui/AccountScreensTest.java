/*
 * Robolectric tests that drive the account screens through the main activity in the way a user
 * would. They use the ScreenCase helpers to tap list rows, type into fields, pick dialog entries
 * and wait for asynchronous results, and they read the login state from manager. The tests cover
 * the signed-out menu and the shop pages, signup and login with their form checks, password reset
 * and password change, profile edits, the orders list and the order detail (including one rebuilt
 * from a parcel), and signing out from three different menus. Tests that need an account call
 * signedUp(), which returns the email it used; the profile assertions expect that account to hold
 * Anna Rossi with +39333123456.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import app.checkout2.CheckoutCustomerAssociator;
import app.checkout2.ShopifyManager;
import app.contact.Response;
import app.order.Order;
import app.product.ProductDetail;

import g.j.a.a8;
import g.j.a.b;
import g.j.a.c7;

import it.zenvevex.move.R;
import it.zenvevex.move.extensions.TextWebView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Await;
import standin.StorefrontStandIn;
import standin.ScreenCase;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreenCase {

    /** The More tab, shown afresh (leaving it for Home first when it is on screen). */
    MoreFragment more() {
        // The main looper is run to idle between the two selections so the switch to Home has
        // finished before More is selected again.
        main.bottomNav.setSelectedItemId(R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        main.bottomNav.setSelectedItemId(R.id.navigation_more);
        return shown(MoreFragment.class);
    }

    String html(PageFragment page) {
        // Compares against the text kept in the TextWebView's text field, not against a rendered
        // page.
        return page.getView().<TextWebView>findViewById(R.id.web_view).text;
    }

    @Test
    public void signedOutTheMenuOffersLoginSignupAndTheShopPages() {
        MoreFragment more = more();
        assertEquals("Il mio account Accedi Registrati Privacy Assistenza clienti Il negozio Contatti Resi e rimborsi "
                + "Termini e condizioni", listTexts(more.menuList));
        // The profile area is hidden while nobody is signed in.
        assertEquals(View.GONE, more.profileArea.getVisibility());

        tap(more.menuList, "Il negozio");
        PageFragment store = shown(PageFragment.class);
        // The title is set asynchronously, so it is polled for instead of being checked right
        // away.
        Await.until(() -> "Il negozio".contentEquals(main.titleView.getText()));
        assertTrue(html(store).contains("Via Roma 10"));
        // Each page's "more" list offers the other shop pages and leaves out the page being shown,
        // as the terms page below confirms.
        assertEquals("Termini e condizioni Come fare un reso Contatti", listTexts(store.moreList));

        tap(store.moreList, "Termini e condizioni");
        PageFragment terms = shown(PageFragment.class);
        Await.until(() -> "Termini e condizioni".contentEquals(main.titleView.getText()));
        assertTrue(html(terms).contains("condizioni di vendita"));
        assertEquals("Il negozio Come fare un reso Contatti", listTexts(terms.moreList));
    }

    @Test
    public void signupChecksTheFormAsksTheProvinceInItalyThenSignsIn() {
        tap(more().menuList, "Registrati");
        SignupFragment signup = shown(SignupFragment.class);
        // The terms link opens the terms page; back must return to this very signup instance, so
        // anything typed into the form survives the round trip.
        signup.termsDisclaimer.performClick();
        Await.until(() -> "Termini e condizioni".contentEquals(main.titleView.getText()));
        main.onBackPressed();
        assertEquals(signup, shown(SignupFragment.class));
        // Countries load asynchronously, and the country picker needs them before it can open.
        Await.until(() -> signup.countries != null);
        type(signup.firstNameField, "Carla");
        type(signup.lastNameField, "Neri");
        type(signup.addressField, "Via Po 2");
        type(signup.zipField, "10100");
        type(signup.cityField, "Torino");
        // nanoTime makes the address different on every run, so no signup reuses an email from an
        // earlier run.
        type(signup.emailField, "carla" + System.nanoTime() + "@example.com");
        type(signup.phoneField, "3471234567");
        type(signup.passwordField, "segreta1");
        signup.termsCheckbox.setChecked(true);
        signup.countryField.getEditText().performClick();
        choose(0);
        // The first choice is Italia, and choosing it shows the province field, which is then
        // required.
        assertEquals("Italia", signup.countryField.getEditText().getText().toString());
        assertEquals(View.VISIBLE, signup.stateField.getVisibility());

        signup.signupButton.performClick();
        assertToast("Controlla i campi evidenziati.");
        // The form check marks a field with a single-space error, which highlights it without
        // message text.
        assertEquals(" ", signup.stateField.getError());
        assertFalse(manager.isLoggedIn());

        signup.stateField.getEditText().performClick();
        choose(0);
        signup.signupButton.performClick();
        assertToast("Registrazione completata.");
        MoreFragment more = shown(MoreFragment.class);
        assertTrue(manager.isLoggedIn());
        // The phone was typed as 3471234567 and is stored as +393471234567, with +39 added.
        assertEquals("+393471234567", manager.customer.phone);
        // The profile area shows the initials "CN" before the full name.
        assertEquals("CN Carla Neri", texts(more.profileArea).trim());
        assertTrue(listTexts(more.menuList).startsWith("I miei dati I miei ordini Cambia password Privacy Esci"));
    }

    @Test
    public void loginRejectsABadEmailAndAWrongPasswordThenSignsIn() {
        String email = signedUp();
        // clearToken signs out while the account still exists, so the login screen can be tested
        // against a real password.
        manager.clearToken();
        tap(more().menuList, "Accedi");
        LoginFragment login = shown(LoginFragment.class);
        login.signupLink.performClick();
        shown(SignupFragment.class);
        main.onBackPressed();
        assertEquals(login, shown(LoginFragment.class));
        type(login.emailField, "anna");
        type(login.passwordField, "segreta1");
        login.loginButton.performClick();
        // "anna" has no domain, so the form check rejects it locally with a field error and no
        // toast.
        assertEquals(" ", login.emailField.getError());

        type(login.emailField, email);
        type(login.passwordField, "sbagliata");
        login.loginButton.performClick();
        assertToast("Email o password non corretti");
        assertFalse(manager.isLoggedIn());
        // After a wrong password the login screen stays on top and the user stays signed out.
        assertEquals(login, top());

        type(login.passwordField, "segreta1");
        login.loginButton.performClick();
        assertToast("Accesso effettuato.");
        shown(MoreFragment.class);
        assertTrue(manager.isLoggedIn());
    }

    @Test
    public void aForgottenPasswordSendsTheRecoveryMailFromTheLoginScreen() {
        String email = signedUp();
        manager.clearToken();
        tap(more().menuList, "Accedi");
        shown(LoginFragment.class).forgotPasswordLink.performClick();
        ResetPasswordFragment reset = shown(ResetPasswordFragment.class);
        // "anna@" is rejected by the form check before any request is sent.
        type(reset.emailField, "anna@");
        reset.resetButton.performClick();
        assertToast("Controlla i campi evidenziati.");

        type(reset.emailField, email);
        reset.resetButton.performClick();
        assertToast("Ti abbiamo inviato un'email per reimpostare la password.");
        // Once the mail is sent the flow returns to the login screen.
        shown(LoginFragment.class);
    }

    @Test
    public void theProfileIsPrefilledAndSavesTheChanges() {
        signedUp();
        tap(more().menuList, "I miei dati");
        ProfileFragment profile = shown(ProfileFragment.class);
        assertEquals("Anna", profile.firstNameField.getEditText().getText().toString());
        assertEquals("+39333123456", profile.phoneField.getEditText().getText().toString());
        type(profile.firstNameField, "Bianca");
        // Typed without a prefix; the save below turns it into +393339876543, and the initials
        // become "BR".
        type(profile.phoneField, "3339876543");
        profile.editButton.performClick();
        assertToast("Dati aggiornati.");
        MoreFragment more = shown(MoreFragment.class);
        assertEquals("BR Bianca Rossi", texts(more.profileArea).trim());
        assertEquals("+393339876543", manager.customer.phone);
    }

    @Test
    public void changingThePasswordNeedsSixCharactersAndThenSignsInWithIt() {
        String email = signedUp();
        tap(more().menuList, "Cambia password");
        ChangePasswordFragment change = shown(ChangePasswordFragment.class);
        // Five characters are rejected; "nuova123" below has eight and is accepted.
        type(change.newPasswordField, "abc12");
        change.changeButton.performClick();
        assertToast("La nuova password deve avere almeno 6 caratteri.");

        type(change.newPasswordField, "nuova123");
        change.changeButton.performClick();
        assertToast("Password modificata.");
        shown(MoreFragment.class);
        manager.clearToken();
        // The callbacks are left empty; success is detected only by polling isLoggedIn with the
        // new password.
        manager.loginCustomer(email, "nuova123", new ShopifyManager.LoginCallback() {
            public void onLoginResult(boolean success, Response customer, String token) { }
            public void onError(String error) { }
        });
        Await.until(manager::isLoggedIn);
    }

    @Test
    public void theOrdersListShowsThePurchasesAndOpensTheirDetail() {
        signedUp();
        AtomicReference<c7> shoe = new AtomicReference<>();
        // Looks up the product with the handle "vento-run-3"; a closing brace is appended to
        // query.a before the query runs.
        a8 query = ShopifyManager.newQuery();
        ShopifyManager.appendProductQuery("vento-run-3", query);
        query.a.append('}');
        // The raw result is cast to b and handed to handleProductResponse, and the AtomicReference
        // carries the c7 it reports out of the callback.
        manager.query(query, result -> manager.handleProductResponse(new ShopifyManager.ProductLookupCallback() {
            public void onSuccess(boolean success, c7 product, String error) { shoe.set(product); }
            public void onError(String error) { }
        }, (b) result));
        Await.until(() -> shoe.get() != null);
        // Puts variant VR3-42 of that product in the cart; the result callbacks are ignored.
        manager.addProduct(new ShopifyManager.ResultCallback() {
            public void onResult(boolean success, String error) { }
            public void onError(String error) { }
        }, new ProductDetail(shoe.get()), "VR3-42", null);
        AtomicBoolean associated = new AtomicBoolean();
        // The checkout is tied to the signed-in customer before it is marked paid, so the order
        // shows in that customer's list.
        manager.runWithCheckout(new CheckoutCustomerAssociator(manager, new ShopifyManager.CheckoutCallback() {
            public void onResult(boolean success, String error) { associated.set(success); }
            public void onError(String error) { }
        }));
        Await.until(associated::get);
        // The checkout id marks the order as paid on the storefront, which gives the "Pagato"
        // status waited for below.
        StorefrontStandIn.markPaid(manager.checkoutId.toString());

        tap(more().menuList, "I miei ordini");
        OrdersFragment orders = shown(OrdersFragment.class);
        // Orders load asynchronously; the last row must show the 89,90 € total and the paid
        // status.
        Await.until(() -> listTexts(orders.ordersView).endsWith(" 89,90 € Pagato"));
        tap(orders.ordersView, "Pagato");
        OrderDetailFragment detail = shown(OrderDetailFragment.class);
        assertEquals(View.VISIBLE, detail.contentView.getVisibility());
        assertEquals(View.GONE, detail.loadingView.getVisibility());
        assertEquals("Ordine n. " + detail.orderDetails.customer.orderNumber, detail.titleView.getText().toString());
        assertEquals("89,90 €", detail.totalView.getText().toString());
        assertEquals(1, detail.productsView.getAdapter().getItemCount());
        // The format is name, then street with city and province in brackets, then the country
        // code, one per line.
        assertEquals("Anna Rossi\nVia Roma 1 Milano (MI)\nIT", detail.shippingInfoView.getText().toString());
        assertTrue(detail.emailView.getText().toString().startsWith("anna"));

        // a screen Android restores has its order back from a parcel, and shows the same
        Parcel parcel = Parcel.obtain();
        detail.getArguments().writeToParcel(parcel, 0);
        // The parcel is rewound before it is read back, otherwise reading would start at its end.
        parcel.setDataPosition(0);
        Bundle kept = Bundle.CREATOR.createFromParcel(parcel);
        // Order's class loader lets the bundle unmarshal the Order it holds.
        kept.setClassLoader(Order.class.getClassLoader());
        OrderDetailFragment restored = new OrderDetailFragment();
        restored.setArguments(kept);
        // The rebuilt fragment replaces the detail screen in the current tab and gets only the
        // restored arguments.
        main.replaceFragment(main.currentTab, restored, true);
        Await.until(restored::isResumed);
        assertEquals(detail.shippingInfoView.getText().toString(), restored.shippingInfoView.getText().toString());
        assertEquals(1, restored.productsView.getAdapter().getItemCount());
    }

    @Test
    public void logoutFromEachMenuSignsOutAndLeavesTheAccountScreens() {
        // The account is made again before each sign-out, because each Esci below signs out.
        signedUp();
        tap(more().menuList, "I miei ordini");
        // Signing out from a screen inside the account goes back to the More tab, and that menu
        // then shows the signed-out choices.
        tap(shown(OrdersFragment.class).moreList, "Esci");
        MoreFragment more = shown(MoreFragment.class);
        Await.until(() -> !manager.isLoggedIn());
        assertTrue(listTexts(more.menuList).startsWith("Il mio account Accedi Registrati"));

        signedUp();
        tap(more().menuList, "I miei dati");
        tap(shown(ProfileFragment.class).moreList, "Esci");
        shown(MoreFragment.class);
        Await.until(() -> !manager.isLoggedIn());

        signedUp();
        MoreFragment again = more();
        tap(again.menuList, "Esci");
        // Signing out from the More menu itself updates that same menu in place.
        Await.until(() -> listTexts(again.menuList).startsWith("Il mio account Accedi"));
        assertFalse(manager.isLoggedIn());
    }
}

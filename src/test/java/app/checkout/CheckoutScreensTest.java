/*
 * Robolectric tests of the cart tab (CheckoutFragment) and the payment step (CheckoutFragment2),
 * driven through the main activity and manager. The helpers at the end chain together: cart()
 * opens the tab and waits for its lists, fill() enters a delivery to Milan, and payment() adds a
 * pair of socks, fills the form and proceeds until rates and totals show. startedPage() waits for
 * the payment page's intent, and the static helpers read field texts, totals, tints and province
 * positions. Amounts are formatted in Italian, such as "14,90 €".
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.account.ui.LoginFragment;
import app.account.ui.PageFragment;
import app.checkout2.ShopifyManager;
import app.contact.Response;

import com.google.android.material.textfield.TextInputLayout;

import it.zenvevex.move.R;
import it.zenvevex.move.controllers.cartcheckout.PayShopifyActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Await;
import standin.ScreenCase;
import standin.StorefrontStandIn;

@RunWith(RobolectricTestRunner.class)
public class CheckoutScreensTest extends ScreenCase {

    @Test
    public void theCartListsItsLinesHelpAndInfoAndASwipeTakesALineOut() {
        // Adds the product with the handle passed, in its size with the SKU passed.
        addToCart("passo-calze-tecniche", "PCT-43");
        CheckoutFragment cart = cart();
        // One line shows name, brand, size, quantity and price; texts ends each view's text with a
        // space.
        assertEquals("Calze tecniche Passo Passo 43-46 1 14,90 € ", texts(layout(cart.productsList)));
        assertEquals(1, main.bottomNav.getBadge(R.id.navigation_cart).getNumber());
        cart.infoShippingButton.performClick();
        assertEquals(View.VISIBLE, cart.shippingInfoArea.getVisibility());
        assertTrue(texts(cart.shippingInfoArea).endsWith("Per assistenza chiama il 02 1234567 "));

        // Child 0 is the "Hai bisogno di aiuto?" header, so child 1 is "Contattaci", which opens
        // the Contatti page.
        assertEquals("Hai bisogno di aiuto? Contattaci Come fare un reso ", texts(layout(cart.actionsList)));
        cart.actionsList.getChildAt(1).performClick();
        top(PageFragment.class);
        Await.until(() -> "Contatti".equals(main.titleView.getText().toString()));
        main.onBackPressed();

        top(CheckoutFragment.class);
        // A swipe is simulated by calling onSwiped directly, with the first line's holder and
        // LEFT.
        cart.cartAdapter.new SwipeCallback().onSwiped(
                layout(cart.productsList).getChildViewHolder(cart.productsList.getChildAt(0)), ItemTouchHelper.LEFT);
        assertTrue(manager.cartItems.isEmpty());
        assertEquals(View.VISIBLE, cart.noProductsView.getVisibility());
        // With the cart empty the badge is removed rather than showing zero.
        assertNull(main.bottomNav.getBadge(R.id.navigation_cart));
    }

    @Test
    public void countriesAreTheShopsAndACountryAndAProvinceArePicked() {
        CheckoutFragment cart = cart();
        cart.countryInput.getEditText().performClick();
        // Seven countries in alphabetical order; position 4 is Italia.
        assertEquals("Austria,Citta del Vaticano,Francia,Germania,Italia,San Marino,Spagna", choices());
        choose(4);
        assertEquals("Italia", text(cart.countryInput));
        assertEquals("IT", manager.selectedCountry.alpha2);
        cart.stateInput.getEditText().performClick();
        assertTrue(choices().startsWith("Agrigento,Alessandria,Ancona,"));
        // Picks Milano by finding its position with the code MI instead of hard-coding a position.
        choose(province(cart, "MI"));
        assertEquals("Milano", text(cart.stateInput));
        assertEquals("MI", cart.selectedProvince.code);
    }

    @Test
    public void loggingInFromTheCartFillsItsFormOnReturn() {
        CheckoutFragment cart = cart();
        cart.loginButton.performClick();
        top(LoginFragment.class);
        // The account is made while the login screen is on top; going back then returns to the
        // cart, which fills the form from the account.
        signedUp();
        main.onBackPressed();
        top(CheckoutFragment.class);
        assertEquals(View.GONE, cart.loginButton.getVisibility());
        // The phone comes from the account with its +39 prefix.
        assertEquals("Anna Rossi Via Roma 1 20100 Milano MI +39333123456", text(cart.firstNameInput) + " "
                + text(cart.lastNameInput) + " " + text(cart.addressInput) + " " + text(cart.zipInput) + " "
                + text(cart.cityInput) + " " + text(cart.stateInput) + " " + text(cart.phoneInput));
        assertEquals("MI", cart.selectedProvince.code);
    }

    @Test
    public void aSavedProvinceThatIsNoneOfTheListIsAskedForAgain() {
        addToCart("passo-calze-tecniche", "PCT-43");
        signedUp();
        manager.customer.country = "Italia";
        // Lombardia is not an entry of the province list, so it shows as text but does not count
        // as a chosen province.
        manager.customer.state = "Lombardia";
        CheckoutFragment cart = cart();
        assertEquals("Lombardia", text(cart.stateInput));
        cart.countryInput.getEditText().performClick();
        choose(4);
        // The other-address form has its own province, which is empty and so is marked as well.
        cart.anotherAddressCheckBox.performClick();
        cart.checkoutButton.performClick();
        assertToast("Controlla i campi evidenziati.");
        assertEquals(" ", cart.stateInput.getError());
        assertEquals(" ", cart.anotherStateInput.getError());
        // Because the form check failed, the cart stays on top of its tab.
        assertSame(cart, main.tabStacks.get("tab_cart").peek());
    }

    @Test
    public void aFilledFormOrdersTheCartAndOpensThePaymentStep() {
        addToCart("passo-calze-tecniche", "PCT-43");
        CheckoutFragment cart = cart();
        cart.checkoutButton.performClick();
        assertToast("Controlla i campi evidenziati.");
        assertEquals(" ", cart.firstNameInput.getError());
        assertEquals(" ", cart.countryInput.getError());
        assertSame(cart, main.tabStacks.get("tab_cart").peek());

        fill(cart);
        cart.checkoutButton.performClick();
        CheckoutFragment2 pay = top(CheckoutFragment2.class);
        // " Anna " was typed with spaces and arrives trimmed; the sale request carries the name,
        // city, province code and country code in these four fields.
        assertEquals("Anna Rossi Milano MI IT", pay.saleRequest.description + " " + pay.saleRequest.title + " "
                + pay.saleRequest.seoTitle + " " + pay.saleRequest.material);
        assertEquals(1, pay.saleRequest.variants.length);
        assertEquals(1, manager.checkout.k().i().size());
        // Firebase Analytics finds its receiver and services in the manifest, so it keeps the step's events
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("FA")) {
            assertFalse(log.msg, log.msg.contains("register"));
        }
    }

    @Test
    public void anAccountMadeWithTheOrderHasItsAddressAndAnItalianPhone() {
        addToCart("passo-calze-tecniche", "PCT-43");
        CheckoutFragment cart = cart();
        fill(cart);
        // The checkbox shows the password area, and a password is then required.
        cart.createAccountCheckBox.performClick();
        assertEquals(View.VISIBLE, cart.createAccountArea.getVisibility());
        cart.checkoutButton.performClick();
        assertEquals(" ", cart.passwordInput.getError());

        cart.passwordInput.getEditText().setText("segreta1");
        cart.checkoutButton.performClick();
        top(CheckoutFragment2.class);
        Response customer = manager.customer;
        // The account made with the order keeps the delivery address, and its phone gets +39.
        assertEquals("+393331234567 Via Roma 1 MI IT", customer.phone + " " + customer.address + " "
                + customer.state + " " + customer.country);
        assertFalse(cart.createAccountCheckBox.isChecked());
    }

    @Test
    public void aLinesQuantityIsChosenUpToTheSizesStock() {
        addToCart("passo-calze-tecniche", "PCT-43");
        CheckoutFragment cart = cart();
        int stock = manager.cartItems.get(0).source.findVariantBySku("PCT-43").quantity;
        layout(cart.productsList).findViewById(R.id.cart_item_quantity).performClick();
        // The quantity choices run from 1 up to the size's stock.
        assertEquals(stock, choices().split(",").length);
        assertTrue(choices().startsWith("1,2,3,"));
        choose(2);
        // Position 2 gives quantity 3, so the price becomes 3 × 14,90 = 44,70 €.
        assertEquals(3, manager.cartItems.get(0).quantity);
        assertEquals("Calze tecniche Passo Passo 43-46 3 44,70 € ", texts(layout(cart.productsList)));

        // once the cart has a checkout on the server, the change is made there
        fill(cart);
        cart.checkoutButton.performClick();
        top(CheckoutFragment2.class);
        main.onBackPressed();
        top(CheckoutFragment.class);
        layout(cart.productsList).findViewById(R.id.cart_item_quantity).performClick();
        choose(1);
        // With a checkout on the server the change is asynchronous, so the test waits until
        // position 1 gives quantity 2.
        Await.until(() -> manager.cartItems.get(0).quantity == 2);

        // more than the stock, as the list can offer when the stock has fallen below the line's quantity
        new CartAddListener(cart, manager.cartItems.get(0)).onClick(null, stock);
        assertToast("Quantità non disponibile.");
        assertEquals(2, manager.cartItems.get(0).quantity);
    }

    @Test
    public void thePaymentStepShowsTheShippingRatesAndAChosenRateCounts() {
        CheckoutFragment2 pay = payment();
        // Before a rate is chosen, shipping counts as 0,00 €, so the total equals the subtotal.
        assertEquals("14,90 € 0,00 € 14,90 € ", totals(pay));
        assertEquals(View.GONE, pay.discountArea.getVisibility());
        pay.shippingMethodField.getEditText().performClick();
        assertEquals("Spedizione standard (5,90 €),Corriere espresso (9,90 €),Ritiro in negozio (0,00 €)", choices());
        choose(1);
        // The express rate makes 14,90 + 9,90 = 24,80 €; totals update asynchronously.
        Await.until(() -> totals(pay).equals("14,90 € 9,90 € 24,80 € "));
        assertEquals("Corriere espresso", text(pay.shippingMethodField));
        assertEquals("espresso", manager.selectedShipping.handle);
    }

    @Test
    public void aValidCouponTakesOffItsDiscountAndAnInvalidOneIsRefused() {
        CheckoutFragment2 pay = payment();
        pay.couponField.getEditText().setText("benvenuto10");
        pay.couponField.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertToast("Codice sconto applicato.");
        Await.until(() -> pay.discountArea.getVisibility() == View.VISIBLE);
        // Ten percent of 14,90 is 1,49, so the total is 13,41 €; the field shows the code in upper
        // case.
        assertEquals("14,90 € 0,00 € 13,41 € ", totals(pay));
        assertEquals("-1,49 €", pay.discountText.getText().toString());
        assertEquals("BENVENUTO10", text(pay.couponField));

        // leaving the field applies what it holds
        pay.couponField.getEditText().setText("NONVALE");
        pay.couponField.getEditText().requestFocus();
        // Gaining and then losing focus runs the field's focus-lost handling, which applies its
        // content.
        pay.couponField.getEditText().clearFocus();
        assertToast("Codice sconto non valido");
        // The refused code leaves the stored code and the totals as they were.
        assertEquals("benvenuto10", manager.discountCode);
        assertEquals("14,90 € 0,00 € 13,41 € ", totals(pay));
    }

    @Test
    public void payingAsksForARateTheTermsAndSomeInvoiceData() {
        CheckoutFragment2 pay = payment();
        pay.invoiceCheckbox.performClick();
        assertEquals(View.VISIBLE, pay.invoiceArea.getVisibility());
        pay.checkoutButton.performClick();
        assertToast("Controlla i campi evidenziati.");
        // Without a rate, the terms or any invoice data, the rate and all three invoice fields are
        // marked.
        for (TextInputLayout field : Arrays.asList(pay.shippingMethodField, pay.cfField, pay.pecField, pay.pivaField)) {
            assertEquals(" ", field.getError());
        }
        assertTrue(pay.checkoutButton.isEnabled());
        // No payment page is started, and the red tint flags the unchecked terms.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(main.getColor(R.color.red_1), tint(pay.termsCheckbox));
        pay.termsCheckbox.performClick();
        assertEquals(main.getColor(R.color.green_1), tint(pay.termsCheckbox));

        pay.termsDisclaimer.performClick();
        top(PageFragment.class);
        Await.until(() -> "Termini e condizioni".equals(main.titleView.getText().toString()));
    }

    @Test
    public void payingOpensTheShopsCheckoutPageAndAPaidOneEndsWithThanks() throws Exception {
        signedUp();
        CheckoutFragment2 pay = payment();
        pay.shippingMethodField.getEditText().performClick();
        choose(0);
        // The standard rate makes 14,90 + 5,90 = 20,80 €.
        Await.until(() -> totals(pay).equals("14,90 € 5,90 € 20,80 € "));
        pay.termsCheckbox.performClick();
        pay.invoiceCheckbox.performClick();
        // A fiscal code alone is enough invoice data here for the payment to go ahead.
        pay.cfField.getEditText().setText("RSSNNA80A01F205X");
        pay.checkoutButton.performClick();
        // The button stays disabled while the payment page is open.
        assertFalse(pay.checkoutButton.isEnabled());
        Intent page = startedPage();
        assertEquals("RSSNNA80A01F205X", manager.formData.fiscalCode);
        String url = page.getStringExtra("shopify_url");
        assertEquals(manager.checkout.get("webUrl"), url);
        // back from the page unpaid: the step stays, ready to pay again
        shadowOf(main).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertTrue(pay.checkoutButton.isEnabled());

        pay.checkoutButton.performClick();
        page = startedPage();
        PayShopifyActivity web = Robolectric.buildActivity(PayShopifyActivity.class, page).setup().get();
        // The checkout id is the last path segment of the page URL.
        StorefrontStandIn.markPaid(url.substring(url.lastIndexOf('/') + 1));
        // the WebView follows the page to where it sends the paid checkout
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, connection.getHeaderField("Location"), null);
        // The page's own result code is handed back to main, which then shows the thanks screen.
        shadowOf(main).receiveResult(page, shadowOf(web).getResultCode(), null);
        top(ThanksFragment.class);
        assertEquals("Grazie per l'ordine!", main.titleView.getText().toString());
        assertTrue(manager.cartItems.isEmpty());
        assertNull(main.bottomNav.getBadge(R.id.navigation_cart));

        main.bottomNav.setSelectedItemId(R.id.navigation_home);
        idle();
        // After leaving the tab, its stack is back to a single screen.
        assertEquals(1, main.tabStacks.get("tab_cart").size());
    }

    @Test
    public void offlineThePaymentStepSaysSo() {
        payment();
        main.onBackPressed();
        CheckoutFragment cart = top(CheckoutFragment.class);
        // With no active network, the connectivity check reports that the device is offline.
        shadowOf((ConnectivityManager) ShopifyManager.context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cart.checkoutButton.performClick();
        // The payment step is still opened, and it reports the missing connection with a toast.
        top(CheckoutFragment2.class);
        assertToast("Nessuna connessione a internet.");
    }

    /** The cart tab, once its countries and provinces are in. */
    CheckoutFragment cart() {
        CheckoutFragment cart = tab(R.id.navigation_cart, CheckoutFragment.class);
        // The province list is what the test waits for; the country picker and province() both
        // read the fragment's lists.
        Await.until(() -> cart.provinces != null);
        return cart;
    }

    /** Fills the cart's form as a user does, for a delivery to Milan. */
    void fill(CheckoutFragment cart) {
        cart.countryInput.getEditText().performClick();
        choose(4);
        cart.stateInput.getEditText().performClick();
        choose(province(cart, "MI"));
        // The spaces check that the name is trimmed before it is used.
        cart.firstNameInput.getEditText().setText(" Anna ");
        cart.lastNameInput.getEditText().setText("Rossi");
        cart.addressInput.getEditText().setText("Via Roma 1");
        cart.zipInput.getEditText().setText("20100");
        cart.cityInput.getEditText().setText("Milano");
        // nanoTime gives a new address on every run.
        cart.emailInput.getEditText().setText("anna" + System.nanoTime() + "@example.com");
        cart.phoneInput.getEditText().setText("3331234567");
    }

    /** The payment step of a cart holding a pair of socks, once its rates and totals show. */
    CheckoutFragment2 payment() {
        addToCart("passo-calze-tecniche", "PCT-43");
        CheckoutFragment cart = cart();
        fill(cart);
        cart.checkoutButton.performClick();
        CheckoutFragment2 pay = top(CheckoutFragment2.class);
        // Rates arrive asynchronously; an enabled rate field and a filled subtotal mean the step
        // is ready.
        Await.until(() -> pay.shippingMethodField.isEnabled() && pay.subtotalText.length() > 0);
        return pay;
    }

    /** The page the payment step starts, for its result. */
    Intent startedPage() {
        // The page is started asynchronously, so the test polls for it before consuming it with
        // getNext.
        Await.until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PayShopifyActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    static int province(CheckoutFragment cart, String code) {
        // Finds the position of the province whose code matches, by identity in the same array.
        return Arrays.asList(cart.provinces).indexOf(ShopifyManager.findStateByCode(code, cart.provinces));
    }

    static String totals(CheckoutFragment2 pay) {
        // Joined with spaces and a trailing space, the way the assertions write them.
        return pay.subtotalText.getText() + " " + pay.shippingText.getText() + " " + pay.totalText.getText() + " ";
    }

    static int tint(CompoundButton box) {
        // The tint color for the box's current state, or 0 if none matches.
        return box.getButtonTintList().getColorForState(box.getDrawableState(), 0);
    }

    static String text(TextInputLayout field) {
        return field.getEditText().getText().toString();
    }
}

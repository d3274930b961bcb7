/*
 * Exercises ShopifyManager against the server started before each test: customer signup, login,
 * token renewal, recovery, profile and password updates and logout; product, collection, page and
 * article queries; cart and checkout steps; orders; and text search. Each step builds a request
 * with the manager's builders, sends it through query or mutate, and passes the result to a result
 * handler together with a recorder. The recorder stores the callback's name and arguments in last,
 * and await polls until it is set, so every step waits for the one before.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.article.ArticleList;
import app.article.ArticleSnippet;
import app.article.content.ArticleContent;
import app.cart.CartItem;
import app.cart.OrderRequest;
import app.contact.Address;
import app.contact.Response;
import app.contact.SignupRequest;
import app.order.OrderList;
import app.product.ProductDetail;
import app.product.Variant;
import app.shop.product.ProductGroup;

import com.shopify.graphql.support.Input;

import g.j.a.a6;
import g.j.a.a8;
import g.j.a.b;
import g.j.a.c7;
import g.j.a.z3;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;
import standin.StorefrontStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShopifyManagerTest {

    Context context;
    ShopifyManager manager;
    /** The last callback a recorder got: the method's name, then its arguments. */
    final AtomicReference<Object[]> last = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        // Clearing both singletons makes getInstance build a new manager and a new cart, so tokens
        // and cart lines from a previous test do not carry over.
        ShopifyManager.instance = null;
        CartManager.ourInstance = null;
        manager = ShopifyManager.getInstance(context);
    }

    /** A callback of the given interface that records its call, then waits for it. */
    <T> T recorder(Class<T> type) {
        // Clearing last here makes the next await wait for this recorder's call rather than return
        // a reply left by an earlier one.
        last.set(null);
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // Slot 0 holds the method name and the arguments follow, so a callback's second
            // argument sits at index 2; args is null for a method without parameters.
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            last.set(call);
            // The proxy answers every call with null, so only callbacks whose methods return void
            // or an object fit.
            return null;
        }));
    }

    Object[] await() {
        // Polls with Await.until until some recorder call has landed, then returns that call.
        Await.until(() -> last.get() != null);
        return last.get();
    }

    void query(a8 query, Function<b, Unit> handler) {
        // Both helpers append '}' to the a field right before sending, so every builder call must
        // come before query or mutate.
        query.a.append('}');
        manager.query(query, result -> handler.apply((b) result));
    }

    void mutate(a6 mutation, Function<b, Unit> handler) {
        mutation.a.append('}');
        manager.mutate(mutation, result -> handler.apply((b) result));
    }

    String signUp() {
        SignupRequest request = new SignupRequest();
        request.firstName = "Anna";
        request.lastName = "Rossi";
        // System.nanoTime keeps each signup's email distinct, so creating a customer never
        // collides with one made by an earlier test.
        request.email = "anna" + System.nanoTime() + "@example.com";
        request.password = "segreta1";
        request.address = "Via Roma 1";
        request.city = "Milano";
        request.zip = "20100";
        request.regionCode = "MI";
        request.countryCode = "IT";
        request.phone = "+39333123456";
        // onSaved is expected with the saved Response as its second argument, hence index 2.
        manager.createCustomer(request, recorder(ShopifyManager.SaveCallback.class));
        Object[] saved = await();
        assertEquals("onSaved", saved[0]);
        assertEquals("Milano", ((Response) saved[2]).city);
        return request.email;
    }

    @Test
    public void signupThenLoginKeepsTheTokenAndTheCustomer() {
        String email = signUp();
        // Clears any token, so isLoggedIn starts false and only the login below can set it.
        manager.clearToken();
        assertFalse(manager.isLoggedIn());

        manager.loginCustomer(email, "sbagliata", recorder(ShopifyManager.LoginCallback.class));
        // A wrong password reports through onError.
        assertEquals("onError", await()[0]);

        manager.loginCustomer(email, "segreta1", recorder(ShopifyManager.LoginCallback.class));
        Object[] login = await();
        assertEquals("onLoginResult", login[0]);
        assertEquals("Anna", ((Response) login[2]).name);
        assertTrue(manager.isLoggedIn());
        // A successful login is expected to persist the token under PREF_TOKEN in the manager's
        // preferences.
        assertEquals(manager.token.i(), ShopifyManager.preferences().getString(ShopifyManager.PREF_TOKEN, null));
    }

    @Test
    public void tokenRenewalRecoverUpdatePasswordAndLogout() {
        String email = signUp();

        // SplashActivity's renewal
        a6 renew = ShopifyManager.newMutation();
        // appendTokenMutation adds the renewal to a fresh mutation; handleTokenResponse then
        // reports through the same LoginCallback as a login does.
        manager.appendTokenMutation(renew);
        ShopifyManager.LoginCallback renewed = recorder(ShopifyManager.LoginCallback.class);
        mutate(renew, result -> manager.handleTokenResponse(renewed, result));
        assertEquals("onLoginResult", await()[0]);
        assertTrue(manager.isLoggedIn());

        a6 recover = ShopifyManager.newMutation();
        ShopifyManager.buildCustomerRecover(email, recover);
        ShopifyManager.ResetPasswordCallbacks reset = recorder(ShopifyManager.ResetPasswordCallbacks.class);
        mutate(recover, result -> manager.handleCustomerRecover(reset, result));
        assertEquals("onResetResult", await()[0]);

        z3 profile = new z3();
        profile.l = Input.value("Anna Maria");
        a6 update = ShopifyManager.newMutation();
        manager.buildCustomerUpdate(profile, update);
        Address fields = new Address();
        fields.country = "Anna Maria";
        ShopifyManager.ProfileCallbacks updated = recorder(ShopifyManager.ProfileCallbacks.class);
        mutate(update, result -> manager.handleCustomerUpdate(updated, fields, result));
        // The updated first name must come back in the Response passed as the callback's second
        // argument.
        assertEquals("Anna Maria", ((Response) await()[2]).firstName);

        z3 password = new z3();
        password.p = Input.value("nuova123");
        a6 change = ShopifyManager.newMutation();
        manager.buildCustomerUpdate(password, change);
        ShopifyManager.ChangePasswordCallback changed = recorder(ShopifyManager.ChangePasswordCallback.class);
        mutate(change, result -> manager.onPasswordUpdateResponse(changed, result));
        assertEquals("onPasswordChanged", await()[0]);
        // Logging in with the new password proves the change reached the server.
        manager.loginCustomer(email, "nuova123", recorder(ShopifyManager.LoginCallback.class));
        assertEquals("onLoginResult", await()[0]);

        a6 logout = ShopifyManager.newMutation();
        manager.appendLogoutMutation(logout);
        ShopifyManager.AuthResultCallback out = recorder(ShopifyManager.AuthResultCallback.class);
        mutate(logout, result -> manager.handleLogoutResponse(out, result));
        assertEquals("onSuccess", await()[0]);
        // Logout must both end the in-memory login and remove PREF_TOKEN from preferences.
        assertFalse(manager.isLoggedIn());
        assertFalse(ShopifyManager.preferences().contains(ShopifyManager.PREF_TOKEN));
    }

    /**
     * Looks a product up by handle and waits; the lookup callback's second argument is null when
     * no product has that handle, and then so is the result.
     */
    ProductDetail product(String handle) {
        a8 query = ShopifyManager.newQuery();
        ShopifyManager.appendProductQuery(handle, query);
        ShopifyManager.ProductLookupCallback found = recorder(ShopifyManager.ProductLookupCallback.class);
        query(query, result -> manager.handleProductResponse(found, result));
        c7 product = (c7) await()[2];
        return product == null ? null : new ProductDetail(product);
    }

    @Test
    public void productByHandleAndCollectionPageByPage() {
        ProductDetail product = product("vento-run-3");
        assertEquals("Vento Run 3", product.title);
        assertEquals("Vento", product.vendor.brandName);
        assertEquals(3, product.variants.size());
        assertEquals(119.90, product.price.amount, 0.001);
        assertEquals(25, product.price.discountPercent, 0.001);
        // An unknown handle gives null rather than an error.
        assertNull(product("nessuno"));

        // With two products per page, the running collection spans more than one page, so the loop
        // has to follow cursors.
        ShopifyManager.pageLimit = 2;
        // A null cursor asks for the first page; each reply's nextCursor and hasNextPage drive the
        // next turn.
        String cursor = null;
        int products = 0;
        boolean more = true;
        while (more) {
            a8 query = ShopifyManager.newQuery();
            ShopifyManager.buildCollectionProductsQuery("running", cursor, query);
            ShopifyManager.ProductsListener page = recorder(ShopifyManager.ProductsListener.class);
            query(query, result -> manager.onCollectionProductsResult(page, new HashMap<>(), result));
            ProductGroup group = (ProductGroup) await()[2];
            products += group.products.length;
            cursor = group.nextCursor;
            more = group.hasNextPage;
        }
        // More than pageLimit products in total shows that at least two pages were read.
        assertTrue(products > 2);
    }

    @Test
    public void cartToCheckoutWithTwoLinesAQuantityChangeEmailAndAttributes() {
        ProductDetail shoe = product("vento-run-3");
        ProductDetail fleece = product("alpina-felpa-pile");
        // ResultCallback reports success as its first argument, true here.
        manager.addProduct(recorder(ShopifyManager.ResultCallback.class), shoe, "VR3-42", shoe.variants.toArray(new Variant[0]));
        assertEquals(true, await()[1]);
        // The two assertions after this call run without awaiting, so the line is expected in both
        // manager.cartItems and CartManager's items as soon as addProduct returns.
        manager.addProduct(recorder(ShopifyManager.ResultCallback.class), fleece, "AFP-M", fleece.variants.toArray(new Variant[0]));
        assertEquals(2, manager.cartItems.size());
        assertEquals(2, CartManager.getInstance(context).items.size());

        // CheckoutLoader loads the checkout through runWithCheckout, and the checkout then holds
        // one line per cart item.
        manager.runWithCheckout(new CheckoutLoader(manager, recorder(ShopifyManager.CheckoutCallback.class)));
        assertEquals("onResult", await()[0]);
        assertEquals(2, manager.checkout.k().i().size());

        // A CartItem with the same SKU and rule and quantity 2 changes the first line's quantity
        // instead of adding a line, which is why the next successful add brings the count only to
        // 3.
        CartItem more = new CartItem(shoe, null, "VR3-42", manager.cartItems.get(0).rule, 2);
        manager.runWithCheckout(new CheckoutLineItemUpdater(manager, more, recorder(ShopifyManager.ResultCallback.class)));
        assertEquals("onResult", await()[0]);
        assertEquals(2, manager.cartItems.get(0).quantity);
        // a size out of stock
        manager.addProduct(recorder(ShopifyManager.ResultCallback.class), shoe, "VR3-43", null);
        assertEquals(false, await()[1]);
        manager.addProduct(recorder(ShopifyManager.ResultCallback.class), shoe, "VR3-41", shoe.variants.toArray(new Variant[0]));
        assertEquals("onResult", await()[0]);
        assertEquals(3, manager.cartItems.size());

        // formData is filled before the attributes step, which is given only the manager.
        manager.formData = new OrderRequest();
        manager.formData.fiscalCode = "RSSNNA80A01F205X";
        manager.runWithCheckout(new CheckoutAttributesUpdater(manager, recorder(ShopifyManager.CheckoutCallback.class)));
        assertEquals("onResult", await()[0]);
        manager.runWithCheckout(new CheckoutEmailUpdater(manager, "anna@example.com", recorder(ShopifyManager.CheckoutCallback.class)));
        assertEquals("onResult", await()[0]);

        // Reloading shows the third line reached the checkout, with a positive total and a web URL
        // under the server's checkouts path.
        manager.runWithCheckout(new CheckoutLoader(manager, recorder(ShopifyManager.CheckoutCallback.class)));
        await();
        assertEquals(3, manager.checkout.k().i().size());
        assertTrue(manager.getCartTotal() > 0);
        assertTrue(((String) manager.checkout.get("webUrl")).startsWith("http://127.0.0.1:18080/checkouts/"));
    }

    @Test
    public void ordersOfACustomerWhoBought() {
        signUp();
        ProductDetail shoe = product("vento-run-3");
        manager.addProduct(recorder(ShopifyManager.ResultCallback.class), shoe, "VR3-42", null);
        // CheckoutCustomerAssociator ties the checkout to the customer created by signUp, so the
        // paid checkout becomes that customer's order.
        manager.runWithCheckout(new CheckoutCustomerAssociator(manager, recorder(ShopifyManager.CheckoutCallback.class)));
        assertEquals("onResult", await()[0]);
        // markPaid turns the checkout, found by its id, into a paid order before the orders query
        // runs.
        StorefrontStandIn.markPaid(manager.checkoutId.toString());

        a8 query = ShopifyManager.newQuery();
        manager.defineOrdersQuery(query);
        ShopifyManager.OrdersCallback orders = recorder(ShopifyManager.OrdersCallback.class);
        query(query, result -> manager.handleOrdersResult(orders, result));
        OrderList list = (OrderList) await()[2];
        assertEquals(1, list.orders.length);
        // One order, for the single shoe line.
        assertEquals(89.90, list.orders[0].total, 0.001);
    }

    @Test
    public void pagesTermsAndArticles() {
        // A page that exists comes back with a body; a missing handle goes to onError.
        manager.loadPageByHandle("mobile-dashboard", recorder(ShopifyManager.PageCallback.class));
        assertNotNull(((ArticleContent) await()[2]).body);
        manager.loadPageByHandle("nessuna", recorder(ShopifyManager.PageCallback.class));
        assertEquals("onError", await()[0]);

        a8 terms = ShopifyManager.newQuery();
        ShopifyManager.defineTermsPageQuery(terms);
        ShopifyManager.PageCallback page = recorder(ShopifyManager.PageCallback.class);
        query(terms, result -> manager.handleTermsPageResult(page, result));
        assertEquals("Termini e condizioni", ((ArticleContent) await()[2]).title.localize());

        a8 highlights = ShopifyManager.newQuery();
        // A null cursor asks for the first page of highlights.
        ShopifyManager.buildHighlightsQuery(null, highlights);
        ShopifyManager.HighlightsListener list = recorder(ShopifyManager.HighlightsListener.class);
        query(highlights, result -> manager.onHighlightsResult(list, result));
        ArticleList articles = (ArticleList) await()[2];
        assertTrue(articles.articles.length > 0);

        a8 post = ShopifyManager.newQuery();
        ShopifyManager.buildPostQuery(articles.articles[0].handle, post);
        ShopifyManager.PostListener opened = recorder(ShopifyManager.PostListener.class);
        // The post is fetched by the handle of the first highlight and must carry the same title.
        query(post, result -> manager.onPostResult(opened, result));
        assertEquals(articles.articles[0].title, ((ArticleSnippet) await()[2]).title);
    }

    @Test
    public void searchByTextPageByPage() {
        DeliveryDateHelper.ProductsCallback found = recorder(DeliveryDateHelper.ProductsCallback.class);
        // The search is asked for offset 1, and the returned group reports that same offset.
        AppContext.getInstance(context).searchProducts("vento", 1, found);
        ProductGroup first = (ProductGroup) await()[2];
        assertEquals(1, first.offset);
        assertTrue(first.products.length > 0);
        assertTrue(first.products[0].title.startsWith("Vento"));
    }
}

/*
 * Keeps one shared shop session and builds every storefront request as GraphQL text. Each request
 * starts from newQuery or newMutation, gets its field and selection appended, and must have its
 * braces closed by the caller before query or mutate sends it through client. Each reply comes
 * back to a handler that passes it through result or noErrors, which report any failure to the
 * caller's ErrorListener and return null or false. The customer token is restored from
 * SharedPreferences in the constructor, renewed or replaced by handleTokenResponse, and dropped by
 * clearToken. runWithCheckout creates the server checkout that later cart and checkout steps need.
 */
package app.checkout2;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import app.article.ArticleList;
import app.article.ArticleSnippet;
import app.article.content.ArticleContent;
import app.cart.CartItem;
import app.cart.CartProduct;
import app.cart.OrderRequest;
import app.contact.Address;
import app.contact.Response;
import app.contact.SignupRequest;
import app.filter.model.FilterSet;
import app.geo.Country;
import app.geo.Region;
import app.net.json.JsonObjectRequest;
import app.order.OrderList;
import app.product.ProductDetail;
import app.product.Variant;
import app.shop.product.Brand;
import app.shop.product.ProductGroup;

import g.j.a.GraphClient;
import g.j.a.a6;
import g.j.a.a8;
import g.j.a.b;
import g.j.a.c7;
import g.j.a.d9.e_2;
import g.j.a.d9.f_2;
import g.j.a.g_2;
import g.j.a.h5;
import g.j.a.m0;
import g.j.a.x1;
import g.j.a.z2;
import g.j.a.z3;

import it.zenvevex.move.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's data hub: the customer and its access token, the cart and its storefront checkout,
 * and the queries behind the catalogue, pages, articles and orders. Replies come back on the main
 * thread, through the callback each caller passes.
 */
public class ShopifyManager {

    /**
     * Names the preferences file and prefixes both token keys; clearToken clears the whole file,
     * so any other key stored here is lost at sign-out.
     */
    public static final String PREFS = "it.zenvevex.move.datamanagers.MoveShopifyManager";
    public static final String PREF_TOKEN = PREFS + ".token.accessToken";
    public static final String PREF_EXPIRES = PREFS + ".token.expiresAt";

    /** The fields of a product that Product, ProductDetail and ProductGroup read. */
    public static final String PRODUCT_FIELDS = "id,title,descriptionHtml,productType,availableForSale,vendor,"
            + "images(first:10){edges{node{originalSrc}}},priceRange{minVariantPrice{amount}},"
            + "variants(first:50){edges{node{id,title,sku,quantityAvailable,compareAtPrice,price}}}";
    /**
     * Shared by the highlights list and the single post query, so both hand the same article
     * fields to ArticleList and ArticleSnippet.
     */
    public static final String ARTICLE_FIELDS = "id,title,handle,excerptHtml,contentHtml,publishedAt,image{originalSrc}";
    /**
     * Appended to each mutation payload, so result can find userErrors under the field it was
     * asked for.
     */
    public static final String USER_ERRORS = "userErrors{field,message}";

    /**
     * Set once by getInstance; the static context is rewritten by every constructor run and read
     * by the static helpers.
     */
    public static ShopifyManager instance;
    public static Context context;
    /** Products asked for per page. */
    public static Integer pageLimit;

    /**
     * Sends every storefront query and mutation; it is built from the endpoint and the access
     * token in the string resources.
     */
    public GraphClient client;
    /**
     * Null when signed out. Every builder that quotes token.i() needs it non-null, except
     * appendLogoutMutation, which checks for null.
     */
    public z2 token;
    /**
     * Set by loadCustomer and cleared by clearToken; isLoggedIn needs both it and token.
     */
    public Response customer;
    /**
     * The same list object CartManager holds, so local cart changes made here are seen there too.
     */
    public List<CartItem> cartItems;
    /**
     * Null until runWithCheckout creates a checkout; addProduct tests it to choose between a
     * server update and a local change, and logout sets it back to null.
     */
    public ID checkoutId;
    /**
     * Read by the price getters, which all give 0 while it is null.
     */
    public m0 checkout;
    /** The shipping rates of the checkout. */
    public CartProduct[] shippingRates = new CartProduct[0];
    /**
     * Reset to null whenever runWithCheckout creates a new checkout.
     */
    public CartProduct selectedShipping;
    /** The discount code applied to the checkout. */
    public String discountCode;
    /** The order being paid: address, email and invoice data. */
    public OrderRequest formData;
    public Country selectedCountry;

    public ShopifyManager(Context context) {
        // The application context is stored so the static field outlives any single Activity.
        ShopifyManager.context = context.getApplicationContext();
        pageLimit = context.getResources().getInteger(R.integer.products_per_page);
        client = new GraphClient(context.getString(R.string.storefront_graphql_url), context.getString(R.string.storefront_access_token));
        cartItems = CartManager.getInstance(context).items;
        new FilterBuilder(ShopifyManager.context);
        SharedPreferences prefs = preferences();
        // The token is restored only when the key exists; without it token stays null and
        // isLoggedIn is false.
        if (prefs.contains(PREF_TOKEN)) {
            token = buildToken(prefs.getString(PREF_TOKEN, ""), new DateTime(prefs.getLong(PREF_EXPIRES, 0L)));
        }
    }

    /**
     * Synchronized so two threads can't each build an instance; once one exists, the context
     * argument is ignored.
     */
    public static synchronized ShopifyManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShopifyManager(context);
        }
        return instance;
    }

    public static SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Wraps the token as a Gson object that z2 is built from; expiresAt is written with date, time
     * and numeric zone offset, without milliseconds.
     */
    public static z2 buildToken(String accessToken, DateTime expiresAt) {
        JsonObject json = new JsonObject();
        json.addProperty("accessToken", accessToken);
        json.addProperty("expiresAt", expiresAt.toString("yyyy-MM-dd'T'HH:mm:ssZ"));
        return new z2(json);
    }

    /** Keeps a new customer token, in memory and in the preferences SplashActivity reads. */
    public void saveToken(AbstractResponse<?> accessToken) {
        // The reply gives expiresAt as a Joda DateTime; its millis are stored so the constructor
        // can rebuild it.
        DateTime expiresAt = (DateTime) accessToken.get("expiresAt");
        token = buildToken((String) accessToken.get("accessToken"), expiresAt);
        // apply writes the preferences in the background, while the in-memory token is already set
        // on the line above.
        preferences().edit().putString(PREF_TOKEN, (String) accessToken.get("accessToken"))
                .putLong(PREF_EXPIRES, expiresAt.getMillis()).apply();
    }

    /**
     * Drops the token, the loaded customer and every key in the preferences file, so the next
     * start reads no token.
     */
    public void clearToken() {
        token = null;
        customer = null;
        preferences().edit().clear().apply();
    }

    /**
     * Signed in means a customer loaded with its token: the token SplashActivity restores from the
     * preferences (empty for a new user, maybe expired or refused) counts only once it has.
     */
    public boolean isLoggedIn() {
        return token != null && customer != null;
    }

    // ---------------------------------------------------------------- errors

    /** The messages of a reply's GraphQL errors, one per line. */
    public String joinUserErrors(List errors) {
        return joinMessages(errors);
    }

    /** The messages of a mutation's userErrors, one per line. */
    public String joinErrorMessages(List errors) {
        return joinMessages(errors);
    }

    /**
     * Each element is a reply object whose message field is read, or any other value, which is
     * appended as it stands. Messages join with line breaks: two errors with messages A and B give
     * "A\nB". An empty list gives the generic error string; a null list throws.
     */
    public static String joinMessages(List errors) {
        StringBuilder text = new StringBuilder();
        for (Object error : errors) {
            Object message = error instanceof AbstractResponse ? ((AbstractResponse<?>) error).get("message") : error;
            text.append(text.length() > 0 ? "\n" : "").append(message);
        }
        return text.length() > 0 ? text.toString() : context.getString(R.string.error_generic);
    }

    /**
     * Turns a storefront reply into the field asked for: the data's field, or null after reporting
     * the failure, the GraphQL errors or the field's userErrors to onError.
     */
    public AbstractResponse<?> result(b result, String field, ApiClient.ErrorListener onError) {
        // Checks in order: a transport failure (b.a), then GraphQL errors on the reply, then the
        // field's userErrors. Example: a payload whose userErrors hold one entry with message
        // Invalid calls onError("Invalid") and returns null. A field missing from the data also
        // returns null, but without calling onError, so callers act only on non-null.
        if (result instanceof b.a) {
            onError.onError(((b.a) result).a.getLocalizedMessage());
            return null;
        }
        g_2 response = ((b.b_2) result).a;
        if (response.a) {
            onError.onError(joinUserErrors(response.c));
            return null;
        }
        // The data of a successful reply is read as a reply object and the field picked by name.
        AbstractResponse<?> value = (AbstractResponse<?>) ((AbstractResponse<?>) response.b).get(field);
        List userErrors = value == null ? null : (List) value.get("userErrors");
        if (userErrors != null && !userErrors.isEmpty()) {
            onError.onError(joinErrorMessages(userErrors));
            return null;
        }
        return value;
    }

    /**
     * Queries go through client.b and mutations through client.a; the handler gets the raw reply,
     * which callers cast to b.
     */
    public void query(a8 query, Function1<Object, Unit> handler) {
        ((f_2) client.b(query)).c(handler);
    }

    public void mutate(a6 mutation, Function1<Object, Unit> handler) {
        ((e_2) client.a(mutation)).c(handler);
    }

    /**
     * Opens the query body with one brace; the caller must append the closing brace after its
     * field.
     */
    public static a8 newQuery() {
        return new a8(new StringBuilder("{"));
    }

    /**
     * Opens with "mutation{", which the caller must close with one brace after its payload
     * selection.
     */
    public static a6 newMutation() {
        return new a6(new StringBuilder("mutation{"));
    }

    /**
     * A null value adds nothing. A comma is added unless the text ends with '(' (so the text must
     * not be empty); appendPage with first 20 and cursor abc gives "(first:20,after:\"abc\"".
     */
    public static void appendArgument(StringBuilder text, String name, String value) {
        if (value != null) {
            text.append(text.charAt(text.length() - 1) == '(' ? "" : ",").append(name).append(':');
            Query.appendQuotedString(text, value);
        }
    }

    // ---------------------------------------------------------------- customer

    public void appendTokenMutation(a6 mutation) {
        // The payload selection matches what handleTokenResponse reads as
        // customerAccessTokenRenew; the caller closes the mutation.
        mutation.b("customerAccessTokenRenew");
        mutation.a.append("(customerAccessToken:");
        Query.appendQuotedString(mutation.a, token.i());
        mutation.a.append("){customerAccessToken{accessToken,expiresAt}," + USER_ERRORS + "}");
    }

    /**
     * The closing "}}" ends the payload selection and the mutation; email and password go through
     * appendQuotedString, which quotes and escapes them.
     */
    public void loginCustomer(String email, String password, LoginCallback callback) {
        a6 mutation = newMutation();
        mutation.b("customerAccessTokenCreate");
        mutation.a.append("(input:{email:");
        Query.appendQuotedString(mutation.a, email);
        mutation.a.append(",password:");
        Query.appendQuotedString(mutation.a, password);
        mutation.a.append("}){customerAccessToken{accessToken,expiresAt}," + USER_ERRORS + "}}");
        mutate(mutation, result -> handleTokenResponse(callback, (b) result));
    }

    /**
     * Keeps the token that a sign-in or a renewal returns, then loads the customer it belongs to.
     * A refused renewal signs the customer out.
     */
    public Unit handleTokenResponse(LoginCallback callback, b result) {
        // Picks the field by what the data holds: customerAccessTokenCreate when present,
        // otherwise customerAccessTokenRenew, which also covers transport failures and GraphQL
        // errors.
        g_2 response = result instanceof b.b_2 ? ((b.b_2) result).a : null;
        String field = response != null && response.b != null
                && ((AbstractResponse<?>) response.b).get("customerAccessTokenCreate") != null
                ? "customerAccessTokenCreate" : "customerAccessTokenRenew";
        // A failed renewal signs the customer out; a failed sign-in keeps whatever token was
        // already there.
        AbstractResponse<?> payload = result(result, field, error -> {
            if (!"customerAccessTokenCreate".equals(field)) {
                clearToken();
            }
            callback.onError(error);
        });
        if (payload == null) {
            return Unit.INSTANCE;
        }
        AbstractResponse<?> accessToken = (AbstractResponse<?>) payload.get("customerAccessToken");
        // A payload with no token is treated as refused: the stored token is dropped and the
        // caller gets a failed result with the generic message.
        if (accessToken == null) {
            clearToken();
            callback.onLoginResult(false, null, context.getString(R.string.error_generic));
            return Unit.INSTANCE;
        }
        // The token must be saved before loadCustomer, which quotes token.i() into its query.
        saveToken(accessToken);
        loadCustomer(callback);
        return Unit.INSTANCE;
    }

    /**
     * Needs a token. The trailing "}}}" closes defaultAddress, the customer selection and the
     * query.
     */
    public void loadCustomer(LoginCallback callback) {
        a8 query = newQuery();
        query.b("customer");
        query.a.append("(customerAccessToken:");
        Query.appendQuotedString(query.a, token.i());
        query.a.append("){firstName,lastName,email,phone,defaultAddress{address1,city,province,zip,country}}}");
        query(query, result -> {
            AbstractResponse<?> data = result(((b) result), "customer", callback::onError);
            if (data != null) {
                // customer is set before the callback runs, so isLoggedIn is already true inside
                // it.
                customer = toCustomer(data);
                callback.onLoginResult(true, customer, token.i());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * name repeats firstName. Address fields are filled only when a default address exists;
     * otherwise they keep whatever a new Response holds.
     */
    public static Response toCustomer(AbstractResponse<?> data) {
        Response customer = new Response();
        customer.firstName = (String) data.get("firstName");
        customer.name = customer.firstName;
        customer.lastName = (String) data.get("lastName");
        customer.email = (String) data.get("email");
        customer.phone = (String) data.get("phone");
        AbstractResponse<?> address = (AbstractResponse<?>) data.get("defaultAddress");
        if (address != null) {
            customer.address = (String) address.get("address1");
            customer.city = (String) address.get("city");
            customer.state = (String) address.get("province");
            customer.zip = (String) address.get("zip");
            customer.country = (String) address.get("country");
        }
        return customer;
    }

    /** Signs up a new customer, signs in, then saves the signup address (SignupAddressSaver). */
    public void createCustomer(SignupRequest request, SaveCallback callback) {
        // Marketing consent is appended as its raw value after the quoted fields, then the payload
        // asks for the customer id and userErrors.
        a6 mutation = newMutation();
        mutation.b("customerCreate");
        mutation.a.append("(input:{");
        appendArgument(mutation.a, "firstName", request.firstName);
        appendArgument(mutation.a, "lastName", request.lastName);
        appendArgument(mutation.a, "email", request.email);
        appendArgument(mutation.a, "password", request.password);
        appendArgument(mutation.a, "phone", request.phone);
        mutation.a.append(",acceptsMarketing:").append(request.newsletter);
        mutation.a.append("}){customer{id}," + USER_ERRORS + "}}");
        mutate(mutation, result -> {
            if (result(((b) result), "customerCreate", callback::onError) != null) {
                // On success the new customer signs in with the same email and password, and
                // SignupAddressSaver continues from the sign-in result.
                loginCustomer(request.email, request.password, new SignupAddressSaver(this, request, callback));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * h5 writes its own input object into the text; the caller closes the mutation.
     */
    public void createCustomerAddress(h5 address, a6 mutation) {
        mutation.b("customerAddressCreate");
        mutation.a.append("(customerAccessToken:");
        Query.appendQuotedString(mutation.a, token.i());
        mutation.a.append(",address:");
        address.a(mutation.a);
        mutation.a.append("){customerAddress{id}," + USER_ERRORS + "}");
    }

    /**
     * Once the address is saved the customer is reloaded, and onSaved gets the reload's success
     * flag with the new Response and no error.
     */
    public Unit handleSignupResponse(SaveCallback callback, b result) {
        if (result(result, "customerAddressCreate", callback::onError) != null) {
            loadCustomer(new LoginCallback() {
                @Override
                public void onLoginResult(boolean success, Response account, String accessToken) {
                    callback.onSaved(success, account, null);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }
            });
        }
        return Unit.INSTANCE;
    }

    /**
     * Uses the current token when there is one; the caller closes the mutation.
     */
    public void appendLogoutMutation(a6 mutation) {
        mutation.b("customerAccessTokenDelete");
        mutation.a.append("(customerAccessToken:");
        Query.appendQuotedString(mutation.a, token == null ? "" : token.i());
        mutation.a.append("){deletedAccessToken," + USER_ERRORS + "}");
    }

    /**
     * Only a confirmed deletion clears the token, preferences and checkout, so the next cart
     * action creates a new checkout; a failure leaves all of them as they were.
     */
    public Unit handleLogoutResponse(AuthResultCallback callback, b result) {
        AbstractResponse<?> payload = result(result, "customerAccessTokenDelete", callback::onError);
        if (payload != null) {
            clearToken();
            checkoutId = null;
            checkout = null;
            callback.onSuccess(true, null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Static because it needs no token; the payload asks only for userErrors, as result needs.
     */
    public static void buildCustomerRecover(String email, a6 mutation) {
        mutation.b("customerRecover");
        mutation.a.append("(email:");
        Query.appendQuotedString(mutation.a, email);
        mutation.a.append("){" + USER_ERRORS + "}");
    }

    /**
     * A non-null payload means no userErrors, which is reported as a successful reset request.
     */
    public Unit handleCustomerRecover(ResetPasswordCallbacks callback, b result) {
        if (result(result, "customerRecover", callback::onError) != null) {
            callback.onResetResult(true, null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Asks for the access token back because a changed password can come with a new one, which
     * onPasswordUpdateResponse saves.
     */
    public void buildCustomerUpdate(z3 input, a6 mutation) {
        mutation.b("customerUpdate");
        mutation.a.append("(customerAccessToken:");
        Query.appendQuotedString(mutation.a, token.i());
        mutation.a.append(",customer:");
        input.a(mutation.a);
        mutation.a.append("){customer{firstName,lastName,email,phone},customerAccessToken{accessToken,expiresAt}," + USER_ERRORS + "}");
    }

    /** ProfileFragment hands the new names, email and phone over in an Address. */
    public Unit handleCustomerUpdate(ProfileCallbacks callback, Address address, b result) {
        // Only the local copy is updated, from the values the caller sent, not from the reply.
        AbstractResponse<?> payload = result(result, "customerUpdate", callback::onError);
        if (payload != null) {
            // Creates a Response when no customer was loaded, so the fields below have somewhere
            // to go.
            if (customer == null) {
                customer = new Response();
            }
            // The Address fields carry the profile as ProfileFragment fills them: country the
            // first and display name, city the last name, postalCode the email, street the phone.
            customer.firstName = address.country;
            customer.name = address.country;
            customer.lastName = address.city;
            customer.email = address.postalCode;
            customer.phone = address.street;
            callback.onUpdateResult(true, customer, null);
        }
        return Unit.INSTANCE;
    }

    public Unit onPasswordUpdateResponse(ChangePasswordCallback callback, b result) {
        AbstractResponse<?> payload = result(result, "customerUpdate", callback::onError);
        if (payload != null) {
            // A new token is saved only when the reply has one; otherwise the current token stays
            // in use.
            if (payload.get("customerAccessToken") != null) {
                saveToken((AbstractResponse<?>) payload.get("customerAccessToken"));
            }
            callback.onPasswordChanged(true, null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Asks for at most 250 orders with at most 250 lines each, with no cursor, so later pages are
     * not fetched.
     */
    public void defineOrdersQuery(a8 query) {
        query.b("customer");
        query.a.append("(customerAccessToken:");
        Query.appendQuotedString(query.a, token.i());
        query.a.append("){orders(first:250){edges{node{id,orderNumber,processedAt,email,financialStatus,fulfillmentStatus,"
                + "totalPrice,subtotalPrice,totalShippingPrice,shippingDiscountAllocations{allocatedAmount{amount}},"
                + "shippingAddress{firstName,lastName,address1,address2,city,province,zip,country,phone},"
                + "lineItems(first:250){edges{node{title,quantity,originalTotalPrice{amount},variant{title,image{originalSrc}}}}}}}}}");
    }

    /**
     * The customer's orders connection is read by name and its edges handed to OrderList
     * unchanged.
     */
    public Unit handleOrdersResult(OrdersCallback callback, b result) {
        AbstractResponse<?> data = result(result, "customer", callback::onError);
        if (data != null) {
            List edges = (List) ((AbstractResponse<?>) data.get("orders")).get("edges");
            callback.onOrdersLoaded(true, new OrderList(edges), null);
        }
        return Unit.INSTANCE;
    }

    // ---------------------------------------------------------------- countries

    /** Hands the countries the app knows to the callback (ShippingCountriesFetcher narrows them). */
    public void loadCountries(CountriesCallback callback) {
        // Parses the bundled JSON in full and calls back before returning; one malformed element
        // fails the whole list with the generic error.
        try {
            JSONArray json = new JSONArray(readRaw(R.raw.countries));
            Country[] countries = new Country[json.length()];
            for (int i = 0; i < countries.length; i++) {
                countries[i] = new Country(json.getJSONObject(i));
            }
            callback.onCountriesLoaded(true, countries, null);
        } catch (JSONException | IOException e) {
            callback.onError(context.getString(R.string.error_generic));
        }
    }

    /**
     * Same pattern as loadCountries, over the provinces resource; failures give the generic error.
     */
    public void loadStates(StatesCallback callback) {
        try {
            JSONArray json = new JSONArray(readRaw(R.raw.provinces));
            Region[] regions = new Region[json.length()];
            for (int i = 0; i < regions.length; i++) {
                regions[i] = new Region(json.getJSONObject(i));
            }
            callback.onStatesLoaded(true, regions, null);
        } catch (JSONException | IOException e) {
            callback.onError(context.getString(R.string.error_generic));
        }
    }

    /**
     * Decodes as UTF-8 and ends every line, the last one too, with '\n'; try-with-resources closes
     * the stream on errors as well.
     */
    public static String readRaw(int id) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(id), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }

    /** The province whose code, or name, is the given text. */
    public static Region findStateByCode(String code, Region[] regions) {
        // The first region in array order whose code or name equals the text, ignoring case (mi
        // matches a code MI); null text or array gives null.
        if (code != null && regions != null) {
            for (Region region : regions) {
                if (code.equalsIgnoreCase(region.code) || code.equalsIgnoreCase(region.name)) {
                    return region;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- cart and checkout

    public CartItem[] getCartItems() {
        // A new array each call, so changing it leaves the cart list alone.
        return cartItems.toArray(new CartItem[0]);
    }

    /**
     * A line matches on both product id and size code; the first match wins, and -1 means no line
     * yet.
     */
    public int indexOfCartItem(ProductDetail product, String code) {
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).source.productId.equals(product.productId) && cartItems.get(i).code.equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts a size of a product in the cart: a new line, or one more of a line it holds. With a
     * checkout on the server the change goes there first.
     */
    public void addProduct(ResultCallback callback, ProductDetail product, String sku, Variant[] variants) {
        // The SKU must name one of the product's variants, since variant is used below without a
        // null check.
        Variant variant = product.findVariantBySku(sku);
        int index = indexOfCartItem(product, sku);
        // An existing line is copied with its quantity plus one; a new line takes the CartItem
        // constructor's starting quantity.
        CartItem item = index >= 0
                ? new CartItem(product, variants, sku, variant.variantId, cartItems.get(index).quantity + 1)
                : new CartItem(product, variants, sku, variant.variantId);
        // Stock is checked against the would-be quantity: a line of 2 with 2 in stock gives 3 > 2
        // and is refused.
        if (item.quantity > variant.quantity) {
            callback.onResult(false, context.getString(R.string.product_add_cart_quantita_insufficiente_error));
        } else if (checkoutId != null) {
            // With a server checkout the local list is left to the updater or adder, chosen by
            // whether the line already exists.
            runWithCheckout(index >= 0 ? new CheckoutLineItemUpdater(this, item, callback) : new CheckoutLineItemAdder(this, item, callback));
        } else {
            if (index >= 0) {
                cartItems.get(index).quantity = item.quantity;
            } else {
                cartItems.add(item);
            }
            callback.onResult(true, null);
        }
    }

    /**
     * Makes sure the cart has a checkout on the server, creating it with the cart's lines, then
     * runs the step.
     */
    public void runWithCheckout(CheckoutStep step) {
        // An existing checkout runs the step at once, with nothing sent.
        if (checkoutId != null) {
            step.execute(true, null);
            return;
        }
        a6 mutation = newMutation();
        mutation.b("checkoutCreate");
        mutation.a.append("(input:{lineItems:[");
        // Each cart line becomes one input, comma-separated; an empty cart sends an empty
        // lineItems list.
        for (int i = 0; i < cartItems.size(); i++) {
            mutation.a.append(i > 0 ? "," : "");
            new x1(cartItems.get(i).quantity, cartItems.get(i).rule).a(mutation.a);
        }
        mutation.a.append("]}){checkout{id,webUrl}," + USER_ERRORS + "}}");
        mutate(mutation, result -> {
            // A failure goes to step.onError, and execute is not called.
            AbstractResponse<?> payload = result(((b) result), "checkoutCreate", step::onError);
            if (payload != null) {
                // A new checkout starts with no shipping line and no discount, so the old choices
                // are dropped.
                checkoutId = (ID) ((AbstractResponse<?>) payload.get("checkout")).get("id");
                selectedShipping = null;
                discountCode = null;
                step.execute(true, null);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Parses the decimal text through BigDecimal: "12.50" gives 12.5; null gives 0.
     */
    public static double amount(Object money) {
        return money == null ? 0 : new BigDecimal(money.toString()).doubleValue();
    }

    /** The checkout's lines at their prices: its subtotalPrice already has the discount taken off. */
    public double getCartTotal() {
        // Sums variant price times quantity over each edge's node: 10.00 x 2 plus 5.00 x 1 gives
        // 25.0; no checkout gives 0.
        double total = 0;
        for (Object edge : checkout == null ? new ArrayList<>() : checkout.k().i()) {
            AbstractResponse<?> line = (AbstractResponse<?>) ((AbstractResponse<?>) edge).get("node");
            total += amount(((AbstractResponse<?>) line.get("variant")).get("price")) * (Integer) line.get("quantity");
        }
        return total;
    }

    public double getShippingPrice() {
        // A checkout without a shipping line costs 0.
        AbstractResponse<?> line = checkout == null ? null : (AbstractResponse<?>) checkout.get("shippingLine");
        return line == null ? 0 : amount(line.get("price"));
    }

    /** What the discount takes off: subtotal and shipping less the checkout's total. */
    public double getDiscountedTotal() {
        // Rounds to cents and never goes below 0. Example: subtotal 25, shipping 5, totalPrice 27
        // gives 3.0; a totalPrice above 30 gives 0.
        return checkout == null ? 0 : Math.max(0, Math.round((getCartTotal() + getShippingPrice() - amount(checkout.get("totalPrice"))) * 100) / 100.0);
    }

    // ---------------------------------------------------------------- catalogue

    public static void appendProductQuery(String handle, a8 query) {
        // The caller closes the query after this field.
        query.b("productByHandle");
        query.a.append("(handle:");
        Query.appendQuotedString(query.a, handle);
        query.a.append("){" + PRODUCT_FIELDS + "}");
    }

    /**
     * A handle that matches nothing yields a null product, still passed on with success true.
     */
    public Unit handleProductResponse(ProductLookupCallback callback, b result) {
        if (noErrors(result, callback)) {
            callback.onSuccess(true, (c7) data(result).get("productByHandle"), null);
        }
        return Unit.INSTANCE;
    }

    /** The selection of collectionByHandle: what CollectionLinkCallback reads. */
    public static void buildCollectionQuery(g.j.a.CollectionQuery query) {
        // Only title and handle are asked for.
        query.b("title");
        query.b("handle");
    }

    public Unit handleCollectionResponse(CollectionLookupCallback callback, b result) {
        if (noErrors(result, callback)) {
            callback.onSuccess(true, (g.j.a.m2) data(result).get("collectionByHandle"), null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Like result, but without a field lookup or a userErrors check; true means the data can be
     * read with data.
     */
    public boolean noErrors(b result, ApiClient.ErrorListener callback) {
        if (result instanceof b.a) {
            callback.onError(((b.a) result).a.getLocalizedMessage());
            return false;
        } else if (((b.b_2) result).a.a) {
            callback.onError(joinUserErrors(((b.b_2) result).a.c));
            return false;
        }
        return true;
    }

    /**
     * Only for a successful reply: a b.a would fail the cast.
     */
    public static AbstractResponse<?> data(b result) {
        return (AbstractResponse<?>) ((b.b_2) result).a.b;
    }

    /**
     * Leaves the argument list open, so the caller can add more arguments before the closing
     * parenthesis.
     */
    public static void appendPage(StringBuilder text, String cursor, int first) {
        text.append("(first:").append(first);
        appendArgument(text, "after", cursor);
    }

    /**
     * Starts with ')' to close the list appendPage opened; the cursor of each edge is asked for,
     * so reportProducts can page.
     */
    public static final String PRODUCT_PAGE = "){edges{cursor,node{" + PRODUCT_FIELDS + "}},pageInfo{hasNextPage}}";

    /**
     * The final brace closes the collection selection; the caller closes the query.
     */
    public static void buildCollectionProductsQuery(String collection, String cursor, a8 query) {
        query.b("collectionByHandle");
        query.a.append("(handle:");
        Query.appendQuotedString(query.a, collection);
        query.a.append("){products");
        appendPage(query.a, cursor, pageLimit);
        query.a.append(PRODUCT_PAGE + "}");
    }

    /** The search text of the storefront for the filters ProductListFragment holds. */
    public static String productSearch(HashMap<String, Object> params) {
        // Keys are written in the fixed order vendor, product_type, tag, each in single quotes:
        // vendor red and tag sale give "vendor:'red' tag:'sale'". No filters give null, which
        // appendArgument skips.
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"vendor", "product_type", "tag"}) {
            if (params != null && params.get(key) != null) {
                text.append(text.length() > 0 ? " " : "").append(key).append(":'").append(params.get(key)).append('\'');
            }
        }
        return text.length() > 0 ? text.toString() : null;
    }

    public void buildProductsQuery(String cursor, HashMap<String, Object> params, a8 query) {
        // Caller closes the query; getOtherProductsByGroup appends that brace itself.
        query.b("products");
        appendPage(query.a, cursor, pageLimit);
        appendArgument(query.a, "query", productSearch(params));
        query.a.append(PRODUCT_PAGE);
    }

    /**
     * A handle that matches no collection gives the generic error instead of a null dereference.
     */
    public Unit onCollectionProductsResult(ProductsListener callback, HashMap<String, Object> params, b result) {
        if (noErrors(result, callback)) {
            AbstractResponse<?> collection = (AbstractResponse<?>) data(result).get("collectionByHandle");
            if (collection == null) {
                callback.onError(context.getString(R.string.error_generic));
            } else {
                reportProducts(callback, params, (AbstractResponse<?>) collection.get("products"));
            }
        }
        return Unit.INSTANCE;
    }

    public Unit onProductsResult(ProductsListener callback, HashMap<String, Object> params, b result) {
        if (noErrors(result, callback)) {
            reportProducts(callback, params, (AbstractResponse<?>) data(result).get("products"));
        }
        return Unit.INSTANCE;
    }

    /**
     * A page of products, narrowed by the filters, with the cursor of the next page and whether
     * there is one.
     */
    public void reportProducts(ProductsListener callback, HashMap<String, Object> params, AbstractResponse<?> connection) {
        // cursor ends as the last edge's cursor, which the next page's after argument uses; an
        // empty page leaves it null.
        List edges = (List) connection.get("edges");
        c7[] products = new c7[edges.size()];
        String cursor = null;
        for (int i = 0; i < products.length; i++) {
            AbstractResponse<?> edge = (AbstractResponse<?>) edges.get(i);
            products[i] = (c7) edge.get("node");
            cursor = (String) edge.get("cursor");
        }
        boolean hasNextPage = (Boolean) ((AbstractResponse<?>) connection.get("pageInfo")).get("hasNextPage");
        // A null params map is replaced by an empty one before the filters are applied.
        ProductGroup group = FilterBuilder.applyFilters(new ProductGroup(products, cursor, hasNextPage), params == null ? new HashMap<>() : params);
        callback.onProductsLoaded(true, group, null);
    }

    /** The brands: every vendor of the products that match the parameters, in order. */
    public void loadBrands(HashMap<String, Object> params, String cursor, Integer limit, BrandsCallback callback) {
        // Without a limit, up to 250 products are read; only each product's vendor is asked for.
        a8 query = newQuery();
        query.b("products");
        appendPage(query.a, cursor, limit == null ? 250 : limit);
        appendArgument(query.a, "query", productSearch(params));
        query.a.append("){edges{node{vendor}}}}");
        query(query, result -> {
            if (noErrors((b) result, callback)) {
                // Sorted and deduplicated ignoring case, so ABC and abc give one brand, spelled as
                // first seen.
                TreeSet<String> vendors = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                for (Object edge : (List) ((AbstractResponse<?>) data((b) result).get("products")).get("edges")) {
                    vendors.add((String) ((AbstractResponse<?>) ((AbstractResponse<?>) edge).get("node")).get("vendor"));
                }
                Brand[] brands = new Brand[vendors.size()];
                int i = 0;
                for (String vendor : vendors) {
                    brands[i++] = new Brand(vendor);
                }
                callback.showBrands(true, brands, null);
            }
            return Unit.INSTANCE;
        });
    }

    /** The detail's short description and sale start ("yyyy-MM-dd HH:mm:ss"): the product's metafields. */
    public static final String DETAIL_FIELDS = ",metafield__shortDescription:metafield(namespace:\"custom\",key:\"short_description\"){value}"
            + ",metafield__saleStart:metafield(namespace:\"custom\",key:\"sale_start\"){value}";

    /**
     * Loads the product, then the other products of its group: same vendor and product type.
     */
    public void getOtherProductsByGroup(ProductGroupCallback callback, ID productId) {
        // Looks the product up by id as a node and reads its fields only when the node is a
        // Product.
        a8 query = newQuery();
        query.b("node");
        query.a.append("(id:");
        Query.appendQuotedString(query.a, productId.toString());
        query.a.append("){__typename,... on Product{" + PRODUCT_FIELDS + DETAIL_FIELDS + "}}}");
        query(query, result -> {
            if (noErrors((b) result, callback)) {
                c7 node = (c7) data((b) result).get("node");
                // A missing node is shown as a failure with no detail, and the second query is not
                // sent.
                callback.showProduct(node != null, node == null ? null : new ProductDetail(node), null);
                if (node != null) {
                    // The group is keyed by the same names productSearch reads, so
                    // buildProductsQuery searches by this vendor and type.
                    HashMap<String, Object> group = new HashMap<>();
                    group.put("vendor", node.get("vendor"));
                    group.put("product_type", node.get("productType"));
                    a8 others = newQuery();
                    buildProductsQuery(null, group, others);
                    others.a.append('}');
                    // No extra filter params are passed; the listener below removes the product
                    // itself before passing the rest on.
                    query(others, list -> onProductsResult(new ProductsListener() {
                        @Override
                        public void onProductsLoaded(boolean success, ProductGroup products, String error) {
                            List<app.shop.product.Product> rest = new ArrayList<>();
                            for (app.shop.product.Product product : products.products) {
                                // Products are compared by id, so only the one shown is left out.
                                if (!productId.equals(product.productId)) {
                                    rest.add(product);
                                }
                            }
                            products.products = rest.toArray(new app.shop.product.Product[0]);
                            callback.onProductsLoaded(success, products, error);
                        }

                        @Override
                        public void onError(String error) {
                            callback.onError(error);
                        }
                    }, null, (b) list));
                }
            }
            return Unit.INSTANCE;
        });
    }

    // ---------------------------------------------------------------- pages and articles

    /** Loads a shop page by its handle (the "mobile-dashboard" page, the page_* handles). */
    public void loadPageByHandle(String handle, PageCallback callback) {
        // The trailing "}}" closes the page selection and the query.
        a8 query = newQuery();
        query.b("pageByHandle");
        query.a.append("(handle:");
        Query.appendQuotedString(query.a, handle);
        query.a.append("){title,body}}");
        query(query, result -> {
            if (noErrors((b) result, callback)) {
                g.j.a.s6 page = (g.j.a.s6) data((b) result).get("pageByHandle");
                // A handle that matches no page gives the generic error.
                if (page == null) {
                    callback.onError(context.getString(R.string.error_generic));
                } else {
                    callback.onContentLoaded(true, new ArticleContent(page), null);
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The caller closes the query.
     */
    public static void defineTermsPageQuery(a8 query) {
        query.b("shop");
        query.a.append("{termsOfService{title,body}}");
    }

    public Unit handleTermsPageResult(PageCallback callback, b result) {
        if (noErrors(result, callback)) {
            // The shop node is read without a null check, unlike the page and post lookups.
            g.j.a.h8 terms = (g.j.a.h8) ((AbstractResponse<?>) data(result).get("shop")).get("termsOfService");
            callback.onContentLoaded(true, new ArticleContent(terms), null);
        }
        return Unit.INSTANCE;
    }

    /**
     * The caller closes the query; reverse:true flips the sort order of the articles.
     */
    public static void buildHighlightsQuery(String cursor, a8 query) {
        query.b("articles");
        appendPage(query.a, cursor, pageLimit);
        query.a.append(",reverse:true){edges{cursor,node{" + ARTICLE_FIELDS + "}},pageInfo{hasNextPage}}");
    }

    public Unit onHighlightsResult(HighlightsListener callback, b result) {
        if (noErrors(result, callback)) {
            AbstractResponse<?> articles = (AbstractResponse<?>) data(result).get("articles");
            List edges = (List) articles.get("edges");
            // The next-page cursor is the last edge's cursor, or null for an empty page.
            String cursor = edges.isEmpty() ? null : (String) ((AbstractResponse<?>) edges.get(edges.size() - 1)).get("cursor");
            Boolean hasMore = (Boolean) ((AbstractResponse<?>) articles.get("pageInfo")).get("hasNextPage");
            callback.onHighlightsLoaded(true, new ArticleList(edges, hasMore, cursor), null);
        }
        return Unit.INSTANCE;
    }

    /** A post of the news blog ("notizie", as LinkRouter knows it), by the article's handle. */
    public static void buildPostQuery(String handle, a8 query) {
        // The blog handle is fixed to notizie; only the article handle varies.
        query.b("blogByHandle");
        query.a.append("(handle:\"notizie\"){articleByHandle(handle:");
        Query.appendQuotedString(query.a, handle);
        query.a.append("){" + ARTICLE_FIELDS + "}}");
    }

    public Unit onPostResult(PostListener callback, b result) {
        if (noErrors(result, callback)) {
            AbstractResponse<?> blog = (AbstractResponse<?>) data(result).get("blogByHandle");
            // A missing blog or article gives the generic error.
            g.j.a.q_2 article = blog == null ? null : (g.j.a.q_2) blog.get("articleByHandle");
            if (article == null) {
                callback.onError(context.getString(R.string.error_generic));
            } else {
                callback.onPostLoaded(true, new ArticleSnippet(article), null);
            }
        }
        return Unit.INSTANCE;
    }

    // ---------------------------------------------------------------- the shop's REST backend

    /** The filter choices of the products that match the parameters (those set, as query parameters). */
    public void loadFilters(HashMap<String, Object> params, FiltersCallback callback) {
        // Every non-null parameter becomes a query parameter through its toString; params itself
        // must not be null.
        android.net.Uri.Builder url = android.net.Uri.parse(context.getString(R.string.backend_url) + "/filters").buildUpon();
        params.forEach((key, value) -> {
            if (value != null) {
                url.appendQueryParameter(key, value.toString());
            }
        });
        // Any Volley failure is reported as the connection error string, without the failure's
        // details.
        ApiClient.getInstance(context).clearCacheAndAdd(new JsonObjectRequest(Request.Method.GET, url.toString(), null,
                json -> callback.onFiltersLoaded(true, FilterSet.fromJson(json), null),
                error -> callback.onError(context.getString(R.string.error_connection))));
    }

    // ---------------------------------------------------------------- callbacks

    /** A checkout step that runs once the checkout exists (see runWithCheckout). */
    public interface CheckoutStep extends ApiClient.ErrorListener {
        /**
         * runWithCheckout calls execute(true, null) once a checkout exists; creation failures go
         * to onError instead.
         */
        void execute(boolean success, String error);
    }

    public interface CheckoutCallback extends ApiClient.ErrorListener {
        void onResult(boolean success, String error);
    }

    public interface ResultCallback extends ApiClient.ErrorListener {
        void onResult(boolean success, String error);
    }

    public interface Callbacks extends ResultCallback {
    }

    public interface LoginCallback extends ApiClient.ErrorListener {
        void onLoginResult(boolean success, Response customer, String accessToken);
    }

    public interface SaveCallback extends ApiClient.ErrorListener {
        void onSaved(boolean success, Response customer, String error);
    }

    public interface CountriesCallback extends ApiClient.ErrorListener {
        void onCountriesLoaded(boolean success, Country[] countries, String error);
    }

    public interface StatesCallback extends CountriesCallback {
        void onStatesLoaded(boolean success, Region[] regions, String error);
    }

    public interface ProductLookupCallback extends ApiClient.ErrorListener {
        void onSuccess(boolean success, c7 product, String error);
    }

    public interface CollectionLookupCallback extends ApiClient.ErrorListener {
        void onSuccess(boolean success, g.j.a.m2 collection, String error);
    }

    public interface AuthResultCallback extends ApiClient.ErrorListener {
        void onSuccess(boolean success, String error);
    }

    /**
     * Declares no methods of its own; callers cast to the concrete type, as ShippingRatesLoader
     * does with CheckoutFragment2.
     */
    public interface DiscountCodeListener extends ApiClient.ErrorListener {
    }

    public interface ShippingRatesListener extends ApiClient.ErrorListener {
    }

    public interface ShippingLineListener extends ApiClient.ErrorListener {
    }

    public interface CheckoutListener extends ApiClient.ErrorListener {
    }

    public interface PageCallback extends ApiClient.ErrorListener {
        void onContentLoaded(boolean success, ArticleContent content, String error);
    }

    public interface ProductGroupCallback extends ApiClient.ErrorListener {
        void showProduct(boolean success, ProductDetail product, String error);

        void onProductsLoaded(boolean success, ProductGroup products, String error);
    }

    public interface ProductsListener extends ApiClient.ErrorListener {
        void onProductsLoaded(boolean success, ProductGroup products, String error);
    }

    public interface OrdersCallback extends ApiClient.ErrorListener {
        void onOrdersLoaded(boolean success, OrderList orders, String error);
    }

    public interface HighlightsListener extends ApiClient.ErrorListener {
        void onHighlightsLoaded(boolean success, ArticleList articles, String error);
    }

    public interface PostListener extends ApiClient.ErrorListener {
        void onPostLoaded(boolean success, ArticleSnippet article, String error);
    }

    public interface FiltersCallback extends ApiClient.ErrorListener {
        void onFiltersLoaded(boolean success, FilterSet filters, String error);
    }

    public interface BrandsCallback extends ApiClient.ErrorListener {
        void showBrands(boolean success, Brand[] brands, String error);
    }

    public interface ChangePasswordCallback extends ApiClient.ErrorListener {
        void onPasswordChanged(boolean success, String error);
    }

    public interface ProfileCallbacks extends ApiClient.ErrorListener {
        void onUpdateResult(boolean success, Response customer, String error);
    }

    public interface ResetPasswordCallbacks extends ApiClient.ErrorListener {
        void onResetResult(boolean success, String error);
    }
}

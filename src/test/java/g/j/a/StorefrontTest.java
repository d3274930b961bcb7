/*
 * Exercises the storefront GraphQL client against the local server. It covers builders that write
 * query text, decoders that turn JSON into the typed objects the app casts to, and full round
 * trips for checkouts, payment state and errors. query and mutation wrap raw text in braces and
 * hand it to the shared GraphClient; run blocks until the callback delivers a result, so each
 * helper returns synchronously. checkout chains a product query with a checkoutCreate mutation,
 * and the later tests build on the checkout it returns. startServer starts the server once for the
 * class, before the first call.
 */
package g.j.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.graphql.support.ID;

import g.j.a.d9.JsonResponse;
import g.j.a.d9.e_2;
import g.j.a.d9.f_2;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import kotlin.Unit;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;
import standin.StorefrontStandIn;

@RunWith(RobolectricTestRunner.class)
public class StorefrontTest {

    /**
     * Created lazily on first use, then shared by every test in the class.
     */
    private static GraphClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    private static GraphClient client() {
        if (client == null) {
            // The endpoint and access token come from the app's string resources, so the tests
            // call whatever address the resources name.
            client = new GraphClient(setting("storefront_graphql_url"), setting("storefront_access_token"));
        }
        return client;
    }

    private static String setting(String name) {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier looks the resource up by name. A missing name gives 0, and getString then
        // throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    private static g_2 query(String text) {
        StringBuilder builder = new StringBuilder("{");
        a8 query = new a8(builder);
        // The text goes between the opening brace already in builder and the closing one appended
        // next, so "shop{name}" is sent as "{shop{name}}".
        query.a.append(text);
        builder.append('}');
        return ((b.b_2) run(client().b(query))).a;
    }

    private static z5 mutation(String text) {
        // For mutations the prefix is "mutation{", and the closing brace is appended right after
        // the text.
        a6 mutation = new a6(new StringBuilder("mutation{"));
        mutation.a.append(text).append('}');
        return (z5) ((b.b_2) run(client().a(mutation))).a.b;
    }

    private static b run(Object call) {
        // A one-slot array, because the lambdas below can only capture effectively final locals
        // but must still hand the response out.
        b[] result = new b[1];
        // Calls come back as one of two types, each taking a callback through c. Anything else
        // fails the cast in the else branch.
        if (call instanceof f_2) {
            ((f_2) call).c(response -> { result[0] = response; return Unit.INSTANCE; });
        } else {
            ((e_2) call).c(response -> { result[0] = response; return Unit.INSTANCE; });
        }
        // Blocks until the callback has stored a response.
        Await.until(() -> result[0] != null);
        return result[0];
    }

    /** Creates a checkout holding two of the product's first variant; returns it as the server left it. */
    private static m0 checkout(String handle) {
        c7 product = (c7) query("productByHandle(handle:\"" + handle + "\"){variants(first:1){edges{node{sku}}}}").b.a("productByHandle");
        // Takes the id of the first variant edge; a product without variants makes get(0) throw.
        ID variantId = (ID) ((t7) product.k().i().get(0)).i().a("id");
        // Starts empty because mutation adds the "mutation{" prefix and the closing brace around
        // the text built here.
        a6 mutation = new a6(new StringBuilder());
        mutation.b("checkoutCreate");
        mutation.a.append("(input:{lineItems:[");
        // Writes the single line item with quantity 2; the first test pins the text this call
        // writes.
        new x1(2, variantId).a(mutation.a);
        mutation.a.append("]}){checkout{webUrl},userErrors{field,message}}");
        return (m0) mutation(mutation.a.toString()).j().a("checkout");
    }

    @Test
    public void buildersWriteTheQueryText() {
        StringBuilder builder = new StringBuilder("{");
        a8 query = new a8(builder);
        // The quote inside the id must come out escaped, as C\"1 in the expected text.
        query.g(new ID("C\"1"), node -> {
            node.c("Checkout");
            g2 checkout = new g2(node.a);
            checkout.b("ready");
            checkout.d(argument -> {
                argument.a("first");
                argument.this$0.a.append(250);
            }, lines -> lines.b("edges"));
            checkout.b("webUrl");
            // Closes the inline fragment for Checkout, matching the "... on Checkout{...}" part of
            // the expected text.
            node.a.append('}');
        });
        builder.append('}');
        StringBuilder input = new StringBuilder();
        new x1(2, new ID("V1")).a(input);
        new z("cf", "RSSMRA").a(input);
        h5 address = new h5();
        address.n = com.shopify.graphql.support.Input.value("Milano");
        address.a(input);

        assertEquals("{node(id:\"C\\\"1\"){... on Checkout{ready,lineItems(first:250){edges},webUrl}}}", builder.toString());
        // Each input object writes its own braces, so three writes into one builder give three
        // adjacent objects with no separator.
        assertEquals("{variantId:\"V1\",quantity:2}{key:\"cf\",value:\"RSSMRA\"}{city:\"Milano\"}", input.toString());
    }

    @Test
    public void responsesDecodeToTheTypesTheCodeCasts() {
        // One response carrying the shapes the app reads, so each decoded value can be checked
        // against the Java type the app casts it to.
        z7 data = new z7(JsonParser.parseString("{\"node\":{\"__typename\":\"Checkout\",\"id\":\"C1\","
                + "\"availableShippingRates\":{\"shippingRates\":[{\"handle\":\"std\",\"price\":\"5.90\"}]},"
                + "\"lineItems\":{\"edges\":[{\"node\":{\"id\":\"L1\",\"variant\":{\"quantityAvailable\":3,\"compareAtPrice\":\"9.50\"}}}]},"
                + "\"order\":{\"processedAt\":\"2024-03-04T09:00:00Z\",\"orderNumber\":1001,\"totalPrice\":\"12.00\",\"financialStatus\":\"PAID\","
                + "\"lineItems\":{\"edges\":[{\"node\":{\"originalTotalPrice\":{\"amount\":\"12.00\"}}}]}}},"
                + "\"shop\":{\"shipsToCountries\":[\"IT\"]}}").getAsJsonObject());
        m0 checkout = (m0) data.l();
        r1 line = (r1) ((v1) checkout.k().i().get(0)).a("node");
        e6 order = (e6) checkout.a("order");
        m6 orderLine = (m6) ((o6) ((List<?>) ((n6) order.a("lineItems")).a("edges")).get(0)).a("node");
        JsonObject stored = new JsonObject();
        stored.addProperty("accessToken", "T");
        // An expiry at epoch 0, written with this pattern, must read back as 0 ms, as the last
        // assertion checks.
        stored.addProperty("expiresAt", new DateTime(0L).toString("yyyy-MM-dd'T'HH:mm:ssZ"));

        // Money fields decode to BigDecimal with their scale kept, so "5.90" equals new
        // BigDecimal("5.90") but would not equal 5.9.
        assertEquals(new BigDecimal("5.90"), ((e8) checkout.i().i().get(0)).a("price"));
        assertEquals(new ID("L1"), line.a("id"));
        assertEquals(3, (int) (Integer) ((p7) line.a("variant")).a("quantityAvailable"));
        assertEquals(new BigDecimal("9.50"), ((p7) line.a("variant")).i());
        // Compared in milliseconds because DateTime equality also compares the zone, so the check
        // holds whatever zone the decoded value carries.
        assertEquals(new DateTime("2024-03-04T09:00:00Z").getMillis(), ((DateTime) order.a("processedAt")).getMillis());
        assertEquals(1001, (int) (Integer) order.a("orderNumber"));
        assertEquals("PAID", order.i().toString());
        // originalTotalPrice.amount stays the String "12.00" here, unlike the BigDecimal money
        // fields above.
        assertEquals("12.00", ((v5) orderLine.a("originalTotalPrice")).i());
        assertEquals("IT", data.o().j().get(0).toString());
        assertEquals(0L, new z2(stored).j().getMillis());
    }

    @Test
    public void checkoutRoundTripsThroughTheServer() {
        m0 created = checkout("vento-run-3");
        StringBuilder builder = new StringBuilder("{");
        new a8(builder).g((ID) created.a("id"), node -> {
            node.c("Checkout");
            g2 checkout = new g2(node.a);
            checkout.b("totalPrice");
            checkout.b("availableShippingRates");
            node.a.append("{shippingRates{handle,price}}");
            checkout.d(argument -> {
                argument.a("first");
                argument.this$0.a.append(5);
            }, lines -> node.a.append("edges{node{quantity,variant{sku}}}"));
            node.a.append('}');
        });
        builder.append('}');
        // Runs the node query built above and decodes its data into the created checkout.
        m0 checkout = (m0) ((z7) ((b.b_2) run(client().b(new a8(builder)))).a.b).l();
        p7 variant = (p7) ((r1) ((v1) checkout.k().i().get(0)).a("node")).a("variant");

        assertTrue(((String) created.a("webUrl")).startsWith("http://127.0.0.1:18080/checkouts/"));
        // Two units were ordered, so 179.80 is twice the 89.90 the server charges for this
        // variant.
        assertEquals(new BigDecimal("179.80"), checkout.a("totalPrice"));
        assertEquals("VR3-41", variant.a("sku"));
        assertTrue(variant.a("id") instanceof ID);
        // The server offers three shipping rates for this checkout.
        assertEquals(3, checkout.i().i().size());
    }

    @Test
    public void checkoutPageAnswersUnpaidUntilMarkedPaid() throws Exception {
        m0 checkout = checkout("corsa-maglia-dry");
        URL page = new URL((String) checkout.a("webUrl"));

        HttpURLConnection before = (HttpURLConnection) page.openConnection();
        assertEquals(200, before.getResponseCode());
        // HttpURLConnection follows redirects by default, so getURL after the response code is the
        // final address. While the checkout is unpaid, that address is not the thank-you page.
        assertFalse(before.getURL().getPath().endsWith("/thank_you"));

        // Marks the checkout paid on the server; opening the same address again must now end on
        // /thank_you.
        StorefrontStandIn.markPaid(checkout.a("id").toString());
        HttpURLConnection after = (HttpURLConnection) page.openConnection();
        assertEquals(200, after.getResponseCode());
        assertTrue(after.getURL().getPath().endsWith("/thank_you"));
    }

    @Test
    public void badInputGivesUserErrorsAndBadCallsFail() {
        m0 checkout = checkout("alpina-zaino-20");
        // An unknown discount code comes back as a userError in the data, not as a failed call.
        z5 applied = mutation("checkoutDiscountCodeApply(discountCode:\"NONVALIDO\",checkoutId:\"" + checkout.a("id")
                + "\"){checkout{webUrl},userErrors{field,message}}");
        // An unknown root field yields a GraphQL error list, whose first message names the missing
        // field.
        g_2 unknownRoot = query("negozio{name}");
        // An empty access token makes the server answer HTTP 401, which the client reports as a
        // failure whose message starts with the status.
        b failed = run(new GraphClient("http://127.0.0.1:18080/api/graphql.json", "").b(new a8(new StringBuilder("{shop{name}}"))));

        assertEquals("Codice sconto non valido", ((JsonResponse) applied.l().i().get(0)).a("message"));
        assertTrue(unknownRoot.a);
        assertEquals("Field 'negozio' doesn't exist on type 'QueryRoot'", unknownRoot.c.get(0).message());
        assertTrue(((b.a) failed).a.getMessage().startsWith("HTTP 401"));
    }
}

/*
 * Runs the XPay SDK's payment flows end to end against the local gateway server, with XPayHost
 * acting as the WebView and the browser. It opens the activity the SDK started, reads where its
 * page redirects, and hands that address back to the page's WebViewClient. Every flow reports
 * through one Result, whose get waits for the next callback and checks its type. XPayStandIn.pay
 * marks a transaction approved on the server and must come before the outcome is fetched for it to
 * count as paid. XPay.macConfig is static, so constructing another XPay replaces the key for all
 * later calls.
 */
package it.evroza.xpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.customtabs.ICustomTabsCallback;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsIntent;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.CallBacks.FrontOfficeCallbackChrome;
import it.evroza.xpay.CallBacks.FrontOfficeCallbackQP;
import it.evroza.xpay.CallBacks.FrontOfficeCallbackXP;
import it.evroza.xpay.Models.Card;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeXPRequest;
import it.evroza.xpay.Models.WebApi.Requests.HostedPayments.ApiCreaNonceRequest;
import it.evroza.xpay.Models.WebApi.Requests.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSRequest;
import it.evroza.xpay.Models.WebApi.Requests.Ricorrenze.ApiPagamentoNoShowRequest;
import it.evroza.xpay.Models.WebApi.Requests.Ricorrenze.ApiPagamentoRicorrenteMOTORequest;
import it.evroza.xpay.Models.WebApi.Requests.Ricorrenze.ApiPagamentoRicorrenteRequest;
import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.Models.WebApi.Responses.HostedPayments.ApiCreaNonceResponse;
import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.Utils.Exceptions.DeviceRootedException;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;
import it.evroza.xpay.webviews.Activity3DSecure;
import it.evroza.xpay.webviews.ActivityFrontOfficeQP;
import it.evroza.xpay.webviews.ActivityFrontOfficeXP;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import standin.Await;
import standin.StandInServer;
import standin.XPayStandIn;

/** The XPay SDK's jobs against the gateway stand-in, with the test playing the host (XPayHost). */
@RunWith(RobolectricTestRunner.class)
public class XPaySdkTest {

    /**
     * The port comes from StandInServer, so every address the tests build points at the local
     * server.
     */
    static final String STANDIN = "http://127.0.0.1:" + StandInServer.PORT;

    Activity activity;
    XPay xPay;
    /**
     * One collector per test, since JUnit creates a new test instance for each test method.
     */
    Result result = new Result();

    @Before
    public void setUp() throws Exception {
        // Started for each test; setDomain then points HostedPayments at the local server.
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        xPay = new XPay(activity, XPayStandIn.MAC_KEY);
        xPay.HostedPayments.setDomain(STANDIN);
    }

    static ApiCreaNonceRequest nonceRequest(String alias, String codTrans) {
        // Fixed card and amount 1250. Each test passes its own codTrans so that transactions on
        // the server do not clash.
        return new ApiCreaNonceRequest(alias, new Card("4349940199004549", 12, 2030, "123"), 1250, 978, codTrans);
    }

    static ApiFrontOfficeXPRequest xpRequest(String transId) throws Exception {
        return new ApiFrontOfficeXPRequest(XPayStandIn.ALIAS, transId, "AUTH", 1250, 978, "ITA",
                STANDIN + "/notify", "1.0", "buyer@example.com", "android", "Order " + transId, "PP");
    }

    @Test
    public void initBuildsTheClientsAndRefusesARootedDevice() throws Exception {
        // All nine clients must be created by the constructor.
        for (Object client : new Object[]{xPay.BackOffice, xPay.GestioneContratti, xPay.PagamentiSincroni, xPay.ControlliSicurezza,
                xPay.HostedPayments, xPay.PrimiPagamentiRecurring, xPay.Ricorrenze, xPay.FrontOffice, xPay.Varie}) {
            assertNotNull(client);
        }
        assertEquals(XPayStandIn.MAC_KEY, XPay.macConfig.getSecretKey());

        // The test-keys tag makes the device look rooted, so the constructor must refuse with
        // DeviceRootedException.
        ShadowBuild.setTags("release-keys,test-keys");
        try {
            new XPay(activity, "OTHER_KEY");
            fail();
        } catch (DeviceRootedException expected) {
            // The refused constructor must not have replaced the static key.
            assertEquals(XPayStandIn.MAC_KEY, XPay.macConfig.getSecretKey());
        }
    }

    @Test
    public void environmentDomainAndTimeoutSetWhereAndHowLongTheSdkAsks() throws Exception {
        xPay.HostedPayments.setEnvironment(EnvironmentUtils.Environment.TEST);
        // setEnvironment rewrites the static base domain the SDK builds its addresses from.
        assertEquals("https://int-ecommerce.nexi.it", APIUrls.BASE_DOMAIN);

        // A socket with backlog 1 that never accepts: the connection can be queued, but no answer
        // ever comes, so the call can only end by the timeout set below.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            xPay.HostedPayments.setDomain("http://127.0.0.1:" + silent.getLocalPort());
            xPay.HostedPayments.setTimeout(300);
            xPay.HostedPayments.creaNonce(nonceRequest(XPayStandIn.ALIAS, "ENV-1"), result);
            // The SDK reports the timeout as error 504.
            assertEquals("504", result.get(ApiErrorResponse.class).getError().getCode());
        }
    }

    @Test
    public void hostedPageQPReportsTheApprovedPayment() throws Exception {
        // Approves QP-1 on the server before the page is opened, so the page redirects with a paid
        // outcome.
        XPayStandIn.pay("QP-1");
        xPay.FrontOffice.paga(new ApiFrontOfficeQPRequest(XPayStandIn.ALIAS, "QP-1", "EUR", 1250), false, result);
        Activity page = XPayHost.open(activity);
        assertTrue(page instanceof ActivityFrontOfficeQP);

        // go returns true when the WebViewClient takes over the redirect to the result address
        // instead of letting the WebView load it.
        assertTrue(XPayHost.go(page, XPayHost.next(page)));
        ApiFrontOfficeQPResponse payment = result.get(ApiFrontOfficeQPResponse.class);
        assertTrue(payment.isValid());
        assertNull(payment.getError());
        // QP amounts come back as the int sent in the request.
        assertEquals(1250, payment.getAmount());
        assertTrue(page.isFinishing());
    }

    @Test
    public void hostedPageXPReportsTheUnpaidPayment() throws Exception {
        xPay.FrontOffice.paga(xpRequest("XP-1"), false, result);
        Activity page = XPayHost.open(activity);
        assertTrue(page instanceof ActivityFrontOfficeXP);

        XPayHost.go(page, XPayHost.next(page));
        ApiFrontOfficeXPResponse payment = result.get(ApiFrontOfficeXPResponse.class);
        assertEquals("TRANSACTION_KO", payment.getResponse());
        // The XP answer carries the amount as a nine-digit string, with 1250 padded to 000001250.
        assertEquals("000001250", payment.getAmount());
        assertTrue(page.isFinishing());
    }

    @Test
    public void customTabPaymentAsksForTheResultWhenTheTabIsHidden() throws Exception {
        // Robolectric has no browser. installBrowser registers one whose service accepts the SDK's
        // custom-tab session, so pagaChrome can launch a tab.
        XPayHost.installBrowser(activity);
        xPay.FrontOffice.pagaChrome(new ApiFrontOfficeQPRequest(XPayStandIn.ALIAS, "CT-1", "EUR", 500), result);
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertTrue(tab.getDataString(), tab.getDataString().startsWith(STANDIN + "/ecomm/ecomm/DispatcherServlet?"));
        // Fetches the page the tab was opened on, as the browser would load it.
        XPayHost.get(tab.getDataString());
        // The session binder the SDK put into the tab intent; calling it acts as the browser
        // reporting tab events.
        ICustomTabsCallback session = ICustomTabsCallback.Stub.asInterface(tab.getExtras().getBinder(CustomTabsIntent.EXTRA_SESSION));

        // Hiding the tab makes the SDK ask for the outcome; while the payment is unpaid, it
        // reports error 96.
        session.onNavigationEvent(CustomTabsCallback.TAB_HIDDEN, null);
        assertEquals("96", result.get(ApiErrorResponse.class).getError().getCode());

        XPayStandIn.pay("CT-1");
        // After approval, the next hide yields the confirmed result with the 500 that was sent.
        session.onNavigationEvent(CustomTabsCallback.TAB_HIDDEN, null);
        ApiFrontOfficeQPResponse payment = result.get(ApiFrontOfficeQPResponse.class);
        assertEquals("OK", payment.getResult());
        assertEquals(500, payment.getAmount());
    }

    @Test
    public void aPaidXPPaymentFromACustomTabCarriesItsAuthCode() throws Exception {
        XPayHost.installBrowser(activity);
        XPayStandIn.pay("CT-XP-1");
        xPay.FrontOffice.pagaChrome(xpRequest("CT-XP-1"), result);
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        XPayHost.get(tab.getDataString());
        ICustomTabsCallback.Stub.asInterface(tab.getExtras().getBinder(CustomTabsIntent.EXTRA_SESSION))
                .onNavigationEvent(CustomTabsCallback.TAB_HIDDEN, null);

        // CT-XP-1 was approved before the tab opened, so the first hide already reports
        // TRANSACTION_OK with the card details.
        ApiFrontOfficeXPResponse payment = result.get(ApiFrontOfficeXPResponse.class);
        assertEquals("TRANSACTION_OK", payment.getResponse());
        assertTrue(String.valueOf(payment.getAuthCode()).matches("\\d+"));
        assertEquals("VISA", payment.getCardType());
        assertNotNull(payment.getTransactionDate());
        assertNotNull(payment.getMac());
    }

    @Test
    public void nonceRequestPassesThe3DSecurePageOnlyOnceApproved() throws Exception {
        // Not approved, so passing the 3-D Secure page must end with error 96 and close the page.
        xPay.HostedPayments.creaNonce(nonceRequest(XPayStandIn.ALIAS, "NONCE-1"), result);
        Activity page = XPayHost.open(activity);
        assertTrue(page instanceof Activity3DSecure);
        XPayHost.go(page, XPayHost.next(page));
        assertEquals("96", result.get(ApiErrorResponse.class).getError().getCode());
        assertTrue(page.isFinishing());

        // Approved before the request, so the same path now yields a nonce.
        XPayStandIn.pay("NONCE-2");
        xPay.HostedPayments.creaNonce(nonceRequest(XPayStandIn.ALIAS, "NONCE-2"), result);
        page = XPayHost.open(activity);
        XPayHost.go(page, XPayHost.next(page));
        assertNotNull(result.get(ApiCreaNonceResponse.class).getNonce());
    }

    @Test
    public void aPageOnTheSdkHostWithoutAQueryEndsThe3DSecurePageWithError500() throws Exception {
        xPay.HostedPayments.creaNonce(nonceRequest(XPayStandIn.ALIAS, "NONCE-4"), result);
        Activity page = XPayHost.open(activity);
        // An address on the SDK's own host with no query string is taken over by the page, which
        // ends the flow with error 500.
        assertTrue(XPayHost.go(page, "https://sdk.xpay.it/annulment"));
        assertEquals("500", result.get(ApiErrorResponse.class).getError().getCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void recurringRequestsSendTheExpiryAsYearAndMonth() {
        for (ApiBaseRequest request : new ApiBaseRequest[]{
                new ApiPagamentoRicorrenteRequest(XPayStandIn.ALIAS, "C-1", "REC-1", 100, 978, 2030, 3, "G"),
                new ApiPagamentoNoShowRequest(XPayStandIn.ALIAS, "C-1", "REC-2", 100, 978, 2030, 3, "G"),
                new ApiPagamentoRicorrenteMOTORequest(XPayStandIn.ALIAS, "C-1", "REC-3", 100, 978, 2030, 3),
                new ApiCreaNoncePagamentoRicorrente3DSRequest(XPayStandIn.ALIAS, "C-1", "REC-4", 100, 978, 2030, 3, "G")}) {
            String json = ApiRequestUtils.getJsonRequest(request);
            // Year 2030 and month 3 become "203003": the four-digit year followed by the two-digit
            // month.
            assertTrue(json, json.contains("\"scadenza\":\"203003\""));
        }
    }

    @Test
    public void signedRequestsFailByHttpStatusAndWithoutAnAnswer() throws Exception {
        // The server does not serve this path, so the answer is HTTP 404 and its message "Not
        // found" is passed on.
        xPay.HostedPayments.setDomain(STANDIN + "/ecomm/api/none");
        xPay.HostedPayments.creaNonce(nonceRequest(XPayStandIn.ALIAS, "ERR-1"), result);
        ApiErrorResponse notFound = result.get(ApiErrorResponse.class);
        assertEquals("404", notFound.getError().getCode());
        assertEquals("Not found", notFound.getError().getMessage());

        int closed;
        // Binds a free port and closes it at once, so nothing listens there when the request is
        // sent.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        xPay.HostedPayments.setDomain("http://127.0.0.1:" + closed);
        xPay.HostedPayments.creaNonce(nonceRequest(XPayStandIn.ALIAS, "ERR-2"), result);
        // With no HTTP answer at all, the error code is "0".
        assertEquals("0", result.get(ApiErrorResponse.class).getError().getCode());
    }

    @Test
    public void answersFailTheMacWithAWrongKeyAndErrorsWithoutOneAreKept() throws Exception {
        // The constructor sets the static key to WRONG_KEY, so the server's signed answer fails
        // the check and comes back as MAC_ERROR with result KO.
        new XPay(activity, "WRONG_KEY").HostedPayments.creaNonce(nonceRequest(XPayStandIn.ALIAS, "MAC-1"), result);
        ApiErrorResponse wrongKey = result.get(ApiErrorResponse.class);
        assertEquals("MAC_ERROR", wrongKey.getError().getCode());
        assertEquals("KO", wrongKey.getResult());

        // Restores the right key. The unknown alias gets an error answer without a mac, which is
        // kept with its own code 50 instead of being turned into MAC_ERROR.
        new XPay(activity, XPayStandIn.MAC_KEY).HostedPayments.creaNonce(nonceRequest("UNKNOWN_ALIAS", "MAC-2"), result);
        assertEquals("50", result.get(ApiErrorResponse.class).getError().getCode());

        // With no key configured, the answer cannot be checked and is also reported as MAC_ERROR.
        XPay.macConfig = null;
        xPay.HostedPayments.creaNonce(nonceRequest(XPayStandIn.ALIAS, "MAC-3"), result);
        assertEquals("MAC_ERROR", result.get(ApiErrorResponse.class).getError().getCode());
    }

    @Test
    public void pageResultsWithAnAlteredOutcomeFailTheMac() throws Exception {
        xPay.FrontOffice.paga(new ApiFrontOfficeQPRequest(XPayStandIn.ALIAS, "QP-2", "EUR", 100), false, result);
        Activity page = XPayHost.open(activity);
        // Changing esito=KO to esito=OK in the redirect address leaves its mac unchanged, so the
        // mac no longer matches and the QP result comes back invalid with MAC_ERROR.
        XPayHost.go(page, XPayHost.next(page).replace("esito=KO", "esito=OK"));
        ApiFrontOfficeQPResponse qp = result.get(ApiFrontOfficeQPResponse.class);
        assertEquals("MAC_ERROR", qp.getError().getCode());
        assertFalse(qp.isValid());

        xPay.FrontOffice.paga(xpRequest("XP-2"), false, result);
        page = XPayHost.open(activity);
        // For XP, the altered outcome arrives through onError rather than as a confirm.
        XPayHost.go(page, XPayHost.next(page).replace("TRANSACTION_KO", "TRANSACTION_OK"));
        assertEquals("MAC_ERROR", result.get(ApiErrorResponse.class).getError().getCode());

        xPay.HostedPayments.creaNonce(nonceRequest(XPayStandIn.ALIAS, "NONCE-3"), result);
        page = XPayHost.open(activity);
        XPayHost.go(page, XPayHost.next(page).replace("esito=KO", "esito=OK"));
        assertEquals("MAC_ERROR", result.get(ApiErrorResponse.class).getError().getCode());
    }

    /** Takes what any of the SDK's callbacks gets. */
    @SuppressWarnings("rawtypes")
    static class Result implements ApiResponseCallback, FrontOfficeCallbackQP, FrontOfficeCallbackXP,
            FrontOfficeCallbackChrome {
        /**
         * Holds one callback value at a time. get clears it, so each get waits for a fresh answer
         * instead of reading the previous one.
         */
        Object value;

        public void onSuccess(ApiBaseResponse response) { value = response; }
        public void onError(ApiErrorResponse error) { value = error; }
        public void onConfirm(ApiFrontOfficeQPResponse response) { value = response; }
        public void onConfirm(ApiFrontOfficeXPResponse response) { value = response; }
        /**
         * Cancels store a marker string, so a get for a response type fails and shows "cancel".
         */
        public void onCancel(ApiFrontOfficeQPResponse response) { value = "cancel"; }
        public void onCancel() { value = "cancel"; }

        <T> T get(Class<T> type) {
            // Blocks until any callback has stored a value.
            Await.until(() -> value != null);
            Object got = value;
            value = null;
            // The failure message is the value's text, so a wrong callback shows what actually
            // arrived.
            assertTrue(String.valueOf(got), type.isInstance(got));
            return type.cast(got);
        }
    }
}

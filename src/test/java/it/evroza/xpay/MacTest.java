/*
 * Checks the MAC that ApiRequestUtils adds to requests and verifies on responses. The expected
 * value is recomputed with sha1 over the name=value pairs in order, followed by the secret key.
 * The key lives in the static XPay.macConfig, so each test sets it before signing.
 */
package it.evroza.xpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import it.evroza.xpay.Models.WebApi.Config.MacConfig;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiPaymentResultRequest;
import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.WebApi.Annotations.MacGroup;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MacTest {

    static String sha1(String text) throws Exception {
        // The text is encoded as ISO-8859-15 before hashing; the same string in UTF-8 would give
        // other bytes for any character outside ASCII.
        byte[] digest = MessageDigest.getInstance("SHA1").digest(text.getBytes("ISO-8859-15"));
        // BigInteger(1, ...) reads the 20 digest bytes as a positive number, and %040x pads it
        // back to 40 hex digits, so a digest starting with zero bytes keeps its leading zeros.
        return String.format("%040x", new BigInteger(1, digest));
    }

    @Test
    public void requestMacCoversItsParametersInPriorityOrderAndGoesIntoTheJson() throws Exception {
        XPay.macConfig = new MacConfig("SECRET");
        ApiPaymentResultRequest request = new ApiPaymentResultRequest("ALIAS", "CT1");
        // A fixed timestamp makes the MAC reproducible.
        request.timeStamp = "1000";

        ApiRequestUtils.addMACToRequest(request);

        // The pairs are joined with no separator, in the order apiKey, codiceTransazione,
        // timeStamp, with the secret appended last.
        assertEquals(sha1("apiKey=ALIAScodiceTransazione=CT1timeStamp=1000SECRET"), request.getMac());
        String json = ApiRequestUtils.getJsonRequest(request);
        assertTrue(json, json.contains("\"apiKey\":\"ALIAS\"") && json.contains("\"codiceTransazione\":\"CT1\"")
                && json.contains("\"mac\":\"" + request.getMac() + "\""));
    }

    /** A request whose signed sub-object is optional. */
    public static final class Grouped extends ApiBaseRequest {
        @MacGroup public ApiPaymentResultRequest payment;
        Grouped() { super("ALIAS"); }
        public ApiPaymentResultRequest getPayment() { return payment; }
    }

    @Test
    public void anUnsetSignedSubObjectSignsItsFieldsEmpty() throws Exception {
        XPay.macConfig = new MacConfig("SECRET");
        Grouped request = new Grouped();
        request.timeStamp = "1000";

        ApiRequestUtils.addMACToRequest(request);

        // With payment unset, codiceTransazione still takes part, with an empty value.
        assertEquals(sha1("apiKey=ALIAScodiceTransazione=timeStamp=1000SECRET"), request.getMac());
    }

    @Test
    public void signedResponseIsCheckedAndErrorsWithoutMacAreRaised() throws Exception {
        XPay.macConfig = new MacConfig("SECRET");
        String mac = sha1("esito=OKidOperazione=42timeStamp=2000SECRET");
        ApiBaseResponse signed = new Gson().fromJson(
                "{\"esito\":\"OK\",\"idOperazione\":\"42\",\"timeStamp\":\"2000\",\"mac\":\"" + mac + "\"}", ApiBaseResponse.class);
        assertTrue(ApiRequestUtils.isMacValid(signed));

        // Changing the outcome after the MAC was computed must make the check fail.
        signed.result = "KO";
        assertFalse(ApiRequestUtils.isMacValid(signed));

        ApiBaseResponse unsigned = new Gson().fromJson(
                "{\"esito\":\"KO\",\"errore\":{\"codice\":\"50\",\"messaggio\":\"bad alias\"}}", ApiBaseResponse.class);
        try {
            ApiRequestUtils.isMacValid(unsigned);
            fail();
        } catch (ResponseException e) {
            assertEquals("50", e.getCode());
            assertEquals("bad alias", e.getMessage());
        }
    }
}

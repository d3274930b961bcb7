/*
 * Carries the card data and payment figures for a nonce request, and Gson sends each field under
 * its @SerializedName key. Only the amount, currency and transaction code carry @MacParameter, so
 * the card number, expiry and CVV are sent but never enter the MAC.
 */
package it.evroza.xpay.Models.WebApi.Requests.HostedPayments;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Card;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Asks the gateway for a nonce for a card payment; the answer may carry a 3-D Secure page, which
 * redirects to urlRisposta.
 */
public class ApiCreaNonceRequest extends ApiBaseRequest {

    @SerializedName("pan")
    public String pan;

    @SerializedName("scadenza")
    public String expire;

    @SerializedName("cvv")
    public String cvc;

    /**
     * Priorities ascend, so the MAC takes these three fields in the order transaction code (2),
     * currency (3), amount (4).
     */
    @SerializedName("importo")
    @MacParameter(priority = 4)
    public long amount;

    @SerializedName("divisa")
    @MacParameter(priority = 3)
    public int currency;

    @SerializedName("codiceTransazione")
    @MacParameter(priority = 2)
    public String codTrans;

    /**
     * Not a MAC field and not set by the constructor, so every request sends this default unless
     * it is reassigned afterwards.
     */
    @SerializedName("urlRisposta")
    public String resultUrl = "https://sdk.xpay.it/result";

    /**
     * Copies the card's number, expiry and CVV at construction, so later changes to the Card
     * object do not reach this request.
     */
    public ApiCreaNonceRequest(String alias, Card card, long amount, int currency, String codTrans) {
        super(alias);
        this.pan = card.getPan();
        this.expire = card.getExpiry();
        this.cvc = card.getCvc();
        this.amount = amount;
        this.currency = currency;
        this.codTrans = codTrans;
    }

    public long getAmount() {
        return amount;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public int getCurrency() {
        return currency;
    }
}

/*
 * Gson request model that pairs an amount and currency with a second DCC amount and currency,
 * copies card number, CVV and expiry out of a Card, and records the accepted exchange rate as
 * text. Only transaction code, ticket and the accepted rate carry MacParameter priorities (2, 3,
 * 4); the amounts, card data and nonce do not. The constructor that takes a nonce delegates to the
 * other one and then sets the nonce.
 */
package it.evroza.xpay.Models.WebApi.Requests.Varie;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Card;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.Utils.Varie.DCCGenericUtils;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiPagaDCCRequest extends ApiBaseRequest {
    @SerializedName("codiceTransazione")
    @MacParameter(priority = 2)
    public String codTrans;

    @SerializedName("ticket")
    @MacParameter(priority = 3)
    public String ticket;

    @SerializedName("importo")
    public long amount;

    @SerializedName("divisa")
    public int currency;

    @SerializedName("importoDCC")
    public long dccAmount;

    @SerializedName("divisaDCC")
    public int dccCurrency;

    @SerializedName("pan")
    public String pan;

    @SerializedName("cvv")
    public String cvc;

    @SerializedName("scadenza")
    public String expire;

    @SerializedName("tassoDiCambioAccettato")
    @MacParameter(priority = 4)
    public String exchangeRateAccepted;

    /**
     * Stays null unless the constructor that takes a nonce is used.
     */
    @SerializedName("xpayNonce")
    public String nonce;

    /**
     * Calls methods on card and exchange directly, so a null Card or ExchangeRate throws
     * NullPointerException. The card strings are copied when the request is built, so a later
     * change to the Card does not reach this request.
     */
    public ApiPagaDCCRequest(String alias, String codTrans, String ticket, long amount, int currency, long dccAmount, int dccCurrency, Card card, DCCGenericUtils.ExchangeRate exchange) {
        super(alias);
        this.codTrans = codTrans;
        this.ticket = ticket;
        this.amount = amount;
        this.currency = currency;
        this.dccAmount = dccAmount;
        this.dccCurrency = dccCurrency;
        this.pan = card.getPan();
        this.cvc = card.getCvc();
        this.expire = card.getExpiry();
        // The rate is stored as whatever ExchangeRate.toString returns, so the format of that text
        // decides what is sent.
        this.exchangeRateAccepted = exchange.toString();
    }

    public ApiPagaDCCRequest(String alias, String codTrans, String ticket, long amount, int currency, long dccAmount, int dccCurrency, Card card, DCCGenericUtils.ExchangeRate exchange, String nonce) {
        this(alias, codTrans, ticket, amount, currency, dccAmount, dccCurrency, card, exchange);
        this.nonce = nonce;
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

    public String getCvc() {
        return cvc;
    }

    public long getDccAmount() {
        return dccAmount;
    }

    public int getDccCurrency() {
        return dccCurrency;
    }

    public String getExchangeRateAccepted() {
        return exchangeRateAccepted;
    }

    public String getExpire() {
        return expire;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPan() {
        return pan;
    }

    public String getTicket() {
        return ticket;
    }
}

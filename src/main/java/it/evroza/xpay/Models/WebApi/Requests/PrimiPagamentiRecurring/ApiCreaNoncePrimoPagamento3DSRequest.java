/*
 * Builds the request body for creating a nonce before a first 3DS payment. The constructor copies
 * the card's pan, expiry and cvv along with amount, currency and transaction code into public
 * fields, which Gson writes under the Italian keys given by SerializedName. Amount, currency and
 * transaction code carry MacParameter priorities 4, 3 and 2, and the three card fields carry none.
 */
package it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Card;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiCreaNoncePrimoPagamento3DSRequest extends ApiBaseRequest {

	@SerializedName("pan")
	public String pan;

	@SerializedName("scadenza")
	public String expire;

	@SerializedName("cvv")
	public String cvc;

	@SerializedName("importo")
	@MacParameter(priority = 4)
	public long amount;

	@SerializedName("divisa")
	@MacParameter(priority = 3)
	public int currency;

	@SerializedName("codiceTransazione")
	@MacParameter(priority = 2)
	public String codTrans;

	@SerializedName("urlNotifica")
	public String notificationUrl;

	@SerializedName("urlRisposta")
	public String resultUrl = "https://sdk.xpay.it/result";

	/**
	 * Reads all three card values through the Card getters, so a null card throws
	 * NullPointerException once the base constructor has run.
	 */
	public ApiCreaNoncePrimoPagamento3DSRequest(String groupCode, Card card, long amount, int currency, String codTrans) {
		super(groupCode);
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

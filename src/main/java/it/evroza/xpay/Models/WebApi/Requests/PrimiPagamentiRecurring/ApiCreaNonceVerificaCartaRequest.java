/*
 * Builds the request body for creating a nonce to verify a card. The constructor copies pan,
 * expiry and cvv from the card. Unlike the 3DS first-payment nonce request, all three card fields
 * here carry MacParameter priorities, numbered 2, 3 and 4. The reply address field has a fixed
 * default and, being public, can be overwritten before sending.
 */
package it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Card;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiCreaNonceVerificaCartaRequest extends ApiBaseRequest {

	@SerializedName("pan")
	@MacParameter(priority = 2)
	public String pan;

	@SerializedName("scadenza")
	@MacParameter(priority = 3)
	public String expire;

	@SerializedName("cvv")
	@MacParameter(priority = 4)
	public String cvc;

	@SerializedName("urlRisposta")
	public String resultUrl = "https://sdk.xpay.it/result";

	public ApiCreaNonceVerificaCartaRequest(String groupCode, Card card) {
		super(groupCode);
		this.pan = card.getPan();
		this.expire = card.getExpiry();
		this.cvc = card.getCvc();
	}

	public String getCvc() {
		return cvc;
	}

	public String getExpire() {
		return expire;
	}

	public String getPan() {
		return pan;
	}
}

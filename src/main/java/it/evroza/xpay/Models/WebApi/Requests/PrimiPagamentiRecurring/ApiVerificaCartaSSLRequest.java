/*
 * Builds the request body that verifies a card with raw pan, expiry and cvv and registers the
 * contract. The card fields carry MacParameter priorities 2, 3 and 4 in that order, as in the
 * card-verification nonce request. Contract and customer fields carry none. Unlike the
 * first-payment requests, no amount, currency or transaction code is sent.
 */
package it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Card;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApiVerificaCartaSSLRequest extends ApiBaseRequest {

    @SerializedName("codiceGruppo")
	public String groupCode;

    @SerializedName("numeroContratto")
	public String nContract;

    @SerializedName("scadenzaContratto")
	public String contractExpire;

    @SerializedName("pan")
    @MacParameter(priority = 2)
	public String pan;

    @SerializedName("scadenza")
    @MacParameter(priority = 3)
	public String expire;

    @SerializedName("cvv")
    @MacParameter(priority = 4)
	public String cvc;

    @SerializedName("mail")
	public String email;

    @SerializedName("descrizione")
	public String description;

    @SerializedName("codiceFiscale")
	public String taxCode;

	/**
	 * Reads the card first, so a null card throws before the contract fields are set. The alias
	 * goes to the base request and groupCode to this class's own field.
	 */
	public ApiVerificaCartaSSLRequest(String aliasGruppo, Card card, String nContract, String groupCode, Date contractExpire, String email, String description, String taxCode) {
		super(aliasGruppo);
		this.pan = card.getPan();
		this.expire = card.getExpiry();
		this.cvc = card.getCvc();
		this.nContract = nContract;
		this.groupCode = groupCode;
		// Stored as dd/MM/yyyy text rather than as a Date, so getContractExpire returns the
		// already formatted string. A null contractExpire throws NullPointerException.
		this.contractExpire = new SimpleDateFormat("dd/MM/yyyy").format(contractExpire);
		this.email = email;
		this.description = description;
		this.taxCode = taxCode;
	}

	public String getContractExpire() {
		return contractExpire;
	}

	public String getCvc() {
		return cvc;
	}

	public String getDescription() {
		return description;
	}

	public String getEmail() {
		return email;
	}

	public String getExpire() {
		return expire;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public String getNContract() {
		return nContract;
	}

	public String getPan() {
		return pan;
	}

	public String getTaxCode() {
		return taxCode;
	}
}

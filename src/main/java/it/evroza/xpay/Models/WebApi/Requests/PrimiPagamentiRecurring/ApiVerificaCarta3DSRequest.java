/*
 * Builds the request body that verifies a card through a 3DS nonce and registers the contract.
 * Only the nonce carries a MacParameter priority, numbered 2. Contract number, group code,
 * contract expiry, mail, description and tax code are sent without one. The constructor's argument
 * order differs from the first-payment requests: the nonce comes before the contract number and
 * group code.
 */
package it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApiVerificaCarta3DSRequest extends ApiBaseRequest {

	@SerializedName("numeroContratto")
	public String nContract;

	@SerializedName("codiceGruppo")
	public String groupCode;

	@SerializedName("xpayNonce")
	@MacParameter(priority = 2)
	public String nonce;

	@SerializedName("scadenzaContratto")
	public String contractExpire;

	@SerializedName("mail")
	public String email;

	@SerializedName("descrizione")
	public String description;

	@SerializedName("codiceFiscale")
	public String taxCode;

	public ApiVerificaCarta3DSRequest(String aliasGruppo, String nonce, String nContract, String groupCode, Date contractExpire, String email, String description, String taxCode) {
		super(aliasGruppo);
		this.nonce = nonce;
		this.nContract = nContract;
		this.groupCode = groupCode;
		// Turns the Date into dd/MM/yyyy text in the default time zone. A null date throws
		// NullPointerException, so callers must always supply an expiry.
		this.contractExpire = new SimpleDateFormat("dd/MM/yyyy").format(contractExpire);
		this.email = email;
		this.description = description;
		this.taxCode = taxCode;
	}

	public String getContractExpire() {
		return contractExpire;
	}

	public String getDescription() {
		return description;
	}

	public String getEmail() {
		return email;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public String getNContract() {
		return nContract;
	}

	public String getNonce() {
		return nonce;
	}

	public String getTaxCode() {
		return taxCode;
	}

}

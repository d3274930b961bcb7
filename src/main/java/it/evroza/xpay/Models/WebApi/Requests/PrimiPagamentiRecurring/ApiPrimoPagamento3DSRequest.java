/*
 * Builds the request body for a first recurring payment that uses a nonce obtained earlier,
 * together with contract data. The alias given to the base constructor is separate from groupCode,
 * which is serialized under its own key. Contract number, transaction code, amount, currency and
 * nonce carry MacParameter priorities 2 to 6, in that order. Contract expiry, mail, description
 * and tax code carry none.
 */
package it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApiPrimoPagamento3DSRequest extends ApiBaseRequest {

	@SerializedName("numeroContratto")
	@MacParameter(priority = 2)
	public String nContract;

	@SerializedName("codiceGruppo")
	public String groupCode;

	@SerializedName("codiceTransazione")
	@MacParameter(priority = 3)
	public String codTrans;

	@SerializedName("importo")
	@MacParameter(priority = 4)
	public long amount;

	@SerializedName("divisa")
	@MacParameter(priority = 5)
	public int currency;

	@SerializedName("xpayNonce")
	@MacParameter(priority = 6)
	public String nonce;

	@SerializedName("scadenzaContratto")
	public String contractExpires;

	@SerializedName("mail")
	public String email;

	@SerializedName("descrizione")
	public String description;

	@SerializedName("codiceFiscale")
	public String taxCode;

	/**
	 * Stores every argument as given except contractExpires, which becomes text. No argument is
	 * checked.
	 */
	public ApiPrimoPagamento3DSRequest(String aliasGruppo, String nContract, String groupCode, String codTrans, long amount, int currency, String nonce, Date contractExpires, String email, String description, String taxCode) {
		super(aliasGruppo);
		this.nContract = nContract;
		this.groupCode = groupCode;
		this.codTrans = codTrans;
		this.amount = amount;
		this.currency = currency;
		this.nonce = nonce;
		// Formats with the pattern dd/MM/yyyy in the JVM's default time zone, so day 5 of month 3
		// gives 05/03 followed by the four-digit year. A null date throws NullPointerException. A
		// new formatter is built on each call because SimpleDateFormat instances are not meant to
		// be shared across threads.
		this.contractExpires = new SimpleDateFormat("dd/MM/yyyy").format(contractExpires);
		this.email = email;
		this.description = description;
		this.taxCode = taxCode;
	}

	public long getAmount() {
		return amount;
	}

	public String getCodTrans() {
		return codTrans;
	}

	public String getContractExpires() {
		return contractExpires;
	}

	public int getCurrency() {
		return currency;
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

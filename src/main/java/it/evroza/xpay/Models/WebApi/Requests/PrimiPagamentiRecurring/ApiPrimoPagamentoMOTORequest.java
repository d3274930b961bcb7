/*
 * Builds the request body for a first recurring MOTO payment that sends raw card data instead of a
 * nonce. Contract number, transaction code, amount, currency, pan, cvv and expiry carry
 * MacParameter priorities 2 to 8. Here cvv has priority 7 and expiry 8, the reverse of their order
 * in the card-verification requests, even though the constructor assigns expiry first. Contract
 * expiry, mail, description and tax code are sent without a priority.
 */
package it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Card;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApiPrimoPagamentoMOTORequest extends ApiBaseRequest {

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

    @SerializedName("pan")
    @MacParameter(priority = 6)
	public String pan;

    @SerializedName("cvv")
    @MacParameter(priority = 7)
	public String cvc;

    @SerializedName("scadenza")
    @MacParameter(priority = 8)
	public String expire;

    @SerializedName("scadenzaContratto")
	public String contractExpires;

    @SerializedName("mail")
	public String email;

    @SerializedName("descrizione")
	public String description;

    @SerializedName("codiceFiscale")
	public String taxCode;

	/**
	 * Takes the base alias separately from groupCode and reads the card values through the Card
	 * getters. A null card or a null contractExpires throws NullPointerException.
	 */
	public ApiPrimoPagamentoMOTORequest(String aliasGruppo, String nContract, String groupCode, String codTrans, long amount, int currency, Card card, Date contractExpires, String email, String description, String taxCode) {
		super(aliasGruppo);
		this.nContract = nContract;
		this.groupCode = groupCode;
		this.codTrans = codTrans;
		this.amount = amount;
		this.currency = currency;
		this.pan = card.getPan();
		this.expire = card.getExpiry();
		this.cvc = card.getCvc();
		// Uses the same dd/MM/yyyy formatting as the other contract requests, in the default time
		// zone. A Date near midnight can therefore render as a different day on machines with
		// different zones.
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

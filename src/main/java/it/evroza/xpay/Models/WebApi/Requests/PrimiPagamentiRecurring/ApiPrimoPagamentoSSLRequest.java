package it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring;

import g.g.c.y.b;

import it.evroza.xpay.Models.Card;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This request has the same fields and MacParameter priorities as the MOTO request. Card data is
 * copied from the Card, so a null card throws NullPointerException.
 */
public class ApiPrimoPagamentoSSLRequest extends ApiBaseRequest {

    @b("numeroContratto")
    @MacParameter(priority = 2)
	public String nContract;

    @b("codiceGruppo")
	public String groupCode;

    @b("codiceTransazione")
    @MacParameter(priority = 3)
	public String codTrans;

    @b("importo")
    @MacParameter(priority = 4)
	public long amount;

    @b("divisa")
    @MacParameter(priority = 5)
	public int currency;

    @b("pan")
    @MacParameter(priority = 6)
	public String pan;

    /**
     * cvv takes priority 7 ahead of scadenza at 8. In the verification requests the order is
     * reversed and scadenza comes first.
     */
    @b("cvv")
    @MacParameter(priority = 7)
	public String cvc;

    @b("scadenza")
    @MacParameter(priority = 8)
	public String expire;

    @b("scadenzaContratto")
	public String contractExpires;

    @b("mail")
	public String email;

    @b("descrizione")
	public String description;

    @b("codiceFiscale")
	public String taxCode;

	/**
	 * aliasGruppo goes to the superclass, and groupCode is stored separately in the codiceGruppo
	 * field.
	 */
	public ApiPrimoPagamentoSSLRequest(String aliasGruppo, String nContract, String groupCode, String codTrans, long amount, int currency, Card card, Date contractExpires, String email, String description, String taxCode) {
		super(aliasGruppo);
		this.nContract = nContract;
		this.groupCode = groupCode;
		this.codTrans = codTrans;
		this.amount = amount;
		this.currency = currency;
		this.pan = card.getPan();
		this.expire = card.getExpiry();
		this.cvc = card.getCvc();
		// This uses the JVM's default time zone, so 5 March 2030 gives "05/03/2030". A null date
		// throws NullPointerException.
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

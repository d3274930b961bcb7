/*
 * Request carrying a transaction code, an amount and a currency, the latter two as int, annotated
 * for the MAC with priorities 2, 4 and 3 respectively.
 */
package it.evroza.xpay.Models.WebApi.Requests.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiContabilizzaRequest extends ApiBaseRequest {

    @MacParameter(priority = 2)
    @SerializedName("codiceTransazione")
    public String codTrans;

    @MacParameter(priority = 4)
    @SerializedName("importo")
    public int amount;

    @MacParameter(priority = 3)
    @SerializedName("divisa")
    public int currency;

    /**
     * Arguments run amount then currency, the reverse of ApiStornaRequest's constructor, and both
     * are int, so swapped arguments still compile.
     */
    public ApiContabilizzaRequest(String alias, String codTrans, int amount, int currency) {
        super(alias);
        this.codTrans = codTrans;
        this.amount = amount;
        this.currency = currency;
    }

    public int getAmount() {
        return this.amount;
    }

    public String getCodTrans() {
        return this.codTrans;
    }

    public int getCurrency() {
        return this.currency;
    }
}

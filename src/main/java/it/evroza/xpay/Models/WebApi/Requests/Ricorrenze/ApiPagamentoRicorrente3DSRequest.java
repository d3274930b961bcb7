/*
 * Gson request model whose transaction code, amount, currency and nonce are sent under
 * codiceTransazione, importo, divisa and xpayNonce, alongside what ApiBaseRequest builds from the
 * alias.
 */
package it.evroza.xpay.Models.WebApi.Requests.Ricorrenze;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiPagamentoRicorrente3DSRequest extends ApiBaseRequest {
    @SerializedName("codiceTransazione")
    @MacParameter(priority = 2)
    public String codTrans;

    @SerializedName("importo")
    @MacParameter(priority = 3)
    public long amount;

    @SerializedName("divisa")
    @MacParameter(priority = 4)
    public int currency;

    /**
     * Every field in this class is annotated, numbered 2 to 5 with no gaps, and the nonce takes
     * the last of them.
     */
    @SerializedName("xpayNonce")
    @MacParameter(priority = 5)
    public String nonce;

    /**
     * Takes no contract number or expiry; the nonce string is stored unchanged.
     */
    public ApiPagamentoRicorrente3DSRequest(String alias, String codTrans, long amount, int currency, String nonce) {
        super(alias);
        this.codTrans = codTrans;
        this.amount = amount;
        this.currency = currency;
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

    public String getNonce() {
        return nonce;
    }
}

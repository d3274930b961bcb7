/*
 * Gson request model with contract number, transaction code, amount, currency, expiry and group
 * code under their Italian JSON keys, plus whatever ApiBaseRequest adds from the alias. The
 * constructor sets each field once from its arguments and the getters read them back.
 */
package it.evroza.xpay.Models.WebApi.Requests.Ricorrenze;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.Utils.GenericUtils;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiPagamentoNoShowRequest extends ApiBaseRequest {
    @SerializedName("numeroContratto")
    @MacParameter(priority = 2)
    public String nContract;

    @SerializedName("codiceTransazione")
    @MacParameter(priority = 3)
    public String codTrans;

    @SerializedName("importo")
    @MacParameter(priority = 4)
    public long amount;

    @SerializedName("divisa")
    @MacParameter(priority = 5)
    public int currency;

    /**
     * Here expiry is annotated with priority 6 and group code below has no annotation, which is
     * the reverse of the nonce-creation request with the same six fields.
     */
    @SerializedName("scadenza")
    @MacParameter(priority = 6)
    public String expire;

    /**
     * The only field here without a MacParameter; it is stored exactly as passed, null included.
     */
    @SerializedName("codiceGruppo")
    public String groupCode;

    public ApiPagamentoNoShowRequest(String alias, String nContract, String codTrans, long amount, int currency, int expireYear, int expireMonth, String groupCode) {
        super(alias);
        this.nContract = nContract;
        this.codTrans = codTrans;
        this.amount = amount;
        this.currency = currency;
        // The year, then the month padded to two digits, as in Card: month 3 of 2030 gives "203003".
        this.expire = expireYear + GenericUtils.addZeroToDate(String.valueOf(expireMonth));
        this.groupCode = groupCode;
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

    public String getExpire() {
        return expire;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getNContract() {
        return nContract;
    }
}

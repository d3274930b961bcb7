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

    @SerializedName("scadenza")
    @MacParameter(priority = 6)
    public String expire;

    @SerializedName("codiceGruppo")
    public String groupCode;

    public ApiPagamentoNoShowRequest(String alias, String nContract, String codTrans, long amount, int currency, int expireYear, int expireMonth, String grouoCode) {
        super(alias);
        this.nContract = nContract;
        this.codTrans = codTrans;
        this.amount = amount;
        this.currency = currency;
        // The month goes in as a plain decimal ahead of whatever addZeroToDate returns for the
        // year, so 3 gives "3" and 12 gives "12".
        this.expire = expireMonth + GenericUtils.addZeroToDate(String.valueOf(expireYear));
        this.groupCode = grouoCode;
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

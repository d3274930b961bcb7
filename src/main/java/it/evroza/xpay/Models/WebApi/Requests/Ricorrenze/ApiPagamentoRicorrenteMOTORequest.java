package it.evroza.xpay.Models.WebApi.Requests.Ricorrenze;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.Utils.GenericUtils;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiPagamentoRicorrenteMOTORequest extends ApiBaseRequest {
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

    public ApiPagamentoRicorrenteMOTORequest(String alias, String nContract, String codTrans, long amount, int currency, int expireYear, int expireMonth) {
        super(alias);
        this.nContract = nContract;
        this.codTrans = codTrans;
        this.amount = amount;
        this.currency = currency;
        // expireYear becomes a decimal string before addZeroToDate. The month is prepended
        // unpadded, so month 7 adds "7" ahead of the year text.
        this.expire = expireMonth + GenericUtils.addZeroToDate(String.valueOf(expireYear));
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

    public String getNContract() {
        return nContract;
    }
}

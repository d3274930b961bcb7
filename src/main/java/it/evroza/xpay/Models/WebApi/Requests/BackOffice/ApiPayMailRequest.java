/*
 * Request carrying a transaction code and a long amount with MAC priorities 2 and 3. It also has a
 * timeout and a redirect url, which have no MacParameter annotation and are sent under the keys
 * timeout and url.
 */
package it.evroza.xpay.Models.WebApi.Requests.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiPayMailRequest extends ApiBaseRequest {

    @MacParameter(priority = 2)
    @SerializedName("codiceTransazione")
    public String codTrans;

    @MacParameter(priority = 3)
    @SerializedName("importo")
    public long amount;

    @SerializedName("timeout")
    public int timeout;

    @SerializedName("url")
    public String redirectUrl;

    /**
     * The alias goes to ApiBaseRequest, which sets the timestamp and empty extra keys before these
     * fields are assigned.
     */
    public ApiPayMailRequest(String alias, String codTrans, long amount, int timeout, String redirectUrl) {
        super(alias);

        this.codTrans = codTrans;
        this.amount = amount;
        this.timeout = timeout;
        this.redirectUrl = redirectUrl;
    }

    public long getAmount() {
        return this.amount;
    }

    public String getCodTrans() {
        return this.codTrans;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public int getTimeout() {
        return this.timeout;
    }
}

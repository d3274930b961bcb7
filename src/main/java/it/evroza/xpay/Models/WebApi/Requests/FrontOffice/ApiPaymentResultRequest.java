/*
 * Request for the result of a payment, identified by an alias and a transaction code. The code is
 * serialized as codiceTransazione and is a MAC parameter with priority 2.
 */
package it.evroza.xpay.Models.WebApi.Requests.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public final class ApiPaymentResultRequest extends ApiBaseRequest {

    @SerializedName("codiceTransazione")
    @MacParameter(priority = 2)
    public String codTrans;

    public ApiPaymentResultRequest(String alias, String codTrans) {
        super(alias);
        this.codTrans = codTrans;
    }

    public String getCodTrans() {
        return codTrans;
    }
}

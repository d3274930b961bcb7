/*
 * Gson request model that sends a card number and an amount, annotated at priorities 2 and 3, and
 * passes the alias to ApiBaseRequest.
 */
package it.evroza.xpay.Models.WebApi.Requests.Varie;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiVerificaDCCRequest extends ApiBaseRequest {
    @SerializedName("pan")
    @MacParameter(priority = 2)
    public String pan;

    @SerializedName("importo")
    @MacParameter(priority = 3)
    public long amount;

    public ApiVerificaDCCRequest(String alias, String pan, long amount) {
        super(alias);
        this.pan = pan;
        this.amount = amount;
    }

    public long getAmount() {
        return amount;
    }

    public String getPan() {
        return pan;
    }
}

package it.evroza.xpay.Models.WebApi.Errors;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Each time the user sends to a specific endpoint something through a particular request, the
 * API will forward a response in a specific format for its specific case.
 *
 * An ApiErrorResponse is the expected response when an error occurs.
 */
public class ApiErrorResponse extends ApiBaseResponse {

    @SerializedName("errore")
    public it.evroza.xpay.Models.Error error;

    public Map<String, String> extraParameters = new HashMap<>();

    public ApiErrorResponse(String result, String operationId, String timeStamp, String mac, it.evroza.xpay.Models.Error error) {
        super(result, operationId, timeStamp, mac);

        this.error = error;
    }

    public ApiErrorResponse(String result, String operationId, String timeStamp, String mac, it.evroza.xpay.Models.Error error, HashMap<String, String> extraParameters) {
        this(result, operationId, timeStamp, mac, error);

        this.extraParameters = extraParameters;
    }

    public ApiErrorResponse(it.evroza.xpay.Models.Error error) {
        this.error = error;
    }

    @Override
    public it.evroza.xpay.Models.Error getError() {
        return this.error;
    }

    public Map<String, String> getExtraParameters() {
        return this.extraParameters;
    }
}

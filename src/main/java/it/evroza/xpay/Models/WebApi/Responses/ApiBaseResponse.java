/*
 * Common response model that Gson fills from the keys esito, idOperazione, timeStamp, mac and
 * errore. Result, operation id and timestamp carry MacParameter priorities, while mac and error do
 * not.
 */
package it.evroza.xpay.Models.WebApi.Responses;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiBaseResponse {

    @MacParameter(priority = 1)
    @SerializedName("esito")
    public String result;

    @MacParameter(priority = 2)
    @SerializedName("idOperazione")
    public String operationId;

    /**
     * Priority 100000 is far above the 1 and 2 used here and the 2 to 6 used on the request
     * fields.
     */
    @MacParameter(priority = 100000)
    @SerializedName("timeStamp")
    public String timeStamp;

    @SerializedName("mac")
    public String mac;

    @SerializedName("errore")
    public Error error;

    public ApiBaseResponse(String result, String operationId, String timeStamp, String mac) {
        this.result = result;
        this.operationId = operationId;
        this.timeStamp = timeStamp;
        this.mac = mac;
    }

    public ApiBaseResponse() {
    }

    public Error getError() {
        return error;
    }

    public String getMac() {
        return mac;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getResult() {
        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Any result other than exactly "KO" counts as success, including a null result, as after the
     * no-argument constructor, and any other spelling or letter case.
     */
    public boolean isSuccess() {
        return !"KO".equals(result);
    }
}

/*
 * Request for a report of tax code and card associations. It carries a type, a value and a group,
 * serialized under Italian names, on top of the alias passed to ApiBaseRequest.
 */
package it.evroza.xpay.Models.WebApi.Requests.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiReportAssociazioniCFPanRequest extends ApiBaseRequest {

    /**
     * All three fields are MAC parameters, ranked 2, 3 and 4. The constructor stores them as
     * given, so null values pass through unchanged.
     */
    @SerializedName("tipo")
    @MacParameter(priority = 2)
    public String type;

    @SerializedName("valore")
    @MacParameter(priority = 3)
    public String value;

    @SerializedName("gruppo")
    @MacParameter(priority = 4)
    public String group;

    public ApiReportAssociazioniCFPanRequest(String alias, String type, String value, String group) {
        super(alias);
        this.type = type;
        this.value = value;
        this.group = group;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}

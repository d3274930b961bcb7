/*
 * Request that adds an entry to a blacklist. The alias goes to ApiBaseRequest, and the type, value
 * and description are sent under their Italian JSON names; all three are marked as MAC parameters.
 */
package it.evroza.xpay.Models.WebApi.Requests.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiAggiungiBlackListRequest extends ApiBaseRequest {

    /**
     * Priorities 2, 3 and 4 rank these three fields among the MAC parameters. The constructor
     * assigns them without checks, so null values are kept as given.
     */
    @SerializedName("tipo")
    @MacParameter(priority = 2)
    public String type;

    @SerializedName("valore")
    @MacParameter(priority = 3)
    public String value;

    @SerializedName("descrizione")
    @MacParameter(priority = 4)
    public String description;

    public ApiAggiungiBlackListRequest(String alias, String type, String value, String description) {
        super(alias);
        this.type = type;
        this.value = value;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}

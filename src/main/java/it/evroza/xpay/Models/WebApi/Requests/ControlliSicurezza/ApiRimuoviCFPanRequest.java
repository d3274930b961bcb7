/*
 * Request that removes a tax code and card hash pairing. Its fields and constructor match the
 * existence check: the alias goes to ApiBaseRequest, and the tax code and hash are MAC parameters.
 */
package it.evroza.xpay.Models.WebApi.Requests.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiRimuoviCFPanRequest extends ApiBaseRequest {

    @SerializedName("codiceFiscale")
    @MacParameter(priority = 2)
    public String taxCode;

    @SerializedName("hashPan")
    @MacParameter(priority = 3)
    public String hashPan;

    /**
     * This field has no MacParameter annotation, unlike the tax code and hash. It is still
     * serialized as codiceGruppo.
     */
    @SerializedName("codiceGruppo")
    public String groupCode;

    public ApiRimuoviCFPanRequest(String alias, String taxCode, String hashPan, String groupCode) {
        super(alias);
        this.taxCode = taxCode;
        this.hashPan = hashPan;
        this.groupCode = groupCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getHashPan() {
        return hashPan;
    }

    public String getTaxCode() {
        return taxCode;
    }
}

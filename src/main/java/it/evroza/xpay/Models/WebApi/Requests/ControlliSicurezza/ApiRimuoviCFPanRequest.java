package it.evroza.xpay.Models.WebApi.Requests.ControlliSicurezza;

import g.g.c.y.b;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiRimuoviCFPanRequest extends ApiBaseRequest {

    @b("codiceFiscale")
    @MacParameter(priority = 2)
    public String taxCode;

    @b("hashPan")
    @MacParameter(priority = 3)
    public String hashPan;

    @b("codiceGruppo")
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

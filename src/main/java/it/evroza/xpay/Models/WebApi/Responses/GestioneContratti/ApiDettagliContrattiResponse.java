package it.evroza.xpay.Models.WebApi.Responses.GestioneContratti;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

/**
 * The constructor leaves contractDetails null, so callers must check it before iterating.
 */
public class ApiDettagliContrattiResponse extends ApiBaseResponse {

    @SerializedName("contratti")
    public ContractDetails[] contractDetails = null;

    /**
     * Instantiates a new Api response.
     *
     * @param result       the result
     * @param operationId  the operation id
     * @param timeStamp    the time stamp
     * @param mac          the mac
     */
    public ApiDettagliContrattiResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    /**
     * Get the contracts details.
     *
     * @return the contracts
     */
    public ContractDetails[] getContractDetails() {
        return contractDetails;
    }
}

package it.evroza.xpay.Models.WebApi.Responses.GestioneContratti;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

/**
 * The constructor does not set contracts, so it may be null and callers must check it before
 * iterating.
 */
public class ApiQueryContrattiResponse extends ApiBaseResponse {

    @SerializedName("contratti")
    public Contract[] contracts = null;

    /**
     * Instantiates a new Api response.
     *
     * @param result       the result
     * @param operationId  the operation id
     * @param timeStamp    the time stamp
     * @param mac          the mac
     */
    public ApiQueryContrattiResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    /**
     * Get the contracts.
     *
     * @return the contracts
     */
    public Contract[]  getContracts() {
        return contracts;
    }
}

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
     * @param errorCode    the error code
     * @param errorMessage the error message
     * @param mac          the mac
     */
    public ApiQueryContrattiResponse(String result, String errorCode, String errorMessage, String mac) {
        super(result, errorCode, errorMessage, mac);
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

/*
 * Response to a blacklist removal; it adds no fields and passes only the four common values to the
 * base class.
 */
package it.evroza.xpay.Models.WebApi.Responses.ControlliSicurezza;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiRimuoviBlackListResponse extends ApiBaseResponse {

    public ApiRimuoviBlackListResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

}

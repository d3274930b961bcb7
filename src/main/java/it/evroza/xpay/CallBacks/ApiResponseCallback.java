/*
 * Receives the outcome of a gateway call: the typed response on success, or the error answer.
 */
package it.evroza.xpay.CallBacks;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public interface ApiResponseCallback<T extends ApiBaseResponse> {

    void onSuccess(T response);

    void onError(ApiErrorResponse error);
}

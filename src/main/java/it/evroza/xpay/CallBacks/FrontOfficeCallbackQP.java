/*
 * Receives a QP payment page's result; confirmation and cancellation both carry the QP response.
 */
package it.evroza.xpay.CallBacks;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;

public interface FrontOfficeCallbackQP {

    void onConfirm(ApiFrontOfficeQPResponse response);

    void onCancel(ApiFrontOfficeQPResponse response);

    void onError(ApiErrorResponse error);
}

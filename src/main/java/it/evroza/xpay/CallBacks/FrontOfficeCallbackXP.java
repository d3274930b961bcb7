/*
 * Receives an XP payment page's result; unlike the QP callback, cancellation carries no response.
 */
package it.evroza.xpay.CallBacks;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;

public interface FrontOfficeCallbackXP {

    void onConfirm(ApiFrontOfficeXPResponse response);

    void onCancel();

    void onError(ApiErrorResponse error);
}

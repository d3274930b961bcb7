/*
 * Receives a payment page's result; onConfirm is overloaded for the QP and XP response types, and
 * onError takes the gateway error.
 */
package it.evroza.xpay.CallBacks;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;

public interface FrontOfficeCallbackChrome {

    void onConfirm(ApiFrontOfficeQPResponse response);

    void onConfirm(ApiFrontOfficeXPResponse response);

    void onError(ApiErrorResponse error);
}

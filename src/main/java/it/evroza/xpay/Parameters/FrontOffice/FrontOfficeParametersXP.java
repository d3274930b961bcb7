/*
 * Holds string constants for parameter names and fixed URLs, all public static final so other code
 * reads them without an instance. Most values are parameter names whose exact spelling, including
 * case, is the value itself, so editing one changes that name everywhere the constant is used. Two
 * URLs are paired with a separate constant that names their key, and CHROME_RESULT_URL is built
 * from APIUrls.BASE_DOMAIN.
 */
package it.evroza.xpay.Parameters.FrontOffice;

import it.evroza.xpay.Utils.APIUrls;

/**
 * Questa classe contiene i nomi dei parametri e gli URL utilizzati nelle chiamate.
 */
public class FrontOfficeParametersXP {

    /**
     * Names mix upper-case and camelCase spellings; Java string comparison is case-sensitive, so
     * each value must stay exactly as written.
     */
    public static final String TRANSACTION_ID = "TRANSACTION_ID";
    public static final String COUNTRY = "country";
    public static final String RESPONSE = "RESPONSE";
    public static final String ACTION_CODE = "ACTION_CODE";
    public static final String AMOUNT = "AMOUNT";

    public static final String REGION = "region";
    public static final String EMAIL = "EMAIL";
    public static final String TRANSACTION_OK = "TRANSACTION_OK";
    public static final String TRANSACTION_KO = "TRANSACTION_KO";
    public static final String VERSION_CODE = "VERSION_CODE";
    public static final String ENVIRONMENT = "environment";
    public static final String PRODUCT_TYPE = "productType";

    public static final String TIMESTAMP = "timeStamp";
    public static final String TRANSACTION_DATE = "TRANSACTION_DATE";
    public static final String TRANSACTION_TIME = "TRANSACTION_TIME";
    public static final String NOTIFICATION_URL = "NOTIFICATION_URL";
    /**
     * CONFIRM_URL has no matching key constant, unlike ERROR_URL and ANNULMENT_URL below.
     */
    public static final String CONFIRM_URL = "https://sdk.xpay.it/result";
    public static final String ERROR_URL = "https://sdk.xpay.it/error";
    /**
     * ERROR_URL_KEY is the parameter name and ERROR_URL the value paired with it;
     * ANNULMENT_URL_KEY and ANNULMENT_URL follow the same pattern.
     */
    public static final String ERROR_URL_KEY = "ERROR_URL";
    public static final String ANNULMENT_URL = "https://sdk.xpay.it/annullment";
    public static final String ANNULMENT_URL_KEY = "ANNULMENT_URL";
    public static final String CODE = "codice";
    public static final String MESSAGE = "messaggio";
    public static final String CO_PLATFORM = "CO_PLATFORM";
    public static final String TERMINAL_ID = "TERMINAL_ID";
    public static final String ALIAS = "alias";
    public static final String CURRENCY = "CURRENCY";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String EXTRA_KEYS = "extraKeys";

    public static final String AUTH_CODE = "AUTH_CODE";
    public static final String TRANSACTION_TYPE = "TRANSACTION_TYPE";

    public static final String LIABILITY_SHIFT = "liabilityShift";
    /**
     * Unlike every other name here, this value begins with a dollar sign, which is part of the
     * string and must be kept.
     */
    public static final String CARD_TYPE = "$BRAND";

    public static final String OPERATION_ID = "idOperazione";
    public static final String ORDER_DESC = "ORDER_DESC";
    public static final String CLIENT_TYPE = "clientType";
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    public static final String MAC = "MAC";
    public static final String RESULT_URL_KEY = "CHROME_RESULT_URL";
    /**
     * Built by concatenating APIUrls.BASE_DOMAIN with a fixed path; it is the value paired with
     * the key held in RESULT_URL_KEY.
     */
    public static final String CHROME_RESULT_URL = APIUrls.BASE_DOMAIN+"/ecomm/XPayBuild/rientroPaymentButtons";
    public static final String MERCHANT_NUMBER = "merchantnumber";

}

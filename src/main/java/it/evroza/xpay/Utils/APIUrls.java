package it.evroza.xpay.Utils;

/**
 * Base address of the XPay gateway. BaseManagement.setEnvironment and setDomain replace it.
 */
public class APIUrls {

    public static String BASE_DOMAIN = "https://ecommerce.nexi.it";
}

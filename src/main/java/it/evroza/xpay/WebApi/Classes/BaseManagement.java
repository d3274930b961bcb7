/*
 * Base for the API client classes: it holds the Android context, the chosen environment and the
 * request timeout, and writes the base domain into the static APIUrls field, which is global
 * rather than per instance.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.os.Parcel;

import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.EnvironmentUtils;

public abstract class BaseManagement {

    public Context context;
    public EnvironmentUtils.Environment selectedEnvironment = EnvironmentUtils.Environment.PROD;

    public int timeout = EnvironmentUtils.DEFAULT_TIMEOUT;

    public BaseManagement(Context context) {
        this.context = context;
    }

    public void setDomain(String dominio) {
        APIUrls.BASE_DOMAIN = dominio;
    }

    /**
     * Records the environment and rewrites the global base domain to match it; TEST and INTEG
     * share one host, and a later setDomain call overrides whatever this sets.
     */
    public void setEnvironment(EnvironmentUtils.Environment environment) {
        this.selectedEnvironment = environment;

        switch (environment) {
            case PROD:
                APIUrls.BASE_DOMAIN = "https://ecommerce.nexi.it";
                break;
            case COLL:
                APIUrls.BASE_DOMAIN = "https://coll-ecommerce.nexi.it";
                break;
            case TEST:
            case INTEG:
                APIUrls.BASE_DOMAIN = "https://int-ecommerce.nexi.it";
                break;


        }

    }

    public void setTimeout(int timeout){
        this.timeout = timeout;
    }

    public BaseManagement(Parcel parcel) {
    }
}

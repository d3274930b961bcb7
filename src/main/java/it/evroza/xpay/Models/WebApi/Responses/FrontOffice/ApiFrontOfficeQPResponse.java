/*
 * Holds the outcome of a front-office payment. It is either read by Gson from the JSON in
 * ApiPaymentResultResponse.payment or built through the constructor. Seven fields carry
 * MacParameter priorities 1 to 7 (codTrans, esito, importo, divisa, data, orario, codAut), which
 * rank them for code that reads that annotation; brand, alias, error and extraParameters carry
 * none. The mac itself lives in the base class. isValid reports success only while result is
 * exactly "OK", and invalidateResponse overrides that to "KO".
 */
package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.util.HashMap;

public class ApiFrontOfficeQPResponse extends ApiFrontOfficeBaseResponse {


    /*****************************
     * Specific Fields
     *****************************/



    @SerializedName("codTrans")
    @MacParameter(priority = 1)
    public String codTrans = null;

    @SerializedName("esito")
    @MacParameter(priority = 2)
    public String result = null;

    /**
     * A primitive long, so a missing importo reads as 0 and cannot be told apart from a zero
     * amount.
     */
    @SerializedName("importo")
    @MacParameter(priority = 3)
    public long amount = 0;

    @SerializedName("divisa")
    @MacParameter(priority = 4)
    public String currency = null;

    @SerializedName("data")
    @MacParameter(priority = 5)
    public String date = null;

    @SerializedName("orario")
    @MacParameter(priority = 6)
    public String time = null;

    @SerializedName("codAut")
    @MacParameter(priority = 7)
    public String codAuth = null;



    /*****************************
     * Standard Fields
     *****************************/

    public String brand = null;
    /**
     * Like brand above, alias has no SerializedName, so Gson matches it by its Java field name.
     */
    public String alias = null;

    /**
     * The constructor leaves this null; only setError fills it.
     */
    public Error error = null;

    public HashMap<String, String> extraParameters = null;


    public ApiFrontOfficeQPResponse(
            String alias,
            long amount,
            String codTransaction,
            String currency,
            String brand,
            String mac,
            String result,
            String data,
            String time,
            String codAuth,
            HashMap<String, String> extraParameters) {
        super(mac);

        this.alias = alias;
        this.amount = amount;
        this.codTrans = codTransaction;
        this.currency = currency;
        this.brand = brand;
        this.result = result;

        // The constructor parameter named data feeds the date field.
        this.date = data;
        this.time = time;
        this.codAuth = codAuth;

        this.extraParameters = extraParameters;

    }

    /*****************************
     * Setters
     *****************************/

    /**
     * Set the error.
     *
     * @param error the error
     */
    public void setError(Error error) {
        this.error = error;
    }

    /*****************************
     * Getters
     *****************************/

    public String getAlias() {
        return alias;
    }

    public long getAmount() {
        return amount;
    }

    public String getBrand() {
        return brand;
    }

    public String getCodAuth() {
        return codAuth;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDate() {
        return date;
    }

    public Error getError() {
        return error;
    }

    public HashMap<String, String> getExtraParameters() {
        return extraParameters;
    }

    public String getResult() {
        return result;
    }

    public String getTime() {
        return time;
    }

    /**
     * Once this is called, isValid returns false whatever result held before.
     */
    public void invalidateResponse() {
        this.result = "KO";
    }

    /**
     * Calling equals on the literal keeps a null result from throwing; null, "ko" or any other
     * text gives false.
     */
    public boolean isValid() {
        return "OK".equals(result);
    }
}

/*
 * Holds a gateway error's code and message. Gson fills the fields from the JSON keys "codice" and
 * "messaggio", and the constructor lets code build one directly.
 */
package it.evroza.xpay.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The "errore" object of a gateway answer.
 */
public class Error {

    @SerializedName("codice")
    public String code;

    @SerializedName("messaggio")
    public String message;

    public Error(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

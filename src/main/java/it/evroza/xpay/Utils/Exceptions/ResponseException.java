package it.evroza.xpay.Utils.Exceptions;

/**
 * An error answer of the gateway without a MAC (codes 50 and 99).
 */
public class ResponseException extends RuntimeException {

    public final String code;

    public ResponseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

/*
 * A checked exception that carries only the message its thrower supplies.
 */
package it.evroza.xpay.Utils.Exceptions;

public class MacException extends Exception {

    public MacException(String message) {
        super(message);
    }
}

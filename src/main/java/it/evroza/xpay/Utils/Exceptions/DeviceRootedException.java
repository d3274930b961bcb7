/*
 * A checked exception with a fixed message that takes no arguments.
 */
package it.evroza.xpay.Utils.Exceptions;

public class DeviceRootedException extends Exception {

    public DeviceRootedException() {
        super("XPay cannot run on a rooted device");
    }
}

package it.evroza.xpay.Utils;

/**
 * Classe per effettuare il log della libreria.
 */
public final class XPayLogger {

    /**
     * Neither log method reads DEBUG, and both discard every message whatever its value.
     */
    public static boolean DEBUG = false;

    public static final String TAG = "XPay-Debugger";

    public static void logInfo(String message) {
        // Nessun messaggio viene scritto nel log
    }

    public static void logError(String message) {
        // Nessun messaggio viene scritto nel log
    }
}

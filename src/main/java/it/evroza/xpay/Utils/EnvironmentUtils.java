package it.evroza.xpay.Utils;

/**
 * Classe che contiene metodi e costanti per creare/settare l'enviroment. In particolare contiene l'enum {@link Environment} con i possibili valori PROD/TEST/COLL/INTEG,
 * un metodo per verificare se una stringa è numerica, alcune costanti usate per definire lo stato
 * dell'attività in cui ci si trova
 */
public class EnvironmentUtils {

    // Enviroment
    public enum Environment {
        PROD,
        TEST,
        @Deprecated
        COLL,
        @Deprecated
        INTEG
    }

    public static final String ACTIVITY_CALLER = "ActivityCaller";
    public static final String ACTIVITY_HP = "ActivityHP";
    public static final String ACTIVITY_RICORRENZE = "ActivityRicorrenze";
    public static final String ACTIVITY_PRIMI_PAGAMENTI = "ActivityPrimiPagamenti";
    // Timeout di default
    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    /**
     * @param string
     * @return true if the input string is long
     * @brief Checks whether it is a long or not.
     */
    public static boolean isStringLong(String string) {
        // Null, empty, blank, decimal or out-of-range input returns false, for example
        // "9223372036854775808". A leading "+" or "-" is accepted.
        try {
            Long.parseLong(string);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}

package it.evroza.xpay.Utils;

import it.evroza.xpay.WebApi.Annotations.MacGroup;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Classe utilizzata per operazioni generiche.
 */
public class GenericUtils {

    /**
     * Verifica se il campo ricevuto presenta l'annotazione MacGroup.
     *
     * @param field
     * @return true se il campo presenta l'annotazione.
     */
    public static boolean hasMacGroup(Field field) {
        // Only the presence of MacGroup is checked. Its values are never read.
        return field.getAnnotation(MacGroup.class) != null;
    }

    /**
     * Metodo che si occupa di concatenare più array.
     *
     * @param arrays
     * @param <T>
     * @return concatenazione degli array.
     */
    public static <T> T[] joinArrayGeneric(T[]... arrays) {
        // At least one array is needed, or arrays[0] throws. A null element throws
        // NullPointerException, and the summed length can overflow int.
        int length = 0;
        for (T[] array : arrays) {
            length += array.length;
        }

        // create new array
        @SuppressWarnings("unchecked")
        final T[] result = (T[]) Array.newInstance(arrays[0].getClass().getComponentType(), length);

        int offset = 0;
        for (T[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }

        return result;
    }
    /**
     * Metodo che si occupa di conteggiare il numero di occorrenze di un carattere in una stringa.
     *
     * @param string
     * @param character
     * @return numero di occorrenze del carattere nella stringa.
     */
    public static int countOccurences(String string, char character) {
        int occurrencesCount = 0;
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == character) {
                occurrencesCount++;
            }
        }
        return occurrencesCount;
    }

    public static String addZeroToDate(String expDate){
        // "5" becomes "05" and "12" is unchanged. "05" is also below 10 and becomes "005".
        // Non-numeric input throws NumberFormatException.
        return Integer.valueOf(expDate) < 10 ?  "0".concat(expDate) : expDate;

    }
}

/*
 * An immutable key and value pair: both fields are final and set only by the constructor.
 */
package it.evroza.xpay.Models.WebApi.Config;

public class MacPair {

    public final String key;
    public final String value;

    public MacPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

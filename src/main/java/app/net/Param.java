/*
 * Immutable name/value pair that HttpClient.encodeParams turns into name=value text.
 */
package app.net;

public class Param {
    public final String name;
    public final String value;

    public Param(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

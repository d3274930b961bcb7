/*
 * Push kinds, each keyed by one letter; getCode upper-cases it, e.g. ADVANCED_IN_APP gives "A".
 */
package app.push;

public enum PushType {

    IN_APP('i'),
    URL('u'),
    DIALOG('d'),
    NOTIFICATION('n'),
    ADVANCED_IN_APP('a');
    public final char code;

    PushType(char c) {
        this.code = c;
    }

    public String getCode() {
        return String.valueOf(Character.toUpperCase(code));
    }
}

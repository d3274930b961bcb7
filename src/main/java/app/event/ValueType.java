/*
 * Lists the four kinds of value a property can hold, each tagged with a letter.
 */
package app.event;

public enum ValueType {
    STRING('s'), NUMBER('n'), DATE('d'), BOOLEAN('b');

    ValueType(char type) {
    }
}

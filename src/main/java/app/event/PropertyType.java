/*
 * Pairs a property name with its ValueType. The no-argument constructor leaves both null, and
 * toString prints both.
 */
package app.event;

public class PropertyType {
    public String property;

    public ValueType type;

    public PropertyType() {

    }

    @Override
    public String toString() {
        return "PropertyType{" +
                "property='" + property + '\'' +
                ", type=" + type +
                '}';
    }

    public PropertyType(String property, ValueType type) {

        this.property = property;
        this.type = type;
    }
}

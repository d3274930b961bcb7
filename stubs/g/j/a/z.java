package g.j.a;

import g.j.a.d9.InputObject;

/** Stand-in for the storefront SDK: AttributeInput, written as {key:...,value:...}. */
public class z extends InputObject {

    public final String key;
    public final String value;

    public z(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void a(StringBuilder builder) {
        write(builder, "key", key, "value", value);
    }
}

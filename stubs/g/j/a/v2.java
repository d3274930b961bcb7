package g.j.a;

/** Stand-in for the storefront SDK: the CountryCode enum value; toString() is its code ("IT"). */
public final class v2 {

    private final String code;

    public v2(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}

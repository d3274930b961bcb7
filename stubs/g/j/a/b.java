package g.j.a;

/** Stand-in for the storefront SDK: a call's result, a failure (b.a) or a success (b.b_2). */
public abstract class b {

    /** The call failed: a is the exception. */
    public static final class a extends b {

        public final Exception a;

        public a(Exception exception) {
            a = exception;
        }
    }

    /** The server answered: a is its response. */
    public static final class b_2 extends b {

        public final g_2 a;

        public b_2(g_2 response) {
            a = response;
        }
    }
}

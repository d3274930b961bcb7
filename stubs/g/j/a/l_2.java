package g.j.a;

/** Stand-in for the storefront SDK: a query call, run by g.j.a.d9.f_2.c(callback). */
public interface l_2 {
}

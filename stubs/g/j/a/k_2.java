package g.j.a;

/** Stand-in for the storefront SDK: a mutation call, run by g.j.a.d9.e_2.c(callback). */
public interface k_2 {
}

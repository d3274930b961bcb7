package g.j.a;

import com.shopify.graphql.support.Input;

import g.j.a.d9.InputObject;

/**
 * Stand-in for the storefront SDK: CustomerUpdateInput; l firstName, m lastName, n email, o phone,
 * p password, each written when defined.
 */
public class z3 extends InputObject {

    public Input<String> l = Input.undefined();
    public Input<String> m = Input.undefined();
    public Input<String> n = Input.undefined();
    public Input<String> o = Input.undefined();
    public Input<String> p = Input.undefined();

    @Override
    public void a(StringBuilder builder) {
        write(builder, "firstName", l, "lastName", m, "email", n, "phone", o, "password", p);
    }
}

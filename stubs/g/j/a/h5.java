package g.j.a;

import com.shopify.graphql.support.Input;

import g.j.a.d9.InputObject;

/**
 * Stand-in for the storefront SDK: MailingAddressInput; l address1, m address2, n city, p country,
 * q firstName, r lastName, s phone, t province, u zip, each written when defined.
 */
public class h5 extends InputObject {

    public Input<String> l = Input.undefined();
    public Input<String> m = Input.undefined();
    public Input<String> n = Input.undefined();
    public Input<String> p = Input.undefined();
    public Input<String> q = Input.undefined();
    public Input<String> r = Input.undefined();
    public Input<String> s = Input.undefined();
    public Input<String> t = Input.undefined();
    public Input<String> u = Input.undefined();

    @Override
    public void a(StringBuilder builder) {
        write(builder, "address1", l, "address2", m, "city", n, "country", p, "firstName", q,
                "lastName", r, "phone", s, "province", t, "zip", u);
    }
}

package g.j.a.d9;

import g.j.a.GraphClient;
import g.j.a.b;
import g.j.a.l_2;

import kotlin.jvm.functions.Function1;

/** Stand-in for the storefront SDK: the query call; c(callback) enqueues it. */
public class f_2 implements l_2 {

    private final GraphClient client;
    private final String text;

    public f_2(GraphClient client, String text) {
        this.client = client;
        this.text = text;
    }

    public void c(Function1<? super b, ?> callback) {
        client.enqueue(text, false, callback);
    }
}

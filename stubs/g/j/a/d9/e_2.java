package g.j.a.d9;

import g.j.a.GraphClient;
import g.j.a.b;
import g.j.a.k_2;

import kotlin.jvm.functions.Function1;

/** Stand-in for the storefront SDK: the mutation call; c(callback) enqueues it. */
public class e_2 implements k_2 {

    private final GraphClient client;
    private final String text;

    public e_2(GraphClient client, String text) {
        this.client = client;
        this.text = text;
    }

    public void c(Function1<? super b, ?> callback) {
        client.enqueue(text, true, callback);
    }
}

/*
 * Pairs a parsed target URL with the raw JSON body that HttpClient.postJson sends.
 */
package app.net;

import java.net.MalformedURLException;
import java.net.URL;

public class PostRequest {
    public final URL url;
    public final String body;

    public PostRequest(String url, String body) throws MalformedURLException {
        this.url = new URL(url);
        this.body = body;
    }
}

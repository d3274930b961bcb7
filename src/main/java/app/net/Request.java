/*
 * Holds the URL and parameter list that HttpClient sends. Every constructor builds the URL from
 * relativePath alone and ignores host and appKey, so relativePath must be a full URL.
 */
package app.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class Request {

    public final URL url;
    public final List<Param> params;

    public enum RequestType {EVENT, EMAIL_SYNC, ID_SYNC, UUID_REQUEST, PUSH_CALLBACK, UPDATE_MAPPING, PAYLOAD_DOWNLOAD, RECORD_LOCATION, CUSTOM_EVENT, EVENTS_BATCH, CUSTOM_EVENTS_BATCH, USER_PROPERTIES, IN_APP_JSON}

    public Request(String host, String relativePath, String appKey, RequestType requestType) throws MalformedURLException {
        // requestType is also ignored here, and params is an immutable empty list.
        url = new URL(relativePath);
        params = Collections.emptyList();
    }

    public Request(String host, String relativePath, String appKey, RequestType requestType, List<Param> params) {
        try {
            this.url = new URL(relativePath);
            this.params = params;
            // Appends the requestType param to the caller's list in place, so that list must be
            // mutable; a fixed-size or immutable list throws UnsupportedOperationException.
            this.params.add(new Param("requestType", requestType.name()));
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
    }

    public Request(String host, String relativePath, List<Param> params) throws MalformedURLException {
        this.url = new URL(relativePath);
        this.params = params;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }


}

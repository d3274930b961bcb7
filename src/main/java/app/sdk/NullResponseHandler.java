/*
 * A response callback that ignores both success and failure, used for requests whose reply does
 * not matter, such as location tracking.
 */
package app.sdk;

import app.net.Response;
import app.net.ResponseCallback;

public class NullResponseHandler implements ResponseCallback {

    @Override
    public void onFailure(Response response) {

    }

    @Override
    public void onSuccess(Response response) {

    }
}

/*
 * Receives sendAsync results; onFailure may receive null when the request threw.
 */
package app.net;

public interface ResponseCallback {
    void onSuccess(Response response);
    void onFailure(Response response);
}

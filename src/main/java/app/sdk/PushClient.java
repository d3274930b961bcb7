package app.sdk;

/**
 * The tracking client as the app holds it (Application.pushClient); EventTracker is the one
 * implementation.
 */
public interface PushClient {
}

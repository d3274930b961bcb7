package com.onesignal;

/** Stand-in for OneSignal 3.x (see OneSignal): a click on an in-app message; the app reads none of it. */
public class OSInAppMessageAction {
}

package ui.base;

import com.onesignal.OSInAppMessageAction;
import com.onesignal.OneSignal;

/**
 * In-app message click handler that adds no behaviour of its own.
 */
public class EmptyCallback implements OneSignal.InAppMessageClickHandler {

    @Override
    public void inAppMessageClicked(OSInAppMessageAction result) {
    }

}

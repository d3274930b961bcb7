/*
 * Contract for push handlers: isValid screens the raw payload map, and execute acts on the bundle.
 */
package app.push;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public interface PushAction {

    void execute(Context context, Bundle extras);

    boolean isValid(Map<String, String> extras);

}

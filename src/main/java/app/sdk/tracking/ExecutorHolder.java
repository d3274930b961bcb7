/*
 * Shares one single-thread executor, so tasks submitted to it run one at a time in order.
 */
package app.sdk.tracking;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}

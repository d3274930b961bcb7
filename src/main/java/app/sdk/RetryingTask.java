/*
 * A template for an operation retried on IOException with growing pauses; subclasses supply
 * attempt, and callers use runWithRetry.
 */
package app.sdk;

import java.io.IOException;

public abstract class RetryingTask<T> {

    public abstract T attempt() throws IOException;

    public T runWithRetry() throws IOException {


        int attempts = 0;
        int attemptsLeft = 5;

        while (attemptsLeft > 0) {
            --attemptsLeft;

            ++attempts;

            try {
                return attempt();
            } catch(IOException exc) {
                // exponential back off
                long delayMillis = (long) (Math.pow(2.0, Math.max(0, attempts)) * 250);
                delayMillis = Math.min(delayMillis, 5000);

                // With five slots this throws on the fourth failure, so at most four attempts run.
                // The pauses between them are 500, 1000 and 2000 ms (2^attempts * 250, capped at
                // 5000).
                if (attemptsLeft <= 1) throw exc;

                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException ignored) {}
            }
        }

        throw new RuntimeException("Cannot back off");
    }
}

/*
 * Test helper that waits for asynchronous results by draining the Robolectric main looper, where
 * the app's callbacks are posted, and polling a value.
 */
package com.melmefen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** Waits for the app's callbacks, which arrive on the main thread. */
public final class Callbacks {

    private Callbacks() {
    }

    /**
     * The reference is read on each pass, so a value set by a callback ends the wait.
     */
    public static <T> T await(AtomicReference<T> result) {
        return await(result::get);
    }

    /** Runs the main looper until the value is there and not false, for at most 20 seconds. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // Idling runs everything posted to the main looper so far, which is how callbacks
            // reach the test.
            shadowOf(Looper.getMainLooper()).idle();
            T current = value.get();
            // Boolean.FALSE counts as not ready, so boolean conditions can be awaited. Any other
            // non-null value, TRUE included, is returned.
            if (current != null && !Boolean.FALSE.equals(current)) {
                return current;
            }
            try {
                // The short sleep gives worker threads, such as network calls, time to finish
                // between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no result in time");
    }
}

/*
 * Each miss moves the main looper's fake clock on by 100 ms, running what falls due, then sleeps
 * 20 ms of real time so background threads can progress too.
 */
package com.free.supercleaner.antivirus.security;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper, moving its clock on, until a condition holds or ten real seconds pass. */
public final class Wait {
    private Wait() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // Failing the test here keeps a condition that is never met from hanging the run.
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}

/*
 * Scans every thread's stack to find the app's worker threads that are inside Looper.loop(). A
 * test records that set before starting a screen, then waits until every newly looping app thread
 * has left the loop.
 */
package com.torterel.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The app's worker threads that sit in Looper.loop(), found by their stacks. */
public final class LooperThreads {
    private LooperThreads() {
    }

    /** The app's threads (a com.torterel or com.dalvanor frame) now in Looper.loop(). */
    public static Set<Thread> looping() {
        Set<Thread> found = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            boolean loop = false;
            boolean app = false;
            for (StackTraceElement f : e.getValue()) {
                // A frame counts as looping when its class is android.os.Looper and its method
                // name contains loop; a frame counts as app code when its class name starts with
                // one of the two package prefixes.
                loop |= f.getClassName().equals("android.os.Looper") && f.getMethodName().contains("loop");
                app |= f.getClassName().startsWith("com.torterel.") || f.getClassName().startsWith("com.dalvanor.");
            }
            // The main looper's thread is excluded because the tests drive it themselves and it
            // never ends.
            if (loop && app && e.getKey() != Looper.getMainLooper().getThread()) {
                found.add(e.getKey());
            }
        }
        return found;
    }

    /**
     * Moves the clock on past a long toast, then waits (TestServer.idleUntil) until no app thread
     * that was not looping in {@code before} is still in Looper.loop().
     */
    public static void assertEndedSince(Set<Thread> before) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The wait ends once every app thread still looping was already in before; threads that
        // have ended drop out of looping() on their own.
        TestServer.idleUntil(() -> before.containsAll(looping()));
    }
}

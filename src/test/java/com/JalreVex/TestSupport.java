/*
 * Helpers shared by the tests: they start the launcher activity, read the Unity messages captured
 * in Robolectric's log, and pump the main looper while waiting on other threads. The message list
 * is rebuilt from the log on each call, so callers see every message since the log was last reset.
 */
package com.JalreVex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.JalreVex.LuckyFighter_2066.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Shared by the tests: starts the app as Android would and reads what reached Unity. */
public class TestSupport {
    /** Starts the launcher activity, which stores the context and becomes Unity's activity. */
    public static MainActivity startApp() {
        // setup drives the activity through create, start and resume, so it is running when
        // returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Every message that reached UnityPlayer.UnitySendMessage, as "object.method(params)". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Unity messages are read from log entries under the tag "Unity", in the order they were
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main looper until the condition holds, e.g. a reply from a network thread. */
    public static void waitUntil(BooleanSupplier condition) {
        // Allows ten seconds in all before the wait fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Replies from other threads are posted to the main looper, so it is idled on every
            // pass for them to run.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeps briefly so the network thread can progress between checks instead of
                // being polled in a tight loop.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

/*
 * Turns App's asynchronous config load and timed work into blocking calls for tests by sleeping
 * briefly and then running whatever is due on the Robolectric main looper.
 */
package com.lt.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import model.AppConfig;

/** Runs the main looper until App has read its config, and gives it. */
public final class ConfigWait {

    public static AppConfig loaded() throws InterruptedException {
        final AppConfig[] config = new AppConfig[1];
        // The one-element array lets the lambda hand the config out; idling lets a callback posted
        // to the main thread run.
        App.addConfigListener(c -> config[0] = c);
        // Gives up after 500 rounds of 10 ms, about five seconds, and then returns null.
        for (int i = 0; config[0] == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return config[0];
    }

    /** Lets background work and timers reach the main thread for about that long. */
    public static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

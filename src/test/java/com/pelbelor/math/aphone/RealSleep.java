/*
 * Shadows SystemClock so that sleep on the main thread keeps advancing Robolectric's paused clock,
 * while any other thread blocks in Thread.sleep for real time.
 */
package com.pelbelor.math.aphone;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock, except that SystemClock.sleep off the main thread really waits, as on a
 * phone: a worker that polls for replies (PosterGenerator) then gives them time to arrive.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the worker's caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}

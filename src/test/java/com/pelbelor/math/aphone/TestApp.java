/*
 * Supplies a native library folder before the application's own start-up runs, because Robolectric
 * leaves that value null.
 */
package com.pelbelor.math.aphone;

import java.io.IOException;
import java.nio.file.Files;

/**
 * The manifest's application, with the native library folder that a phone always gives and
 * Robolectric leaves null (Fresco's SoLoader reads it in App.onCreate).
 */
public class TestApp extends TinkerApp {

    @Override
    public void onCreate() {
        try {
            // Each start creates a new empty temporary folder, and it is set before super.onCreate
            // so the value is already present when the inherited start-up reads it.
            getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

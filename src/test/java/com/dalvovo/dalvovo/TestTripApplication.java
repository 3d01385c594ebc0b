package com.dalvovo.dalvovo;

import com.bumptech.glide.Glide;

/**
 * The app under test and under AppLauncher (robolectric.properties): Robolectric makes a new
 * application for every test, while Glide keeps one instance per JVM, so each test starts with a
 * new Glide; and the JVM's HttpURLConnection is let send PATCH, as Android's does.
 */
public class TestTripApplication extends TripApplication {

    @Override
    public void onCreate() {
        Glide.tearDown();
        HttpPatch.allow();
        super.onCreate();
    }
}

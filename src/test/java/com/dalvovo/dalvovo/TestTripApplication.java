package com.dalvovo.dalvovo;

import com.bumptech.glide.Glide;

/**
 * The app under test (robolectric.properties): Robolectric makes a new application for every
 * test, while Glide keeps one instance per JVM, so each test starts with a new Glide.
 */
public class TestTripApplication extends TripApplication {

    @Override
    public void onCreate() {
        Glide.tearDown();
        super.onCreate();
    }
}

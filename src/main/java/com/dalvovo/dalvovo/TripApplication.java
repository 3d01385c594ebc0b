package com.dalvovo.dalvovo;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.dalvovo.dalvovo.data.net.cache.MyImageModelFactory;

/**
 * The application: kept as a static instance so code without a context of its own can reach
 * resources, preferences and system services. Registers the cached image loader with Glide.
 */
public class TripApplication extends Application {

    private static TripApplication instance;

    public static TripApplication getInstance() {
        return instance;
    }

    /**
     * Set once a context is attached, before any component (a manifest receiver too) is made.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Glide.get(this).getRegistry().prepend(String.class, Bitmap.class, new MyImageModelFactory());
    }
}

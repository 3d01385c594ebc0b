/*
 * Receives map bitmaps, keyed by string, from a map-image load.
 */
package com.dalvovo.dalvovo.services.managers.interfaces;

import android.graphics.Bitmap;

import java.util.HashMap;

public interface LoadMapImagesListener extends ManagersListener {
    void onLoadImages(HashMap<String, Bitmap> images);
}

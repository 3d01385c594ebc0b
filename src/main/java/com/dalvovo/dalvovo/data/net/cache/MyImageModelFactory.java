package com.dalvovo.dalvovo.data.net.cache;

import android.graphics.Bitmap;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Glide factory for the loader that hands cachePrefix= String models to MyImageModelFetcher.
 */
public class MyImageModelFactory implements ModelLoaderFactory<String, Bitmap>
{
    /**
     * Nothing to release: build() keeps no shared state.
     */
    @Override
    public void teardown()
    {

    }

    @Override
    public ModelLoader<String, Bitmap> build(MultiModelLoaderFactory multiFactory)
    {
        return new MyImageModelLoader();
    }
}

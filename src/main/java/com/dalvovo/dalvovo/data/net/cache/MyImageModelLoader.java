package com.dalvovo.dalvovo.data.net.cache;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Takes the cachePrefix= models that MyImageModelFetcher parses; plain URLs go to Glide's own
 * loaders.
 */
public class MyImageModelLoader implements ModelLoader<String, Bitmap>
{

    @Override
    public LoadData<Bitmap> buildLoadData(String model, int width, int height, Options options)
    {
        // A random key means Glide's memory and disk caches never match a previous load; caching
        // is left to the fetcher's own files.
        return new LoadData<>(new ObjectKey(Math.random() + ""), new MyImageModelFetcher(model));
    }

    @Override
    public boolean handles(String model)
    {
        return model.startsWith("cachePrefix=");
    }
}

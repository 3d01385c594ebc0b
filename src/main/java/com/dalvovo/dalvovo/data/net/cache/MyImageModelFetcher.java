/*
 * Resolves Glide's "cachePrefix=" string models into Bitmaps, keeping a copy of each image in
 * app-private storage. The constructor splits the model into a cache type, a cache key and an
 * https address. loadData chooses between the stored file and a fresh download, based on network
 * state and the file's age. Downloads go to a "temp_" file that is then renamed over the stored
 * copy. Every read goes through loadFromFile, so the result is always whatever file exists on disk
 * afterwards, or null.
 */
package com.dalvovo.dalvovo.data.net.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.UIUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

class MyImageModelFetcher implements DataFetcher<Bitmap>
{
    /**
     * Three days in milliseconds (259,200,000), which still fits in int arithmetic.
     */
    private static final long IMAGE_CACHE_TIME = 1000 * 60 * 60 * 24 * 3;
    /**
     * Applied only as the connect timeout, in milliseconds; reads have no timeout set here.
     */
    private static final int TIMEOUT = 2000;
    private final String uri;
    private final String networkUrl;
    private final String cacheKey;
    private final String cacheType;

    public MyImageModelFetcher (String uri)
    {
        this.uri = uri;
        String[] split = uri.split("://");
        String[] cacheParams = split[0].replace("cachePrefix=", "").split(":");
        cacheType = cacheParams[0];
        cacheKey = cacheParams[1];
        networkUrl = "https://" + split[1];
    }

    /**
     * Runs synchronously on the calling thread and reports its result once through the callback.
     * It never calls onLoadFailed, so a missing image arrives as a null Bitmap.
     */
    @Override
    public void loadData(Priority priority, DataCallback<? super Bitmap> callback)
    {
        Bitmap fetchedImageFromUrl;
        Context context = TripApplication.getInstance().getApplicationContext();
        boolean isNetworkAvailable = UIUtils.isNetworkAvailable(context);

        if (!isNetworkAvailable)
        {
            fetchedImageFromUrl = loadFromFile(networkUrl, cacheType, cacheKey);
        }
        else
        {
            // Online, the image is downloaded only when there is no stored copy or the copy is
            // three days old or older.
            if (!validateCache(networkUrl, cacheType, cacheKey))
            {
                fetchedImageFromUrl = getImageFromUrl(networkUrl, cacheType, cacheKey);

                // If the download fails, an older stored copy is still tried before giving up.
                if (fetchedImageFromUrl == null)
                {
                    fetchedImageFromUrl = loadFromFile(networkUrl, cacheType, cacheKey);
                }
            }
            else
            {
                fetchedImageFromUrl = loadFromFile(networkUrl, cacheType, cacheKey);
            }
        }

        callback.onDataReady(fetchedImageFromUrl);
    }

    @Override
    public void cleanup()
    {

    }

    @Override
    public void cancel()
    {

    }

    @Override
    public Class<Bitmap> getDataClass()
    {
        return Bitmap.class;
    }

    @Override
    public DataSource getDataSource()
    {
        // Reported as LOCAL even when the bytes were just fetched over the network.
        return DataSource.LOCAL;
    }

    /**
     * Returns true only when the stored file exists and was modified less than IMAGE_CACHE_TIME
     * ago; a file written two days ago passes, one written four days ago does not.
     */
    private boolean validateCache(String url, String type, String key)
    {
        Context context = TripApplication.getInstance().getApplicationContext();
        // The path must be built exactly as in loadFromFile and downloadImg, e.g.
        // "trip_42_https:__host_a.png" under getFilesDir(), or the three methods would miss each
        // other's files.
        String filename = context.getFilesDir() + "/" + type + "_" + key + "_" + url.replace("/", "_");
        File cachedFile = new File(filename);
        boolean exists = cachedFile.exists();
        if (!exists)
        {
            return false;
        }

        boolean validTimeStamp = false;
        long fileTimeStamp = cachedFile.lastModified();
        Date now = new Date();
        if (now.getTime() - fileTimeStamp < IMAGE_CACHE_TIME)
        {
            validTimeStamp = true;
        }
        return validTimeStamp;
    }

    /**
     * Decodes the stored file with default options; returns null if the file is absent or cannot
     * be decoded.
     */
    private Bitmap loadFromFile(String url, String type, String key)
    {
        Context context = TripApplication.getInstance().getApplicationContext();
        String filename = context.getFilesDir() + "/" + type + "_" + key + "_" + url.replace("/", "_");
        File cachedFile = new File(filename);
        boolean exists = cachedFile.exists();
        if (exists)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();

            return BitmapFactory.decodeFile(cachedFile.getAbsolutePath(), options);
        }
        return null;
    }

    /**
     * The path returned by downloadImg is not used; the image is re-read by name, so a failed
     * download still yields any older stored copy.
     */
    private Bitmap getImageFromUrl(String url, String type, String key)
    {
        downloadImg(url, type, key, true);

        return loadFromFile(url, type, key);
    }

    /**
     * Grab an image from a given URI and return the name of the file it is saved into
     *
     * @param address HTTP URL
     * @return filename in the file system
     */
    private String downloadImg(String address, String type, String key, boolean followRedirect)
    {
        URL url = null;
        try
        {
            url = new URL(address);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return null;
        }

        Context context = TripApplication.getInstance().getApplicationContext();

        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection connection = null;
        // The same name is used for the temp file (prefixed "temp_") and the final file, both
        // directly in getFilesDir().
        String filename = type + "_" + key + "_" + address.replace("/", "_");
        String tempFilename = context.getFilesDir() + "/temp_" + filename;
        String realFilename = context.getFilesDir() + "/" + filename;
        try
        {
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(TIMEOUT);
            in = connection.getInputStream();
            File file = null;
            // Only 200 and 301 are handled; any other status returns null and leaves the stored
            // copy untouched.
            switch (connection.getResponseCode())
            {
                case HttpURLConnection.HTTP_OK:
                    break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                    if (followRedirect)
                    {
                        file = new File(realFilename);
                        // The nested call has followRedirect false, so at most one 301 hop is
                        // followed. It saves under a name built from the Location address and
                        // returns that path. That file is then renamed to this address's name so
                        // that loadFromFile finds it.
                        tempFilename = downloadImg(connection.getHeaderField("Location"), type, key, false);
                        if (tempFilename != null)
                        {

                            File tempFile = new File(tempFilename);
                            if (file.exists())
                            {
                                file.delete();
                            }

                            if (!tempFile.renameTo(file))
                            {
                                realFilename = null;
                            }
                        }
                        else
                        {
                            realFilename = null;
                        }
                        return realFilename;
                    }
                    return null;
                default:
                    return null;
            }

            // openFileOutput writes into getFilesDir(), so this stream creates the file that
            // tempFilename points to.
            out = context.openFileOutput("temp_" + filename, Context.MODE_PRIVATE);
            byte[] buffer = new byte[256];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }


            out.close();
            in.close();

            File tempFile = new File(tempFilename);
            if (file == null)
            {
                file = new File(realFilename);
            }

            // The old copy is removed before the rename, so the new file can take its name.
            if (file.exists())
            {
                file.delete();
            }

            if (!tempFile.renameTo(file))
            {
                return null;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reached only on a 200 response whose temp file was renamed into place.
        return realFilename;
    }
}

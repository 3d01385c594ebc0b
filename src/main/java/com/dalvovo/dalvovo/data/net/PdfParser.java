/*
 * Fetches a PDF for a cache-tagged address on a background thread and hands the local file to a
 * listener on the main thread. The constructor splits the incoming string into a cache type, a
 * cache key and an HTTPS address. doInBackground then picks between the cached copy in the app's
 * files directory and a fresh download through getImageFromUrl and downloadFile. Every branch ends
 * in loadFromFile, so the listener receives either the cached file or null when no copy exists on
 * disk.
 */
package com.dalvovo.dalvovo.data.net;

import android.content.Context;
import android.os.AsyncTask;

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

public class PdfParser extends AsyncTask<Void, File, File> {
    /**
     * Connect timeout in milliseconds for the download; no read timeout is set.
     */
    private static final int TIMEOUT = 2000;
    /**
     * Maximum age of a cached file, measured against its last-modified time in validateCache.
     */
    private static final long IMAGE_CACHE_TIME = 259200000; //3 Days

    private final String networkUrl;
    private final String cacheKey;
    private final String cacheType;
    private final String uri;
    private PdfParserListener listener;

    public PdfParser(String url, PdfParserListener listener) {
        uri = url;

        String[] split = uri.split("://");

        String paramsSection = split[0].replace("cachePrefix=", "");
        String[] params = paramsSection.split(":");
        cacheType = params[0];
        cacheKey = params[1];

        networkUrl = "https://" + split[1];

        this.listener = listener;
    }

    @Override
    protected File doInBackground(Void... params) {
        File resp;

        // Offline, only the cache is used. Online, a missing or stale cache triggers a download,
        // and if that yields nothing an existing older copy is still returned. The result is null
        // only when no file exists on disk.
        if (!UIUtils.isNetworkAvailable(TripApplication.getInstance().getApplicationContext()))
            resp = loadFromFile(networkUrl, cacheType, cacheKey);
        else if (!validateCache(this.networkUrl, this.cacheType, this.cacheKey)) {
            resp = getImageFromUrl(networkUrl, cacheType, cacheKey);
            if (resp == null)
                resp = loadFromFile(networkUrl, cacheType, cacheKey);
        } else
            resp = loadFromFile(networkUrl, cacheType, cacheKey);

        return resp;
    }

    private boolean validateCache(String url, String cacheType, String cacheKey) {
        String localPath = TripApplication.getInstance().getApplicationContext().getFilesDir() + "/" + cacheType + "_" +
                cacheKey + "_" + url.replace("/", "_");

        File cacheFile = new File(localPath);

        if (!cacheFile.exists())
            return false;

        Date d = new Date();
        long currentMillis = d.getTime();
        long cacheMillis = cacheFile.lastModified();

        // A file is fresh while it is younger than IMAGE_CACHE_TIME; a modification time in the
        // future also counts as fresh.
        return ((currentMillis - cacheMillis) < IMAGE_CACHE_TIME);
    }

    @Override
    protected void onPostExecute(File result) {
        if (listener != null)
            listener.onPdfLoaded(result);
    }

    private File loadFromFile(String url, String cacheType, String cacheKey) {
        File resp;
        String localPath = TripApplication.getInstance().getApplicationContext().getFilesDir() + "/" + cacheType + "_" + cacheKey + "_" + url.replace("/", "_");

        File cacheFile = new File(localPath);

        if (cacheFile.exists())
            resp = cacheFile;
        else
            resp = null;

        return resp;
    }

    /**
     * Ignores the path downloadFile returns and re-checks the disk, so a failed download still
     * returns an older cached copy if one is there.
     */
    private File getImageFromUrl(String url, String cacheType, String cacheKey) {
        downloadFile(url, cacheType, cacheKey, true);

        return loadFromFile(url, cacheType, cacheKey);
    }

    /**
     * Downloads into "temp_" plus the cache name, then renames the temp file over the final one,
     * so a partial download never replaces the cached copy. It returns the final absolute path, or
     * null on a bad URL, an IOException, a failed rename or any response code other than 200 and
     * 301.
     */
    private String downloadFile(String fileUrl, String cacheType, String key, boolean checkRedirect) {
        URL myFileUrl;
        try {
            myFileUrl = new URL(fileUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        InputStream is = null;
        OutputStream os = null;
        String path = null;

        Context ctx = TripApplication.getInstance().getApplicationContext();
        final String fName = cacheType + "_" + key + "_" + fileUrl.replace("/", "_");
        String localAbsPath = ctx.getFilesDir() + "/temp_" + fName;
        String finalAbsPath = ctx.getFilesDir() + "/" + fName;

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(TIMEOUT);
            is = conn.getInputStream();
            File finalFile = new File(finalAbsPath);

            switch (conn.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    os = ctx.openFileOutput("temp_" + fName, Context.MODE_PRIVATE);

                    // Copies in 256-byte chunks until read returns -1.
                    byte[] buffer = new byte[256];
                    int bytesRead;

                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }

                    os.close();
                    is.close();

                    File localFile = new File(localAbsPath);

                    // The existing cached copy is removed first so the new file can take its name.
                    if (finalFile.exists()) {
                        finalFile.delete();
                    }

                    if (localFile.renameTo(finalFile)) {
                        path = finalAbsPath;
                    }

                    break;

                case HttpURLConnection.HTTP_MOVED_PERM:
                    // Follows a 301 at most once, since the recursive call passes false. The
                    // redirected file is saved under a name built from the new URL and then
                    // renamed to this URL's final name, so later cache lookups find it.
                    if (checkRedirect) {
                        String newUrl = conn.getHeaderField("Location");
                        String newLocalUrl = downloadFile(newUrl, cacheType, key, false);
                        if (newLocalUrl != null) {
                            File newFinalFile = new File(newLocalUrl);
                            if (finalFile.exists()) {
                                finalFile.delete();
                            }
                            if (newFinalFile.renameTo(finalFile))
                                path = finalAbsPath;
                            else
                                path = null;
                        } else
                            path = null;
                    }

                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            path = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return path;
    }

    public interface PdfParserListener {
        void onPdfLoaded(File file);
    }
}

/*
 * Downloads one trip for offline use on a background thread. It fetches the trip JSON with the
 * stored user token and parses it, then saves the trip and its itineraries through the database
 * helpers. Next it gathers the image and voucher files referenced by the expert, foods, events,
 * advices and itinerary steps, and copies each into the app's files directory. Progress strings
 * travel from doInBackground through publishProgress to onProgressUpdate and on to the listener.
 * The trip field is written in the background and read in onPostExecute, which hands the parsed
 * trip, or null, to the listener.
 */
package com.dalvovo.dalvovo.services.trip_downloader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Advice;
import com.dalvovo.dalvovo.data.entities.Event;
import com.dalvovo.dalvovo.data.entities.Food;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.data.entities.POIImage;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.entities.Voucher;
import com.dalvovo.dalvovo.data.net.ApiParser;
import com.dalvovo.dalvovo.data.storage.ItineraryDBHelper;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class TripDownloader extends AsyncTask<Void, String, Void> {

    /**
     * Callbacks reached from onProgressUpdate and onPostExecute, which AsyncTask runs on the main
     * thread, so implementations may touch views.
     */
    public interface TripDownloadListener {
        void publishProgress(String message, int progress, int max);
        void onDownloadComplete(Trip trip);
    }

    private final String tripId;
    private final Context context;
    private final TripDownloadListener listener;
    /**
     * Stays null until Trip.parse succeeds, and is set back to null when a file download throws,
     * so onDownloadComplete sees null for either failure.
     */
    private Trip trip;

    public TripDownloader(Context context, String tripId, TripDownloadListener listener) {
        this.tripId = tripId;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (listener != null) {
            // Progress arrives either as a message alone or as message, current index and total as
            // decimal strings. A message alone is reported as 0 of 0, while "Images", "2", "5"
            // becomes publishProgress("Images", 2, 5).
            if (values.length > 1) {
                listener.publishProgress(values[0], Integer.valueOf(values[1]), Integer.valueOf(values[2]));
            } else {
                listener.publishProgress(values[0], 0, 0);
            }
        }

    }

    @Override
    protected Void doInBackground(Void... voids) {
        // getJSON returns the response body, or "" on any failure, so there is no exception to
        // catch here.
        String jsonTrip = getJSON("trip/" + tripId);
        // If the fetch failed, parsing "" throws JSONException, nothing is saved or downloaded,
        // and the listener receives a null trip. So does a voucher, or an image the server has,
        // that fails to download.
        try {
            trip = Trip.parse(new JSONObject(jsonTrip));
            ArrayList<String[]> images = new ArrayList<>();
            ArrayList<Voucher> vouchers = new ArrayList<>();
            publishProgress(context.getResources().getString(R.string.downloading_trip));
            // Only a body that was actually fetched is saved; the final true argument is passed
            // through to saveTrip unchanged.
            if (!jsonTrip.equals("")) {
                TripsDBHelper.saveTrip(context, jsonTrip, tripId, trip.getDestination().getSlug(), true);
            }

            // Both expert pictures are cached under the user cache type and keyed by the expert id
            // rather than the trip id, unlike every other image.
            if (trip.getExpert() != null) {
                images.add(new String[]{
                        trip.getExpert().getPicture(), UIUtils.CACHE_TYPE_USER, trip.getExpert().getId() });
                images.add(new String[]{
                        trip.getExpert().getFavPicture(), UIUtils.CACHE_TYPE_USER, trip.getExpert().getId() });
            }

            for (Advice advice : trip.getAdvices()) {
                if (advice.getVoucher() != null) {
                    vouchers.add(advice.getVoucher());
                }
            }

            for (Food food : trip.getSuggestedFoods()) {
                images.add(new String[]{food.getImage(), UIUtils.CACHE_TYPE_TRIP, tripId});
            }

            for (Event event : trip.getEvents()) {
                for (String uri : event.getImages()) {
                    images.add(new String[]{uri, UIUtils.CACHE_TYPE_TRIP, tripId});
                }
            }

            publishProgress(context.getResources().getString(R.string.downloading_itineraries));
            // Each itinerary is saved under its numeric id turned into a string, together with the
            // trip URL.
            for (Itinerary i : trip.getIntineraries()) {
                if (!jsonTrip.equals("")) {
                    ItineraryDBHelper.saveItinerary(context, i, i.getId() + "", trip.getUrl());
                    if (i.getSteps() != null)

                        for (MapPoint step : i.getSteps()) {
                            if (step.getVoucher() != null) {
                                vouchers.add(step.getVoucher());
                            }
                            // Any step can add a voucher, but only Step instances add images: the
                            // category picture and then each POI picture.
                            if (step instanceof Step) {
                                images.add(new String[]{((Step) step).getCategory().getPicture(), UIUtils.CACHE_TYPE_TRIP, tripId});
                                if (((Step) step).getPictures() != null) {
                                    for (POIImage img : ((Step) step).getPictures()) {
                                        images.add(new String[]{img.getSrc(), UIUtils.CACHE_TYPE_TRIP, tripId});
                                    }
                                }
                            }
                        }
                }
            }

            // The first call announces 0 of n before any download. The loop then reports the index
            // before each file, so three images show 0/3, 0/3, 1/3, 2/3 and never 3/3.
            publishProgress(context.getResources().getString(R.string.downloading_images), "0", "" + images.size());
            for (int it = 0; it < images.size(); it++) {
                publishProgress(context.getResources().getString(R.string.downloading_images), "" + it, "" + images.size());
                downloadImg(images.get(it)[0], images.get(it)[1], images.get(it)[2]);
            }

            // Vouchers are fetched only after all images, so an image failure skips every voucher.
            publishProgress(context.getResources().getString(R.string.downloading_vouchers), "0", "" + vouchers.size());
            for (int it = 0; it < vouchers.size(); it++) {
                publishProgress(context.getResources().getString(R.string.downloading_vouchers), "" + it, "" + vouchers.size());
                downloadPdf(vouchers.get(it).getUri());
            }
        } catch (JSONException e) {
        } catch (IOException e) {
            // The trip and itineraries saved earlier stay in the database even though the listener
            // is told the download failed.
            trip = null;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            listener.onDownloadComplete(trip);
        }
    }

    /**
     * Reads the token from the "user" preferences and sends it as "Token <value>" in the
     * Authorization header of a GET to the api_uri resource plus path.
     */
    private String getJSON(String path) {
        SharedPreferences sp = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
        String token = "Token " + sp.getString("token", "");

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(context.getResources().getString(R.string.api_uri) + path);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Authorization", token );
            urlConnection.setDoInput(true);
            // Only the connect timeout is set; reading the body uses the connection's default read
            // timeout.
            urlConnection.setConnectTimeout(ApiParser.TIMEOUT_TIME);
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // Any status other than 200 falls through to the empty-string return. On success the
            // body is read completely before the finally block disconnects.
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                return convertStreamToString(urlConnection.getInputStream());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return "";
    }

    /**
     * Copies one remote file into the files directory under the name UIUtils.getCacheFileName
     * builds from the file name, type and id. Missing or unaddressable images are skipped, while
     * other I/O errors are rethrown to abort the whole trip.
     */
    private void downloadImg(String fileName, String type, String id) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            // Resolves the file name through UIUtils.getImageUrl with empty second and third
            // arguments.
            URL url = new URL(UIUtils.getImageUrl(fileName, "", "", context.getResources()));

            URLConnection conn = url.openConnection();
            // Unlike getJSON, this request allows cached responses.
            conn.setUseCaches(true);

            in = conn.getInputStream();
            // Kept under the name the image fetcher reads. For example, type "user", id "42" and
            // name "a/b.jpg" give "user_42_https:__<host>_a_b.jpg".
            String outFile = context.getFilesDir() + "/" + UIUtils.getCacheFileName(fileName, type, id, context.getResources());
            out = new FileOutputStream(outFile);

            // Bytes are copied in 256-byte chunks until read returns -1.
            byte[] b = new byte[256];
            int read;
            while ((read = in.read(b)) != -1) {
                out.write(b, 0, read);
            }
        } catch (FileNotFoundException | MalformedURLException e) {
            // An image with no name, or one the server doesn't have, is left out.
        } catch (IOException e) {
            // An image cut off partway is not kept, and the trip download fails.
            if (out != null)
                context.deleteFile(UIUtils.getCacheFileName(fileName, type, id, context.getResources()));
            throw e;
        } finally {
            // Close failures are only logged, so a file that was fully copied is kept even if
            // closing fails.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same copy as downloadImg, but the file is named with the PDF cache type and this trip's id.
     * Since FileNotFoundException is not caught separately here, a voucher missing on the server
     * aborts the whole download, whereas a missing image is skipped.
     */
    private void downloadPdf(String fileName) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            // Voucher URLs are also built through getImageUrl.
            URL url = new URL(UIUtils.getImageUrl(fileName, "", "", context.getResources()));

            URLConnection conn = url.openConnection();
            conn.setUseCaches(true);

            in = conn.getInputStream();
            // Vouchers are kept under the name PdfParser reads, with type "pdf" and the trip id.
            String outFile = context.getFilesDir() + "/" + UIUtils.getCacheFileName(fileName, UIUtils.CACHE_TYPE_PDF, tripId, context.getResources());
            out = new FileOutputStream(outFile);

            byte[] b = new byte[256];
            int read;
            while ((read = in.read(b)) != -1) {
                out.write(b, 0, read);
            }
        } catch (IOException e) {
            // The trip download fails with its voucher, and a voucher cut off partway is not kept.
            if (out != null)
                context.deleteFile(UIUtils.getCacheFileName(fileName, UIUtils.CACHE_TYPE_PDF, tripId, context.getResources()));
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the stream line by line with the platform default charset and adds "\n" after each
     * line. Line endings are therefore normalised and a trailing newline is always added: "a\r\nb"
     * becomes "a\nb\n".
     */
    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            // An IOException partway through is swallowed, so the caller receives whatever text
            // was read up to that point.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
        } finally {
            try {
                // Closing the reader also closes the wrapped stream, so the second close below can
                // only fail quietly.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return sb.toString();
    }
}

package com.dalvovo.dalvovo.data.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.TripApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This class is used to make calls to the API on the calling thread. You should extend it in
 * your own custom parser and call getNetData(), which returns the parsed response.
 * Unlike ApiParser, this class does not call unlogged() on 401 Unauthorized.
 */

public abstract class ApiParserUnthreaded {

    protected String method = "";
    protected String post = null;
    protected String type = "post";
    protected boolean auth = true;      //if requires authentication
    protected boolean success = false;  //if operation was successful
    /**
     * Fixed from resources in the constructor. There is no setter in this class.
     */
    private String base_uri = null;
    protected boolean jsonPayload = false; // Whether the post request is JSON payload.
    protected ApiParser.NetWorkInterface listener;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPost(String post) {
        this.post = post;
    }

    private String token;
    //Milliseconds that we will wait for connection
    public static int TIMEOUT_TIME = 10000;

    /**
     * Uses the application instance instead of a Context, so subclasses can be built with no
     * arguments. TripApplication must already exist.
     */
    public ApiParserUnthreaded() {
        base_uri = TripApplication.getInstance().getResources().getString(R.string.api_uri);
        SharedPreferences userPreferences = TripApplication.getInstance()
                .getSharedPreferences("user", Context.MODE_PRIVATE);
        token = "";
        if (!userPreferences.getString("token", "").equals(""))
            token = "Token " + userPreferences.getString("token", "");
        else {
            token = "Bearer " + userPreferences.getString("social_backend","") + " "
                    + userPreferences.getString("social_access_token","");
        }
    }

    /**
     * Performs the network request and returns the parsed JSONObject to the calling code.
     *
     * @return JSONObject for the network result
     */
    protected JSONObject getNetData() {
        // Blocks the calling thread for the whole request, so calls belong off the main thread.
        HttpURLConnection connection = null;
        // Stays null for an empty body, 204, 404, 503, a scalar body or any exception.
        JSONObject output = null;
        try {
            URL url = new URL(base_uri + method);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            if (auth) connection.setRequestProperty("Authorization", token);
            connection.setDoInput(true);
            connection.setConnectTimeout(TIMEOUT_TIME);
            if (jsonPayload) connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestMethod(type.toUpperCase());
            if (!type.toLowerCase().equals("get")) {
                connection.setDoOutput(true);
                if (post != null && !post.equals("")) {
                    connection.getOutputStream().write(post.getBytes());
                }
            }

            connection.connect();
            switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK: // all good
                case HttpURLConnection.HTTP_CREATED:
                    String res = convertStreamToString(connection.getInputStream());
                    success = true;
                    if (!res.equals("")) {
                        Object json = new JSONTokener(res).nextValue();
                        // A top-level array is wrapped under "root". For example, "[1,2]" becomes
                        // {"root":[1,2]}.
                        if (json instanceof JSONObject) output = (JSONObject) json;
                        else if (json instanceof JSONArray) {
                            output = new JSONObject();
                            output.put("root", json);
                        }
                    }
                    break;
                case HttpURLConnection.HTTP_NO_CONTENT:
                    success = true;
                    break;
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST: // debug errors
                case HttpURLConnection.HTTP_FORBIDDEN:
                    // A non-null result does not mean success. Error bodies are returned too, so
                    // check success as well.
                    String errorMsg = convertStreamToString(connection.getErrorStream());
                    output = (JSONObject)new JSONTokener(errorMsg).nextValue();
                    break;
                // Parsed like 400 and 403. The listener field is never invoked in this class.
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    String errorMsg1 = convertStreamToString(connection.getErrorStream());
                    output = (JSONObject)new JSONTokener(errorMsg1).nextValue();
                    break;
                // Returns null without reading the error stream.
                case HttpURLConnection.HTTP_NOT_FOUND:
                    break;
                default: // unknown error
                    success = false;
                    String errorMsg2 = convertStreamToString(connection.getErrorStream());
                    try {
                        //getErrorStream() may return a JSONArray in which case this will fail
                        output = (JSONObject) new JSONTokener(errorMsg2).nextValue();
                    }
                    catch (ClassCastException c) {
                    }
                    break;
            }
        }
        catch (JSONException | IOException | ClassCastException e) {
            e.printStackTrace();
        }
        finally {
            if (connection != null) connection.disconnect();
        }
        return output;
    }

    /**
     * Every line gets "\n" appended. A missing stream (an error without a body) gives "", and a
     * read error is thrown.
     */
    private String convertStreamToString(InputStream is) throws IOException {
        if (is == null) return "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } finally {
            try {
                reader.close();
                is.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }
}

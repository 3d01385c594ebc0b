package com.dalvovo.dalvovo.data.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.R;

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
 * This class is used to make calls to the API. You should extend it in your own custom parser;
 * in that case, make sure you do the following:
 *   - Set the protected variables in your constructor, if you need to
 *   - Override onPostExecute method to provide the result to a listener. The parsed response
 *     is available in jsonDoc.
 *   - NetWorkInterface already has unlogged() function. This function is called by ApiParser class
 *     when the API answers 401 Unauthorized.
 */

public class ApiParser extends AsyncTask<String, String, String>{

    /**
     * This is appended to base_uri to build the request URL, so base_uri is expected to end where
     * method can start.
     */
    protected String method = "";
    protected String post = null;
    /**
     * Compared to "get" ignoring case. Any other value enables output and may send post as the
     * body.
     */
    protected String type = "post";
    protected boolean auth = true;      //if requires authentication
    protected boolean success = false;  //if operation was successful
    protected String base_uri = null;
    protected boolean jsonPayload = false; // Whether the post request is JSON payload.
    protected NetWorkInterface listener;
    /**
     * Null for an empty body or a scalar body. A top-level array is wrapped under the "root" key.
     */
    protected JSONObject jsonDoc;   // Parsed response body



    public interface NetWorkInterface {
        void unlogged();
    }

    public void setBase_uri(String base_uri) {
        this.base_uri = base_uri;
    }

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
     * Runs on the UI thread. The only publishProgress call is on 401, so this always means the
     * session was rejected.
     */
    @Override
    protected void onProgressUpdate(String... values) {
        if (listener != null) listener.unlogged();
    }

    /**
     * The Authorization value is fixed here. A stored "token" gives "Token <token>". Otherwise the
     * value is "Bearer ", then the social backend, a space and the access token.
     */
    public ApiParser(String method, Context context) {
        this.method = method;
        this.base_uri = context.getResources().getString(R.string.api_uri);
        SharedPreferences userPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        token = "";
        if (!userPreferences.getString("token", "").equals(""))
            token = "Token " + userPreferences.getString("token", "");
        else {
            token = "Bearer " + userPreferences.getString("social_backend","") + " "
                + userPreferences.getString("social_access_token","");
        }
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(base_uri + method);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            // Only sent when auth is true. Subclasses for public endpoints clear auth.
            if (auth) connection.setRequestProperty("Authorization", token);
            connection.setDoInput(true);
            connection.setConnectTimeout(TIMEOUT_TIME);
            if (jsonPayload) connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestMethod(type.toUpperCase());
            // setDoOutput must come before getOutputStream. The body is encoded with the platform
            // default charset.
            if (!type.toLowerCase().equals("get")) {
                connection.setDoOutput(true);
                if (post != null && !post.equals("")) {
                    connection.getOutputStream().write(post.getBytes());
                }
            }

            connection.connect();
            // success becomes true only on 200, 201 or 204.
            switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK: // all good
                case HttpURLConnection.HTTP_CREATED:
                    String res = convertStreamToString(connection.getInputStream());
                    success = true;
                    if (!res.equals("")) {
                        // A body of "[{...}]" becomes {"root":[{...}]}, which subclasses read with
                        // getJSONArray("root").
                        Object json = new JSONTokener(res).nextValue();
                        if (json instanceof JSONObject) jsonDoc = (JSONObject) json;
                        else if (json instanceof JSONArray) {
                            jsonDoc = new JSONObject();
                            jsonDoc.put("root", json);
                        }
                        else jsonDoc = null;
                    }
                    break;
                case HttpURLConnection.HTTP_NO_CONTENT:
                    success = true;
                    break;
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST: // debug errors
                case HttpURLConnection.HTTP_FORBIDDEN:
                    String errorMsg = convertStreamToString(connection.getErrorStream());
                    // The error body is parsed into jsonDoc so subclasses can read the error
                    // fields. success stays false.
                    jsonDoc = (JSONObject)new JSONTokener(errorMsg).nextValue();
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    //Log out user, whatever the body holds
                    publishProgress("");
                    String errorMsg1 = convertStreamToString(connection.getErrorStream());
                    jsonDoc = (JSONObject)new JSONTokener(errorMsg1).nextValue();
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    // The error body is read and discarded, and jsonDoc stays null.
                    convertStreamToString(connection.getErrorStream());
                    break;
                default: // unknown error
                    success = false;
                    String errorMsg3 = convertStreamToString(connection.getErrorStream());
                    try {
                        //getErrorStream() may return a JSONArray in which case this will fail
                        jsonDoc = (JSONObject) new JSONTokener(errorMsg3).nextValue();
                    }
                    catch (ClassCastException c) {}
                    break;
            }
        }
        catch (JSONException | IOException | ClassCastException e) {
            // On a parse or network failure the task still completes, with success and jsonDoc
            // left as set so far.
            e.printStackTrace();
        }
        finally {
            if (connection != null) connection.disconnect();
        }
        // Results are passed through success and jsonDoc, not through this return value.
        return null;
    }

    /**
     * Every line gets "\n" appended, so a non-empty result always ends with a newline. A missing
     * stream (an error without a body) gives "", and a read error is thrown.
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

/*
 * Static helpers shared by screens and data code: score formatting, network and screen queries,
 * login state kept in the "user" shared preferences, image url and cache-name building, and map
 * pin bitmaps. isLogged reads the same preferences that goToLogin clears, so after goToLogin it
 * returns false until a token is stored again. getCacheFileName builds on getImageUrl, so both
 * share its host prefixing and https handling. Both icon builders load a pin drawable from the
 * application resources, copy it to a mutable bitmap and paint on top of it.
 */
package com.dalvovo.dalvovo.data;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.core.content.res.ResourcesCompat;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.Transport;
import com.dalvovo.dalvovo.data.storage.ClearAccountTask;
import com.dalvovo.dalvovo.ui.activities.LoginActivity;

import java.text.DecimalFormat;

public class UIUtils {


    /**
     * When passed as type to getImageUrl or getCacheFileName, each tag becomes the cachePrefix
     * type or the start of the file name.
     */
    public static final String CACHE_TYPE_TRIP = "trip";
    public static final String CACHE_TYPE_USER = "user";
    public static final String CACHE_TYPE_PDF = "pdf";


    //Formatea los flotantes para las puntuaciones, manteniendo los enteros intactos y mostrando dos decimales para el resto de casos
    public static String formatFloat(double toFormat) {
        // The cast truncates toward zero, so the value counts as whole only if it equals its
        // truncation: 3.0 gives "3", while 3.456 goes to DecimalFormat and gives "3.46", with the
        // default locale's decimal separator. Values outside the int range never equal the
        // saturated cast, so they get two decimals.
        int truncated = (int) toFormat;
        if (truncated == toFormat) return Integer.valueOf(truncated).toString();
        else {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(toFormat);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns {width, height, action bar height} in pixels; the third entry stays 0 when the theme
     * does not resolve actionBarSize.
     */
    public static int[] getScreenMeasures(Context context) {
        int[] measures = new int[3];

        Point size = new Point();
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        w.getDefaultDisplay().getSize(size);
        measures[0] = size.x;
        measures[1] = size.y;

        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            measures[2] = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }

        return measures;
    }

    public static boolean isLogged(Context context) {
        // A missing key reads as "", so the user counts as logged in when either the app token or
        // the social access token is non-empty.
        String token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
        String socialToken = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("social_access_token", "");
        return !(token.equals("") && socialToken.equals(""));

    }

    public static void goToLogin(final Context context) {
        Intent login = new Intent(context, LoginActivity.class);
        // CLEAR_TOP drops activities above an existing LoginActivity, and NEW_TASK lets this start
        // from a non-activity context such as the application.
        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(login);
        // commit writes synchronously, so isLogged already returns false when this method returns.
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        // The login screen is already open, so nothing waits for the account data to be cleared.
        new ClearAccountTask(context, true, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public static String getImageUrl(String url, String type, String id, Resources resources) {
        if (url.equals("")) return "";
        String imageUrl = url;
        if (!url.contains("http"))
            imageUrl = resources.getString(R.string.img_host) + url;
        if (imageUrl.contains("http:")) imageUrl = imageUrl.replace("http:", "https:");
        if (!type.equals("") && !id.equals("") && imageUrl.contains("//"))
            return "cachePrefix=" + type + ":" + id + "://" + (imageUrl.split("//"))[1];
        return imageUrl;
    }

    /**
     * The files-dir name an image or PDF is kept under, the one MyImageModelFetcher and PdfParser
     * read: type, id and the https url with every "/" as "_".
     */
    public static String getCacheFileName(String url, String type, String id, Resources resources) {
        // Empty type and id keep getImageUrl from producing the cachePrefix form, so only the
        // plain https url is flattened here; an empty url gives just type_id_.
        return type + "_" + id + "_" + getImageUrl(url, "", "", resources).replace("/", "_");
    }

    /**
     * Any MapPoint that is not a Transport is cast to Step, and visited steps take pin_inactivo
     * before the activity is checked.
     */
    public static Bitmap generateIcon(MapPoint mapPoint) {
        Resources rs = TripApplication.getInstance().getResources();
        Bitmap bitmap;

        if (mapPoint instanceof Transport) {
            // decodeResource returns an immutable bitmap, and Canvas needs a mutable one, hence
            // the ARGB_8888 copy.
            bitmap = BitmapFactory.decodeResource(rs, R.drawable.pin_negro).copy(Bitmap.Config.ARGB_8888, true);
        } else {
            Step step = (Step) mapPoint;
            if (step.isVisited())
                bitmap = BitmapFactory.decodeResource(rs, R.drawable.pin_inactivo).copy(Bitmap.Config.ARGB_8888, true);
            else {
                switch (step.getActivity()) {
                    case FREESTYLE:
                        bitmap = BitmapFactory.decodeResource(rs, R.drawable.pin_verde).copy(Bitmap.Config.ARGB_8888, true);
                        break;
                    case OPTIONAL_ACTIVITY:
                        bitmap = BitmapFactory.decodeResource(rs, R.drawable.pin_azul).copy(Bitmap.Config.ARGB_8888, true);
                        break;
                    case ADQUIRED_TOUR:
                        bitmap = BitmapFactory.decodeResource(rs, R.drawable.pin_naranja).copy(Bitmap.Config.ARGB_8888, true);
                        break;
                    default:
                        bitmap = BitmapFactory.decodeResource(rs, R.drawable.pin_activo).copy(Bitmap.Config.ARGB_8888, true);
                        break;
                }
            }
        }


        float scaledDensity = rs.getDisplayMetrics().scaledDensity;
        float density = rs.getDisplayMetrics().density;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);

        paint.setTextSize(12f * scaledDensity);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        Canvas canvas = new Canvas(bitmap);
        // The number is drawn at 12sp, centred at offset dp with its baseline at 17dp, and
        // single-digit orders move one dp right. At density 2, order 7 is centred at x=24 px and
        // order 12 at x=22 px, both at y=34 px.
        int offset = 11;
        if (mapPoint.getOrder() < 10) offset++;
        canvas.drawText(mapPoint.getOrder() + "", (offset * density), (density * 17), paint);
        return bitmap;
    }

    public static Bitmap generatePoimapIcon(Step step) {
        Resources rs = TripApplication.getInstance().getResources();
        float density = rs.getDisplayMetrics().density;


        Bitmap bitmap;
        if (step.isVisited())
            bitmap = BitmapFactory.decodeResource(rs, R.drawable.pin_inactivo).copy(Bitmap.Config.ARGB_8888, true);
        else {
            bitmap = BitmapFactory.decodeResource(rs, R.drawable.pin_activo).copy(Bitmap.Config.ARGB_8888, true);

        }
        Canvas canvas = new Canvas(bitmap);

        String iconName = "category_icon_" + step.getCategory().getSlug();
        // getIdentifier returns 0 when no drawable named category_icon_ plus the slug exists; the
        // bare pin is then returned.
        int resourceId = rs.getIdentifier(
                iconName,
                "drawable",
                TripApplication.getInstance().getPackageName()
        );

        if (resourceId > 0) {
            Drawable drawable = ResourcesCompat.getDrawable(
                    TripApplication.getInstance().getResources(),
                    resourceId,
                    TripApplication.getInstance().getTheme()
            );

            if (drawable != null) {
                // The icon keeps its intrinsic size, inset 5dp from the top-left corner: at
                // density 3 it starts at (15, 15) px.
                drawable.setBounds((int) (5 * density), (int) (5 * density), drawable.getIntrinsicWidth() + (int) (5 * density), drawable.getIntrinsicHeight() + (int) (5 * density));
                drawable.draw(canvas);
            }
        }

        return bitmap;
    }
}

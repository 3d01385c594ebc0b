/*
 * Base for background jobs that turn map points into bitmaps. createInfoView inflates the
 * info-window layout, fills it for a Transport or a Step, and passes it to setInfoImage, which
 * measures, lays out and draws it offscreen. Subclasses call these from doInBackground. The Glide
 * load inside blocks until the picture arrives, so both must run off the main thread.
 */
package com.dalvovo.dalvovo.services.jobs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.Transport;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public abstract class LoadImagesAbstractJob extends AsyncTask<Void, Void, HashMap<String, Bitmap>> {

    /**
     * Passed to UIUtils.getImageUrl with the trip cache type to build each step picture URL.
     */
    protected String tripId;

    public LoadImagesAbstractJob(String tripId) {
        this.tripId = tripId;
    }

    /**
     * Precondition: poi is a Transport or a Step; any other MapPoint reaches the Step cast and
     * throws ClassCastException.
     */
    protected Bitmap createInfoView(MapPoint poi) {
        Context context = TripApplication.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_window, null, false);
        // Transport in infoView
        if (poi instanceof Transport) {
            TextView title = view.findViewById(R.id.title);
            title.setText(context.getResources().getString(R.string.transport));
            ImageView img = view.findViewById(R.id.step_img);
            // GONE rather than INVISIBLE, so the image takes no space when measured and the bitmap
            // shrinks to the text.
            img.setVisibility(View.GONE);
            return setInfoImage(view);
        }
        // Step in infoView
        else {
            Step step = (Step) poi;
            TextView title = view.findViewById(R.id.title);
            title.setText(step.getName());
            TextView category = view.findViewById(R.id.subtitle);
            category.setText(step.getCategory().getName());

            // A picture is fetched only when a first picture exists with a non-null, non-empty
            // src; otherwise the ImageView stays as inflated.
            if (step.getPictures() != null && step.getPictures().size() > 0 && step.getPictures().get(0).getSrc() != null && !step.getPictures().get(0).getSrc().equals("")) {
                float width = context.getResources().getDimension(R.dimen.img_step_width);
                float height = context.getResources().getDimension(R.dimen.img_step_height);
                FutureTarget<Drawable> futureTarget = Glide.with(context)
                        .load(UIUtils.getImageUrl(step.getPictures().get(0).getSrc(), UIUtils.CACHE_TYPE_TRIP, tripId, context.getResources()))
                        .apply(new RequestOptions().override((int) width, (int) height)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .centerCrop()
                                .circleCrop())
                        .submit();
                // get() blocks this thread until Glide delivers the drawable; on failure or
                // interruption the ImageView stays as inflated and a bitmap is still returned.
                try {
                    Drawable stepImgDrawable = futureTarget.get();
                    ImageView img = view.findViewById(R.id.step_img);
                    img.setImageDrawable(stepImgDrawable);
                } catch (ExecutionException | InterruptedException ignored) { }//ignored errors when loading bitmap
            }

            return setInfoImage(view);
        }
    }

    protected Bitmap setInfoImage(View view) {
        // UNSPECIFIED lets the detached view take its natural content size, as no parent
        // constrains it; layout must then run, or the view has no bounds to draw into.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        view.layout(0, 0, w, h);
        // ARGB_8888 with a transparent fill leaves any area the view does not paint see-through.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.TRANSPARENT);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

}

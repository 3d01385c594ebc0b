/*
 * A ScrollView that, from Android 5.0 on, gives itself a rectangular outline matching its current
 * size; the system uses that outline to draw the elevation shadow. On older versions nothing is
 * changed.
 */
package com.dalvovo.dalvovo.ui.custom_views;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class BottomSheetScrollView extends ScrollView {

    public BottomSheetScrollView(Context context) {
        super(context);
    }

    public BottomSheetScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomSheetScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new provider is built on every size change because ShadowOutline keeps the width and
        // height it was created with and does not read them from the view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ShadowOutline(w, h));
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    static class ShadowOutline extends ViewOutlineProvider {

        int width, height;

        ShadowOutline(int width, int height){
            this.width = width;
            this.height = height;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // A rectangle from the top-left corner to the stored size, with no rounded corners.
            outline.setRect(0, 0, width, height);
        }
    }


}

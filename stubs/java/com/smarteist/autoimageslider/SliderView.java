// Stand-in for smarteist's AutoImageSlider SliderView (artifact not served here), written for this project: shows the adapter's page at the current position, no animation or indicator drawing.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {

    private SliderViewAdapter<?> adapter;
    /** Second argument of setSliderAdapter, kept only. */
    private boolean infiniteAdapter;
    private IndicatorAnimationType indicatorAnimation;
    private int currentPosition = 0;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        this.indicatorAnimation = animation;
    }

    /** Shows the adapter's first page. */
    public void setSliderAdapter(SliderViewAdapter<?> adapter, boolean infiniteAdapter) {
        if (this.adapter != null) {
            this.adapter.setSliderView(null);
        }
        this.adapter = adapter;
        this.infiniteAdapter = infiniteAdapter;
        adapter.setSliderView(this);
        currentPosition = 0;
        showCurrentPage();
    }

    public int getCurrentPagePosition() {
        return currentPosition;
    }

    /** Moves to the page at position, if the adapter has it. */
    public void setCurrentPagePosition(int position) {
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            currentPosition = position;
            showCurrentPage();
        }
    }

    /** Replaces the shown page with a freshly created and bound one for the current position. */
    void showCurrentPage() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (currentPosition >= adapter.getCount()) {
            currentPosition = adapter.getCount() - 1;
        }
        addPage(adapter);
    }

    private <VH extends SliderViewAdapter.ViewHolder> void addPage(SliderViewAdapter<VH> pages) {
        VH holder = pages.onCreateViewHolder(this);
        pages.onBindViewHolder(holder, currentPosition);
        addView(holder.itemView);
    }
}

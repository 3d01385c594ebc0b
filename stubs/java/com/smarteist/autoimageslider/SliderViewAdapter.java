// Stand-in for smarteist's AutoImageSlider SliderViewAdapter (artifact not served here), written for this project.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the slider's pages: one ViewHolder per shown position. */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    /** The slider showing this adapter, told when the data changes. */
    private SliderView sliderView;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /** Rebuilds the page the slider shows. */
    public void notifyDataSetChanged() {
        if (sliderView != null) {
            sliderView.showCurrentPage();
        }
    }

    void setSliderView(SliderView sliderView) {
        this.sliderView = sliderView;
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}

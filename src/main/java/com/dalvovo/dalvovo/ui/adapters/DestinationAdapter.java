/*
 * Supplies a Spinner with destination names and puts a fixed "select" prompt row in front of them,
 * so row i shows destination i − 1. Each name comes from the destination's name map, looked up
 * first by the device's display language and then by the default_locale string resource. The
 * drop-down rows and the closed spinner use the same lookup and differ only in the layout they
 * inflate. The register and unregister methods keep no observers, so the spinner picks up list
 * changes only when it reads the adapter again.
 */
package com.dalvovo.dalvovo.ui.adapters;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Destination;

import java.util.ArrayList;
import java.util.Locale;

public class DestinationAdapter implements SpinnerAdapter {

    private final ArrayList<Destination> destinations;

    /**
     * Read once in the constructor, so a locale change made afterwards is not seen. The value is a
     * language name such as "English" for an English locale, and the name maps must use keys in
     * that form.
     */
    private final String loc;

    public DestinationAdapter(ArrayList<Destination> destinations){
        this.destinations = destinations;
       loc = Locale.getDefault().getDisplayLanguage();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused as it is, and only a missing one is inflated, with viewGroup
        // as the parent for layout params.
        if(view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_spinner, viewGroup, false);
        }

        String name = "";
        // Position 0 is the prompt and every later position is shifted by one. For i = 3 the row
        // shows destinations.get(2).
        if(i == 0){
           name = view.getContext().getString(R.string.select);
        }
        else{

            // When the display-language key has no entry, the default_locale key is used instead.
            // If neither key has an entry, the row gets a null name.
            if(this.destinations.get(i - 1).getName().get(loc) != null)
                name = this.destinations.get(i - 1).getName().get(loc);
            else
                name = this.destinations.get(i - 1).getName().get(view.getResources().getString(R.string.default_locale));
        }

        TextView text = view.findViewById(R.id.text);
        text.setText(name);

        return view;
    }

    // The first row is the "select" placeholder, destinations follow it
    @Override
    public int getCount() {
        // With three destinations the count is 4, the prompt plus three. A null list gives 0, so
        // not even the prompt is shown.
        return (this.destinations != null) ? this.destinations.size() + 1 : 0  ;
    }

    @Override
    public Object getItem(int i) {
        // Null stands for the prompt row, so code that reads the selection must treat null as
        // "nothing chosen".
        return i == 0 ? null : this.destinations.get(i -1);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_spinner_view, viewGroup, false);
        }

        String name = "";
        if(i == 0){
            name = view.getContext().getString(R.string.select);
        }
        else{
            if(this.destinations.get(i - 1).getName().get(loc) != null)
                name = this.destinations.get(i - 1).getName().get(loc);
            else
                name = this.destinations.get(i - 1).getName().get(view.getResources().getString(R.string.default_locale));
        }

        TextView text = view.findViewById(R.id.text);
        text.setText(name);

        return view;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Only the destinations list is counted here, not the prompt, so an empty list reports
        // empty while getCount still returns 1.
        return (this.destinations == null || this.destinations.size() <= 0);
    }
}

/*
 * Shows a list of vouchers taken from the host activity's intent, and opens a voucher screen when
 * one is tapped. onCreateView inflates the list and wires the tap handler, restoring the trip id
 * if the fragment is being recreated. onResume then reads the vouchers, attaches a VoucherAdapter
 * once and hands the list to it on each resume. The trip id comes from setTripId or saved state
 * and goes out with each opened voucher.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Voucher;
import com.dalvovo.dalvovo.ui.activities.VoucherActivity;
import com.dalvovo.dalvovo.ui.adapters.VoucherAdapter;

import java.util.ArrayList;

public class VoucherListFragment extends Fragment{

    private String tripId;
    private View mainView;
    private ArrayList<Voucher> vouchers;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state exists only on recreation; otherwise tripId keeps whatever setTripId stored
        // before the view was built.
        if(savedInstanceState != null){
            this.tripId = savedInstanceState.getString("tripId");
        }
        mainView = inflater.inflate(R.layout.fragment_food_list,null,false);
        ListView listView = mainView.findViewById(R.id.list);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Voucher voucher = (Voucher) parent.getItemAtPosition(position);
            Intent intent = new Intent(view.getContext(), VoucherActivity.class);
            intent.putExtra("voucher", voucher);
            intent.putExtra("tripId", tripId);
            startActivity(intent);
        });

        return mainView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        outState.putString("tripId", tripId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Read again on every resume, so the list follows the activity's current intent;
        // getParcelableArrayListExtra gives null when the extra is absent.
        vouchers = getActivity().getIntent().getParcelableArrayListExtra("vouchers");
        ListView listView = mainView.findViewById(R.id.list);
        // The adapter is created only on the first resume; later resumes reuse it and only replace
        // its data.
        if(listView.getAdapter() == null){
            listView.setAdapter(new VoucherAdapter());
        }
        ((VoucherAdapter)listView.getAdapter()).setVouchers(vouchers);
        ((VoucherAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}

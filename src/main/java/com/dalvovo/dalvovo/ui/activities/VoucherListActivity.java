/*
 * Opens the voucher list. It finishes unless the intent has a "vouchers" list and a "tripId", then
 * attaches a VoucherListFragment with the trip id.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.fragments.VoucherListFragment;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class VoucherListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getParcelableArrayListExtra("vouchers")==null){
            finish();
            return;
        }

        String tripId = getIntent().getStringExtra("tripId");

        // Only null is rejected, so an empty trip id still reaches the fragment.
        if(tripId == null){
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.vouchers));
        }

        VoucherListFragment fragment = new VoucherListFragment();
        fragment.setTripId(tripId);
        attachFragment(fragment);

    }


}

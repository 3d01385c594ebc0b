/*
 * Shows one voucher. It needs a "voucher" extra and a non-empty "tripId", then attaches a
 * VoucherFragment given both, under the vouchers title.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Voucher;
import com.dalvovo.dalvovo.ui.fragments.VoucherFragment;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class VoucherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getParcelableExtra("voucher")==null){
            finish();
            return;
        }

        String tripId = getIntent().getStringExtra("tripId");

        // An empty string is rejected as well as null.
        if(tripId == null || tripId.equals("")){
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.vouchers));
        }

        VoucherFragment fragment = new VoucherFragment();
        fragment.setVoucher((Voucher) getIntent().getParcelableExtra("voucher"));
        // The trip id is read again from the intent; it is the same value checked above.
        fragment.setTripId(getIntent().getStringExtra("tripId"));
        attachFragment(fragment);

    }
}

package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.ui.fragments.TripDetailFragment;

/**
 * Hosts the detail of the trip in the "url" extra. "title" and "expert" are optional; the download
 * notification sends "destination" instead of a title.
 */
public class TripDetailsActivity extends BaseActivity {

    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");
        if (url == null || url.equals("")) {
            finish();
            return;
        }

        // The trip id is the url's last "/" segment, as in PersonalizeTripPresenter.
        String[] parts = url.split("/");
        String tripId = parts[parts.length - 1];

        // Without a title, the destination's name in the default locale is used, as the trip list
        // does.
        String title = getIntent().getStringExtra("title");
        Destination destination = getIntent().getParcelableExtra("destination");
        if ((title == null || title.equals("")) && destination != null) {
            title = destination.getName().get(getString(R.string.default_locale));
        }
        if (title == null) title = "";

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TripDetailFragment fragment = new TripDetailFragment();
        fragment.setTripId(tripId);
        fragment.setTitle(title);
        if (getIntent().getParcelableExtra("expert") != null)
            fragment.setExpert((User) getIntent().getParcelableExtra("expert"));
        attachFragment(fragment);
    }

    /**
     * The storage permission asked for a download is answered here, so it is passed on to the
     * fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment instanceof TripDetailFragment)
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

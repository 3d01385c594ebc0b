package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalvovo.dalvovo.R;

/**
 * Base of the app's screens. Subclasses may set layout before super.onCreate; every layout holds
 * its content under R.id.content, where attachFragment puts a fragment.
 */
public class BaseActivity extends AppCompatActivity {

    protected int layout = R.layout.activity_base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
    }

    protected void attachFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    /**
     * The action bar's home button goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

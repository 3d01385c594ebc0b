/*
 * Home screen with a navigation drawer. It uses the drawer layout and attaches MyTripsFragment as
 * its content. It shows the "my trips" title with a home button and hands the drawer layout to the
 * menu fragment declared in that layout.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.fragments.MenuFragment;
import com.dalvovo.dalvovo.ui.fragments.MyTripsFragment;

public class HomeActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. The menu fragment looked up below comes from this layout.
        layout = R.layout.activity_base_drawer;
        super.onCreate(savedInstanceState);

        attachFragment(new MyTripsFragment());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.my_trips));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ((MenuFragment)getSupportFragmentManager().findFragmentById(R.id.drawer_menu_fragment)).setUp(
                (DrawerLayout) findViewById(R.id.drawer_layout), true);
    }


}

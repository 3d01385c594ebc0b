/*
 * Side navigation drawer menu whose content and clicks are handled by an AppMenuPresenter.
 * setupView fills the rows from the user shared preferences: signed-in users get the trips,
 * account and logout rows and a round profile image. setUp links an ActionBarDrawerToggle to the
 * host's DrawerLayout and must be called before menu items are selected. Every row click is passed
 * to the presenter by view id.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.ui.presenters.AppMenuPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.AppMenuView;

public class MenuFragment extends BaseFragment<AppMenuPresenter> implements AppMenuView, View.OnClickListener {

    /**
     * Created in setUp; onOptionsItemSelected uses it, so it must exist before the first menu
     * selection.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    @Override
    public AppMenuPresenter getPresenter() {
        // Returns a new presenter bound to this view each time.
        return new AppMenuPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Needed so the fragment gets onOptionsItemSelected, where the drawer toggle handles the
        // home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_menulateral, null);
        mainView.setClickable(true); //No bleed through please
        // mainView is assigned before this call, in case the presenter calls back into setupView,
        // which reads it.
        presenter.onCreateView();

        return mainView;
    }

    @Override
    public void onResume(){
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void setupView() {

        // Rows are made visible and wired only for a signed-in user. The profile row and the
        // account row are not changed when signed out, so they keep their layout state.
        if( UIUtils.isLogged(mainView.getContext()) ) {
            mainView.findViewById(R.id.profile_row).setOnClickListener(this);
            mainView.findViewById(R.id.mytrips_layout).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.mytrips_layout).setOnClickListener(this);
            mainView.findViewById(R.id.myaccount_layout).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.myaccount_layout).setOnClickListener(this);
            mainView.findViewById(R.id.logout_layout).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.logout_layout).setOnClickListener(this);
        }
        else {
            mainView.findViewById(R.id.mytrips_layout).setVisibility(View.GONE);
            mainView.findViewById(R.id.logout_layout).setVisibility(View.GONE);
        }

        // Share and rate are wired whether or not the user is signed in.
        mainView.findViewById(R.id.share_layout).setOnClickListener(this);
        mainView.findViewById(R.id.rate_layout).setOnClickListener(this);


        // Missing name or surname become empty strings, so with neither stored the label shows a
        // single space.
        SharedPreferences pref = mainView.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String name = pref.getString("name","") + " " + pref.getString("surname","");
        ((TextView) mainView.findViewById(R.id.name)).setText(name);

        // An empty or missing img preference skips loading, and the user_img view keeps its layout
        // content.
        if(!pref.getString("img","").equals("")){
            String img = pref.getString("img","");
            // The round image dimensions from resources are cast to int when passed to override.
            float width = getContext().getResources().getDimension(R.dimen.round_img_width);
            float height = getContext().getResources().getDimension(R.dimen.round_img_height);

            // Caching is off, so the image is fetched on each setup. The image is cropped to fill
            // the bounds and then clipped to a circle.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .override((int) width, (int) height)
                    .centerCrop()
                    .circleCrop();

            // The URL comes from the image name, the user cache type and the stored user id.
            Glide.with(this)
                    .load(UIUtils.getImageUrl(img, UIUtils.CACHE_TYPE_USER, pref.getString("id",""),mainView.getResources()))
                    .apply(options)
                    .into((ImageView) mainView.findViewById(R.id.user_img));
        }

    }

    /**
     * Must be called by the host once its DrawerLayout exists; it creates the toggle and registers
     * it as a drawer listener.
     */
    public void setUp(DrawerLayout drawerLayout, boolean drawerIndicatorEnabled) {
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The activity is checked here but not in onDrawerOpened, so only a close can run
                // safely after the fragment is detached.
                if (getActivity() != null) {
                    getActivity().supportInvalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // Rebuilding the options menu lets its items match the drawer's open state.
                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // When the indicator is disabled, the toggle does not draw the drawer icon in the action
        // bar.
        if (drawerIndicatorEnabled)
            mDrawerToggle.setDrawerIndicatorEnabled(true);
        else
            mDrawerToggle.setDrawerIndicatorEnabled(false);


        // syncState is posted so it runs after the drawer lays out and restores its state;
        // otherwise the indicator could show the wrong open or closed icon.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Without this listener the toggle's open and close callbacks never fire.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home button presses that open or close the drawer; other items go to
        // the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter's start and stop follow the fragment's visible lifetime.
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onClick(View view) {
        // Every wired row is passed on by view id; the presenter decides what each id does.
        presenter.onClick(view.getId());
    }

}

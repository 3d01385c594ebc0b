/*
 * Shows the steps of a trip or itinerary in a pager, starting at the step named by the "stepUrl"
 * extra. onCreate checks the intent and starts a MapPointDBTask in the background, with this
 * activity as its listener. onLoadComplete then keeps only the Step points that are not starting
 * points, picks the start page, and sets up the pager and a title listener. onDestroy cancels a
 * load that is still running.
 */
package com.dalvovo.dalvovo.ui.activities;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.data.storage.trips.MapPointDBTask;
import com.dalvovo.dalvovo.ui.adapters.POIFragmentAdapter;

import java.util.ArrayList;

/**
 * A simple {@link BaseActivity} subclass.
 */
public class POIDetailActivity extends BaseActivity implements MapPointDBTask.MapPointLoadListener{

    /**
     * This holds the running load so that onDestroy can cancel it.
     */
    private MapPointDBTask dbTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layout = R.layout.activity_base_pager;
        super.onCreate(savedInstanceState);

        if(getIntent() == null){
            finish();
            return;
        }

        // A null or empty stepUrl finishes the screen before any load starts.
        if(getIntent().getStringExtra("stepUrl")==null || getIntent().getStringExtra("stepUrl").equals("")){
            finish();
            return;
        }

        final String category = getIntent().getStringExtra("category");
        String tripUrl = getIntent().getStringExtra("tripUrl");
        int itineraryId = getIntent().getIntExtra("itineraryId", -1);



        // The screen finishes only when both sources are missing. A valid itineraryId (0 or more)
        // is enough on its own, and so is a non-empty category together with a non-empty tripUrl.
        // For example, itineraryId 3 with no category still loads.
        if((category == null || category.equals("") || tripUrl==null || tripUrl.equals(""))
                && itineraryId < 0){
            finish();
            return;
        }

        dbTask = new MapPointDBTask(itineraryId, tripUrl, category,this, this);
        // THREAD_POOL_EXECUTOR lets the load run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        dbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // An unfinished load is cancelled when the screen is destroyed; a stopped screen keeps it,
        // so it still has its pages when it comes back.
        if(dbTask!=null && dbTask.getStatus()!= AsyncTask.Status.FINISHED){
            dbTask.cancel(true);
        }
    }

    @Override
    public void onLoadComplete(ArrayList<MapPoint> mapPoints) {



        final String stepUrl = getIntent().getStringExtra("stepUrl");
        final ArrayList<Step> steps = new ArrayList<Step>();
        int position = 0;

        // Only Step instances are kept, and steps in the "starting_point" category are dropped, so
        // the pager never shows a starting point.
        for(MapPoint mapPoint:mapPoints){
            if(mapPoint instanceof Step){
                Step step = (Step) mapPoint;
                if(!step.getCategory().getSlug().equals("starting_point")) {
                    steps.add(step);
                }
            }
        }
        // position is the index of the step whose URL equals stepUrl. Without a match it equals
        // steps.size(), and the first step is shown instead.
        for(Step step : steps){
            if(step.getUrl().equals(stepUrl)){
               break;
            }
            position++;
        }
        // With no steps left there is nothing to page through, so the screen finishes.
        if(steps.size()==0){
            finish();
            return;
        }
        if(position == steps.size()){
            position = 0;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(steps.get(position).getName());
        }

        POIFragmentAdapter adapter = new POIFragmentAdapter(getSupportFragmentManager(), steps, getIntent().getStringExtra("tripId"));
        // The expert is optional and is set on the adapter only when the extra is present.
        if(getIntent().getParcelableExtra("expert")!=null)adapter.setExpert((User) getIntent().getParcelableExtra("expert"));
        ((ViewPager)findViewById(R.id.content)).setAdapter(adapter);
        ((ViewPager)findViewById(R.id.content)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(steps.get(position).getName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ((ViewPager)findViewById(R.id.content)).setCurrentItem(position, false);

    }
}

/*
 * Shows a trip's steps as pins on a Mapbox map and passes map and menu events to PoiMapPresenter,
 * which calls back through the PoiMapView methods. The presenter hands steps to loadPoisInMap,
 * which turns them into GeoJSON features in the "pois" source and moves the camera to their extent
 * or to the destination box. setMapImages adds the "markers" and "infowindow" symbol layers that
 * draw that source. The features list is shared between painting and the tap listener, which flips
 * each feature's "selected" flag so that one info window shows at a time. Location display, the
 * category filter popup and permission requests also go through the presenter, and the host
 * lifecycle callbacks are forwarded to the MapView.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.POICategory;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.ui.custom_views.MyMapView;
import com.dalvovo.dalvovo.ui.presenters.PoiMapPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.PoiMapView;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PoiMapFragment extends BaseFragment<PoiMapPresenter>
    implements PoiMapView, PopupMenu.OnMenuItemClickListener
{

    /**
     * Set by loadPoisInMap; the lifecycle methods look the map view up again instead of reading
     * this field.
     */
    private MapView mapView = null;
    /**
     * GeoJSON features of the last painted steps, one per step; the tap listener edits their
     * "selected" flags and pushes the whole list back into the "pois" source. Null until a
     * non-empty step list has been painted.
     */
    private ArrayList<Feature> features;
    /**
     * True until loadPoisInMap first runs; it decides whether the style-loaded listener still has
     * to be registered.
     */
    private boolean firstLoad = true;

    public PoiMapFragment()
    {
        // Without this the fragment's options menu, and so the filter item, is not shown.
        this.setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(
        Menu menu,
        MenuInflater inflater)
    {
        inflater.inflate(R.menu.poi_map, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.filter_poi:
                // The presenter decides what to offer and calls showFilterMenu back; returning
                // true marks the item as handled.
                this.presenter.filterMenuClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected PoiMapPresenter getPresenter() { return new PoiMapPresenter(this); }

    /**
     * Trip state lives in the presenter; this setter and the ones below only forward their value
     * to it.
     */
    public void setTripUrl(String tripUrl) { this.presenter.setTripUrl(tripUrl); }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState)
    {
        // Kept in mainView, the base-class field that every other method reads the map and buttons
        // from.
        mainView = inflater.inflate(R.layout.fragment_poimap, null);

        MyMapView mapView = mainView.findViewById(R.id.mapview);
        // The MapView must receive its host's lifecycle calls; this one restores the state saved
        // by onSaveInstanceState below.
        mapView.onCreate(savedInstanceState);

        mainView.findViewById(R.id.loc_btn).setOnClickListener(v -> mapView.getMapAsync(
            mapboxMap ->
            {
                // Checked again on each tap because the permission can change while the fragment
                // lives; without it the tap does nothing.
                if (ActivityCompat.checkSelfPermission(mainView.getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    // The presenter gets whatever last fix the location component holds, which can
                    // be null when none is known.
                    this.presenter.clickGpsBtn(mapboxMap.getLocationComponent().getLastKnownLocation());
                }
            }));

        // Loads the streets style; once it finishes, a style-loaded listener registered by
        // loadPoisInMap repaints the pins onto it.
        mapView.getMapAsync(mapboxMap ->
            mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> {
            }));

        return mainView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The map view is looked up again in each lifecycle method rather than kept from
        // onCreateView.
        MapView mapView = mainView.findViewById(R.id.mapview);
        mapView.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        MapView mapView = mainView.findViewById(R.id.mapview);
        mapView.onStop();
        this.presenter.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MapView mapView = mainView.findViewById(R.id.mapview);
        mapView.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MapView mapView = mainView.findViewById(R.id.mapview);
        mapView.onPause();
        this.presenter.onPause();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        MapView mapView = mainView.findViewById(R.id.mapview);
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MapView mapView = mainView.findViewById(R.id.mapview);
        mapView.onDestroy();
    }

    /**
     * Builds one feature per step into the "pois" source, sets the camera and registers the tap
     * listener, all once the map is ready. An empty step list keeps the previous features and uses
     * the destination box for the camera.
     */
    private void paintPoisInMap(
        MapView mapView,
        ArrayList<Step> steps,
        Destination destination)
    {

        mapView.getMapAsync(map  ->
        {
            // Offline, zoom is limited to the destination's own min and max; online, the zoom
            // preferences are left as they are.
            if (!UIUtils.isNetworkAvailable(TripApplication.getInstance()))
            {
                Log.e("min", destination.getMinZoom() + "");
                Log.e("max", destination.getMaxZoom() + "");
                Log.e("name", destination.getName().get("es"));
                map.setMinZoomPreference(destination.getMinZoom());
                map.setMaxZoomPreference(destination.getMaxZoom());
            }

            // getStyle waits until a style is loaded, so the source is never added to a style that
            // is still loading.
            map.getStyle(style ->
            {
                LatLngBounds bounds = null;
                // Every step becomes a pin of the "pois" source. The extent needs two or more
                // steps; with fewer the destination box is used instead, and if the destination is
                // null the camera is left as is.
                if (!steps.isEmpty())
                {
                    // A fresh list replaces the old one on each paint, so the tap listener works
                    // on the current pins.
                    features = new ArrayList<>();

                    // Sentinels just outside the valid ranges mark a bound not yet set, and the
                    // first step replaces all four. Afterwards leftLng and rightLng hold the least
                    // and greatest longitude, bottomLat and topLat the least and greatest
                    // latitude.
                    double topLat = 91, bottomLat = -91, leftLng = -181, rightLng = 181;

                    for (Step step : steps)
                    {
                        // GeoJSON points take longitude first. "cat-slug" names the marker icon,
                        // "url" names the info-window icon and identifies the step handed to the
                        // presenter.
                        Feature feature = Feature.fromGeometry(Point
                            .fromLngLat(step.getPoint().getLongitude(), step.getPoint().getLatitude()));
                        feature.addStringProperty("type", "step");
                        feature.addBooleanProperty("selected", false);
                        feature.addStringProperty("cat-slug", step.getCategory().getSlug());
                        feature.addStringProperty("url", step.getUrl());

                        this.features.add(feature);

                        double arrLat = step.getPoint().getLatitude();
                        double arrLng = step.getPoint().getLongitude();

                        if (leftLng == -181 || leftLng > arrLng)
                        {
                            leftLng = arrLng;
                        }

                        if (bottomLat == -91 || bottomLat > arrLat)
                        {
                            bottomLat = arrLat;
                        }

                        if (rightLng == 181 || rightLng < arrLng)
                        {
                            rightLng = arrLng;
                        }

                        if (topLat == 91 || topLat < arrLat)
                        {
                            topLat = arrLat;
                        }
                    }

                    // A source id can exist only once in a style, so later paints replace its data
                    // instead of adding a second source.
                    if (style.getSource("pois") == null)
                    {
                        style.addSource(new GeoJsonSource("pois",
                            FeatureCollection.fromFeatures(this.features)));
                    }
                    else
                    {
                        ((GeoJsonSource) style.getSource("pois"))
                            .setGeoJson(FeatureCollection.fromFeatures(this.features));
                    }
                    // A step latitude outside -90..90 is replaced by 0 before the corners are
                    // built.
                    if (topLat > 90 || topLat < -90)
                    {
                        topLat = 0.0;
                    }
                    if (bottomLat < -90 || bottomLat > 90)
                    {
                        bottomLat = 0.0;
                    }
                    if (topLat > 180 || topLat < -180)
                    {
                        topLat = 0.0;
                    }
                    if (bottomLat < -180 || bottomLat > 180)
                    {
                        bottomLat = 0.0;
                    }

                    ArrayList<LatLng> latLngs = new ArrayList<>();
                    // nePos holds the least latitude and longitude and swPos the greatest; the
                    // builder only needs both points, so their order does not matter. Example:
                    // steps at (40.0, -3.7) and (40.4, -3.6) give corners (40.0, -3.7) and (40.4,
                    // -3.6), well over a metre apart, so they become the bounds.
                    LatLng nePos = new LatLng(bottomLat, leftLng);
                    LatLng swPos = new LatLng(topLat, rightLng);

                    // When both corners of two or more steps are under a metre apart, all steps sit
                    // on one spot. The style callback returns and the camera stays where it was,
                    // without falling back to the destination box. The tap listener below is still
                    // added. A single step leaves bounds unset for the destination box.
                    if (nePos.distanceTo(swPos) >= 1.0)
                    {
                        latLngs.add(nePos);
                        latLngs.add(swPos);
                        bounds =
                            new LatLngBounds.Builder().includes(latLngs).build();
                    }
                    else if (steps.size() > 1)
                    {
                        return;
                    }
                }
                // Reached with bounds unset after a single step or an empty list; both fall back
                // to the destination's box.
                if (bounds == null && destination != null)
                {
                    ArrayList<LatLng> latLngs = new ArrayList<>();
                    latLngs.add(destination.getBox().getNe());
                    latLngs.add(destination.getBox().getSw());
                    bounds = new LatLngBounds.Builder().includes(latLngs).build();
                }

                if (bounds != null)
                {
                    // 100 is the padding in pixels around the box; if the update yields no
                    // position, the camera is left unchanged.
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                    CameraPosition newPos = update.getCameraPosition(map);
                    if (newPos != null)
                    {
                        map.setCameraPosition(newPos);
                    }
                }
            });

            // Registered on every paint, so after several paints one tap runs several listeners
            // over the same features list.
            map.addOnMapClickListener(latLng ->
            {
                PointF screenPoint = map.getProjection().toScreenLocation(latLng);
                // Both layer ids are the ones setMapImages adds; the tapped point is converted to
                // screen pixels for the queries.
                List<Feature> infoFeatures = map.queryRenderedFeatures(screenPoint, "infowindow");
                List<Feature> markerFeatures = map.queryRenderedFeatures(screenPoint, "markers");

                map.getStyle(style -> {
                    if (!infoFeatures.isEmpty())
                    {
                        // Tapping an info window opens its step, except for a starting point,
                        // where the tap does nothing. All pins are unselected first so the window
                        // closes.
                        if (!infoFeatures.get(0).getStringProperty("cat-slug")
                            .equals("starting_point"))
                        {
                            for (Feature myFeature : this.features)
                            {
                                myFeature.addBooleanProperty("selected", false);
                            }

                            if (style.getSource("pois") != null)
                            {
                                ((GeoJsonSource) style.getSource("pois")).setGeoJson(
                                    FeatureCollection.fromFeatures(this.features));
                            }

                            this.presenter
                                .onStepSelected(infoFeatures.get(0).getStringProperty("url"));
                        }
                    }
                    else
                    {
                        // Any other tap selects the marker under it, if there is one. With no
                        // marker the name stays empty and every pin is unselected, so a tap on
                        // bare map closes the open window. Example: tapping a marker whose url is
                        // "a" marks that feature selected and all others not.
                        String name = "";

                        if (!markerFeatures.isEmpty())
                        {
                            name = markerFeatures.get(0).getStringProperty("url");
                        }
                        for (Feature myFeature : this.features)
                        {
                            myFeature.addBooleanProperty("selected",
                                myFeature.getStringProperty("url").equals(name));
                        }
                        if (style.getSource("pois") != null)
                        {
                            ((GeoJsonSource) style.getSource("pois")).setGeoJson(
                                FeatureCollection.fromFeatures(this.features));
                        }
                    }
                });

                // True consumes the tap so listeners registered after this one do not receive it.
                return true;
            });
        });
    }

    @Override
    public void loadPoisInMap(
        ArrayList<Step> steps,
        String tripId,
        Destination destination,
        boolean tripDownloaded)
    {
        // The presenter may call after the fragment has left its activity; nothing is painted
        // then.
        if (!isAdded())
        {
            return;
        }

        this.mapView = mainView.findViewById(R.id.mapview);

        // The first call leaves a style that is still loading to the style-loaded listener. That
        // listener stays registered, so each later style load repaints with the steps captured
        // here. A style already loaded is painted at once.
        if (this.firstLoad)
        {
            this.firstLoad = false;
            this.mapView.addOnDidFinishLoadingStyleListener(
                () -> this.paintPoisInMap(this.mapView, steps, destination));
            this.mapView.getMapAsync(map ->
            {
                if (map.getStyle() != null)
                {
                    this.paintPoisInMap(this.mapView, steps, destination);
                }
            });
        }
        else
        {
            this.paintPoisInMap(this.mapView, steps, destination);
        }
    }

    @Override
    public void showFilterMenu(
        ArrayList<POICategory> previewCategories,
        POICategory current)
    {
        if (this.getActivity() == null)
        {
            return;
        }
        // Resolved by name at run time; getIdentifier gives 0 when no such id exists, and the
        // items are then added with group 0.
        int groupId = this.getResources()
            .getIdentifier("categories_group", "id", mainView.getContext().getPackageName());
        // The popup is anchored to the filter item's view, found in the activity because the
        // options menu lives in its toolbar.
        View menuItemView = this.getActivity().findViewById(R.id.filter_poi);

        PopupMenu popup = new PopupMenu(mainView.getContext(), menuItemView);

        // Order 0 stands for all categories; onMenuItemClick sends the order to the presenter as
        // the filter choice.
        MenuItem myItem = popup.getMenu().add(groupId, 0, 0,
            this.getResources().getString(R.string.all_categories));
        if (current == null)
        {
            myItem.setChecked(true);
        }

        // Each category gets its 1-based position as id and order: with categories A and B,
        // tapping B sends 2 to presenter.filter.
        int order = 1;
        for (POICategory previewCat : previewCategories)
        {
            myItem = popup.getMenu().add(groupId, order, order, previewCat.getName());
            // The current category is matched by name; with current null only the first item is
            // checked.
            if (current != null && previewCat.getName().equals(current.getName()))
            {
                myItem.setChecked(true);
            }

            order++;
        }

        // Exclusive check mode makes the group act like radio buttons, with one checked item at a
        // time.
        popup.getMenu().setGroupCheckable(groupId, true, true);

        popup.show();
        popup.setOnMenuItemClickListener(this);
    }

    /**
     * Switches the camera to follow the GPS fix through the location component that enableGps
     * activates.
     */
    @Override
    public void setGpsToFollow()
    {
        ((MyMapView) mainView.findViewById(R.id.mapview)).getMapAsync(mapboxMap ->
            mapboxMap.getLocationComponent().setCameraMode(CameraMode.TRACKING_GPS));
    }

    @Override
    public void askForPermission()
    {
        if (!this.isAdded())
        {
            return;
        }
        // The result comes back through onRequestPermissionsResult with this request code and goes
        // on to the presenter.
        this.requestPermissions(new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION}, PoiMapPresenter.MY_PERMISSIONS_REQUEST_GPS);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void enableGps()
    {
        if (this.isDetached())
        {
            return;
        }
        // The locate button shows only from here on; its taps go through the listener set in
        // onCreateView.
        mainView.findViewById(R.id.loc_btn).setVisibility(View.VISIBLE);
        MyMapView mapView = mainView.findViewById(R.id.mapview);
        mapView.getMapAsync(mapboxMap ->
        {
            // Without fine location permission nothing is activated, though the button stays
            // visible.
            if (ActivityCompat.checkSelfPermission(mainView.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            // Activation needs a loaded style, hence the work inside this callback. The style set
            // in onCreateView is kept, with the pins and images painted on it.
            mapboxMap.getStyle(style ->
            {
                LocationComponent locationComponent = mapboxMap.getLocationComponent();
                locationComponent.activateLocationComponent(
                    LocationComponentActivationOptions
                        .builder(this.getViewContext(), mapboxMap.getStyle()).build());
                // Enable to make component visible
                locationComponent.setLocationComponentEnabled(true);
                // One red tint is used for the icon, its background and the accuracy circle.
                int tripRed = ResourcesCompat.getColor(mainView.getResources(), R.color.trip_red, TripApplication.getInstance().getTheme());
                LocationComponentOptions locationOptions = LocationComponentOptions
                    .builder(this.getViewContext()).foregroundDrawable(R.drawable.gps_icon)
                    .foregroundTintColor(tripRed).backgroundTintColor(tripRed)
                    .accuracyColor(tripRed).build();
                locationComponent.applyStyle(locationOptions);

                // Set the component's render mode
                locationComponent.setRenderMode(RenderMode.NORMAL);
            });
        });
    }

    @Override
    public void disableGps()
    {
        ((MyMapView) mainView.findViewById(R.id.mapview)).getMapAsync(mapboxMap ->
        {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            // Only an activated component is turned off, so calling this before enableGps has
            // activated it does nothing.
            if (locationComponent.isLocationComponentActivated())
            {
                locationComponent.setLocationComponentEnabled(false);
            }
        });
    }

    public void setTripId(String tripId) { this.presenter.setTripId(tripId); }

    public void setDestination(Destination destination) { this.presenter.setDestination(destination); }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem)
    {
        // Order 0 means all categories and 1..n the category positions assigned in showFilterMenu.
        this.presenter.filter(menuItem.getOrder());
        return true;
    }

    public void setExpert(User expert) { this.presenter.setExpert(expert); }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        @NonNull String[] permissions,
        @NonNull int[] grantResults)
    {
        // Every result goes to the presenter unfiltered together with its request code, such as
        // MY_PERMISSIONS_REQUEST_GPS from askForPermission.
        this.presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // The map's own state goes into the same bundle, and onCreateView later hands it back to
        // mapView.onCreate.
        super.onSaveInstanceState(bundle);
        ((MapView) mainView.findViewById(R.id.mapview)).onSaveInstanceState(bundle);
    }

    @Override
    public void setMapImages(HashMap<String, Bitmap> images)
    {
        if (!this.isAdded())
        {
            return;
        }
        MapView mapView = mainView.findViewById(R.id.mapview);
        mapView.getMapAsync(mapboxMap ->
        {
            mapboxMap.getStyle(style ->
            {
                // Images must be named after the icons the layers ask for: a category slug for
                // markers, a step url plus "-infowindow" for windows.
                style.addImages(images);
                // A layer id can be added only once, so on a repeat call both layers, always added
                // together here, are removed and then rebuilt with the new images.
                if (style.getLayer("markers") != null)
                {
                    style.removeLayer(style.getLayer("markers"));
                    style.removeLayer(style.getLayer("infowindow"));
                }

                // Markers take their icon from each feature's "cat-slug", and overlap is allowed
                // so no pin is hidden by a neighbour. The info-window layer is added after it, so
                // it draws on top, shifted 70 upward.
                style.addLayer(new SymbolLayer("markers", "pois").withProperties(
                    PropertyFactory.iconImage("{cat-slug}"),
                    PropertyFactory.iconAllowOverlap(true),
                    PropertyFactory.textAllowOverlap(true)));

                // Adds the infowindow layer, shown only for the selected point.
                style.addLayer(new SymbolLayer("infowindow", "pois")
                    .withProperties(PropertyFactory.iconImage("{url}-infowindow"),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.textAllowOverlap(true),
                        PropertyFactory.iconOffset(new Float[]{0f, -70f}))
                    .withFilter(Expression.eq(Expression.get("selected"), Expression.literal(true))));
            });
        });

    }
}

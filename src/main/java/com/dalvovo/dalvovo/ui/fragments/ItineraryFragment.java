/*
 * Shows one itinerary as a Mapbox map above a list of its steps and transports, driven by an
 * ItineraryPresenter that calls back through the ItineraryView methods. The fragment passes
 * lifecycle events to both the MapView and the presenter. The presenter then decides when to fill
 * the list, paint the map, load marker images, and switch GPS on or off. paintMapContent builds
 * GeoJSON sources and line layers on the loaded style, while setMapImages adds the two symbol
 * layers that draw markers and info windows from the same marker source, so icons appear only once
 * both have run. Tapping the map toggles a "selected" property on the shared markers list, and the
 * info-window layer's filter reads that property.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.data.entities.RoutePoint;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.Transport;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.ui.presenters.ItineraryPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.ItineraryView;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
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
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItineraryFragment extends BaseFragment<ItineraryPresenter> implements ItineraryView {

    /**
     * Id of the GeoJSON source that paintMapContent fills with marker features; the symbol layers
     * added in setMapImages and the click handler both look it up by this id.
     */
    private static final String MARKER_SOURCE_ID = "markers-source";
    /**
     * The marker and info-window layer ids are also the ones the click handler queries, so
     * renaming one here changes both places at once.
     */
    private static final String MARKER_LAYER_ID = "markers-layer";
    private static final String INFOWINDOW_LAYER_ID = "markers-infowindow-layer";
    /**
     * Set by paintMapContent so its style listener can reach the view; the other methods look the
     * MapView up again through findViewById.
     */
    private MapView mapView = null;
    /**
     * Features built by the latest paint. The click listener changes their "selected" flags in
     * place and pushes the whole list back into the marker source, so it must be the same list the
     * source was built from.
     */
    private ArrayList<Feature> markers = new ArrayList<>();

    public ItineraryFragment() {
        // Keeps this instance, with its presenter and markers list, across activity recreation;
        // the views are still inflated again in onCreateView.
        setRetainInstance(true);
    }

    @Override
    protected ItineraryPresenter getPresenter() {
        // Builds the presenter with this fragment as its view, so presenter callbacks land on the
        // ItineraryView methods below.
        return new ItineraryPresenter(this);
    }

    public void setExpert(User expert) {
        // Only forwards to the presenter; the fragment keeps no copy of the expert.
        presenter.setExpert(expert);
    }

    public void setItineraryId(int itineraryId) {
        // Forwarded to the presenter, which uses it to load the itinerary; the fragment keeps no
        // copy.
        presenter.setItineraryId(itineraryId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery adds the returned view to the
        // container.
        mainView = inflater.inflate(R.layout.fragment_intinerary, container, false);
        MapView mapview = mainView.findViewById(R.id.mapview);
        // The MapView must get onCreate with the saved state before any getMapAsync call, and the
        // lifecycle overrides below pass on the remaining events in step with the fragment.
        mapview.onCreate(savedInstanceState);
        // The map needs a style even without the location permission; enableGps uses it too.
        mapview.getMapAsync(mapboxMap -> mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> {
        }));
        // Runs after the MapView is created, so presenter callbacks fired from init can already
        // queue work through getMapAsync.
        presenter.init(savedInstanceState);
        mainView.findViewById(R.id.fsmap).setOnClickListener(view -> {
            // The visibility of the steps list decides the mode: visible means the map is small
            // and this click expands it to full height.
            if (mainView.findViewById(R.id.steps_layout).getVisibility() == View.VISIBLE) {
                float abHeight = view.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
                int[] dim = UIUtils.getScreenMeasures(view.getContext());
                // Full height is taken as dim[1] minus the action bar height; for example a dim[1]
                // of 1920 px and a 112 px bar give a 1808 px map.
                int mapHeight = (int) (dim[1] - abHeight);
                // Both the container and the MapView get the new height so the map fills the
                // enlarged container.
                mainView.findViewById(R.id.map_container).getLayoutParams().height = mapHeight;
                mapview.getLayoutParams().height = mapHeight;
                FloatingActionButton btn = (FloatingActionButton) view;
                btn.setImageResource(R.drawable.ic_flechas_min);
                mainView.findViewById(R.id.steps_layout).setVisibility(View.GONE);
                mainView.findViewById(R.id.legend).setVisibility(View.GONE);
            } else {
                // Going back to the small mode restores both heights from the
                // intinerary_map_height dimension and shows the list and legend again.
                mainView.findViewById(R.id.map_container).getLayoutParams().height = (int) getResources().getDimension(R.dimen.intinerary_map_height);
                mapview.getLayoutParams().height = (int) getResources().getDimension(R.dimen.intinerary_map_height);
                FloatingActionButton btn = (FloatingActionButton) view;
                btn.setImageResource(R.drawable.ic_flechas_max);
                mainView.findViewById(R.id.steps_layout).setVisibility(View.VISIBLE);
                mainView.findViewById(R.id.legend).setVisibility(View.VISIBLE);
            }
        });

        mainView.findViewById(R.id.loc_btn).setOnClickListener(view -> mapview.getMapAsync(mapboxMap -> {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            // Without fine location permission the click does nothing. With it, the last known
            // location, which can be null when there is no fix yet, is handed to the presenter as
            // it is.
            if (ActivityCompat.checkSelfPermission(mainView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location loc = locationComponent.getLastKnownLocation();
                presenter.clickGpsBtn(loc);
            }
        }));

        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MapView) mainView.findViewById(R.id.mapview)).onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MapView) mainView.findViewById(R.id.mapview)).onStop();
        // The presenter is stopped after the MapView, mirroring onStart where the map starts after
        // super.
        presenter.onStop();
    }

    @Override
    public void onPause() {
        // Here the presenter is paused before super and before the map, unlike onStop and
        // onResume.
        presenter.onPause();
        super.onPause();
        ((MapView) mainView.findViewById(R.id.mapview)).onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MapView) mainView.findViewById(R.id.mapview)).onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MapView mapview = mainView.findViewById(R.id.mapview);
        // Map state and presenter state go into the same bundle, which both get back through
        // onCreate and presenter.init.
        mapview.onSaveInstanceState(outState);
        this.presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MapView) mainView.findViewById(R.id.mapview)).onResume();
        presenter.onResume();
    }

    @Override
    public void setupViewTitleAndFSButton(Itinerary itinerary) {
        // Presenter callbacks can arrive when the fragment has no host; returning early avoids
        // touching the activity or resources then.
        if (!isAdded()) {
            return;
        }
        //ADAPT THE TITLE DEPENDING ON THE DAY AND NAME
        if (itinerary != null) {
            // Day/month/year. A date-only itinerary gets just the date, a name-only one just the
            // name, and with both they are joined by " - ".
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            if (getActivity() != null) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                if (activity.getSupportActionBar() != null) {
                    String title = "";
                    if (itinerary.getDay() != null) {
                        title += df.format(itinerary.getDay());
                    }
                    if (itinerary.getName() != null && !itinerary.getName().equals("")) {
                        if (!title.equals("")) {
                            title += " - ";
                        }
                        title += itinerary.getName();
                    }
                    // The title is set even when it ends up empty, which clears any earlier title.
                    activity.getSupportActionBar().setTitle(title);
                }
            }
        }
    }

    @Override
    public void populateList(Destination dest, Itinerary itinerary, String tripId) {
        if (!isAdded()) {
            return;
        }
        //PAINT THE LIST
        LinearLayout stepsLayout = mainView.findViewById(R.id.steps_layout);
        // Clearing first means a repeated call replaces the list instead of appending a second
        // copy.
        stepsLayout.removeAllViews();
        Step step;
        Transport trans;
        // Row numbers are 1-based positions in the combined steps list, so a step, a transport and
        // a step are numbered 1, 2 and 3.
        for (int i = 0; i < itinerary.getSteps().size(); ++i) {
            // Every entry that is not a Step is cast to Transport.
            if (itinerary.getSteps().get(i) instanceof Step) {
                step = (Step) itinerary.getSteps().get(i);
                paintStepInList(step, tripId, i + 1);
            } else {
                trans = (Transport) itinerary.getSteps().get(i);
                paintTransportInList(trans, i + 1);
            }
        }
    }

    @Override
    public void paintMapContent(Itinerary itinerary, String tripId, boolean tripDownloaded, boolean centerByItinerary) {
        if (!isAdded()) {
            return;
        }
        mapView = mainView.findViewById(R.id.mapview);
        // Painting runs when the map style finishes loading, because sources and layers can only
        // be added to a loaded style. The listener fires again on any later style load.
        MapView.OnDidFinishLoadingStyleListener paint = () -> {
            mapView.getMapAsync(mapboxMap -> {
                // Without a network the zoom range is clamped to the destination's min and max
                // zoom; with a network the preferences are left as they are.
                if (!UIUtils.isNetworkAvailable(TripApplication.getInstance())) {
                    //SET MAX ZOOM LEVEL
                    mapboxMap.setMinZoomPreference(itinerary.getDestination().getMinZoom());
                    mapboxMap.setMaxZoomPreference(itinerary.getDestination().getMaxZoom());
                }
                //PAINT THE POIS IN THE MAP
                mapboxMap.getStyle(style -> {

                    // A fresh list on each paint. Click listeners from earlier paints read the
                    // field, not a captured copy, so they see this new list.
                    markers = new ArrayList<>();
                    ArrayList<ArrayList<Point>> transportRoutes = new ArrayList<>();
                    // Keyed by each transport's order, which route points refer to through
                    // getItinerary_step.
                    HashMap<Integer, MapPoint> transportMap = new HashMap<>();//nueva lista en la que guardo el transporte
                    // Step id of the last route point kept; consecutive route points with the same
                    // non-negative id are collapsed to the first of the run.
                    int lastId = -1;
                    // iterate through the list and check all the steps and transport points
                    for (int i = 0; i < itinerary.getSteps().size(); ++i) {
                        MapPoint next = itinerary.getSteps().get(i);
                        Feature p;
                        // A step gives one feature. A transport gives two, its origin and its
                        // destination, both carrying the transport's url, plus a two-point
                        // straight line in transportRoutes.
                        if (next instanceof Step) {
                            Step step = (Step) next;
                            // GeoJSON points take longitude first, then latitude.
                            p = Feature.fromGeometry(Point.fromLngLat(step.getPoint().getLongitude(), step.getPoint().getLatitude()));
                            p.addStringProperty("type", "step");
                            p.addStringProperty("url", next.getUrl());
                            p.addBooleanProperty("selected", false);
                            p.addStringProperty("category", step.getCategory().getName());
                        } else {
                            //si es transport creo una nueva lista que guardara el punto desde donde sale y donde llega
                            transportMap.put(next.getOrder(), next);
                            Transport trans = (Transport) next;
                            p = Feature.fromGeometry(Point.fromLngLat(trans.getOrigin().getLongitude(), trans.getOrigin().getLatitude()));
                            p.addStringProperty("type", "transport");
                            p.addBooleanProperty("selected", false);
                            p.addStringProperty("url", next.getUrl());
                            // The origin feature is added here; the destination feature built next
                            // is added by the shared markers.add after the if/else.
                            markers.add(p);
                            //Add the end of the transport feature
                            p = Feature.fromGeometry(Point.fromLngLat(trans.getDestination().getLongitude(), trans.getDestination().getLatitude()));
                            p.addStringProperty("type", "transport");
                            p.addBooleanProperty("selected", false);
                            p.addStringProperty("url", next.getUrl());
                            transportRoutes.add(new ArrayList<>(2));
                            int lineIdx = transportRoutes.size() - 1;
                            transportRoutes.get(lineIdx).add(Point.fromLngLat(trans.getOrigin().getLongitude(), trans.getOrigin().getLatitude()));//Origin
                            transportRoutes.get(lineIdx).add(Point.fromLngLat(trans.getDestination().getLongitude(), trans.getDestination().getLatitude()));//Destiny
                        }
                        markers.add(p);
                    }

                    ArrayList<Point> stepLineRoute = new ArrayList<>();
                    // Walks the route into one polyline that is cut at transports. For step ids
                    // -1, 1, 1, 2, 3 where 2 is a transport, the points -1, 1, 2 are kept, the
                    // second 1 is skipped, and at 2 the line so far is drawn as its own source. A
                    // new segment then starts at the transport destination and takes 3, and this
                    // last segment is drawn as step-lines-final.
                    for (int i = 0; i < itinerary.getRoute().size(); ++i) {
                        RoutePoint next = itinerary.getRoute().get(i);
                        int idx = next.getItinerary_step();
                        // Points with id -1 are always kept, even in a run.
                        if (idx == -1 || idx != lastId) {
                            Point pt = Point.fromLngLat(next.getPoint().getLongitude(), next.getPoint().getLatitude());
                            stepLineRoute.add(pt);
                            if (next.getItinerary_step() >= 0) {
                                // A repaint on the same style finds its lines already added.
                                if (transportMap.get(next.getItinerary_step()) != null && style.getSource("step-lines" + i) == null) {
                                    //transport lineroutes
                                    //create the line that finish the transport step
                                    String idSource = "step-lines" + i;
                                    style.addSource(new GeoJsonSource(idSource,
                                            FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(stepLineRoute))})));
                                    LineLayer stepLines = new LineLayer("layer-" + idSource, idSource);
                                    stepLines.withProperties(
                                            PropertyFactory.lineWidth(7f),
                                            PropertyFactory.lineColor(ResourcesCompat.getColor(getResources(), R.color.trip_route, TripApplication.getInstance().getTheme()))
                                    );
                                    style.addLayer(stepLines);
                                    //create the line that start the transport step where the transport ends.
                                    stepLineRoute = new ArrayList<>();
                                    Transport transport = (Transport) transportMap.get(next.getItinerary_step());
                                    pt = Point.fromLngLat(transport.getDestination().getLongitude(), transport.getDestination().getLatitude());
                                    stepLineRoute.add(pt);
                                }
                            }
                            // Only kept points update lastId, so a skipped duplicate does not
                            // reset the run.
                            lastId = idx;
                        }
                    }

                    //creo la fuente de geojson
                    GeoJsonSource markerSource;
                    // The first paint creates the source. Later paints only swap its data, so the
                    // symbol layers that setMapImages attached to this id stay in place.
                    if (style.getSource(MARKER_SOURCE_ID) == null) {
                        markerSource = new GeoJsonSource(MARKER_SOURCE_ID, FeatureCollection.fromFeatures(markers.toArray(new Feature[0])));
                        style.addSource(markerSource);
                    } else {
                        markerSource = ((GeoJsonSource) style.getSource(MARKER_SOURCE_ID));
                        markerSource.setGeoJson(FeatureCollection.fromFeatures(markers.toArray(new Feature[0])));
                    }
                    //route lines
                    if (stepLineRoute.size() > 0) {
                        // The final line is created only when absent, so later paints on the same
                        // style leave the existing final line as it is.
                        if (style.getSource("step-lines-final") == null) {
                            style.addSource(new GeoJsonSource("step-lines-final",
                                    FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(stepLineRoute))})));
                            LineLayer stepLines = new LineLayer("layer-step-lines-final", "step-lines-final");
                            stepLines.withProperties(
                                    PropertyFactory.lineWidth(7f),
                                    PropertyFactory.lineColor(ResourcesCompat.getColor(getResources(), R.color.trip_route, TripApplication.getInstance().getTheme()))
                            );
                            style.addLayer(stepLines);
                        }
                    }
                    //transport lines
                    if (style.getSource("transport-lines" + 0) == null) {
                        Log.e("TRANSPORT", "PAINT");
                        // Source and layer ids follow the position in transportRoutes, starting at
                        // transport-lines0.
                        for (int i = 0; i < transportRoutes.size(); ++i) {
                            ArrayList<Point> points = transportRoutes.get(i);
                            //TODO hay que mirar si ya existe este source y quitarlo (remote layer + source) y si no existe crearlo
                            String idSource = "transport-lines" + i;
                            style.addSource(new GeoJsonSource(idSource,
                                    FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(points))})));
                            LineLayer stepLines = new LineLayer("layer-" + idSource, idSource);
                            stepLines.withProperties(
                                    PropertyFactory.lineWidth(7f),
                                    PropertyFactory.lineColor(ResourcesCompat.getColor(getResources(), R.color.trip_red, TripApplication.getInstance().getTheme())));
                            style.addLayer(stepLines);
                        }
                    }
                    //handle click
                    mapboxMap.addOnMapClickListener(point -> {
                        final PointF pixel = mapboxMap.getProjection().toScreenLocation(point);
                        List<Feature> infoWindowFeatures = mapboxMap.queryRenderedFeatures(pixel, INFOWINDOW_LAYER_ID);
                        List<Feature> markerFeatures = mapboxMap.queryRenderedFeatures(pixel, MARKER_LAYER_ID);
                        mapboxMap.getStyle(style1 -> {
                            // The info-window layer renders only selected features, so this branch
                            // can fire only after a marker was selected by an earlier tap.
                            if (!infoWindowFeatures.isEmpty() && infoWindowFeatures.get(0).getStringProperty("type").equals("step")) {
                                if (!infoWindowFeatures.get(0).getStringProperty("category").equals("starting_point")) {
                                    for (Feature marker : markers) {
                                        marker.addBooleanProperty("selected", false);
                                    }
                                    if (style1.getSource(MARKER_SOURCE_ID) != null) {
                                        ((GeoJsonSource) style1.getSource(MARKER_SOURCE_ID)).setGeoJson(FeatureCollection.fromFeatures(markers.toArray(new Feature[0])));
                                    }
                                    presenter.onStepSelected(infoWindowFeatures.get(0).getStringProperty("url"));
                                }
                            } else {
                                String url = "";
                                if (!markerFeatures.isEmpty()) {
                                    url = markerFeatures.get(0).getStringProperty("url");
                                }
                                for (Feature marker : markers) {
                                    marker.addBooleanProperty("selected", marker.getStringProperty("url").equals(url));
                                }
                                if (style1.getSource(MARKER_SOURCE_ID) != null) {
                                    ((GeoJsonSource) style1.getSource(MARKER_SOURCE_ID)).setGeoJson(FeatureCollection.fromFeatures(markers.toArray(new Feature[0])));
                                }
                            }
                        });

                        // Returning true consumes the click, so other map click listeners do not
                        // get it.
                        return true;
                    });
                    //CENTER THE CAMERA ON THE POINTS
                    if (centerByItinerary) {
                        // Only centerByItinerary moves the camera here. tripDownloaded is not read.
                        centerPois(itinerary.getSteps(), itinerary.getDestination(), mapboxMap);
                    }
                });
            });
        };
        mapView.addOnDidFinishLoadingStyleListener(paint);
        // A style that finished loading before this call is painted at once; one still loading
        // is left to the listener.
        mapView.getMapAsync(mapboxMap -> {
            if (mapboxMap.getStyle() != null) paint.onDidFinishLoadingStyle();
        });
    }

    /**
     * Fits the camera to the itinerary: with two or more entries it uses the box around step
     * points and transport origins and destinations, and with fewer it uses the destination's box.
     * With a null destination and fewer than two entries the camera does not move.
     */
    private void centerPois(ArrayList<MapPoint> points, Destination dest, MapboxMap mapboxMap) {

        LatLngBounds bounds = null;

        double padding = 0;
        if (points.size() > 1) {
            // Each start value lies outside the valid latitude or longitude range and marks a
            // bound as unset, so the first coordinate seen replaces it.
            double maxLng = 181, minLng = -181, maxLat = 91, minLat = -91;
            double lat, lng;
            for (MapPoint point : points) {
                if (point instanceof Step) {
                    Step step = (Step) point;
                    lat = step.getPoint().getLatitude();
                    lng = step.getPoint().getLongitude();
                    if (minLng == -181 || minLng > lng) {
                        minLng = lng;
                    }
                    if (minLat == -91 || minLat > lat) {
                        minLat = lat;
                    }
                    if (maxLng == 181 || maxLng < lng) {
                        maxLng = lng;
                    }
                    if (maxLat == 91 || maxLat < lat) {
                        maxLat = lat;
                    }
                } else {
                    Transport trans = (Transport) point;
                    lat = trans.getOrigin().getLatitude();
                    lng = trans.getOrigin().getLongitude();

                    if (minLng == -181 || minLng > lng) {
                        minLng = lng;
                    }
                    if (minLat == -91 || minLat > lat) {
                        minLat = lat;
                    }
                    if (maxLng == 181 || maxLng < lng) {
                        maxLng = lng;
                    }
                    if (maxLat == 91 || maxLat < lat) {
                        maxLat = lat;
                    }
                    //Destiny
                    lat = trans.getDestination().getLatitude();
                    lng = trans.getDestination().getLongitude();
                    if (minLng == -181 || minLng > lng) {
                        minLng = lng;
                    }
                    if (minLat == -91 || minLat > lat) {
                        minLat = lat;
                    }
                    if (maxLng == 181 || maxLng < lng) {
                        maxLng = lng;
                    }
                    if (maxLat == 91 || maxLat < lat) {
                        maxLat = lat;
                    }
                }
            }
            // Bounds outside the latitude range are reset to 0 before the box is built.
            if (maxLat > 90 || maxLat < -90) {
                maxLat = 0;
            }
            if (minLat < -90 || minLat > 90) {
                minLat = 0;
            }
            if (maxLat > 180 || maxLat < -180) {
                maxLat = 0;
            }
            if (minLat < -180 || minLat > 180) {
                minLat = 0;
            }
            ArrayList<LatLng> nelist = new ArrayList<>();
            // Despite the names, ne holds the minimum corner and sw the maximum; the builder
            // includes both points, so the order does not matter.
            LatLng ne = new LatLng(minLat, minLng);
            LatLng sw = new LatLng(maxLat, maxLng);
            // distanceTo returns meters. If the box corners lie under 1 m apart, for example when
            // every entry is at the same spot, the camera is left where it is.
            if (ne.distanceTo(sw) < 1) {
                return;
            }
            nelist.add(ne);
            nelist.add(sw);
            bounds = new LatLngBounds.Builder()
                    .includes(nelist)
                    .build();
        } else if (dest != null) {
            ArrayList<LatLng> nelist = new ArrayList<>();
            // The destination box corners are used as given; the box must be non-null here.
            nelist.add(dest.getBox().getNe());
            nelist.add(dest.getBox().getSw());
            bounds = new LatLngBounds.Builder()
                    .includes(nelist)
                    .build();
        }
        if (bounds != null) {
            if (UIUtils.isNetworkAvailable(getViewContext())) {
                // The padding passed to newLatLngBounds, in pixels: 100 online and 458 offline.
                padding = 100;
            } else {
                padding = 458;
            }
            // The padding is applied on every side of the bounds.
            CameraUpdate camUp = CameraUpdateFactory.newLatLngBounds(bounds, (int) padding);
            CameraPosition camPos = camUp.getCameraPosition(mapboxMap);
            // If no camera position can be computed from the update, the camera is not moved.
            if (camPos != null) {
                mapboxMap.setCameraPosition(camPos);
            }
        }
    }

    private void centerMap(MapboxMap map, Itinerary itinerary) {
        // Null or empty steps leave the camera unchanged.
        if (itinerary.getSteps() == null || itinerary.getSteps().size() == 0) {
            return;
        }
        CameraUpdate camUp;
        // Centers on the first entry, its point for a step or its origin for a transport, at the
        // destination's default zoom.
        if (itinerary.getSteps().get(0) instanceof Step) {
            camUp = CameraUpdateFactory.newLatLngZoom(((Step) itinerary.getSteps().get(0)).getPoint(), itinerary.getDestination().getZoomDefault());
        } else {
            camUp = CameraUpdateFactory.newLatLngZoom(((Transport) itinerary.getSteps().get(0)).getOrigin(), itinerary.getDestination().getZoomDefault());
        }
        map.setCameraPosition(camUp.getCameraPosition(map));
    }

    /**
     * pinta un transporte en la lista
     */
    private void paintTransportInList(Transport trans, int order) {
        // The parent is passed only for layout params; the row is attached at the end once filled.
        final View row = LayoutInflater.from(mainView.getContext()).inflate(R.layout.row_transport, mainView.findViewById(R.id.steps_layout), false);
        ((TextView) row.findViewById(R.id.description)).setText(Html.fromHtml(trans.getText()));
        ((TextView) row.findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());
        // A row tap toggles the description and the arrow icon. The voucher tab follows only when
        // the transport has a voucher; otherwise its visibility stays as the layout sets it.
        row.setOnClickListener(view -> {
            if (view.findViewById(R.id.description_layout).getVisibility() == View.VISIBLE) {
                view.findViewById(R.id.description_layout).setVisibility(View.GONE);
                //TODO CAMBIAMOS EL DESCRIPTION GET VOUCHER
                View vouchersTab = view.findViewById(R.id.voucher_layout);
                if (trans.getVoucher() != null) {
                    vouchersTab.setVisibility(View.GONE);
                }
                ((ImageView) view.findViewById(R.id.icon_plegado)).setImageResource(R.drawable.iconos_mobile_desplegar);
            } else {
                view.findViewById(R.id.description_layout).setVisibility(View.VISIBLE);//TODO CAMBIAMOS EL DESCRIPTION A GET VOUCHER
                View vouchersTab = view.findViewById(R.id.voucher_layout);
                if (trans.getVoucher() != null) {
                    vouchersTab.setVisibility(View.VISIBLE);
                }
                ((ImageView) view.findViewById(R.id.icon_plegado)).setImageResource(R.drawable.iconos_mobile_plegar);
            }
        });
        ((TextView) row.findViewById(R.id.row_order)).setText("" + order);
        //IMAGE PROPERTIES
        float pxWidth = getResources().getDimension(R.dimen.img_step_width);
        float pxHeight = getResources().getDimension(R.dimen.img_step_height);
        // Every transport row shows the same bundled image, sized to the step image dimensions
        // with both Glide caches off. It is center-cropped, then cut to a circle.
        Glide.with(this)
                .load(R.drawable.imagen_predeterminada_poi_train)
                .apply(new RequestOptions()
                        .override((int) pxWidth, (int) pxHeight)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .circleCrop())
                .into((ImageView) row.findViewById(R.id.step_img));
        // The voucher name and its click handler are set only when a voucher exists, and the click
        // opens it through the presenter.
        if (trans.getVoucher() != null) {
            TextView tv = row.findViewById(R.id.voucher_name);
            tv.setText(trans.getVoucher().getName());
            row.findViewById(R.id.voucher_layout).setOnClickListener(view -> presenter.openVoucher(trans.getVoucher()));
        }
        ((ViewGroup) mainView.findViewById(R.id.steps_layout)).addView(row);
    }

    /**
     * pinta un paso en la lista
     */
    private void paintStepInList(Step step, String tripId, int order) {
        final View row = LayoutInflater.from(mainView.getContext()).inflate(R.layout.row_step, mainView.findViewById(R.id.steps_layout), false);
        ((TextView) row.findViewById(R.id.step_name)).setText(step.getName());

        // The row carries its step as a tag, and the click handler reads it back from the view.
        row.setTag(step);
        // Starting-point rows get no click and hide their arrow, matching the map click handler,
        // which ignores starting points too.
        if (!"starting_point".equals(step.getCategory().getName())) {
            row.setOnClickListener(view -> {
                Step st = (Step) view.getTag();
                presenter.onStepSelected(st.getUrl());
            });
        } else {
            row.findViewById(R.id.flexa).setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.row_order)).setText("" + order);
        RequestBuilder<Drawable> creator;
        // The first picture is used when it has a non-empty src; otherwise the image falls back to
        // the category picture.
        if (step.getPictures() != null && step.getPictures().size() > 0 && step.getPictures().get(0).getSrc() != null &&
                !step.getPictures().get(0).getSrc().equals("")) {
            // Glide is bound to mainView here, while transport rows bind it to the fragment.
            creator = Glide
                    .with(mainView)
                    .load(UIUtils.getImageUrl(step.getPictures().get(0).getSrc(), UIUtils.CACHE_TYPE_TRIP, tripId, getResources()));
        } else {
            creator = Glide
                    .with(mainView)
                    .load(step.getCategory().getPicture());
        }
        //IMAGE PROPERTIES
        float pxWidth = mainView.getContext().getResources().getDimension(R.dimen.img_step_width);
        float pxHeight = mainView.getContext().getResources().getDimension(R.dimen.img_step_height);
        // Same size and cache settings as transport rows, but with a circle crop only.
        creator.apply(new RequestOptions()
                        .override((int) pxWidth, (int) pxHeight)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .circleCrop()
                ).into((ImageView) row.findViewById(R.id.step_img));
        ((ViewGroup) mainView.findViewById(R.id.steps_layout)).addView(row);
    }

    public void setTripId(String tripId) {
        presenter.setTripId(tripId);
    }

    @Override
    public void enableGps() {
        // This guard checks isDetached, while the other view callbacks check isAdded.
        if (isDetached()) {
            return;
        }
        // The location button becomes visible even when permission is missing; the map work below
        // then returns early.
        mainView.findViewById(R.id.loc_btn).setVisibility(View.VISIBLE);
        ((MapView) mainView.findViewById(R.id.mapview)).getMapAsync(mapboxMap -> {
            if (ActivityCompat.checkSelfPermission(mainView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The style set in onCreateView is kept, with the sources, layers and images painted
            // on it. The location component must be activated against this loaded style before
            // it is enabled.
            mapboxMap.getStyle(style -> {
                LocationComponent locationComponent = mapboxMap.getLocationComponent();
                // The component is activated against the style that is loaded now, then enabled
                // and restyled with the trip_red color for the icon tint and accuracy circle.
                locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(getViewContext(), style).build());
                locationComponent.setLocationComponentEnabled(true);
                int tripRed = ResourcesCompat.getColor(mainView.getResources(), R.color.trip_red, TripApplication.getInstance().getTheme());
                locationComponent.applyStyle(LocationComponentOptions.builder(getViewContext())
                        .foregroundDrawable(R.drawable.gps_icon)
                        .foregroundTintColor(tripRed)
                        .backgroundTintColor(tripRed)
                        .accuracyColor(tripRed)
                        .build());
                // NORMAL render mode draws the location without a bearing arrow.
                locationComponent.setRenderMode(RenderMode.NORMAL);
            });
        });
    }

    @Override
    public void disableGps() {
        //DISABLE LOCATION COMPONENT
        ((MapView) mainView.findViewById(R.id.mapview)).getMapAsync(mapboxMap -> {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            // Only an activated component is disabled, so calling this before enableGps has no
            // effect.
            if (locationComponent.isLocationComponentActivated()) {
                locationComponent.setLocationComponentEnabled(false);
            }
        });
    }

    @Override
    public void setMapImages(HashMap<String, Bitmap> images) {
        if (isAdded()) {
            // Receiving the images also ends the loading state by hiding the spinner and showing
            // the itinerary.
            mainView.findViewById(R.id.loading).setVisibility(View.GONE);
            mainView.findViewById(R.id.itinerary_container).setVisibility(View.VISIBLE);
            MapView mapview = mainView.findViewById(R.id.mapview);
            mapview.getMapAsync(mapboxMap -> {
                mapboxMap.getStyle(style -> {
                    // Images are keyed by name. "{url}" picks the image whose name equals a
                    // feature's url and "{url}-infowindow" its info window, so the map needs both
                    // names for each url to show that marker.
                    style.addImages(images);
                    // The layer ids can be added only once per style, so a repeat call removes
                    // both layers before adding them again. The info-window layer is always added
                    // together with the marker layer here, so checking one is enough.
                    if (style.getLayer(MARKER_LAYER_ID) != null) {
                        style.removeLayer(style.getLayer(MARKER_LAYER_ID));
                        style.removeLayer(style.getLayer(INFOWINDOW_LAYER_ID));
                    }
                    style.addLayer(new SymbolLayer(MARKER_LAYER_ID, MARKER_SOURCE_ID)
                            .withProperties(
                                    /* show image with id based on the value of the url feature property */
                                    PropertyFactory.iconImage("{url}"),

                                    /* all icons may overlap */
                                    PropertyFactory.iconAllowOverlap(true),

                                    /* all text labels may overlap */
                                    PropertyFactory.textAllowOverlap(true)
                            ));

                    // Added after the marker layer, so the info windows are drawn on top of the
                    // markers.
                    style.addLayer(new SymbolLayer(INFOWINDOW_LAYER_ID, MARKER_SOURCE_ID)
                            .withProperties(
                                    PropertyFactory.iconImage("{url}-infowindow"),
                                    /* all icons may overlap */
                                    PropertyFactory.iconAllowOverlap(true),

                                    /* all text labels may overlap */
                                    PropertyFactory.textAllowOverlap(true),

                                    /* offset the info window to be above the marker */
                                    PropertyFactory.iconOffset(new Float[]{0f, -70f})
                            )

                            /* add a filter to show only when selected property is true */
                            .withFilter(Expression.eq((Expression.get("selected")), Expression.literal(true)))
                    );
                });
            });
        }
    }

    @Override
    public void askForPermission() {
        if (!isAdded()) {
            return;
        }
        // The answer arrives in onRequestPermissionsResult with the presenter's request code and
        // is handled there.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ItineraryPresenter.MY_PERMISSIONS_REQUEST_GPS);
    }

    @Override
    public void setGpsToFollow() {
        ((MapView) mainView.findViewById(R.id.mapview)).getMapAsync(mapboxMap -> {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            // The camera then follows GPS updates from the location component.
            locationComponent.setCameraMode(CameraMode.TRACKING_GPS);
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ((MapView) mainView.findViewById(R.id.mapview)).onLowMemory();
    }

    @Override
    public void initMap(Destination destination) {
        ((MapView) mainView.findViewById(R.id.mapview)).getMapAsync(mapboxMap -> {
            // The initial view is the destination center at its default zoom, tilted 45 degrees.
            CameraPosition position = new CameraPosition.Builder()
                    .target(destination.getCenter())
                    .tilt(45)
                    .zoom(destination.getZoomDefault())
                    .build(); //todo ver qué valores usar como default
            mapboxMap.setCameraPosition(position);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission result goes straight to the presenter, and super is not called.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

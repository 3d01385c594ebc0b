/*
 * Shows one event: its name, place, date, HTML description with clickable links, images and, when
 * the event has a location, a Mapbox map with a pin. The host fills in the event, destination and
 * trip id through the setters before the view is created. onSaveInstanceState stores those three
 * so a recreated fragment gets them back in onCreateView. The map view is built in code, given the
 * id mapview and added to map_layout; each lifecycle callback finds it by that id and forwards the
 * matching call to it.
 */
package com.dalvovo.dalvovo.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.Event;
import com.dalvovo.dalvovo.ui.adapters.EventSliderAdapter;
import com.dalvovo.dalvovo.ui.custom_views.MyMapView;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.smarteist.autoimageslider.SliderView;

import java.text.SimpleDateFormat;

public class EventDetailFragment extends Fragment {

    private Event event;
    private Destination destination;
    private View mainView;
    private String tripId;
    private boolean downloaded;


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("event", event);
        outState.putParcelable("destination", destination);
        outState.putString("tripId", tripId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout_* attributes are not resolved
        // against a container.
        mainView = inflater.inflate(R.layout.fragment_event_detail, null, false);

        // A saved event or destination replaces the field only when present, but tripId is always
        // overwritten and becomes "" if it was never saved.
        if(savedInstanceState != null){
            if(savedInstanceState.getParcelable("event") != null)
                event = savedInstanceState.getParcelable("event");
            if(savedInstanceState.getParcelable("destination") != null)
                destination = savedInstanceState.getParcelable("destination");
            tripId = savedInstanceState.getString("tripId", "");
        }

        // Two-digit day and month and a four-digit year separated by slashes, in the device's
        // default locale.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        ((TextView)mainView.findViewById(R.id.event_name)).setText(event.getName());
        ((TextView)mainView.findViewById(R.id.event_place)).setText(event.getLocationName());
        ((TextView)mainView.findViewById(R.id.description)).setText(Html.fromHtml(event.getDescription()));
        ((TextView)mainView.findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());
        if(event.getDate() != null){
            ((TextView)mainView.findViewById(R.id.event_date)).setText(dateFormat.format(event.getDate()));
        }

        // More than one image fills the slider through EventSliderAdapter with the trip id.
        // Exactly one non-empty image hides the slider and loads into fallback without caching,
        // fitted inside the screen width and trip_poi_img_height. No images, or a single null or
        // empty one, leave the layout as inflated.
        if(event.getImages().size() > 1){
            SliderView slider = mainView.findViewById(R.id.my_images_slider);
            EventSliderAdapter sliderAdapter = new EventSliderAdapter(event.getImages(), tripId);
            slider.setSliderAdapter(sliderAdapter, false);
        }else if(event.getImages().size() > 0 && event.getImages().get(0) != null && !event.getImages().get(0).equals("")){
            mainView.findViewById(R.id.my_images_slider).setVisibility(View.GONE);
            mainView.findViewById(R.id.fallback).setVisibility(View.VISIBLE);
            Glide.with(mainView)
                    .load(UIUtils.getImageUrl(event.getImages().get(0), UIUtils.CACHE_TYPE_TRIP, tripId, mainView.getResources()))
                    .apply(new RequestOptions()
                            .override(UIUtils.getScreenMeasures(mainView.getContext())[0], (int) mainView.getResources().getDimension(R.dimen.trip_poi_img_height))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerInside())
                    .into((ImageView)mainView.findViewById(R.id.fallback));
        }

        // The camera starts on the destination's center and default zoom, tilted 45 degrees, so
        // destination must be set whenever the event has a location.
        if(event.getLocation() != null) {
            MapboxMapOptions mapboxMapOptions = MapboxMapOptions.createFromAttributes(getContext());
            mapboxMapOptions.camera(new CameraPosition.Builder()
                    .target(destination.getCenter())
                    .tilt(45)
                    .zoom(destination.getZoomDefault())
                    .build());
            MyMapView map = new MyMapView(mainView.getContext(), mapboxMapOptions);
            map.setId(R.id.mapview);

            ViewGroup.LayoutParams params = mainView.findViewById(R.id.map_layout).getLayoutParams();
            // Copies map_layout's own width and height into FrameLayout params, so the map fills
            // its container.
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(params);
            map.setLayoutParams(frameParams);

            ((FrameLayout) mainView.findViewById(R.id.map_layout)).addView(map);

            // Gets the same bundle as onCreateView, which lets the map restore its own saved state
            // after recreation.
            map.onCreate(savedInstanceState);

            mainView.findViewById(R.id.map_layout).setVisibility(View.VISIBLE);
            // Once the map is ready the style loads asynchronously, while the camera moves at once
            // to the event location at zoom 15, replacing the starting position centred on the
            // destination.
            map.getMapAsync(mapboxMap -> {
                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", style -> {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pin_activo);
                    // The pin is copied to a mutable ARGB_8888 bitmap and registered as "event",
                    // the name also used below for the source, the layer id and the icon image.
                    style.addImage("event", bitmap.copy(Bitmap.Config.ARGB_8888, true), false);
                    // Source and layer are added only when no "event" source exists, since the
                    // style rejects a second source with the same id.
                    if(style.getSource("event") == null){
                        Feature feature = Feature.fromGeometry(Point.fromLngLat(event.getLocation().getLongitude(), event.getLocation().getLatitude()));
                        GeoJsonSource source = new GeoJsonSource( "event", feature);
                        style.addSource(source);
                        SymbolLayer symbolLayer = new SymbolLayer("event", "event");
                        // Both overlap flags keep the pin drawn even when it collides with other
                        // icons or labels.
                        symbolLayer.withProperties(
                                PropertyFactory.iconImage("event"),
                                PropertyFactory.iconAllowOverlap(true),
                                PropertyFactory.textAllowOverlap(true));
                        style.addLayer(symbolLayer);
                    }
                    // Without a network connection, zooming is limited to the destination's
                    // minimum and maximum levels.
                    if(!UIUtils.isNetworkAvailable(TripApplication.getInstance())) {
                        mapboxMap.setMinZoomPreference(destination.getMinZoom());
                        mapboxMap.setMaxZoomPreference(destination.getMaxZoom());
                    }
                });
                mapboxMap.setCameraPosition(CameraUpdateFactory.newLatLngZoom(event.getLocation(), 15).getCameraPosition(mapboxMap));
            });
        }
        return mainView;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    /**
     * Must be called before the view is created, because onCreateView reads the event's fields
     * without a null check.
     */
    public void setEvent(Event event) {
        this.event = event;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    // The map view only exists when the event has a location
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The map is found by id instead of being kept in a field, and each callback below skips
        // the forward when the lookup finds nothing.
        MapView mapView = mainView.findViewById(R.id.mapview);
        if (mapView != null) mapView.onLowMemory();
    }

    @Override
    public void onStart() {
        super.onStart();
        MapView mapView = mainView.findViewById(R.id.mapview);
        if (mapView != null) mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        MapView mapView = mainView.findViewById(R.id.mapview);
        if (mapView != null) mapView.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyMapView mapView = mainView.findViewById(R.id.mapview);
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyMapView mapView = mainView.findViewById(R.id.mapview);
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyMapView mapView = mainView.findViewById(R.id.mapview);
        // The map is destroyed together with the view hierarchy it was added to; a recreated view
        // builds a new map in onCreateView.
        if (mapView != null) mapView.onDestroy();
    }
}

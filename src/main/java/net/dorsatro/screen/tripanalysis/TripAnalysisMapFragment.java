/*
 * Draws a recorded trip on one of two map backends, a Google map or an osmdroid MapView, and
 * Global.isGoogleMapSubscribed() is asked again at each draw to pick between them. Track points
 * arrive through the activity-scoped TripAnalysisViewModel and are copied into polylineDataList,
 * which every drawing method reads. Three radio buttons choose a mode, each with a Google and an
 * OSM method: the plain route with a marker that glides along it; the route plus markers at points
 * at or above a speed threshold; or the route plus markers at stops lasting at least a threshold.
 * Seek bars set the thresholds. Dragging only updates the label, and releasing the bar redraws the
 * map. The speed and stoppage passes also size the seek bars from the data. Google drawing needs
 * the map from onMapReady, so that callback redraws any data that arrived first.
 */
package net.dorsatro.screen.tripanalysis;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/**
 * Owns both map backends, the filter state and the animation chains. It implements
 * OnMapReadyCallback so that the getMapAsync request at the end of onViewCreated delivers the
 * Google map here.
 */
public class TripAnalysisMapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Child fragment that hosts the Google map, looked up by R.id.map. Its view is shown or hidden
     * in onViewCreated to match the backend.
     */
    private SupportMapFragment mapFragment;
    /**
     * Stays null until onMapReady runs. setPolylineMarker returns early while it is null. The
     * speed and stoppage methods use it directly inside their try blocks, so a null here ends up
     * in their catch.
     */
    private GoogleMap googleMap;
    /**
     * Route line last added to the Google map. Each Google drawing method removes it before adding
     * a new one.
     */
    private Polyline polyline;
    /**
     * Moving marker placed on the first point by setPolylineMarker and handed to animateMarker. A
     * separate static start marker sits under it.
     */
    private Marker mMarker = null;
    /**
     * Trip points shared by every drawing method. The observer replaces its whole contents on each
     * delivery. Points are used in list order: the first gets the start marker, the last gets the
     * end marker, and runs of stopped points are found by walking it in sequence.
     */
    private List<PolylineData> polylineDataList;
    private RadioButton radioButtonPolyline, radioButtonSpeed, radioButtonStoppage;
    private TextView tvFilterSpeedValue, tvFilterStoppageValue;
    private SeekBar seekBarSpeed, seekBarStoppage;
    private LinearLayout llFilterSpeed, llFilterStoppage;
    private ProgressBar progressBar;
    /**
     * Coordinates of the current Google route, rebuilt by setPolylineMarker. animateMarker reads
     * this same list while its chain runs.
     */
    private List<LatLng> mLatLng;
    /**
     * Active filter mode. The radio buttons set these flags and the seek bar release handlers pass
     * them on. Threshold markers are drawn only while the matching flag is true.
     */
    private boolean speedFilter, stoppageFilter;
    /**
     * Current thresholds. The seek bar listeners raise any value below 5 to 5. The radio buttons
     * reset them to 50 and 30.
     */
    private int speed,  duration;
    /**
     * Largest speed and stoppage duration found by the drawing passes, used as the seek bar
     * maximums. They only grow across passes and go back to 0 only when new data arrives.
     */
    private int maxSpeed, maxStoppage;
    private final CountDownTimer timer = null;


    /**
     * osmdroid map used when the Google backend is not selected.
     */
    private MapView map;
    /**
     * Route overlay of the OSM map. setPolylineMarkerOSM and setStoppageMarkerOSM create a new one
     * each time, while setSpeedMarkerOSM reuses whichever one exists.
     */
    private org.osmdroid.views.overlay.Polyline polylineOSM;
    /**
     * OSM counterpart of mMarker. It is created at the first point and moved by animateMarkerOSM.
     */
    private org.osmdroid.views.overlay.Marker markerOSM = null;
    /**
     * OSM route points, rebuilt by setPolylineMarkerOSM and read by animateMarkerOSM segment by
     * segment.
     */
    private List<GeoPoint> geoPointList;
    /**
     * Inflates the layout and caches every view that the listeners and drawing methods use.
     * onViewCreated calls requireView and getMapAsync on mapFragment, so this child-manager lookup
     * must find the map fragment declared in the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_trip_analysis_map, container, false);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        radioButtonPolyline = root.findViewById(R.id.radioButtonPolyline);
        radioButtonSpeed = root.findViewById(R.id.radioButtonSpeed);
        radioButtonStoppage = root.findViewById(R.id.radioButtonStoppage);
        llFilterSpeed = root.findViewById(R.id.llFilterSpeed);
        llFilterStoppage = root.findViewById(R.id.llFilterStoppage);
        tvFilterSpeedValue = root.findViewById(R.id.tvFilterSpeedValue);
        tvFilterStoppageValue = root.findViewById(R.id.tvFilterStoppageValue);
        seekBarSpeed = root.findViewById(R.id.seekBarSpeed);
        seekBarStoppage = root.findViewById(R.id.seekBarStoppage);
        progressBar = root.findViewById(R.id.progressBar);
        map = root.findViewById(R.id.mapview);
        return root;
    }
    /**
     * Wires the fragment together. It creates the shared lists before anything can draw,
     * configures the chosen backend, installs the seek bar and radio listeners, subscribes to the
     * data, and only then asks for the Google map. If data is delivered before the map is ready,
     * the Google draw in the observer returns early and onMapReady draws it later.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        polylineDataList = new ArrayList<>();
        mLatLng = new ArrayList<>();
        geoPointList = new ArrayList<>();
        // Scoped to the activity, so this fragment gets the same view model instance as the
        // activity's other users, and listResponse may be filled from outside this fragment.
        TripAnalysisViewModel tripAnalysisViewModel = new ViewModelProvider(requireActivity()).get(TripAnalysisViewModel.class);
        // osmdroid reads its settings from the default shared preferences. This happens before the
        // MapView is configured below.
        Configuration.getInstance().load(requireContext(), PreferenceManager.getDefaultSharedPreferences(requireContext()));
        // The backend is decided here for visibility, but every later draw asks Global again. The
        // flag must therefore stay the same for the fragment's lifetime, so that drawing targets
        // the map that is actually visible.
        if (Global.isGoogleMapSubscribed()) {
            map.setVisibility(View.GONE);
            mapFragment.requireView().setVisibility(View.VISIBLE);
        }else {
            mapFragment.requireView().setVisibility(View.GONE);
            map.setVisibility(View.VISIBLE);
            // OSM setup: MAPNIK tiles, zoom limited to 4 through 20, pinch gestures on, built-in
            // zoom buttons hidden, no world repetition, and scrolling bounded to the tile system's
            // latitude range.
            map.setTileSource(TileSourceFactory.MAPNIK);
            map.getController().setZoom(4.0);
            map.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
            map.setMultiTouchControls(true);
            map.setScrollableAreaLimitDouble(new BoundingBox(85, 180, -85, -180));
            map.setMaxZoomLevel(20.0);
            map.setMinZoomLevel(4.0);
            map.setHorizontalMapRepetitionEnabled(false);
            map.setVerticalMapRepetitionEnabled(false);
            map.setScrollableAreaLimitLatitude(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMinLatitude(), 0);
            // Initial centre of the OSM camera before any route is drawn.
            double latitude = Double.parseDouble("23.7263842");
            double longitude = Double.parseDouble("82.126354");
            GeoPoint geoPoint = new GeoPoint(latitude, longitude);
            map.getController().animateTo(geoPoint);
        }
        // onProgressChanged runs on every step of a drag and also when setProgress is called in
        // code. It raises values below 5 to 5 and refreshes only the label. The map is redrawn
        // once, in onStopTrackingTouch, when the finger lifts. For example, dragging to 3 shows
        // and filters at 5 km/h.
        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                speed = i;
                if(speed <= 5){
                    speed = 5;
                }
                setSpeedFilterValue(speed);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Redraws with the threshold that onProgressChanged last stored in the speed
                // field, on whichever backend Global currently selects.
                if (Global.isGoogleMapSubscribed()) {
                    setSpeedMarker(speed, speedFilter);
                }else {
                    setSpeedMarkerOSM(speed, speedFilter);
                }
            }
        });
        // Same pattern for the stoppage threshold: the label follows the drag, values below 5
        // become 5, and the redraw happens on release.
        seekBarStoppage.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                duration = i;
                if(duration <= 5){
                    duration = 5;
                }
                setDurationFilterValue(duration);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (Global.isGoogleMapSubscribed()) {
                    setStoppageMarker(duration, stoppageFilter);
                }else {
                    setStoppageMarkerOSM(duration, stoppageFilter);
                }

            }
        });
        // isPressed is true only while the user is touching the button, so programmatic setChecked
        // calls, such as the one in the data observer, do not redraw here. Polyline mode turns off
        // both filters and hides both threshold rows.
        radioButtonPolyline.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(compoundButton.isPressed()){
                speedFilter = false;
                stoppageFilter = false;
                llFilterSpeed.setVisibility(View.GONE);
                llFilterStoppage.setVisibility(View.GONE);
                if (Global.isGoogleMapSubscribed()) {
                    setPolylineMarker();
                }else {
                    setPolylineMarkerOSM();
                }
            }
        });
        // Speed mode resets the threshold to 50 and shows its row before drawing. setProgress can
        // call onProgressChanged, which writes the bar's clamped progress back into speed. If the
        // bar's maximum is below 50, speed becomes that maximum (at least 5) before the label and
        // the draw read it.
        radioButtonSpeed.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(compoundButton.isPressed()){
                speedFilter = true;
                stoppageFilter = false;
                speed = 50;
                llFilterSpeed.setVisibility(View.VISIBLE);
                llFilterStoppage.setVisibility(View.GONE);
                seekBarSpeed.setProgress(speed);
                setSpeedFilterValue(speed);
                if (Global.isGoogleMapSubscribed()) {
                    setSpeedMarker(speed, speedFilter);
                }else {
                    setSpeedMarkerOSM(speed, speedFilter);
                }
            }
        });
        // Stoppage mode mirrors speed mode with a starting threshold of 30. setProgress can
        // likewise rewrite duration through onProgressChanged before the label and the draw use
        // it.
        radioButtonStoppage.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(compoundButton.isPressed()){
                stoppageFilter = true;
                speedFilter = false;
                duration = 30;
                llFilterStoppage.setVisibility(View.VISIBLE);
                llFilterSpeed.setVisibility(View.GONE);
                seekBarStoppage.setProgress(duration);
                setDurationFilterValue(duration);
                if (Global.isGoogleMapSubscribed()) {
                    setStoppageMarker(duration, stoppageFilter);
                }else {
                    setStoppageMarkerOSM(duration, stoppageFilter);
                }
            }
        });
        // Each delivery resets both maximums, so the seek bar ranges come from this data alone. It
        // then replaces the shared list and returns the UI to polyline mode. The setChecked call
        // does not pass the listener's isPressed check, so the explicit draw below is what redraws
        // the map. The observer is tied to the view lifecycle and stops when the view is
        // destroyed.
        tripAnalysisViewModel.listResponse.observe(getViewLifecycleOwner(), polylineData -> {
            maxStoppage = 0;
            maxSpeed = 0;
            polylineDataList.clear();
            polylineDataList.addAll(polylineData);
            radioButtonPolyline.setChecked(true);
            speedFilter = false;
            stoppageFilter = false;
            llFilterSpeed.setVisibility(View.GONE);
            llFilterStoppage.setVisibility(View.GONE);
            if (Global.isGoogleMapSubscribed()) {
                setPolylineMarker();
            }else {
                setPolylineMarkerOSM();
            }
        });
        // Requested last, so that onMapReady finds polylineDataList already created.
        mapFragment.getMapAsync(this);
    }


    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stores the map and, when data arrived before the map was ready, draws it now, because the
     * observer's earlier setPolylineMarker call returned at the null check. The adapter's
     * getInfoWindow returns null, so the map keeps its default bubble frame and only the inside
     * comes from getInfoContents.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (Global.isGoogleMapSubscribed() && !polylineDataList.isEmpty()) {
            setPolylineMarker();
        }
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker arg0) {

                // Inflates a fresh view on each marker tap and puts the marker's title and its
                // "\n"-joined snippet lines into the layout's two text views. requireActivity
                // throws if the fragment has been detached.
                View v = requireActivity().getLayoutInflater().inflate(R.layout.info_window, null);

                TextView tv_notif = v.findViewById(R.id.tv_notif);
                TextView tv_header = v.findViewById(R.id.tv_header);

                try {
                    tv_header.setText(arg0.getTitle());
                    tv_notif.setText(arg0.getSnippet());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return v;
            }
        });
    }


    /**
     * Plain-route mode on Google. googleMap.clear drops every marker and line from earlier modes.
     * The method then rebuilds the route from polylineDataList with a green start marker, a red
     * end marker and a moving marker on the start point, fits the camera to the route and starts
     * the animation. Any exception is caught and printed. In that case the progress bar stays
     * visible and the map may be half drawn.
     */
    public void setPolylineMarker() {
        if (googleMap == null) {
            return;
        }
        try{
            progressBar.setVisibility(View.VISIBLE);
            stopTimer();
            mLatLng.clear();
            googleMap.clear();
            if(polyline != null) {
                polyline.remove();
            }
            PolylineOptions polylineOptions = new PolylineOptions()
                    .clickable(false)
                    .color(0xff1e8ab8)
                    .width(5);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // indexOf is a linear search used to recognise the first and last points by position.
            // Every point feeds three places: mLatLng for the animation, the polyline options and
            // the bounds builder. A latitude or longitude that Double.parseDouble rejects jumps
            // straight to the catch.
            for (PolylineData polylineData : polylineDataList) {
                double dLatData = Double.parseDouble(polylineData.getLatitude());
                double dLngData = Double.parseDouble(polylineData.getLongitude());
                LatLng latLng = new LatLng(dLatData, dLngData);
                if (polylineDataList.indexOf(polylineData) == 0) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                            .title(polylineData.getAsset())
                            .snippet(polylineData.getLocation1()+"\n"+polylineData.getMessage())
                    );

                    // A second marker on the same start point. This one is the marker that moves,
                    // while the green start marker stays where it is.
                    mMarker = googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(polylineData.getAsset()).icon(BitmapDescriptorFactory.fromResource(android.R.drawable.presence_online))
                    );
                }
                if(polylineDataList.indexOf(polylineData) == polylineDataList.size()-1){
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(polylineData.getAsset())
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                            .snippet(polylineData.getLocation1()+"\n"+polylineData.getMessage())
                    );
                }
                mLatLng.add(latLng);
                polylineOptions.add(latLng);
                builder.include(latLng);
            }
            System.out.println("polylineOptions : "+polylineOptions);
            polyline = googleMap.addPolyline(polylineOptions);
            System.out.println("polyline : "+polyline);
            // LatLngBounds.Builder.build throws when no point was included, so bounds are built
            // only for a non-empty list. The 50 pixel padding keeps the route's end markers inside
            // the view. The animation reads points step and step+1, so it needs at least two
            // points.
            if(polylineDataList.size() > 0){
                LatLngBounds bounds = builder.build();
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
                googleMap.animateCamera(cu);
                if(mLatLng.size() > 1){
                    // The first segment lasts 3 times the value CommonMethod.distance returns for
                    // points 0 and 1, and animateMarker treats that value as milliseconds. For
                    // example, a distance of 400 gives a 1200 ms segment.
                    animateMarker(googleMap, mMarker, mLatLng, 3*CommonMethod.distance(mLatLng.get(0).latitude, mLatLng.get(0).longitude, mLatLng.get(1).latitude, mLatLng.get(1).longitude), 0);
                }
            }else {
                // An empty list leaves only a removed route and a toast.
                if(polyline != null) {
                    polyline.remove();
                }
                Toast.makeText(requireActivity(), "No Data found", Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * OSM counterpart of setPolylineMarker. The new route overlay is added before the start and
     * end markers, and the moving marker is added last, so the markers draw above the line. This
     * method does not move the camera.
     */
    public void setPolylineMarkerOSM() {
        try{
            progressBar.setVisibility(View.VISIBLE);
            stopTimer();
            // removeAllViews drops child views such as open info windows. clearOverlays then
            // removes the Marker overlays, and the earlier polyline overlay goes too.
            map.removeAllViews();
            clearOverlays();
            map.getOverlays().remove(polylineOSM);
            geoPointList.clear();
            polylineOSM = new org.osmdroid.views.overlay.Polyline();
            polylineOSM.getOutlinePaint().setColor(0xff1e8ab8);
            polylineOSM.getOutlinePaint().setStrokeWidth(5);
            map.getOverlays().add(polylineOSM);
            // Every point goes into geoPointList for animateMarkerOSM and into the route overlay.
            // markerOSM is created only at point 0.
            for (PolylineData polylineData : polylineDataList) {
                double dLatData = Double.parseDouble(polylineData.getLatitude());
                double dLngData = Double.parseDouble(polylineData.getLongitude());
                GeoPoint geoPoint = new GeoPoint(dLatData, dLngData);
                if (polylineDataList.indexOf(polylineData) == 0) {
                    org.osmdroid.views.overlay.Marker startMarker = new org.osmdroid.views.overlay.Marker(map);
                    startMarker.setPosition(geoPoint);
                    startMarker.setIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.icons8_marker_green, requireActivity().getTheme()));
                    startMarker.setTitle(polylineData.getAsset());
                    startMarker.setSnippet(polylineData.getLocation1()+"\n"+polylineData.getMessage());
                    map.getOverlays().add(startMarker);
                    markerOSM = new org.osmdroid.views.overlay.Marker(map);
                    markerOSM.setPosition(geoPoint);
                    markerOSM.setTitle(polylineData.getAsset());
                    markerOSM.setIcon(ResourcesCompat.getDrawable(this.getResources(), android.R.drawable.presence_online, requireActivity().getTheme()));
                }
                if(polylineDataList.indexOf(polylineData) == polylineDataList.size()-1){
                    org.osmdroid.views.overlay.Marker endMarker = new org.osmdroid.views.overlay.Marker(map);
                    endMarker.setPosition(geoPoint);
                    endMarker.setTitle(polylineData.getAsset());
                    endMarker.setIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.icons8_marker_red, requireActivity().getTheme()));
                    endMarker.setSnippet(polylineData.getLocation1()+"\n"+polylineData.getMessage());
                    map.getOverlays().add(endMarker);
                }
                geoPointList.add(geoPoint);
                polylineOSM.addPoint(geoPoint);
            }
            // The animation needs two points. It is started before markerOSM joins the overlays,
            // but its first frame is posted to the handler and so runs after this method returns.
            if(polylineDataList.size() > 0){
                if(geoPointList.size() > 1){
                    animateMarkerOSM(map, markerOSM, geoPointList, 3* CommonMethod.distance(geoPointList.get(0).getLatitude(), geoPointList.get(0).getLongitude(), geoPointList.get(1).getLatitude(), geoPointList.get(1).getLongitude()), 0);
                }
                // markerOSM is created only when the list has a first point, so it is added only
                // for a non-empty list.
                map.getOverlays().add(markerOSM);
            }else {
                if(polylineOSM != null) {
                    map.getOverlays().remove(polylineOSM);
                }
                Toast.makeText(requireActivity(), "No Data found", Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // Moves the marker along the route one segment at a time, chaining to the next segment when done.
    public void animateMarker(final GoogleMap mMap, final Marker marker, final List<LatLng> arrayLocations, final double duration, final int step) {
        // Animates one segment, from point step to point step+1, on the main looper. A runnable
        // re-posts itself every 100 ms, computes t as elapsed time over duration, and places the
        // marker on the straight line between the segment's start and end. For example, with
        // duration 3000 and 1500 ms elapsed, v is 0.5 and the marker sits halfway, after about 15
        // frames. Once v reaches 1, the method calls itself for the next segment, provided the
        // list has a point step+2 and the fragment is still visible. If the fragment is not
        // visible at a segment end, the chain stops for good.
        try {
            final Handler handler = new Handler(Looper.getMainLooper());
            final long start = SystemClock.uptimeMillis();
            final LatLng startPosition = arrayLocations.get(step);
            final LatLng finalPosition = arrayLocations.get(step + 1);

            // The start position is projected to a screen pixel and back once, when the segment
            // begins. Interpolation therefore starts from the pixel-rounded start, while the end
            // uses the exact coordinates.
            final Projection proj = mMap.getProjection();
            final Point startPoint = proj.toScreenLocation(startPosition);
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    // elapsed is a long divided by a double, so t keeps its fraction. The linear
                    // interpolator returns t unchanged. Latitude and longitude are blended
                    // separately, in plain degrees.
                    float t = (float) (elapsed / duration);
                    float v = interpolator.getInterpolation(t);
                    double lng = v * finalPosition.longitude + (1 - v) * startLatLng.longitude;
                    double lat = v * finalPosition.latitude + (1 - v) * startLatLng.latitude;
                    LatLng newPosition = new LatLng(lat, lng);
                    marker.setPosition(newPosition);
                    if (v < 1.0) {
                        handler.postDelayed(this, 100);
                    } else {
                        // The next segment's duration follows the same rule as the first: 3 times
                        // the distance from point step+1 to point step+2.
                        if (arrayLocations.size() > step + 2) {
                            if (isVisible()) {
                                double distance = CommonMethod.distance(arrayLocations.get(step + 1).latitude, arrayLocations.get(step + 1).longitude, arrayLocations.get(step + 2).latitude, arrayLocations.get(step + 2).longitude);
                                double finalDuration = 3 * distance;
                                animateMarker(mMap, marker, arrayLocations, finalDuration, step + 1);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OSM counterpart of animateMarker, with the same timing, interpolation and chaining. It
     * projects through toPixels and fromPixels. Its runnable has its own try block, so an
     * exception in one frame is printed, that frame does not re-post itself, and the chain ends
     * there.
     */
    public void animateMarkerOSM(final MapView mMap, final org.osmdroid.views.overlay.Marker marker, final List<GeoPoint> arrayLocations, final double duration, final int step) {
        try {
            final Handler handler = new Handler(Looper.getMainLooper());
            final long start = SystemClock.uptimeMillis();

            final GeoPoint startPosition = arrayLocations.get(step);
            final GeoPoint finalPosition = arrayLocations.get(step + 1);

            final org.osmdroid.views.Projection proj = mMap.getProjection();
            final Point startPoint = proj.toPixels(startPosition, null);
            final IGeoPoint startLatLng = proj.fromPixels(startPoint.x, startPoint.y);
            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @SuppressLint("SuspiciousIndentation")
                @Override
                public void run() {
                    try {
                        long elapsed = SystemClock.uptimeMillis() - start;

                        float t = (float) (elapsed / duration);
                        float v = interpolator.getInterpolation(t);
                        double lat = v * finalPosition.getLatitude() + (1 - v) * startLatLng.getLatitude();
                        double lng = v * finalPosition.getLongitude() + (1 - v) * startLatLng.getLongitude();
                        GeoPoint newPosition = new GeoPoint(lat, lng);
                        marker.setPosition(newPosition);
                        if (v < 1.0) {
                            handler.postDelayed(this, 100);
                        } else {
                            if (arrayLocations.size() > step + 2) {
                                if (isVisible()) {
                                    double distance = CommonMethod.distance(arrayLocations.get(step + 1).getLatitude(), arrayLocations.get(step + 1).getLongitude(), arrayLocations.get(step + 2).getLatitude(), arrayLocations.get(step + 2).getLongitude());
                                    double finalDuration = 3 * distance;
                                    animateMarkerOSM(mMap, marker, arrayLocations, finalDuration, step + 1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Speed mode on Google. It redraws the route with a green start marker and a default-icon end
     * marker. When the filter is on, it adds a yellow marker at each point whose speed is at least
     * the threshold, then fits the camera and sets the speed bar's maximum. For example, with
     * speeds "30", "72" and "55" and a threshold of 50, the second and third points get markers
     * and maxSpeed becomes 72. Speeds must parse with Integer.parseInt. Any parse failure, or a
     * Google map that is not ready, lands in the catch with the progress bar left visible.
     */
    public void setSpeedMarker(int speed, boolean speedFilter) {
        try{
            progressBar.setVisibility(View.VISIBLE);
            stopTimer();
            googleMap.clear();
            if(polyline != null) {
                polyline.remove();
            }
            PolylineOptions polylineOptions = new PolylineOptions()
                    .clickable(false)
                    .color(0xff1e8ab8)
                    .width(5);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (PolylineData polylineData : polylineDataList) {
                double dLatData = Double.parseDouble(polylineData.getLatitude());
                double dLngData = Double.parseDouble(polylineData.getLongitude());
                LatLng latLng = new LatLng(dLatData, dLngData);
                if (polylineDataList.indexOf(polylineData) == 0) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                            .title(polylineData.getAsset())
                            .snippet(polylineData.getLocation1()+"\n"+polylineData.getMessage())
                    );
                }
                if(polylineDataList.indexOf(polylineData) == polylineDataList.size()-1){
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(polylineData.getAsset())
                            .snippet(polylineData.getLocation1()+"\n"+polylineData.getMessage())
                    );
                }
                // The comparison is >=, so a point exactly at the threshold is marked. Its snippet
                // adds the raw speed string followed by Km/h.
                if(speedFilter){
                    if(Integer.parseInt(polylineData.getSpeed()) >= speed){
                        googleMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(polylineData.getAsset())
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW))
                                .snippet(polylineData.getLocation1()+"\n"+polylineData.getMessage()+"\n"+" Speed : "+polylineData.getSpeed()+" Km/h")
                        );
                    }
                }
                // maxSpeed is tracked over every point, whether or not the filter is on. Because
                // it is not reset here, it keeps the highest value seen since the last data
                // delivery.
                if(Integer.parseInt(polylineData.getSpeed()) > maxSpeed){
                    maxSpeed = Integer.parseInt(polylineData.getSpeed());
                }
                polylineOptions.add(latLng);
                builder.include(latLng);
            }
            polyline = googleMap.addPolyline(polylineOptions);
            if(polylineDataList.size() > 0){
                LatLngBounds bounds = builder.build();
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
                googleMap.animateCamera(cu);
                // Sets the range of the speed bar from the data. It runs only when there are
                // points, so an empty list leaves the previous range in place.
                seekBarSpeed.setMax(maxSpeed);
            }
            progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * OSM counterpart of setSpeedMarker. It clears all Marker overlays and rebuilds the start, end
     * and speed markers, but keeps the existing route overlay and does not add points to it.
     * polylineOSM must therefore already exist from an earlier OSM route or stoppage pass.
     * Otherwise the restyling below throws and the catch leaves the progress bar visible.
     */
    public void setSpeedMarkerOSM(int speed, boolean speedFilter) {
        try{
            progressBar.setVisibility(View.VISIBLE);
            stopTimer();
            map.removeAllViews();
            clearOverlays();
            if(markerOSM != null) {
               map.getOverlays().remove(markerOSM);
            }
            polylineOSM.getOutlinePaint().setColor(0xff1e8ab8);
            polylineOSM.getOutlinePaint().setStrokeWidth(5);
            for (PolylineData polylineData : polylineDataList) {
                double dLatData = Double.parseDouble(polylineData.getLatitude());
                double dLngData = Double.parseDouble(polylineData.getLongitude());
                GeoPoint geoPoint = new GeoPoint(dLatData, dLngData);
                if (polylineDataList.indexOf(polylineData) == 0) {
                    org.osmdroid.views.overlay.Marker startMarker = new org.osmdroid.views.overlay.Marker(map);
                    startMarker.setPosition(geoPoint);
                    startMarker.setIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.icons8_marker_green, requireActivity().getTheme()));
                    startMarker.setTitle(polylineData.getAsset());
                    startMarker.setSnippet(polylineData.getLocation1()+"\n"+polylineData.getMessage());
                    map.getOverlays().add(startMarker);
                }
                if(polylineDataList.indexOf(polylineData) == polylineDataList.size()-1){
                    org.osmdroid.views.overlay.Marker endMarker = new org.osmdroid.views.overlay.Marker(map);
                    endMarker.setPosition(geoPoint);
                    endMarker.setTitle(polylineData.getAsset());
                    endMarker.setIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.icons8_marker_red, requireActivity().getTheme()));
                    endMarker.setSnippet(polylineData.getLocation1()+"\n"+polylineData.getMessage());
                    map.getOverlays().add(endMarker);
                }
                if(speedFilter){
                    if(Integer.parseInt(polylineData.getSpeed()) >= speed){
                        org.osmdroid.views.overlay.Marker speedMarker = new org.osmdroid.views.overlay.Marker(map);
                        speedMarker.setPosition(geoPoint);
                        speedMarker.setTitle(polylineData.getAsset());
                        speedMarker.setIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.icons8_marker_yellow, requireActivity().getTheme()));
                        speedMarker.setSnippet(polylineData.getLocation1()+"\n"+polylineData.getMessage()+"\n"+" Speed : "+polylineData.getSpeed()+" Km/h");
                        map.getOverlays().add(speedMarker);
                    }
                }
                // Same running maximum as the Google version, updated for every point whether or
                // not the filter is on.
                if(Integer.parseInt(polylineData.getSpeed()) > maxSpeed){
                    maxSpeed = Integer.parseInt(polylineData.getSpeed());
                }
            }
            if(polylineDataList.size() > 0){
                seekBarSpeed.setMax(maxSpeed);
            }
            progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Collects every Marker overlay first, then removes them from the overlay list.
     */
    private void clearOverlays() {
        // Removing items while a for-each loop walks the same overlay list would throw
        // ConcurrentModificationException, so the removals happen in a second loop. Overlays that
        // are not Markers, such as the route line, are kept.
        List<Overlay> markers = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof org.osmdroid.views.overlay.Marker) {
                markers.add(overlay);
            }
        }
        for (Overlay overlay : markers) {
            map.getOverlays().remove(overlay);
        }
    }

    /**
     * Stoppage mode on Google. It walks the points once, splitting them into alternating moving
     * and stopped runs. Each run becomes a history entry with start and end times taken from
     * getMessage, parsed with the pattern dd-MMM-yy HH:mm:ss. Every stopped entry whose duration
     * reaches the threshold gets a magenta marker titled with CommonMethod.convertTime of that
     * duration. The route, the green start marker and the default-icon end marker are drawn as in
     * the other modes.
     */
    public void setStoppageMarker(int duration, boolean stoppageFilter) {
        try{
            progressBar.setVisibility(View.VISIBLE);
            stopTimer();
            googleMap.clear();
            if(polyline != null) {
                polyline.remove();
            }
            PolylineOptions polylineOptions = new PolylineOptions()
                    .clickable(false)
                    .color(0xff1e8ab8)
                    .width(5);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            List<TripAnalysisHistoryData> list = new ArrayList<>();
            List<PolylineData> listMovingStatus = new ArrayList<>();
            List<PolylineData> listStoppageStatus = new ArrayList<>();
            for (PolylineData polylineData : polylineDataList) {
                TripAnalysisHistoryData tripAnalysisHistoryData = new TripAnalysisHistoryData();
                // Only a speed string equal to "0" counts as stopped, so "0.0" or "00" count as
                // moving. The point is added to the stopped run before any moving run is closed,
                // so the boundary point starts the new run.
                if (polylineData.getSpeed().equalsIgnoreCase("0")) {
                    listStoppageStatus.add(polylineData);

                    // A stop ends the open moving run. Its end time and its location come from
                    // this first stopped point. Trace with speeds 10, 20, 0, 0, 15: at the third
                    // point, a moving entry from point one's time to point three's time is
                    // recorded at point three.
                    if(listMovingStatus.size() > 0) {
                        tripAnalysisHistoryData.setStartTime(listMovingStatus.get(0).getMessage());
                        tripAnalysisHistoryData.setEndTime(polylineData.getMessage());
                        tripAnalysisHistoryData.setMovingStatus(true);
                        tripAnalysisHistoryData.setDistanceCover(CommonMethod.distanceCover(listMovingStatus));
                        tripAnalysisHistoryData.setAvgSpeed(CommonMethod.avgSpeed(listMovingStatus));
                        tripAnalysisHistoryData.setDuration(CommonMethod.duration(listMovingStatus.get(0).getMessage(), polylineData.getMessage(), "dd-MMM-yy HH:mm:ss"));
                        tripAnalysisHistoryData.setWaypoint1(polylineData.getLocation1());
                        tripAnalysisHistoryData.setLatitude(polylineData.getLatitude());
                        tripAnalysisHistoryData.setLongitude(polylineData.getLongitude());
                        list.add(tripAnalysisHistoryData);
                        listMovingStatus.clear();
                    }
                }else {
                    listMovingStatus.add(polylineData);
                    // Movement ends the open stopped run. The entry's location is the point where
                    // movement resumed, not where the stop began. In the trace, the fifth point
                    // closes the stop that began at point three, and the entry is placed at point
                    // five.
                    if(listStoppageStatus.size() > 0) {
                        tripAnalysisHistoryData.setStartTime(listStoppageStatus.get(0).getMessage());
                        tripAnalysisHistoryData.setEndTime(polylineData.getMessage());
                        tripAnalysisHistoryData.setMovingStatus(false);
                        tripAnalysisHistoryData.setDistanceCover(CommonMethod.distanceCover(listStoppageStatus));
                        tripAnalysisHistoryData.setAvgSpeed(CommonMethod.avgSpeed(listStoppageStatus));
                        tripAnalysisHistoryData.setDuration(CommonMethod.duration(listStoppageStatus.get(0).getMessage(), polylineData.getMessage(), "dd-MMM-yy HH:mm:ss"));
                        tripAnalysisHistoryData.setWaypoint1(polylineData.getLocation1());
                        tripAnalysisHistoryData.setLatitude(polylineData.getLatitude());
                        tripAnalysisHistoryData.setLongitude(polylineData.getLongitude());
                        list.add(tripAnalysisHistoryData);
                        listStoppageStatus.clear();
                    }
                }
                double dLatData = Double.parseDouble(polylineData.getLatitude());
                double dLngData = Double.parseDouble(polylineData.getLongitude());
                LatLng latLng = new LatLng(dLatData, dLngData);
                if (polylineDataList.indexOf(polylineData) == 0) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                            .title(polylineData.getAsset())
                            .snippet(polylineData.getLocation1()+"\n"+polylineData.getMessage())
                    );
                }
                if(polylineDataList.indexOf(polylineData) == polylineDataList.size()-1){
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(polylineData.getAsset())
                            .snippet(polylineData.getLocation1()+"\n"+polylineData.getMessage())
                    );
                }
                polylineOptions.add(latLng);
                builder.include(latLng);
            }
            // Each point empties the opposite list, so after the loop at most one run is still
            // open. It is closed with its own first and last times and placed at its first point.
            // In the trace, point five alone becomes a moving entry with equal start and end
            // times.
            if(listMovingStatus.size() > 0) {
                TripAnalysisHistoryData tripAnalysisHistoryData1 = new TripAnalysisHistoryData();
                tripAnalysisHistoryData1.setStartTime(listMovingStatus.get(0).getMessage());
                tripAnalysisHistoryData1.setEndTime(listMovingStatus.get(listMovingStatus.size() - 1).getMessage());
                tripAnalysisHistoryData1.setMovingStatus(true);
                tripAnalysisHistoryData1.setDistanceCover(CommonMethod.distanceCover(listMovingStatus));
                tripAnalysisHistoryData1.setAvgSpeed(CommonMethod.avgSpeed(listMovingStatus));
                tripAnalysisHistoryData1.setDuration(CommonMethod.duration(listMovingStatus.get(0).getMessage(), listMovingStatus.get(listMovingStatus.size() - 1).getMessage(), "dd-MMM-yy HH:mm:ss"));
                tripAnalysisHistoryData1.setWaypoint1(listMovingStatus.get(0).getLocation1());
                tripAnalysisHistoryData1.setLatitude(listMovingStatus.get(0).getLatitude());
                tripAnalysisHistoryData1.setLongitude(listMovingStatus.get(0).getLongitude());
                list.add(tripAnalysisHistoryData1);
                listMovingStatus.clear();
            }
            if(listStoppageStatus.size() > 0) {
                TripAnalysisHistoryData tripAnalysisHistoryData2 = new TripAnalysisHistoryData();
                tripAnalysisHistoryData2.setStartTime(listStoppageStatus.get(0).getMessage());
                tripAnalysisHistoryData2.setEndTime(listStoppageStatus.get(listStoppageStatus.size() - 1).getMessage());
                tripAnalysisHistoryData2.setMovingStatus(false);
                tripAnalysisHistoryData2.setDistanceCover(CommonMethod.distanceCover(listStoppageStatus));
                tripAnalysisHistoryData2.setAvgSpeed(CommonMethod.avgSpeed(listStoppageStatus));
                tripAnalysisHistoryData2.setDuration(CommonMethod.duration(listStoppageStatus.get(0).getMessage(), listStoppageStatus.get(listStoppageStatus.size() - 1).getMessage(), "dd-MMM-yy HH:mm:ss"));
                tripAnalysisHistoryData2.setWaypoint1(listStoppageStatus.get(0).getLocation1());
                tripAnalysisHistoryData2.setLatitude(listStoppageStatus.get(0).getLatitude());
                tripAnalysisHistoryData2.setLongitude(listStoppageStatus.get(0).getLongitude());
                list.add(tripAnalysisHistoryData2);
                listStoppageStatus.clear();
            }
            // Reversed so that entries, and therefore their markers, are handled newest first.
            Collections.reverse(list);
            for(TripAnalysisHistoryData historyData : list){
                double dLatData = Double.parseDouble(historyData.getLatitude());
                double dLngData = Double.parseDouble(historyData.getLongitude());
                LatLng latLng = new LatLng(dLatData, dLngData);
                if(stoppageFilter){
                    // Only stopped entries whose duration reaches the threshold get a marker, and
                    // the duration is compared in the same units as the seek bar's value. The text
                    // from convertTime needs at least five characters, because the spans cover
                    // indices 0 to 2 and 3 to 5, and setSpan throws otherwise.
                    if(!historyData.isMovingStatus() && historyData.getDuration() >= duration){
                        SpannableString str = new SpannableString(CommonMethod.convertTime((long) historyData.getDuration()));
                        str.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
                        str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, 0);
                        str.setSpan(new RelativeSizeSpan(1.5f), 3, 5, 0);
                        str.setSpan(new ForegroundColorSpan(Color.BLACK), 3, 5, 0);
                        googleMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(String.valueOf(str))
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA))
                                .snippet(historyData.getWaypoint1()+"\n"+"Start at "+ historyData.getStartTime()+"\n"+"End at "+ historyData.getEndTime()+"")
                        );
                    }
                }
                // The maximum is taken over every entry, moving runs included, so a long drive can
                // set the stoppage bar's range.
                if(historyData.getDuration() > (long) maxStoppage){
                    maxStoppage = (int) historyData.getDuration();
                }
            }
            polyline = googleMap.addPolyline(polylineOptions);
            if(polylineDataList.size() > 0){
                LatLngBounds bounds = builder.build();
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
                googleMap.animateCamera(cu);
                seekBarStoppage.setMax(maxStoppage);
            }
            progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * OSM counterpart of setStoppageMarker. It removes the old route and all Marker overlays,
     * builds a new route overlay, and uses the same run-splitting, trailing-run handling and
     * threshold test. The end marker keeps osmdroid's default icon here.
     */
    public void setStoppageMarkerOSM(int duration, boolean stoppageFilter) {
        try{
            progressBar.setVisibility(View.VISIBLE);
            stopTimer();
            map.removeAllViews();
            if(polylineOSM != null) {
                map.getOverlays().remove(polylineOSM);
            }
            clearOverlays();
            polylineOSM = new org.osmdroid.views.overlay.Polyline();
            polylineOSM.getOutlinePaint().setColor(0xff1e8ab8);
            polylineOSM.getOutlinePaint().setStrokeWidth(5);
            List<TripAnalysisHistoryData> list = new ArrayList<>();
            List<PolylineData> listMovingStatus = new ArrayList<>();
            List<PolylineData> listStoppageStatus = new ArrayList<>();
            // Identical segmentation to setStoppageMarker: "0" means stopped, boundary points
            // close the previous run, and the entry location is the boundary point.
            for (PolylineData polylineData : polylineDataList) {
                TripAnalysisHistoryData tripAnalysisHistoryData = new TripAnalysisHistoryData();
                if (polylineData.getSpeed().equalsIgnoreCase("0")) {
                    listStoppageStatus.add(polylineData);

                    if(listMovingStatus.size() > 0) {
                        tripAnalysisHistoryData.setStartTime(listMovingStatus.get(0).getMessage());
                        tripAnalysisHistoryData.setEndTime(polylineData.getMessage());
                        tripAnalysisHistoryData.setMovingStatus(true);
                        tripAnalysisHistoryData.setDistanceCover(CommonMethod.distanceCover(listMovingStatus));
                        tripAnalysisHistoryData.setAvgSpeed(CommonMethod.avgSpeed(listMovingStatus));
                        tripAnalysisHistoryData.setDuration(CommonMethod.duration(listMovingStatus.get(0).getMessage(), polylineData.getMessage(), "dd-MMM-yy HH:mm:ss"));
                        tripAnalysisHistoryData.setWaypoint1(polylineData.getLocation1());
                        tripAnalysisHistoryData.setLatitude(polylineData.getLatitude());
                        tripAnalysisHistoryData.setLongitude(polylineData.getLongitude());
                        list.add(tripAnalysisHistoryData);
                        listMovingStatus.clear();
                    }
                }else {
                    listMovingStatus.add(polylineData);
                    if(listStoppageStatus.size() > 0) {
                        tripAnalysisHistoryData.setStartTime(listStoppageStatus.get(0).getMessage());
                        tripAnalysisHistoryData.setEndTime(polylineData.getMessage());
                        tripAnalysisHistoryData.setMovingStatus(false);
                        tripAnalysisHistoryData.setDistanceCover(CommonMethod.distanceCover(listStoppageStatus));
                        tripAnalysisHistoryData.setAvgSpeed(CommonMethod.avgSpeed(listStoppageStatus));
                        tripAnalysisHistoryData.setDuration(CommonMethod.duration(listStoppageStatus.get(0).getMessage(), polylineData.getMessage(), "dd-MMM-yy HH:mm:ss"));
                        tripAnalysisHistoryData.setWaypoint1(polylineData.getLocation1());
                        tripAnalysisHistoryData.setLatitude(polylineData.getLatitude());
                        tripAnalysisHistoryData.setLongitude(polylineData.getLongitude());
                        list.add(tripAnalysisHistoryData);
                        listStoppageStatus.clear();
                    }
                }
                double dLatData = Double.parseDouble(polylineData.getLatitude());
                double dLngData = Double.parseDouble(polylineData.getLongitude());
                GeoPoint geoPoint = new GeoPoint(dLatData, dLngData);
                if (polylineDataList.indexOf(polylineData) == 0) {
                    org.osmdroid.views.overlay.Marker startMarker = new org.osmdroid.views.overlay.Marker(map);
                    startMarker.setPosition(geoPoint);
                    startMarker.setIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.icons8_marker_green, requireActivity().getTheme()));
                    startMarker.setTitle(polylineData.getAsset());
                    startMarker.setSnippet(polylineData.getLocation1()+"\n"+polylineData.getMessage());
                    map.getOverlays().add(startMarker);
                }
                if(polylineDataList.indexOf(polylineData) == polylineDataList.size()-1){
                    org.osmdroid.views.overlay.Marker endMarker = new org.osmdroid.views.overlay.Marker(map);
                    endMarker.setPosition(geoPoint);
                    endMarker.setTitle(polylineData.getAsset());
                    endMarker.setSnippet(polylineData.getLocation1()+"\n"+polylineData.getMessage());
                    map.getOverlays().add(endMarker);
                }
                polylineOSM.addPoint(geoPoint);
            }
            // At most one run is still open here. It is closed with its first and last points'
            // times and placed at its first point, as in the Google version.
            if(listMovingStatus.size() > 0) {
                TripAnalysisHistoryData tripAnalysisHistoryData1 = new TripAnalysisHistoryData();
                tripAnalysisHistoryData1.setStartTime(listMovingStatus.get(0).getMessage());
                tripAnalysisHistoryData1.setEndTime(listMovingStatus.get(listMovingStatus.size() - 1).getMessage());
                tripAnalysisHistoryData1.setMovingStatus(true);
                tripAnalysisHistoryData1.setDistanceCover(CommonMethod.distanceCover(listMovingStatus));
                tripAnalysisHistoryData1.setAvgSpeed(CommonMethod.avgSpeed(listMovingStatus));
                tripAnalysisHistoryData1.setDuration(CommonMethod.duration(listMovingStatus.get(0).getMessage(), listMovingStatus.get(listMovingStatus.size() - 1).getMessage(), "dd-MMM-yy HH:mm:ss"));
                tripAnalysisHistoryData1.setWaypoint1(listMovingStatus.get(0).getLocation1());
                tripAnalysisHistoryData1.setLatitude(listMovingStatus.get(0).getLatitude());
                tripAnalysisHistoryData1.setLongitude(listMovingStatus.get(0).getLongitude());
                list.add(tripAnalysisHistoryData1);
                listMovingStatus.clear();
            }
            if(listStoppageStatus.size() > 0) {
                TripAnalysisHistoryData tripAnalysisHistoryData2 = new TripAnalysisHistoryData();
                tripAnalysisHistoryData2.setStartTime(listStoppageStatus.get(0).getMessage());
                tripAnalysisHistoryData2.setEndTime(listStoppageStatus.get(listStoppageStatus.size() - 1).getMessage());
                tripAnalysisHistoryData2.setMovingStatus(false);
                tripAnalysisHistoryData2.setDistanceCover(CommonMethod.distanceCover(listStoppageStatus));
                tripAnalysisHistoryData2.setAvgSpeed(CommonMethod.avgSpeed(listStoppageStatus));
                tripAnalysisHistoryData2.setDuration(CommonMethod.duration(listStoppageStatus.get(0).getMessage(), listStoppageStatus.get(listStoppageStatus.size() - 1).getMessage(), "dd-MMM-yy HH:mm:ss"));
                tripAnalysisHistoryData2.setWaypoint1(listStoppageStatus.get(0).getLocation1());
                tripAnalysisHistoryData2.setLatitude(listStoppageStatus.get(0).getLatitude());
                tripAnalysisHistoryData2.setLongitude(listStoppageStatus.get(0).getLongitude());
                list.add(tripAnalysisHistoryData2);
                listStoppageStatus.clear();
            }
            Collections.reverse(list);
            for(TripAnalysisHistoryData historyData : list){
                double dLatData = Double.parseDouble(historyData.getLatitude());
                double dLngData = Double.parseDouble(historyData.getLongitude());
                GeoPoint geoPoint = new GeoPoint(dLatData, dLngData);
                if(stoppageFilter){
                    // Stopped entries at or above the threshold get a pink marker titled with the
                    // formatted duration, which needs at least five characters for the spans. The
                    // snippet lists the location, the start time and the end time.
                    if(!historyData.isMovingStatus() && historyData.getDuration() >= duration){
                        SpannableString str = new SpannableString(CommonMethod.convertTime((long) historyData.getDuration()));
                        str.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
                        str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, 0);
                        str.setSpan(new RelativeSizeSpan(1.5f), 3, 5, 0);
                        str.setSpan(new ForegroundColorSpan(Color.BLACK), 3, 5, 0);
                        org.osmdroid.views.overlay.Marker stoppageMarker = new org.osmdroid.views.overlay.Marker(map);
                        stoppageMarker.setPosition(geoPoint);
                        stoppageMarker.setTitle(String.valueOf(str));
                        stoppageMarker.setIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.icons8_marker_pink, requireActivity().getTheme()));
                        stoppageMarker.setSnippet(historyData.getWaypoint1()+"\n"+"Start at "+ historyData.getStartTime()+"\n"+"End at "+ historyData.getEndTime()+"");
                        map.getOverlays().add(stoppageMarker);
                    }
                }
                if(historyData.getDuration() > (long) maxStoppage){
                    maxStoppage = (int) historyData.getDuration();
                }
            }
            // The route overlay is added after the markers. osmdroid draws overlays in list order,
            // so in this mode the line is drawn over them.
            map.getOverlays().add(polylineOSM);
            if(polylineDataList.size() > 0){
                seekBarStoppage.setMax(maxStoppage);
            }
            progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows the stoppage threshold as text from CommonMethod.convertTime. The characters at
     * indices 0 to 1 and 3 to 4 are enlarged 1.4 times and drawn in black. The text must have at
     * least five characters, or setSpan throws.
     */
    public void setDurationFilterValue(int duration){
        SpannableString str = new SpannableString(CommonMethod.convertTime(duration));
        str.setSpan(new RelativeSizeSpan(1.4f), 0, 2, 0);
        str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, 0);
        str.setSpan(new RelativeSizeSpan(1.4f), 3, 5, 0);
        str.setSpan(new ForegroundColorSpan(Color.BLACK), 3, 5, 0);
        tvFilterStoppageValue.setText(str);
    }

    /**
     * The "##0" pattern prints a whole number with no fraction. The span covers everything except
     * the four-character "km/h" suffix. For example, 65 becomes "65km/h" with span 0 to 2, and 5
     * becomes "5km/h" with span 0 to 1.
     */
    public void setSpeedFilterValue(int speed){
        DecimalFormat dFormatter = new DecimalFormat("##0");
        SpannableString str = new SpannableString(dFormatter.format(speed)+"km/h");
        str.setSpan(new RelativeSizeSpan(1.4f), 0, str.length()-4, 0);
        str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str.length()-4, 0);
        tvFilterSpeedValue.setText(str);
    }

    /**
     * Only defers to Fragment. A running animation chain finishes its current segment, then stops
     * because isVisible is false at the segment end.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

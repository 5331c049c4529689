/*
 * Shows one fuel event on a map together with its name, time and address, taken from a serialized
 * EventModel.Event in the launching intent. Global.isGoogleMapSubscribed() picks the map. When it
 * is true, the Google SupportMapFragment is shown and onMapReady places the marker. Otherwise the
 * osmdroid MapView is set up and marked directly in onCreate. onMapReady reads the event field
 * that onCreate fills from the intent.
 */
package net.dorsatro.screen.fuelconsumption.mapView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.tabFragments.events.EventModel;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class MapViewActivity extends AppCompatActivity implements OnMapReadyCallback {

    public static final String PAGE_NAME = "PAGE_NAME";
    public static final String VEHICLE_NO = "VEHICLE_NO";
    public static final String MODEL = "MODEL";
    /**
     * Stays null when the intent has no MODEL extra, in which case either map only shows its
     * default view.
     */
    private EventModel.Event event = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayShowTitleEnabled(true);
        Context ctx = this;
        // Loads osmdroid settings from the default shared preferences before the MapView is set
        // up.
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));
        getSupportActionBar().setTitle("Fuel Service");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The variable names and view ids differ: addr is bound to tvDateTime and gets the
        // formatted time, and datetime is bound to tvLocation and gets the address.
        TextView eventName = findViewById(R.id.tvEventName), addr = findViewById(R.id.tvDateTime),
                speed = findViewById(R.id.tvSpeed), datetime = findViewById(R.id.tvLocation);
        MapView mapView = findViewById(R.id.mapview);

        if (Global.isGoogleMapSubscribed()) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
            // The layout holds both maps; the Google map fragment is made visible and the osmdroid
            // view is hidden.
            Objects.requireNonNull(mapFragment).requireView().setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.VISIBLE);
            double zoomLevel = 4;
            mapView.getController().setZoom(zoomLevel);
            mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
            mapView.setMultiTouchControls(true);
            // Limits scrolling to the whole world, from latitude 85 to -85 and longitude 180 to
            // -180, with no wrap-around because repetition is turned off below.
            mapView.setScrollableAreaLimitDouble(new BoundingBox(85.0, 180.0, -85.0, -180.0));
            mapView.setMaxZoomLevel(20.0);
            // The minimum zoom equals the starting zoom of 4, so the user cannot zoom out past the
            // initial view.
            mapView.setMinZoomLevel(zoomLevel);
            mapView.setHorizontalMapRepetitionEnabled(false);
            mapView.setVerticalMapRepetitionEnabled(false);
            mapView.setScrollableAreaLimitLatitude(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem()
                    .getMinLatitude(), 0);

//        Starting point
            GeoPoint startPoint = new GeoPoint(Double.parseDouble("23.7263842"), Double
                    .parseDouble("82.126354"));
            // Default centre when there is no event; the same point onMapReady uses as its origin.
            mapView.getController().animateTo(startPoint);
        }

        Intent intent = getIntent();
        String pageName = "";
        if (intent != null) {
            pageName = intent.getStringExtra(PAGE_NAME);
            event = (EventModel.Event) intent.getSerializableExtra(MODEL);
            if (event != null) {
                eventName.setText(CommonMethod.getEventName(event.getType()));
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());

                Calendar calendar = Calendar.getInstance();
                // Event timestamps are in seconds and are converted to milliseconds for Calendar.
                calendar.setTimeInMillis(event.getTimestamp()*1000L);
                addr.setText(sdf.format(calendar.getTime()));
                speed.setText("");
                datetime.setText(event.getEventAddress());
                if (!Global.isGoogleMapSubscribed()) {
                    GeoPoint startPoint = new GeoPoint(event.getLatitude(), event.getLongitude());
                    Marker startMarker = new Marker(mapView);
                    startMarker.setPosition(startPoint);
                    startMarker.setIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.icons8_marker_green, null));
                    mapView.getOverlays().add(startMarker);
                    // Moves to the event at zoom 17, replacing the default centre set above.
                    mapView.getController().animateTo(startPoint, 17.0, null);
                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng pointOrigin = new LatLng(23.7263842, 82.126354);
        // Starts at the default point at zoom 4, then animates to the event at zoom 15 if there is
        // one.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pointOrigin, 4));
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        if (event != null) {
            CameraPosition googlePlex = new CameraPosition.Builder().target(new LatLng(event.getLatitude(), event.getLongitude()))
                    .zoom(15)
                    .build();
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(event.getLatitude(), event.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.icons8_marker_green)));
            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(googlePlex));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item, including the home/up button, goes back, since no item is
        // handled separately.
        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows one vehicle's stored details and its latest tracked position, looking the vehicle up in
 * the local database by the asset number passed in the launching intent. onCreate fills the labels
 * from that stored row, prepares either a Google map or an osmdroid map depending on
 * Global.isGoogleMapSubscribed(), wires the buttons, and registers observers on two view models. A
 * 60-second CountDownTimer loop requests live tracking. Each track response may write a newer
 * position back to the database and then requests an address, and each address response redraws
 * the marker and route line from the last stored track data. The marker, polyline and trackData
 * fields are shared between those callbacks, and a null marker marks the first draw.
 */
package net.dorsatro.screen.vehicleList.vehicleDetails;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.adapter.CustomListAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.db.DataModelDao;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.livetracking.LiveTrackActivity;
import net.dorsatro.screen.livetracking.LiveTrackingViewModel;
import net.dorsatro.screen.livetracking.TrackData;
import net.dorsatro.screen.tripanalysis.TripAnalysisActivity;
import net.dorsatro.screen.vehicleList.immobilizer.ImmobilizerActivity;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LatLngInterpolator;
import net.dorsatro.utils.LogUtil;
import net.dorsatro.utils.MarkerAnimation;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Implements OnMapReadyCallback so the SupportMapFragment can hand back the GoogleMap in
 * onMapReady. Until that happens googleMap stays null, so any Google drawing depends on the map
 * having become ready first.
 */
public class DetailsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Intent extra key whose value is the asset number. It is used for dao.findByAssetNo and is
     * forwarded unchanged to the immobilizer screen.
     */
    public static final String VEHICLE = "vehicle";

    /**
     * Spinner shown only before the first live-tracking response. The trackResponse observer hides
     * it again, including from its finally block.
     */
    private ProgressBar progressBar;
    private DetailsViewModel detailsViewModel;
    /**
     * Supplies trackResponse and addressResponse. Those two observers drive all map drawing on
     * this screen.
     */
    private LiveTrackingViewModel liveTrackingViewModel;

    /**
     * Assigned only in onMapReady, which is only requested when the Google map is subscribed. In
     * osmdroid mode it stays null.
     */
    private GoogleMap googleMap;
    /**
     * Null until the first Google draw. loadMapSettings uses this null check to choose between
     * creating the marker and animating the existing one.
     */
    private Marker animateMarker;
    /**
     * osmdroid counterpart of animateMarker. Its null-ness likewise separates the first OSM draw
     * from later updates.
     */
    private org.osmdroid.views.overlay.Marker animateMarkerOSM;
    /**
     * Configured in onCreate even when the Google map is shown. In that case it is only hidden.
     */
    private MapView mapOSM;

    /**
     * Request code passed with the CALL_PHONE permission request made in checkPermission.
     */
    int MY_PERMISSIONS_REQUEST = 1;

    /**
     * Created together with polylineOptions on the first Google draw. Each drawn position is then
     * included in it.
     */
    private LatLngBounds.Builder builder;
    /**
     * The route line currently on the Google map. It is removed and re-added from polylineOptions
     * on each later update, so only one copy is visible at a time.
     */
    private com.google.android.gms.maps.model.Polyline polyline;
    /**
     * The osmdroid route line. It is created on the first OSM draw, and a point is appended to it
     * on every call.
     */
    private Polyline osmPolyline;
    private PolylineOptions polylineOptions;
    /**
     * Timer that drives the 60-second polling loop. callLiveTracking recreates it, and onPause and
     * onDestroy cancel it.
     */
    private CountDownTimer cTimer = null;
    private ProgressBar timeWaitLoader;
    private ImageView imgTruck;
    private TextView txtGoogleAddress;
    /**
     * Stays true until the timer first finishes. liveTracking only shows the spinner while it is
     * true, so background polls do not flash it.
     */
    private boolean isFirstTimeDataLoaded = Boolean.TRUE;
    private DataModelDao dao;
    /**
     * Cached database row for this vehicle. It is reassigned after each database update so later
     * reads see the written values.
     */
    private DataModel dataModel = null;
    /**
     * Last track response kept by the track observer. The address observer passes it to the map
     * loaders, and it can still be null if an address arrives before any track response;
     * loadMapSettings then draws nothing.
     */
    private TrackData trackData;

    /**
     * Reads dataModel at click time, so it passes the most recently reloaded asset and device ids.
     */
    private final View.OnClickListener liveTrackClickListener = view -> {
            Intent i = new Intent(DetailsActivity.this, LiveTrackActivity.class);
            i.putExtra("PAGE_TYPE", "detailsActivity");
            i.putExtra("ASSET_NO", dataModel.getAssetNo());
            i.putExtra("DEVICE_ID", dataModel.getDeviceId());
            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    };

    /**
     * Parses a contact string of '|' separated segments, each "label-values" with '/' between
     * values. Segment 0 holds transporter numbers, segment 1 driver numbers, and an optional
     * segment 2 driver titles. For example, "T-111/222|D-333|N-Ram" yields "Transporter : 111",
     * "Transporter : 222" and " Ram : 333". The first two segments must each contain a '-'.
     */
    private final View.OnClickListener callClickListener = view -> {
        String[] contacts = dataModel.getContactNo().split("\\|");
        String[] transporter = contacts[0].split("-");
        String[] phones = contacts[1].split("-");

        // "NA" in both number slots means nothing can be called, so only a toast is shown and no
        // dialog opens.
        if (transporter[1].trim().equals("NA") && phones[1].trim().equals("NA")) {
            Toast.makeText(DetailsActivity.this, "Phone numbers not available", Toast.LENGTH_SHORT).show();
        } else {

            // The capacity of 5 is only an initial size. The list grows for any number of entries.
            List<String> phone = new ArrayList<>(5);

            if (!transporter[1].trim().equals("NA")) {
                String[] cont = transporter[1].split("/");
                for (String s : cont) {
                    phone.add("Transporter : " + s);
                }
            }

            if (!phones[1].trim().equals("NA")) {
                // The title segment is optional. Without it every driver number is labelled
                // "Driver".
                String[] dTitle = contacts.length > 2 ? contacts[2].split("-") : new String[0];
                String[] contactNo = phones[1].split("/");
                // Titles are matched to driver numbers by index. A missing or "NA" title is
                // shown as "Driver".
                String[] title = dTitle.length > 1 ? dTitle[1].split("/") : new String[0];

                // Loops over numbers, not titles, so titles beyond the number count are ignored.
                for (int i = 0; i < contactNo.length; i++) {
                    String name = i < title.length && !title[i].trim().equals("NA") ? title[i] : "Driver";

                    // The "name : number" form matters because the dialog's click handler takes
                    // the text after the first ':' as the number to dial.
                    String contact = " " + name + " : " + contactNo[i];
                    phone.add(contact);
                }
            }

            showPhoneDialog(phone);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // Tool bar
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Throws if the toolbar did not become the action bar; the outer catch handles it.
            ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // Both view models are scoped to this activity, so they and their LiveData survive
            // configuration changes.
            detailsViewModel = new ViewModelProvider(DetailsActivity.this).get(DetailsViewModel.class);
            liveTrackingViewModel = new ViewModelProvider(DetailsActivity.this).get(LiveTrackingViewModel.class);

            FragmentContainerView mapFragment = findViewById(R.id.mapView);
            mapOSM = findViewById(R.id.mapviewOSM);

            // Only this branch calls getMapAsync, so googleMap and onMapReady exist only in Google
            // mode. The map that is not used is hidden.
            if (Global.isGoogleMapSubscribed()) {
                SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);

                if (supportMapFragment != null) {
                    supportMapFragment.getMapAsync(this);
                }

                mapOSM.setVisibility(View.GONE);
                mapFragment.setVisibility(View.VISIBLE);

            } else {
                mapFragment.setVisibility(View.GONE);
                mapOSM.setVisibility(View.VISIBLE);
            }

            // OSM Map
            Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this));
            // osmdroid settings are loaded from default shared preferences and given the package
            // name as user agent before the map view is used.
            Configuration.getInstance().setUserAgentValue(getPackageName());

            // Starting zoom for the OSM map. Later draws pan to the vehicle but do not change this
            // zoom.
            mapOSM.getController().setZoom(17.0);
            // disable zoom controls in osm map
            mapOSM.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
            mapOSM.setMultiTouchControls(true);

            // First limits scrolling to ±85° latitude and ±180° longitude. The latitude limit is
            // then replaced below by the tile system's own min and max.
            mapOSM.setScrollableAreaLimitDouble(new BoundingBox(85.0, 180.0, -85.0, -180.0));
            mapOSM.setMaxZoomLevel(20.0);
            // Zoom is held between 4 and 20. Disabling repetition keeps the world from tiling
            // sideways or vertically.
            mapOSM.setMinZoomLevel(4.0);
            mapOSM.setHorizontalMapRepetitionEnabled(false);
            mapOSM.setVerticalMapRepetitionEnabled(false);
            mapOSM.setScrollableAreaLimitLatitude(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMinLatitude(), 0);

            FloatingActionButton shareButton = findViewById(R.id.fabShare);

            timeWaitLoader = findViewById(R.id.timeWaitLoader);
            ImageButton btnLiveTracking = findViewById(R.id.ibLiveTracking);
            ImageButton analysisButton = findViewById(R.id.ibTripAnalysis);
            ImageButton btnIgnition = findViewById(R.id.ibIgnition);
            ImageButton callButton = findViewById(R.id.ibCall);

            ImageView ignitionImage = findViewById(R.id.imgIgnition);
            TextView txtAssetNo = findViewById(R.id.txtAssetNo);
            TextView txtShipperName = findViewById(R.id.txtShipperName);
            LinearLayout llDriverName = findViewById(R.id.ll_driverName);
            LinearLayout llRunningStatus = findViewById(R.id.ll_RunningStatus);
            TextView tvDriver = findViewById(R.id.tvRegistrationDate);
            TextView txtInvoiceNo = findViewById(R.id.txtInvoice);
            TextView txtLastStatus = findViewById(R.id.txtLastStatus);
            TextView txtRunningStatus = findViewById(R.id.txtRunningStatus);
            TextView txtDETA = findViewById(R.id.txtDETA);
            TextView txtConsignor = findViewById(R.id.txtConsignor);
            TextView txtOrigin = findViewById(R.id.txtOrigin);
            TextView txtDepartureDate = findViewById(R.id.txtDepartureDate);
            TextView txtPOR = findViewById(R.id.txtConsignee);
            TextView txtDestination = findViewById(R.id.txtDestination);
            TextView txtSDA = findViewById(R.id.txtSDA);
            ImageView imgRunningStatus = findViewById(R.id.imgRunningStatus);
            txtGoogleAddress = findViewById(R.id.txtGoogleAddress);
            progressBar = findViewById(R.id.progressBar);
            LinearLayout llInvoice = findViewById(R.id.ll_Invoice);

            imgTruck = findViewById(R.id.imgTruck);
            TextView txtWayPoint1 = findViewById(R.id.txtWayPoint1);
            TextView txtWayPoint2 = findViewById(R.id.txtWayPoint2);
            TextView txtSpeed = findViewById(R.id.txtSpeed);
            TextView txtCurrentDate = findViewById(R.id.txtCurrentDate);
            TextView txtDistanceToBeTravelled = findViewById(R.id.txtRemainingDistance);
            TextView txtPreviousRun = findViewById(R.id.txtPreviousRun);
            @SuppressLint("SetTextI18n")
            TextView txtCurrentRun = findViewById(R.id.txtCurrentRun);

            // Asset number from the launching intent. The row lookup below is not null-checked, so
            // a missing row throws into the outer catch.
            String vehicle = getIntent().getStringExtra(VEHICLE);

            dao = AppSettings.getInstance().getDataDao();
            dataModel = dao.findByAssetNo(vehicle);

            // clicks
            shareButton.setOnClickListener(view ->
                    getShareTripLink(new ShareReqBody(dataModel.getAssetNo(), dataModel.getDeviceId(),
                            60, Global.getEntityId(), "9728957892738972", 60, "Z",
                            dataModel.getDepartureDate())));

            // Shared listener field that opens live tracking with the current ids.
            btnLiveTracking.setOnClickListener(liveTrackClickListener);

            // Passes the original intent asset number under the "VEHICLE" key rather than the
            // value from dataModel.
            btnIgnition.setOnClickListener(view -> {
                Intent i = new Intent(DetailsActivity.this, ImmobilizerActivity.class);
                i.putExtra("VEHICLE", vehicle);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            });

            callButton.setOnClickListener(callClickListener);

            // Trip analysis button
            if (dataModel.getDepartureDate() == null || dataModel.getDepartureDate().equals("N/A")) {
                // Trip analysis is hidden when there is no departure date or it is exactly "N/A".
                analysisButton.setVisibility(View.GONE);
            } else {
                analysisButton.setVisibility(View.VISIBLE);
            }

            analysisButton.setOnClickListener(view -> {
                String assetNo = dataModel.getAssetNo();
                String deviceId = dataModel.getDeviceId();

                Intent i = new Intent(DetailsActivity.this, TripAnalysisActivity.class);
                i.putExtra("ASSET_NO", assetNo);
                i.putExtra("DEVICE_ID", deviceId);
                i.putExtra("PAGE_TYPE", "details_activity");
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            });

            // Fills the labels from the stored row once. Only the date and speed labels are
            // refreshed later, by the track observer.
            txtShipperName.setText(dataModel.getShipperName());
            txtAssetNo.setText(dataModel.getAssetNo());
            // DETA and invoice text are cleared first and filled below only when the data allows.
            txtDETA.setText("");
            txtInvoiceNo.setText("");
            txtConsignor.setText(dataModel.getConsignor());
            txtOrigin.setText(dataModel.getOrigin());
            txtDepartureDate.setText(dataModel.getDepartureDate());
            txtPOR.setText(dataModel.getConsignee());
            txtDestination.setText(dataModel.getDestination());
            txtSDA.setText(dataModel.getArrivalDate());
            txtWayPoint1.setText(String.format("WP1 : %s", dataModel.getWayPoint1()));
            txtWayPoint2.setText(String.format("WP2 : %s", dataModel.getWayPoint2()));
            txtSpeed.setText(String.format("%s km/h", dataModel.getSpeed()));
            txtCurrentDate.setText(String.format("as on : %s", dataModel.getUpdatedOn()));
            txtLastStatus.setText(dataModel.getLastStatus());

            // The invoice row shows only when the value is not exactly "N/A".
            if (dataModel.getInvoiceNo().equals("N/A")) {
                llInvoice.setVisibility(View.GONE);
            } else {
                txtInvoiceNo.setText(dataModel.getInvoiceNo());
                llInvoice.setVisibility(View.VISIBLE);
            }

            // DETA is shown upper-cased, for example "DETA - 12 MAR".
            txtDETA.setText(String.format("DETA - %s", dataModel.getDETA().toUpperCase()));
            txtRunningStatus.setText(dataModel.getRunningStatus());
            imgRunningStatus.setVisibility(View.VISIBLE);

            // Case-insensitive checks run in order: text containing "DELAYED" gets the delay icon,
            // otherwise text containing "TIME" gets the on-time icon, otherwise the icon is
            // hidden. Text holding both words gets the delay icon.
            if (dataModel.getRunningStatus().toUpperCase().contains("DELAYED")) {
                imgRunningStatus.setImageResource(R.drawable.delay);
            } else if (dataModel.getRunningStatus().toUpperCase().contains("TIME")) {
                imgRunningStatus.setImageResource(R.drawable.ontime);

            } else {
                imgRunningStatus.setVisibility(View.GONE);
            }

            // Codes 1 and 3 pick moving icons and 2 and 4 stopped icons, with bike asset types
            // getting bike icons. Codes 3 and 4 also hide the invoice, DETA and running-status
            // rows. Any other code leaves the layout's default image.
            switch (dataModel.getVehicleStatus()) {
                case 1:
                    imgTruck.setImageResource(!dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.loaded_move : R.drawable.icon_moving_bike);
                    break;
                case 2:
                    imgTruck.setImageResource(!dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.loaded_stop : R.drawable.icon_stopped_bike);
                    break;
                case 3:
                    llInvoice.setVisibility(View.GONE);
                    txtDETA.setVisibility(View.GONE);
                    llRunningStatus.setVisibility(View.GONE);
                    imgTruck.setImageResource(!dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.unloaded_move : R.drawable.icon_moving_bike);
                    break;
                case 4:
                    llInvoice.setVisibility(View.GONE);
                    txtDETA.setVisibility(View.GONE);
                    llRunningStatus.setVisibility(View.GONE);
                    imgTruck.setImageResource(!dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.unloaded_stop : R.drawable.icon_stopped_bike);
                    break;
            }

            // Same '|' and '-' parsing as callClickListener. The call button is hidden when both
            // number slots are "NA".
            String[] contact = dataModel.getContactNo().split("\\|");
            // if contacts not available hide the call button
            if (contact[0].split("-")[1].trim().equals("NA") && contact[1].split("-")[1].trim().equals("NA")) {
                callButton.setVisibility(View.GONE);
            }

            // if driver name is available
            if (contact.length > 2) {
                // The value of the optional third segment is the driver name. "NA" hides the row;
                // without a third segment the row keeps its layout text.
                String s = contact[2].split("-")[1].trim();
                if (!s.equals("NA")) {
                    tvDriver.setText(s);
                } else {
                    llDriverName.setVisibility(View.GONE);
                }
            }

            // The distance line is hidden only when the value is exactly "N/A". Any other value is
            // shown as "Remaining Distance  : <value> KM".
            if (dataModel.getRemDistance() != null && dataModel.getRemDistance().equals("N/A")) {
                txtDistanceToBeTravelled.setVisibility(View.GONE);
            } else {
                txtDistanceToBeTravelled.setVisibility(View.VISIBLE);
                txtDistanceToBeTravelled.setText(String.format("Remaining Distance  : %s KM", dataModel.getRemDistance()));
            }

            // Ignition colour comes from the first character of the trimmed io value: '1' gives
            // on, any other character gives off. Null, blank or "NA" gives the not-available
            // colour. For example, "1,0" shows on.
            if (dataModel.getIo() == null || dataModel.getIo().trim().isEmpty() || dataModel.getIo().equals("NA")) {
                ignitionImage.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.ignition_na));
            } else {
                if (dataModel.getIo().trim().charAt(0) == '1') {
                    ignitionImage.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.ignition_on));
                } else {
                    ignitionImage.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.ignition_off));
                }
            }

            // Starts polling with one immediate request, then another every 60 seconds. onResume
            // calls this again, which cancels and replaces the timer.
            callLiveTracking(dataModel.getDeviceId());

            // get previous and current distance data
            getDistanceData(dataModel.getAssetNo());

            /**
             * Fetch address using latitude and longitude
             */
            liveTrackingViewModel.getAddress(CommonMethod.getBasicMapAuth(DetailsActivity.this),
                    Double.parseDouble(dataModel.getLatitude()), Double.parseDouble(dataModel.getLongitude()));

            // The address label is set before the map loaders run because both loaders read their
            // snippet text from txtGoogleAddress. The markers' info windows are then refreshed
            // with the new address.
            liveTrackingViewModel.addressResponse.observe(DetailsActivity.this, address -> {
                if (address != null) {
                    txtGoogleAddress.setText(address.getDisplay_name());

                    if (Global.isGoogleMapSubscribed()) {
                        loadMapSettings(trackData);
                    } else {
                        loadMapSettingsForOSM(trackData);
                    }


                    // Whichever marker exists gets the new address, and its info window is opened.
                    if (animateMarker != null) {
                        animateMarker.setSnippet(address.getDisplay_name());
                        animateMarker.showInfoWindow();
                    }

                    if (animateMarkerOSM != null) {
                        animateMarkerOSM.setSnippet(address.getDisplay_name());
                        animateMarkerOSM.showInfoWindow();
                    }
                }
            });

            // Every response hides the spinner first. The ignition button is then shown only when
            // the device id has at least 3 characters, its first three are "035", and the server
            // port is 6915. For example, "0351234" on port 6915 shows it.
            liveTrackingViewModel.trackResponse.observe(DetailsActivity.this, trackData -> {
                progressBar.setVisibility(View.GONE);
                try {
                    if (dataModel.getDeviceId().isEmpty()) {
                        btnIgnition.setVisibility(View.GONE);
                    } else {
                        if (dataModel.getDeviceId().length() < 3) {
                            btnIgnition.setVisibility(View.GONE);
                        } else {
                            if (dataModel.getDeviceId().substring(0, 3).contains("035") && trackData.getServerPort() == 6915) {
                                btnIgnition.setVisibility(View.VISIBLE);
                            } else {
                                btnIgnition.setVisibility(View.GONE);
                            }
                        }
                    }

                    LogUtil.logPrint("DetailsActivity", "trackData", trackData.toString());
                    // Stored before the address request, so when that address returns, the map
                    // draws this response.
                    this.trackData = trackData;

                    // get address from latitude and longitude
                    liveTrackingViewModel.getAddress(CommonMethod.getBasicMapAuth(DetailsActivity.this),
                            trackData.getLatitude(), trackData.getLongitude());

                    // The device time is compared with the stored update time. Only a strictly
                    // newer device time is written back, and if the stored date cannot be parsed
                    // the else branch runs.
                    Date serverDate = CommonMethod.parseDateFromJava(trackData.getDeviceDateTime());
                    Date systemDate = CommonMethod.parseDateFromDisplay(dataModel.getUpdatedOn());

                    if (systemDate != null && systemDate.before(serverDate)) {
                        // The status code is rebuilt as base 0 for loaded or 2 for unloaded, plus
                        // 1 if moving or 2 if stopped. For example, stored 3 with speed 0 gives 2
                        // + 2 = 4, and stored 1 with speed 12 gives 0 + 1 = 1.
                        int vStatus = 0;

                        if (dataModel.getVehicleStatus() > 2) {
                            vStatus = 2; // if vehicle is unloaded
                        }

                        if (trackData.getSpeed() > 0) {
                            vStatus += 1; // set moving truck
                        } else {
                            vStatus += 2; // set stopped truck
                        }

                        // Writes the formatted device time, new status, speed, coordinates, the
                        // current time and io for this asset.
                        dao.update(CommonMethod.formatDisplayDate(serverDate),
                                vStatus,
                                String.valueOf(trackData.getSpeed()),
                                String.valueOf(trackData.getLatitude()),
                                String.valueOf(trackData.getLongitude()),
                                Calendar.getInstance().getTime(),
                                trackData.getIo(),
                                dataModel.getAssetNo());

                        // Reloads the row so the labels below, the icon choice and sharing use the
                        // written values.
                        dataModel = dao.findByAssetNo(dataModel.getAssetNo());

                        txtCurrentDate.setText(String.format("as on : %s", dataModel.getUpdatedOn()));
                        txtSpeed.setText(String.format("%s km/h", dataModel.getSpeed()));
                    } else {

                        // When the stored data is as new or newer, this response is overwritten
                        // with the stored time and position, so the map draws the stored point.
                        // The address request above had already used the response's own
                        // coordinates.
                        trackData.setDeviceDateTime(CommonMethod.formatDisplayToJavaDate(dataModel.getUpdatedOn()));
                        trackData.setLatitude(Double.parseDouble(dataModel.getLatitude()));
                        trackData.setLongitude(Double.parseDouble(dataModel.getLongitude()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a caught exception, so the spinner never stays visible.
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                }
            });

            // Expects '#' separated text where index 1 is yesterday's distance and index 2 is
            // today's; index 0 is not shown. For example, "x#12.5#3.2" shows 12.5 and 3.2. The
            // loader is hidden even when the value is null.
            detailsViewModel.distanceResponse.observe(DetailsActivity.this, distance -> {
                timeWaitLoader.setVisibility(View.GONE);
                if (distance != null) {
                    String[] data = distance.split("#");

                    if (data.length > 1) {
                        txtPreviousRun.setText(String.format("Yesterday's Distance : %s KM  ", data[1]));
                    }

                    if (data.length > 2) {
                        txtCurrentRun.setText(String.format("Today's Distance      : %s KM", data[2]));
                    }
                }
            });

            // Status 1 means a link was created, and it is shared together with the current row.
            // Any other status shows a toast, and a null response does nothing.
            detailsViewModel.shareResponse.observe(DetailsActivity.this, shareResponseBody -> {
                if (shareResponseBody != null) {
                    if (shareResponseBody.getStatus() == 1) {
                        share(dataModel, shareResponseBody.getUrl());
                    } else {
                        Toast.makeText(this, "Trip not found.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the polling loop so the timer does not call into a destroyed activity.
        if (cTimer != null) cTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Polling stops while the screen is not visible.
        if (cTimer != null) cTimer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restarts polling with an immediate request whenever the screen returns.
        callLiveTracking(dataModel.getDeviceId());
        super.onResume();
    }

    /**
     * Needs googleMap from onMapReady; before that the call fails and the catch prints it. The
     * first call creates the rotated marker and a fresh route. Later calls animate that marker to
     * the new point and rebuild the route line with the added point.
     */
    private void loadMapSettings(TrackData trackData) {
        if (trackData != null) {
            try {
                String address = txtGoogleAddress.getText().toString();
                String vehicleid = trackData.getVehicleid();
                // A null course is treated as 0 degrees.
                String crs = trackData.getCrs() == null ? "0" : trackData.getCrs();

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(trackData.getLatitude(), trackData.getLongitude()))
                        .zoom(15.0f)
                        .build();

                googleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));

                setProgressBarIndeterminateVisibility(false);

                LatLng latLng = new LatLng(trackData.getLatitude(), trackData.getLongitude());

                if (animateMarker != null) {
                    // Turns the course into an info-window anchor on a circle around the icon's
                    // centre. At course 0, k = 0 gives (0.5, 0), the top centre. At course 90, k =
                    // -π/2 gives (0, 0.5), the left middle.
                    double k = -Double.parseDouble(crs) * Math.PI / 180.0;
                    double anchorX = 0.5 + 0.5 * Math.sin(k);
                    double anchorY = 0.5 - 0.5 * Math.cos(k);

                    // Each later update adds a separate green marker at the reported position,
                    // titled with the vehicle id, while animateMarker moves on.
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icons8_marker_green))
                            .title(vehicleid)
                            .snippet(address));

                    // A non-zero speed selects the moving icon and zero the stopped icon, with
                    // bike asset types getting bike icons.
                    if (trackData.getSpeed() != 0 && trackData.getSpeed() != 0) {
                        animateMarker.setIcon(BitmapDescriptorFactory.fromResource(dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.di_moving_bike : R.drawable.di_move));
                    } else {
                        animateMarker.setIcon(BitmapDescriptorFactory.fromResource(!dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.di_stop : R.drawable.di_stopped_bike));
                    }

                    animateMarker.setSnippet(address);
                    animateMarker.setRotation(Float.parseFloat(crs));
                    animateMarker.setInfoWindowAnchor((float) anchorX, (float) anchorY);
                    animateMarker.showInfoWindow();
                    // Animates the existing marker from its current spot to the new point using
                    // spherical interpolation.
                    MarkerAnimation.animateMarkerToGB(animateMarker, latLng, new LatLngInterpolator.Spherical());

                    // Removes the previous line; a new one holding all points so far is added from
                    // polylineOptions below.
                    polyline.remove();
                } else {
                    // The first draw starts a new route and bounds builder. The colour is given as
                    // a packed ARGB int.
                    polylineOptions = new PolylineOptions().clickable(false).color(-4310502);
                    builder = new LatLngBounds.Builder();

                    double k = -Double.parseDouble(crs) * Math.PI / 180.0;
                    double anchorX = 0.5 + 0.5 * Math.sin(k);
                    double anchorY = 0.5 - 0.5 * Math.cos(k);

                    if (trackData.getSpeed() != 0 && trackData.getSpeed() != 0) {
                        // The centre anchor and flat flag make the marker rotate about its middle
                        // and lie flat against the map.
                        animateMarker = googleMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromResource(dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.di_moving_bike : R.drawable.di_move))
                                .snippet(address)
                                .anchor(0.5f, 0.5f)
                                .rotation(Float.parseFloat(crs))
                                .flat(true)
                                .infoWindowAnchor((float) anchorX, (float) anchorY));
                    } else {
                        animateMarker = googleMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromResource(!dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.di_stop : R.drawable.di_stopped_bike))
                                .snippet(address)
                                .anchor(0.5f, 0.5f)
                                .rotation(Float.parseFloat(crs))
                                .flat(true)
                                .infoWindowAnchor((float) anchorX, (float) anchorY));
                    }

                    // Throws if addMarker returned null; the catch below handles it.
                    Objects.requireNonNull(animateMarker);
                    animateMarker.showInfoWindow();
                }

                // Updates the header vehicle image to match the reported speed.
                imageSelection(trackData.getSpeed());

                // The point is appended before addPolyline so the new line includes it.
                polylineOptions.add(latLng);
                builder.include(latLng);

                polyline = googleMap.addPolyline(polylineOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike loadMapSettings, a null trackData here throws and is caught. The asset type for
     * update icons comes from a row looked up by the response's vehicle id, not from dataModel.
     * The first call creates the marker, route and a flag; later calls re-style and animate that
     * marker.
     */
    private void loadMapSettingsForOSM(TrackData trackData) {
        try {
            DataModel model = dao.findByAssetNo(trackData.getVehicleid());
            String crs = trackData.getCrs() == null ? "0" : trackData.getCrs();
            Log.d("initial CRS : ", crs);
            String vehicleid = trackData.getVehicleid();
            String address = txtGoogleAddress.getText().toString();

            setProgressBarIndeterminateVisibility(false);

            GeoPoint geoPoint = new GeoPoint(trackData.getLatitude(), trackData.getLongitude());

            if (animateMarkerOSM != null) {

                double k = -Double.parseDouble(crs) * Math.PI / 180.0;
                double anchorX = 0.5 + 0.5 * Math.sin(k);
                double anchorY = 0.5 - 0.5 * Math.cos(k);

                // Each update adds a green marker whose bottom-right corner sits on the new point.
                org.osmdroid.views.overlay.Marker marker = new org.osmdroid.views.overlay.Marker(mapOSM);
                marker.setPosition(geoPoint);
                marker.setAnchor(1.0f, 1.0f);
                marker.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icons8_marker_green, getTheme()));
                marker.setSnippet(address);

                mapOSM.getOverlays().add(marker);
                animateMarkerOSM.setRotation(Float.parseFloat(crs));

                animateMarkerOSM.setSnippet(address);

                animateMarkerOSM.setInfoWindowAnchor((float) anchorX, (float) anchorY);

                animateMarkerOSM.setAnchor(0.5f, 0.5f);

                animateMarkerOSM.setFlat(true);

                // Speed 0 gives stopped icons and any other speed moving icons, with bike asset
                // types getting bike icons.
                if (trackData.getSpeed() == 0) {
                    animateMarkerOSM.setIcon(
                            ResourcesCompat.getDrawable(
                                    getResources(),
                                    model.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.di_stopped_bike : R.drawable.di_stop,
                                    getTheme()));
                } else {
                    animateMarkerOSM.setIcon(
                            ResourcesCompat.getDrawable(
                                    getResources(),
                                    model.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.di_moving_bike : R.drawable.di_move,
                                    getTheme()));
                }


                // Moves the existing marker to the new point on this map view.
                MarkerAnimation.animateMarkerToOSM(animateMarkerOSM, mapOSM, geoPoint);
            } else {

                // The first OSM draw always uses the truck icons, whatever the asset type.
                osmPolyline = new Polyline();
                animateMarkerOSM = new
                        org.osmdroid.views.overlay.Marker(mapOSM);

                double k = -Double.parseDouble(crs) * Math.PI / 180.0;
                double anchorX = 0.5 + 0.5 * Math.sin(k);
                double anchorY = 0.5 - 0.5 * Math.cos(k);

                if (trackData.getSpeed() != 0 && trackData.getSpeed() != 0) {
                    animateMarkerOSM.setPosition(geoPoint);
                    animateMarkerOSM.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.di_move, getTheme()));
                    animateMarkerOSM.setSnippet(address);
                    animateMarkerOSM.setAnchor(1.0f, 1.0f);
                    // The moving case rotates 40 degrees less than the course and anchors at the
                    // bottom-right corner. For example, course 90 gives rotation 50. The stopped
                    // case uses the course as is and a centre anchor.
                    animateMarkerOSM.setRotation(Float.parseFloat(crs) - 40);
                    animateMarkerOSM.setFlat(true);
                    animateMarkerOSM.setInfoWindowAnchor((float) anchorX, (float) anchorY);
                } else {
                    animateMarkerOSM.setPosition(geoPoint);
                    animateMarkerOSM.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.di_stop, getTheme()));
                    animateMarkerOSM.setSnippet(address);
                    animateMarkerOSM.setAnchor(0.5f, 0.5f);
                    animateMarkerOSM.setRotation(Float.parseFloat(crs));
                    animateMarkerOSM.setFlat(true);
                    animateMarkerOSM.setInfoWindowAnchor((float) anchorX, (float) anchorY);
                }

                // A flag titled with the vehicle id marks the first drawn position. It is only
                // added on this first call.
                org.osmdroid.views.overlay.Marker markerFlag = new
                        org.osmdroid.views.overlay.Marker(mapOSM);
                markerFlag.setPosition(geoPoint);
                markerFlag.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.di_flag, getTheme()));
                markerFlag.setSnippet(address);
                markerFlag.setTitle(vehicleid);

                mapOSM.getOverlays().add(markerFlag);
            }

            // Every call appends the current point, so the line grows one point per address
            // response.
            osmPolyline.getOutlinePaint().setStrokeWidth(5);
            osmPolyline.addPoint(geoPoint);
            osmPolyline.getOutlinePaint().setColor(getResources().

                    getColor(R.color.polylineColor));
            osmPolyline.setGeodesic(true);

            mapOSM.getOverlayManager().

                    add(osmPolyline);

            // OSMInfoWindow keeps the address it was built with, so a new window is attached each
            // call to show the current address.
            animateMarkerOSM.setInfoWindow(new OSMInfoWindow(R.layout.info_window, mapOSM, address));


            // A tap closes this marker's open window, or closes every window on the map and then
            // opens this one. The listener returns false.
            animateMarkerOSM.

                    setOnMarkerClickListener((marker, mapView) ->

                    {
                        // check if it has an info window open already
                        if (marker.isInfoWindowShown()) {
                            // close it
                            marker.getInfoWindow().close();
                        } else {
                            InfoWindow.closeAllInfoWindowsOn(mapOSM);
                            marker.showInfoWindow();
                        }

                        return false;
                    });

            // Pans the map to the current point.
            mapOSM.getController().
                    animateTo(geoPoint);

            mapOSM.getOverlays().

                    add(animateMarkerOSM);


        } catch (
                Exception e

        ) {
            e.printStackTrace();
        }
    }

    /**
     * Speed 0 switches the image only for status 2 or 4, and non-zero speed only for status 1 or
     * 3. Any other pairing, such as speed 0 with status 1, keeps the current image.
     */
    @SuppressLint("SetTextI18n")
    public void imageSelection(double speed) {
        try {
            if (speed == 0) {
                if (dataModel.getVehicleStatus() == 2) {
                    imgTruck.setImageResource(!dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.loaded_stop : R.drawable.icon_stopped_bike);
                } else if (dataModel.getVehicleStatus() == 4) {
                    imgTruck.setImageResource(!dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.unloaded_stop : R.drawable.icon_stopped_bike);
                }
            } else {
                if (dataModel.getVehicleStatus() == 1) {
                    imgTruck.setImageResource(!dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.loaded_move : R.drawable.icon_moving_bike);
                } else if (dataModel.getVehicleStatus() == 3) {
                    imgTruck.setImageResource(!dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.unloaded_move : R.drawable.icon_moving_bike);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any earlier timer first so only one polling loop runs, then polls immediately.
     */
    public void callLiveTracking(String deviceId) {

        if (cTimer != null) {
            cTimer.cancel();
        }

        // 60 seconds with 1-second ticks. The ticks do nothing, and only onFinish matters.
        cTimer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Restarting the same timer from onFinish repeats the loop every 60 seconds until
                // it is cancelled. Clearing the flag keeps later polls from showing the spinner.
                cTimer.start();
                isFirstTimeDataLoaded = false;
                liveTracking(deviceId);
            }
        };

        cTimer.start();

        liveTracking(deviceId);
    }

    /**
     * The distance loader is shown only when a request is sent; the distance observer hides it.
     * Without a fast connection only a toast appears.
     */
    private void getDistanceData(String assetNo) {

        if (InternetConnectivity.isConnectedFast(DetailsActivity.this)) {
            timeWaitLoader.setVisibility(View.VISIBLE);
            detailsViewModel.getDistanceData(Global.getToken(), assetNo);
        } else
            Toast.makeText(DetailsActivity.this, getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();

    }

    /**
     * The result arrives through the trackResponse observer. Without a fast connection each poll
     * shows the toast instead.
     */
    public void liveTracking(String deviceId) {

        if (InternetConnectivity.isConnectedFast(DetailsActivity.this)) {

            if (progressBar != null && isFirstTimeDataLoaded) {
                progressBar.setVisibility(View.VISIBLE);
            }

            liveTrackingViewModel.liveTracking(Global.getToken(), deviceId);

        } else {
            Toast.makeText(DetailsActivity.this, getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    // Api call for get share url
    public void getShareTripLink(ShareReqBody shareReqBody) {

        // The result arrives through the shareResponse observer, which calls share.
        if (InternetConnectivity.isConnectedFast(DetailsActivity.this)) {
            detailsViewModel.shareDataLink(shareReqBody);
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an entry list and a parallel list with one green call icon per entry for
     * CustomListAdapter. The dialog is closed with its Cancel button.
     */
    public void showPhoneDialog(List<String> phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Contact");

        @SuppressLint("InflateParams")
        View dialogView = getLayoutInflater().inflate(R.layout.main_list, null);
        builder.setView(dialogView);

        final String[] customListOptions = phone.toArray(new String[0]);

        final List<Integer> customListIcons = new ArrayList<>();

        for (int i = 0; i < phone.size(); i++) {
            customListIcons.add(R.drawable.ic_call_green_24dp);
        }

        ListView listPhoneView = dialogView.findViewById(R.id.list);
        CustomListAdapter adapter = new CustomListAdapter(DetailsActivity.this, customListOptions, customListIcons);
        listPhoneView.setAdapter(adapter);

        //On Item Click Action.
        listPhoneView.setOnItemClickListener((parent, view, position, id) -> {
            // When the permission is missing the request is made and this tap dials nothing, so
            // the user must tap again after granting.
            if (checkPermission()) {
                // Takes the text after the first ':' as the number. For example, "Transporter :
                // 111" becomes "111" and dials "tel:111".
                String option = Objects.requireNonNull(adapter.getItem(position)).split(":")[1].trim();
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + option));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        final AlertDialog dialog = builder.create();
        dialog.show();

        // The window size is set after show so the dialog fills the screen width.
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it requests the permission
     * at runtime on API 23 and above, and in every case returns false.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(DetailsActivity.this,
                android.Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] strings = new String[1];
                strings[0] = Manifest.permission.CALL_PHONE;
                requestPermissions(strings, MY_PERMISSIONS_REQUEST);
            }
            return false;
        }
    }

    /**
     * With a usable departure date the message carries the link from the response. Otherwise it
     * carries a Google Maps query built from the stored coordinates. Both send plain text through
     * a chooser.
     */
    public void share(DataModel dM, String url) {

        String map;

        // The departure date must be non-null, non-empty and free of "N/A" for the link branch.
        if (dM.getDepartureDate() != null && !dM.getDepartureDate().isEmpty() && !dM.getDepartureDate().contains("N/A")) {

            String msg = "Asset No : %s\nWaypoint : %s\nDate : %s\nURL : %s";
            String message = String.format(msg, dM.getAssetNo(), dM.getWayPoint1(), dM.getUpdatedOn(), url);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Asset Position");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));

        } else {

            map = String.format(Locale.getDefault(), "http://maps.google.co.in/maps?q=loc:%s,%s", dM.getLatitude(), dM.getLongitude());

            String msg = "Asset No : %s\nWaypoint : %s\nDate : %s\nMap : %s";
            String message = String.format(msg, dM.getAssetNo(), dM.getWayPoint1(), dM.getUpdatedOn(), map);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Asset Position");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
        }
    }

    /**
     * Keeps the map for loadMapSettings and opens at a fixed point at zoom 4 until the first
     * position is drawn. Zoom buttons are off while zoom and rotate gestures and the compass stay
     * on. The padding shifts controls and the camera centre 100 px down from the top.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.7263842, 82.12635400), 4));
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.setPadding(10, 100, 0, 0);
        // getInfoWindow returns null so the default window frame is kept. getInfoContents fills it
        // with the marker's snippet, which is the address.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @SuppressLint({"SetTextI18n", "InflateParams"})
            @Override
            public View getInfoContents(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.info_window, null);
                view.findViewById(R.id.ivAddress).setVisibility(View.VISIBLE);
                TextView tvNotif = view.findViewById(R.id.tv_notif);

                if (marker.getSnippet() != null) {
                    tvNotif.setText(marker.getSnippet());
                }

                return view;
            }
        });
    }

    /**
     * Every menu item is treated as back: it returns through the base back handling, which skips
     * this class's onBackPressed, and applies the exit transition.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The transition is set before the base class finishes the activity.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        super.onBackPressed();
    }

    /**
     * Static, so it holds no reference to the activity. The text it shows is fixed when it is
     * constructed.
     */
    private static class OSMInfoWindow extends InfoWindow {

        private final String address;

        /**
         * @param layoutResId  The layout resource ID to be used.
         * @param mapErr       the map this InfoWindow belongs to
         * @param totalAddress the address shown in the window
         */
        @SuppressLint("SetTextI18n")
        public OSMInfoWindow(int layoutResId, MapView mapErr, String totalAddress) {
            super(layoutResId, mapErr);
            this.address = totalAddress;
        }

        /**
         * Shows only the address icon and the stored address text, hiding the header, clock and
         * update time. The item argument is not used.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onOpen(Object item) {
            TextView tvHeader = mView.findViewById(R.id.tv_header);
            TextView tvNotification = mView.findViewById(R.id.tv_notif);
            TextView tvUpdatedOn = mView.findViewById(R.id.tvUpdatedOn);
            mView.findViewById(R.id.ivAddress).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.ivClock).setVisibility(View.GONE);
            tvHeader.setVisibility(View.GONE);
            tvUpdatedOn.setVisibility(View.GONE);

            try {
                tvNotification.setText(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Nothing to release on close; the window view is reused when it opens again.
         */
        @Override
        public void onClose() {
        }
    }
}

/*
 * Shows the latest reported positions of tracked assets on a map and lists those inside an
 * adjustable radius around a chosen centre. One of two map engines is used, the Google Maps
 * fragment or an osmdroid MapView, picked by Global.isGoogleMapSubscribed(), and most drawing
 * methods come in a pair, one per engine. Device fixes arrive from a bound LocationService through
 * a local broadcast and set the centre while in around-me mode. The first fix starts a fetch
 * through the view model that then repeats every 60 seconds. Each response replaces the cached
 * asset list and redraws the markers, then the circle, which refills the filtered list and the
 * count. Picking a place or searching an asset moves the centre off the device fix until the
 * location button is pressed.
 */
package net.dorsatro.screen.nearby;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.adapter.AutoCompleteArrayAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.home.MainActivityViewModel;
import net.dorsatro.screen.ignitionStatus.IgnitionData;
import net.dorsatro.service.LocationService;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

@SuppressWarnings({"deprecation"})
public class NearByFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String TAG = "NearByLocationService";

    // Request code handed to the location-settings resolution dialog in checkGPS, so a result for
    // that dialog can be told apart.
    private static final int REQUEST_CHECK_SETTINGS = 199;

    // Assigned when the Google map reports ready in onMapReady.
    private GoogleMap googleMap;
    // Search radius in metres. The seek bar shows it in whole kilometres, so the default 5000
    // appears as 5 KM, and it is compared against distances converted to metres.
    private int radius = 5000;
    // The single circle on the Google map; it is removed before each redraw so only one is shown.
    private Circle mapCircle;
    // Asset number picked in the search box. While it is set, each marker pass recentres the
    // circle on that asset's newest position. Place selection and the location button clear it.
    private String assetNo = null;
    // newLatlng is a centre chosen by search or place pick and wins over lastLatLng when the
    // radius changes; lastLatLng is the device fix, or a picked place, used as the default centre.
    private LatLng newLatlng = null, lastLatLng;
    // Full list from the latest response. filterData holds the subset inside the circle and is the
    // very list the adapter shows, so both are cleared and refilled in place rather than replaced.
    private ArrayList<IgnitionData> ignitionData;
    private ArrayList<IgnitionData> filterData;
    private FilterAdapter filterAdapter;
    private RecyclerView recyclerview;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    // Google markers keyed by asset id, so a list tap can open that asset's info window; a
    // repeated id keeps only the last marker in the lookup.
    private HashMap<String, Marker> markers;
    private View mMapView;
    private TextView tv_start, tvVehicleCount;
    private SeekBar seekBar;
    private MyReceiver myReceiver;
    // True until a response has been drawn. While it is true, fetches show the blocking dialog and
    // the draw moves the camera to the centre. Place pick and refresh set it again so the next
    // load recentres.
    private Boolean first_time_ignition_loading = true;
    private SupportMapFragment mapFragment;
    // Repeating 60-second timer that drives periodic fetches; it is cancelled before each restart
    // and when the view is destroyed.
    private CountDownTimer cTimer = null;
    private ImageButton ibLocation;
    // When false, incoming device fixes are ignored so a picked place stays the centre;
    // getMyLocation sets it back to true.
    private boolean isAroundMe = true;

    // A reference to the service used to get location updates.
    private LocationService mService = null;
    // Tracks whether the service binding is held, so onStop unbinds only while bound.
    private boolean mBound = false;
    private MainActivityViewModel mainActivityViewModel;

    private MapView map;
    private MyLocationNewOverlay mLocationOverlay;
    // Device fix or picked place as an osmdroid point, mirroring lastLatLng.
    private GeoPoint lastLatLngOSM;
    // Circle drawn in osmdroid mode; replaced on each redraw.
    CircleOverlay circleOverlay;
    // osmdroid markers keyed by asset id. They are kept so a redraw can remove exactly the markers
    // it added and leave the location overlay in place.
    private HashMap<String, org.osmdroid.views.overlay.Marker> osmMarkers;
    // Search- or place-chosen centre in osmdroid mode, mirroring newLatlng.
    private GeoPoint newLatlngOSM = null;


    // Monitors the state of the connection to the service.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // mService is set before checkGPS because the settings check's success listener calls
        // mService. Updates are also requested directly here, so when the settings already pass,
        // the listener requests them a second time.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            mService = binder.getService();
            checkGPS();
            mService.requestLocationUpdates();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing mService stops onResume and onStop from calling into a service that is
            // gone.
            mService = null;
            mBound = false;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.nearby, container, false);
        seekBar = rootView.findViewById(R.id.seekBar);
        tv_start = rootView.findViewById(R.id.tv_start);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerview = rootView.findViewById(R.id.recyclerview);
        tvVehicleCount = rootView.findViewById(R.id.tvVehicleCount);
        ibLocation = rootView.findViewById(R.id.ibLocation);

        // osmdroid map view, shown instead of the Google map fragment when Google Maps is not
        // enabled; see onViewCreated.
        map = rootView.findViewById(R.id.mapviewOSM);

        return rootView;
    }

    // Starts or restarts the polling cycle. Any running timer is cancelled first so only one cycle
    // runs; data is then fetched at once and again each time the 60-second countdown ends.
    public void callIgnitionData() {
        if (cTimer != null)
            cTimer.cancel();

        // Ticks every second do nothing; only onFinish matters. onFinish restarts the same timer
        // before fetching, which makes the countdown repeat until it is cancelled.
        cTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                cTimer.start();
                ignitionData(Global.getEntityId(), Global.getAuthKey());
            }
        };
        cTimer.start();
        ignitionData(Global.getEntityId(), Global.getAuthKey());
    }

    // Asks the view model for fresh data when a fast connection exists; the result comes back
    // through the ignitionResponse observer set in onViewCreated. With no connection only a toast
    // is shown and the timer keeps running, so the next round tries again.
    public void ignitionData(String EntityId, String key) {
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            // The blocking dialog appears only for the first load after a centre change; periodic
            // refreshes load without it.
            if (getActivity() != null && progressDialog != null && first_time_ignition_loading) {
                progressDialog.setMessage("Fetching data, Please wait...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            mainActivityViewModel.ignitionData(Global.getToken(), EntityId, key);
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    // Wires the whole screen: picks the map engine, binds the location service, creates the lists,
    // and hooks up the location button, seek bar, place search, result list and response observer.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // Scoped to this fragment, so the fetched data lives as long as the fragment rather than
        // the activity.
        mainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        // Loads osmdroid settings from the default shared preferences before the MapView below is
        // configured.
        Configuration.getInstance().load(requireActivity(), PreferenceManager.getDefaultSharedPreferences(requireActivity()));

        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);

        if (mapFragment != null) {
            // onMapReady runs later and sets googleMap; mMapView is kept so onMapReady can reach
            // the button views inside the map fragment.
            mapFragment.getMapAsync(this);
            mMapView = mapFragment.getView();
        }

        // Only one engine is visible. Google mode hides the osmdroid view; otherwise the map
        // fragment is hidden and the osmdroid map, its limits and its location overlay are set up.
        if (Global.isGoogleMapSubscribed()) {
            map.setVisibility(View.GONE);
            mapFragment.requireView().setVisibility(View.VISIBLE);
        } else {
            mapFragment.requireView().setVisibility(View.GONE);
            map.setVisibility(View.VISIBLE);

            map.setTileSource(TileSourceFactory.MAPNIK);
            IMapController mapController = map.getController();
            // Initial zoom 18, inside the 4 to 20 range set below.
            mapController.setZoom(18.0);
            map.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
            map.setMultiTouchControls(true);
            //limit to just map bounds
            map.setScrollableAreaLimitDouble(new BoundingBox(85d, 180d, -85d, -180d));
            //sets the minimum and maximum zoom level the map can go to.
            map.setMaxZoomLevel(20.0);
            map.setMinZoomLevel(4.0);
            //prevent the map to be repeated on the x axis
            map.setHorizontalMapRepetitionEnabled(false);
            //prevent the map to be repeated on the y axis
            map.setVerticalMapRepetitionEnabled(false);
            //sets the scrollable area
            map.setScrollableAreaLimitLatitude(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMinLatitude(), 0);

            // Shows the device position on the osmdroid map from GPS fixes, drawn with a green
            // marker icon.
            mLocationOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(requireActivity()), map);
            Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.icons8_marker_green, null);
            Bitmap b = ((BitmapDrawable) Objects.requireNonNull(d)).getBitmap();
            // Scales the icon to 36 density-independent pixels; on a screen of density 2.0 that is
            // 72 by 72 pixels.
            final float scale = getResources().getDisplayMetrics().density;
            int value = (int) (36 * scale);
            Bitmap icon = Bitmap.createScaledBitmap(b, value, value, true);
            mLocationOverlay.setPersonIcon(icon);
            mLocationOverlay.enableMyLocation();
            map.getOverlays().add(mLocationOverlay);

        }

        // BIND_AUTO_CREATE starts the service if it is not running. mServiceConnection then
        // receives it asynchronously, and updates are requested from there.
        requireActivity().bindService(new Intent(requireContext(), LocationService.class), mServiceConnection, Context.BIND_AUTO_CREATE);


        ignitionData = new ArrayList<>();
        filterData = new ArrayList<>();
        markers = new HashMap<>();
        osmMarkers = new HashMap<>();
        progressDialog = new ProgressDialog(getActivity());
        myReceiver = new MyReceiver();


        // Returns to around-me mode. getMyLocation clears the search and place centres, then the
        // circle is redrawn on the last device fix.
        ibLocation.setOnClickListener(v -> {
            getMyLocation();
            if (Global.isGoogleMapSubscribed()) {
                drawCircle(lastLatLng);
            } else if (lastLatLngOSM != null) {
                drawCircleOSM(lastLatLngOSM);
            }
        });


        // Progress is in kilometres: the default 5000 m shows as 5 and reads 5 KM.
        seekBar.setProgress(radius / 1000);
        tv_start.setText(String.format(Locale.getDefault(), "%d KM", radius / 1000));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only records the new radius and label while dragging; the circle and list are
                // redrawn once the thumb is released. For progress 12 the radius becomes 12000 m.
                int newCircle = progress * 1000;
                radius = newCircle;
                tv_start.setText(String.format(Locale.getDefault(), "%d KM", progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Redraws around the device fix with the current radius as dragging starts.
                if (Global.isGoogleMapSubscribed()) {
                    drawCircle(lastLatLng);
                } else if (lastLatLngOSM != null) {
                    drawCircleOSM(lastLatLngOSM);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After dragging, a search or place centre wins over the device fix, so the circle
                // stays where the user put it.
                if (Global.isGoogleMapSubscribed()) {
                    if (newLatlng != null)
                        drawCircle(newLatlng);
                    else if (lastLatLng != null)
                        drawCircle(lastLatLng);
                } else {
                    if (newLatlngOSM != null)
                        drawCircleOSM(newLatlngOSM);
                    else if (lastLatLngOSM != null)
                        drawCircleOSM(lastLatLngOSM);
                }

            }
        });

        // Initialize the SDK
        if (!Places.isInitialized()) {
            // Places needs initializing once per process; the check keeps a recreated fragment
            // from initializing it again.
            String apiKey = getString(R.string.place_api_key);
            Places.initialize(requireActivity(), apiKey);
        }

        // Initialize the AutocompleteSupportFragment
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        if (autocompleteFragment != null) {
            // Specify the types of place data to return.
            autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.NAME, Place.Field.ID, Place.Field.LAT_LNG));

            // Set up a PlaceSelectionListener to handle the response
            autocompleteFragment.setHint("Country, Place, Location");
            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(@NonNull Place place) {
                    // A picked place becomes both the chosen centre and the default centre, so
                    // later refreshes and radius changes use it.
                    if (Global.isGoogleMapSubscribed()) {
                        newLatlng = place.getLatLng();
                        lastLatLng = place.getLatLng();
                    } else {
                        double lat = Objects.requireNonNull(place.getLatLng()).latitude;
                        double longi = Objects.requireNonNull(place.getLatLng()).longitude;

                        newLatlngOSM = new GeoPoint(lat, longi);
                        lastLatLngOSM = new GeoPoint(lat, longi);
                    }

                    // Leaves around-me mode so device fixes do not move the centre back, and
                    // clears any asset search. It also marks the next load as first, so the camera
                    // recentres on the place and the dialog shows.
                    first_time_ignition_loading = true;
                    assetNo = null;
                    isAroundMe = false;
                    Log.i(TAG, "Place: " + place.getName() + ", " + place.getId() + ", " + place.getLatLng());
                    CommonMethod.hideKeyboard(requireActivity());
                    // Restarts the polling timer from now.
                    callIgnitionData();
                }


                @Override
                public void onError(@NonNull Status status) {
                    // Autocomplete errors are only logged; the current centre stays.
                    Log.i(TAG, "An error occurred: " + status);
                }
            });
        }

        // The adapter shows filterData itself, so the in-place clear and refill in drawCircle and
        // drawCircleOSM is what updates the list.
        filterAdapter = new FilterAdapter(filterData);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(filterAdapter);

        // Tapping a row hides the list and moves to that asset. The marker is looked up by asset
        // id in the map for the current engine. The assert states that the row's asset has a
        // marker from the last draw.
        filterAdapter.setItemClickListener((view1, position) -> {
            if (recyclerview.isShown()) {
                recyclerview.setVisibility(View.GONE);
            }
            IgnitionData data = filterData.get(position);
            // Coordinates are stored as strings and parsed here; a value that is not a number
            // throws NumberFormatException.
            LatLng latLng = new LatLng(
                    Double.parseDouble(filterData.get(position).getLatitude()),
                    Double.parseDouble(filterData.get(position).getLongitude()));
            if (Global.isGoogleMapSubscribed()) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                Marker marker = markers.get(data.getAssetId());
                assert marker != null;
                marker.showInfoWindow();
            } else {
                org.osmdroid.views.overlay.Marker markerOSM = osmMarkers.get(data.getAssetId());
                assert markerOSM != null;
                markerOSM.showInfoWindow();
                GeoPoint point = new GeoPoint(
                        Double.parseDouble(filterData.get(position).getLatitude()),
                        Double.parseDouble(filterData.get(position).getLongitude())
                );
                map.getController().animateTo(point);
            }
        });

        // Each response replaces the cached list in place, then markers are drawn for the active
        // engine. The finally block hides the progress bar and dialog even when the response is
        // null or drawing throws, so a failed draw still closes them.
        mainActivityViewModel.ignitionResponse.observe(getViewLifecycleOwner(), ignitionData -> {
            this.ignitionData.clear();
            filterData.clear();
            try {
                this.ignitionData.addAll(ignitionData);
                if (Global.isGoogleMapSubscribed()) {
                    // Both display methods do nothing while the centre is unknown, so data
                    // arriving before the first fix is cached but not shown.
                    displayMarkers(lastLatLng, this.ignitionData);
                } else {
                    displayMarkersOSM(lastLatLngOSM, this.ignitionData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null && progressDialog != null)
                    progressDialog.dismiss();
            }
        });

    }

    // Handles the filter toggle, manual refresh and map-type switch; every item is also passed on
    // to the superclass.
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            if (recyclerview.isShown()) {
                recyclerview.setVisibility(View.GONE);
            } else {
                recyclerview.setVisibility(View.VISIBLE);
            }
        } else if (item.getItemId() == R.id.action_refresh) {
            // Refresh runs only once a centre is known; it shows the inline progress bar and
            // restarts the polling cycle.
            if (lastLatLng != null) {
                progressBar.setVisibility(View.VISIBLE);
                first_time_ignition_loading = true;
                callIgnitionData();
            }
        } else if (item.getItemId() == R.id.action_map) {
            // Toggles between normal and satellite; the icon is set to the type the next tap would
            // switch to.
            if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                item.setIcon(R.drawable.ic_action_map);

            } else {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                item.setIcon(R.drawable.ic_action_satellite);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_map).setVisible(true);

        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setActivated(false);
        searchView.setQueryHint(getString(R.string.hint_asset));
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setDropDownBackgroundResource(android.R.color.white);
        searchAutoComplete.setAllCaps(true);

        // This local list shadows the field of the same name and feeds only the search
        // suggestions.
        List<DataModel> filterData = AppSettings.getInstance().getData();
        AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(), filterData);
        searchAutoComplete.setAdapter(adapter);
        searchAutoComplete.setAllCaps(true);

        searchAutoComplete.setOnItemClickListener((av, v, i, l) -> {
            DataModel data = adapter.getItem(i);
            if (data != null) {
                String text = data.getAssetNo();
                searchAutoComplete.setText(text);
                // Setting assetNo makes later redraws follow this asset's newest position.
                assetNo = text;
                CommonMethod.hideKeyboard(requireActivity());
                // The asset's stored coordinates are the fallback. If the latest response holds
                // the same asset, its newer position replaces them, and with duplicates the last
                // match wins.
                double lati = Double.parseDouble(data.getLatitude());
                double longi = Double.parseDouble(data.getLongitude());

                if (!ignitionData.isEmpty())
                    for (IgnitionData ignitionModel : ignitionData) {
                        if (assetNo.equalsIgnoreCase(ignitionModel.getAssetId())) {
                            lati = Double.parseDouble(ignitionModel.latitude);
                            longi = Double.parseDouble(ignitionModel.longitude);
                        }
                    }

                // Zoom level 12 matches the level used when data first loads.
                if (Global.isGoogleMapSubscribed()) {
                    newLatlng = new LatLng(lati, longi);
                    drawCircle(newLatlng);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newLatlng, 12));
                    // Zoom in, animating the camera.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newLatlng, 12));
                } else {
                    newLatlngOSM = new GeoPoint(lati, longi);
                    drawCircleOSM(newLatlngOSM);
                    map.getController().animateTo(newLatlngOSM, 12.0, Long.getLong("0"));
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

        // Re-checked on start, because the permission can be revoked while the screen is in the
        // background. Resume does not ask again, as the prompt itself pauses and resumes the
        // screen and a denial would bring it straight back.
        if (!checkPermissions()) {
            requestPermissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkPermissions() && mService != null) {
            // Back from the permission prompt with the permission granted: start the updates the
            // bind could not start without it.
            mService.requestLocationUpdates();
        }

        // Register the listener
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(myReceiver,
                        new IntentFilter("net.dorsatro.service.locationupdatesforegroundservice.broadcast"));
    }

    // The receiver is registered only between resume and pause, so fixes broadcast while the
    // screen is paused are not seen.
    @Override
    public void onPause() {
        super.onPause();
        // Unregister the listener
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(myReceiver);
    }

    // Releases the binding and asks the service to stop updates. mBound guards the unbind, since
    // unbinding a connection that is not bound throws.
    @Override
    public void onStop() {
        if (mBound) {
            // Unbind from the service.
            requireActivity().unbindService(mServiceConnection);
            mBound = false;
        }
        if (mService != null) {
            mService.removeLocationUpdates();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cTimer != null)
            cTimer.cancel();
    }

    /**
     * Returns the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // ActivityCompat.requestPermissions returns before the user answers, so the check just after
    // it reads the state at call time. The fetch starts here only if the permission is already
    // granted.
    private void requestPermissions() {
        // Request permission.
        ActivityCompat.requestPermissions(requireActivity(),
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                105);

        if (ActivityCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            callIgnitionData();
        } else {
            checkPermissions();
        }
    }

    // Redraws every asset on the Google map around mPosition, then the circle; a null position, as
    // before the first fix, leaves the map untouched. googleMap.clear removes the old circle too,
    // and drawCircle then puts a new one back.
    private void displayMarkers(LatLng mPosition, ArrayList<IgnitionData> data) {
        if (mPosition != null) {
            // One current time is taken for the whole pass, so every marker is judged against the
            // same moment.
            Date now = Calendar.getInstance().getTime();

            googleMap.clear();
            if (first_time_ignition_loading)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPosition, 12));
            markers.clear();

            for (IgnitionData ignitionModel : data) {
                // The info-window anchor is turned against the heading. Theta is the negated
                // course in radians, and U, V lie on a circle of radius 0.5 around the icon
                // centre. Course 0 gives U 0.5, V 0, the top centre; course 90 gives U 0, V 0.5;
                // course 180 gives U 0.5, V 1.
                double theta = -1 * Double.parseDouble(ignitionModel.getCrs()) * Math.PI / 180;
                double anchorU = (Math.sin(theta) * 0.5) + 0.5;
                double anchorV = (-1) * ((Math.cos(theta) * 0.5) - 0.5);

                // Three icons: stale reports get the no-data icon whatever the speed. Fresh ones
                // get the moving icon when speed is above zero and the stopped icon otherwise.
                // Every marker is flat and rotated by the course.
                if (!isStale(now, ignitionModel.getDate())) {
                    if (ignitionModel.getSpeed() > 0) {
                        // The snippet joins waypoint and date with '#@', which the info-window
                        // adapter splits back apart.
                        Marker mMarker = googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(ignitionModel.getLatitude()), Double.parseDouble(ignitionModel.getLongitude())))
                                .title(ignitionModel.getAssetId())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.move_car))
                                .rotation(Float.parseFloat(ignitionModel.getCrs()))
                                .anchor(0.5f, 0.5f)
                                .flat(true)
                                .infoWindowAnchor((float) anchorU, (float) anchorV)
                                .snippet(ignitionModel.getWaypoint() + "#@" + ignitionModel.getDate()));
                        markers.put(ignitionModel.getAssetId(), mMarker);

                    } else {
                        Marker mMarker = googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(ignitionModel.getLatitude()), Double.parseDouble(ignitionModel.getLongitude())))
                                .title(ignitionModel.getAssetId())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_car))
                                .rotation(Float.parseFloat(ignitionModel.getCrs()))
                                .anchor(0.5f, 0.5f)
                                .flat(true)
                                .infoWindowAnchor((float) anchorU, (float) anchorV)
                                .snippet(ignitionModel.getWaypoint() + "#@" + ignitionModel.getDate()));
                        markers.put(ignitionModel.getAssetId(), mMarker);
                    }
                } else {
                    Marker mMarker = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(ignitionModel.getLatitude()), Double.parseDouble(ignitionModel.getLongitude())))
                            .title(ignitionModel.getAssetId())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.no_data_car))
                            .rotation(Float.parseFloat(ignitionModel.getCrs()))
                            .anchor(0.5f, 0.5f)
                            .flat(true)
                            .infoWindowAnchor((float) anchorU, (float) anchorV)
                            .snippet(ignitionModel.getWaypoint() + "#@" + ignitionModel.getDate()));
                    markers.put(ignitionModel.getAssetId(), mMarker);
                }

                // The adapter is set again on each pass with identical behaviour. Returning null
                // from getInfoWindow keeps the default window frame, and only its contents are
                // replaced.
                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    // Use default InfoWindow frame
                    @Override
                    public View getInfoWindow(Marker marker) {
                        return null;
                    }

                    // Defines the contents of the InfoWindow
                    @Override
                    public View getInfoContents(Marker marker) {

                        // Getting view from the layout file info_window
                        @SuppressLint("InflateParams")
                        View infoView = requireActivity().getLayoutInflater().inflate(R.layout.info_window, null);
                        TextView tv_header = infoView.findViewById(R.id.tv_header);
                        TextView tv_notif = infoView.findViewById(R.id.tv_notif);
                        TextView tv_date = infoView.findViewById(R.id.tvUpdatedOn);
                        View ivAddress = infoView.findViewById(R.id.ivAddress);
                        View ivClock = infoView.findViewById(R.id.ivClock);

                        ivAddress.setVisibility(View.VISIBLE);
                        ivClock.setVisibility(View.VISIBLE);

                        if (marker.getSnippet() != null) {

                            tv_header.setText(marker.getTitle());

                            // Index 0 is the waypoint and index 1 the date, as joined when the
                            // marker was made.
                            String[] snippet = marker.getSnippet().split("#@");
                            tv_notif.setText(String.format(" %s", snippet[0]));
                            tv_date.setVisibility(View.VISIBLE);
                            tv_date.setText(String.format(" %s", snippet[1]));
                        }
                        return infoView;
                    }
                });

                // While an asset is searched, the centre follows its newest position in this
                // response.
                if (assetNo != null && assetNo.equalsIgnoreCase(ignitionModel.assetId)) {
                    double lati = Double.parseDouble(ignitionModel.latitude);
                    double longi = Double.parseDouble(ignitionModel.longitude);
                    newLatlng = new LatLng(lati, longi);
                }
            }
            // The circle goes round the searched asset when there is one, otherwise round the
            // default centre.
            if (assetNo != null) {
                drawCircle(newLatlng);
            } else {
                drawCircle(lastLatLng);
            }
            // Later refreshes count as periodic until a new centre is chosen.
            first_time_ignition_loading = false;
            Toast.makeText(getActivity(), "Data loaded successfully", Toast.LENGTH_SHORT).show();
        }
    }

    // Stores the map, starts from a fixed wide view at zoom 4 and moves the my-location button to
    // the top. The location layer is turned on only if a location permission is held.
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.7263842, 82.126354), 4));
        this.googleMap.clear();
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);

        // Get the button view
        View locationButton = ((View) mMapView.findViewById(Integer.parseInt("1")).getParent())
                .findViewById(Integer.parseInt("2"));
        // and next place it at the top
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                locationButton.getLayoutParams();

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Margins are in pixels: 20 left, 80 top, 20 bottom.
        layoutParams.setMargins(20, 80, 0, 20);

        // Returning false lets the map also run its default centring on the device, after
        // around-me mode is restored and the circle is redrawn.
        googleMap.setOnMyLocationButtonClickListener(() -> {
            getMyLocation();
            drawCircle(lastLatLng);
            return false;
        });

        googleMap.setPadding(2, 2, 2, 2);
        // Either fine or coarse permission is enough. With neither, the location layer stays off,
        // since enabling it without one throws a SecurityException.
        if (ActivityCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
    }

    // osmdroid counterpart of displayMarkers. It removes only the markers it added last time, so
    // the device-location overlay stays, builds one marker per asset, and then redraws the circle.
    private void displayMarkersOSM(GeoPoint myLocation, ArrayList<IgnitionData> dataModel) {
        if (myLocation != null) {
            Date now = Calendar.getInstance().getTime();

            if (first_time_ignition_loading) {
                // Animates to the centre at zoom 12 on the first load only.
                map.getController().animateTo(myLocation, 12.0, Long.getLong("0"));
            }
            map.getOverlays().removeAll(osmMarkers.values());
            osmMarkers.clear();

            for (IgnitionData ignitionModel : dataModel) {
                // Same anchor rotation as displayMarkers: course 0 gives 0.5, 0 and course 90
                // gives 0, 0.5.
                double theta = -1 * Double.parseDouble(ignitionModel.getCrs()) * Math.PI / 180;
                double anchorU = (Math.sin(theta) * 0.5) + 0.5;
                double anchorV = (-1) * ((Math.cos(theta) * 0.5) - 0.5);

                org.osmdroid.views.overlay.Marker mMarker = new org.osmdroid.views.overlay.Marker(map);

                // Icon choice matches displayMarkers; each drawable is loaded with the activity
                // theme.
                if (!isStale(now, ignitionModel.getDate())) {
                    if (ignitionModel.getSpeed() > 0) {
                        mMarker.setPosition(new GeoPoint(Double.parseDouble(ignitionModel.getLatitude()), Double.parseDouble(ignitionModel.getLongitude())));
                        mMarker.setTitle(ignitionModel.getAssetId());
                        mMarker.setIcon(ResourcesCompat.getDrawable(requireActivity().getResources(),
                                R.drawable.move_car, requireActivity().getTheme()));
                        mMarker.setRotation(Float.parseFloat(ignitionModel.getCrs()));
                        mMarker.setAnchor(0.5f, 0.5f);
                        mMarker.setFlat(true);
                        mMarker.setInfoWindowAnchor((float) anchorU, (float) anchorV);
                        mMarker.setSnippet(ignitionModel.getWaypoint() + "#@" + ignitionModel.getDate());

                    } else {
                        mMarker.setPosition(new GeoPoint(Double.parseDouble(ignitionModel.getLatitude()), Double.parseDouble(ignitionModel.getLongitude())));
                        mMarker.setTitle(ignitionModel.getAssetId());
                        mMarker.setIcon(ResourcesCompat.getDrawable(requireActivity().getResources(),
                                R.drawable.stop_car, requireActivity().getTheme()));
                        mMarker.setRotation(Float.parseFloat(ignitionModel.getCrs()));
                        mMarker.setAnchor(0.5f, 0.5f);
                        mMarker.setFlat(true);
                        mMarker.setInfoWindowAnchor((float) anchorU, (float) anchorV);
                        mMarker.setSnippet(ignitionModel.getWaypoint() + "#@" + ignitionModel.getDate());
                    }
                } else {
                    mMarker.setPosition(new GeoPoint(Double.parseDouble(ignitionModel.getLatitude()), Double.parseDouble(ignitionModel.getLongitude())));
                    mMarker.setTitle(ignitionModel.getAssetId());
                    mMarker.setIcon(ResourcesCompat.getDrawable(requireActivity().getResources(),
                            R.drawable.no_data_car, requireActivity().getTheme()));
                    mMarker.setRotation(Float.parseFloat(ignitionModel.getCrs()));
                    mMarker.setAnchor(0.5f, 0.5f);
                    mMarker.setFlat(true);
                    mMarker.setInfoWindowAnchor((float) anchorU, (float) anchorV);
                    mMarker.setSnippet(ignitionModel.getWaypoint() + "#@" + ignitionModel.getDate());
                }

                // Stored under the asset id so a list tap can open this marker's window and the
                // next redraw can remove it.
                osmMarkers.put(ignitionModel.getAssetId(), mMarker);
                map.getOverlays().add(mMarker);

                if (assetNo != null && assetNo.equalsIgnoreCase(ignitionModel.assetId)) {
                    double lati = Double.parseDouble(ignitionModel.latitude);
                    double longi = Double.parseDouble(ignitionModel.longitude);
                    newLatlngOSM = new GeoPoint(lati, longi);
                }
            }
            if (assetNo != null) {
                drawCircleOSM(newLatlngOSM);
            } else {
                drawCircleOSM(lastLatLngOSM);
            }
            first_time_ignition_loading = false;
            Toast.makeText(getActivity(), "Data loaded successfully", Toast.LENGTH_SHORT).show();
        }
    }

    // Replaces the circle on the Google map and rebuilds filterData with each asset at most radius
    // metres from point, then refreshes the list and the count, for example 'No of Vehicle : 3 /
    // 10'. Any exception is logged and skips the list refresh and count update.
    private void drawCircle(LatLng point) {
        if (mapCircle != null) {
            mapCircle.remove();
        }
        try {
            // Instantiating CircleOptions to draw a circle around the point
            CircleOptions circleOptions = new CircleOptions();
            // Specifying the center of the circle
            circleOptions.center(point);
            // Radius of the circle
            circleOptions.radius(radius);
            // Border color of the circle
            circleOptions.strokeColor(0xff000000);
            // Fill color of the circle
            circleOptions.fillColor(0x30ff0000);
            // Border width of the circle
            circleOptions.strokeWidth(2);
            // Adding the circle to the GoogleMap
            mapCircle = googleMap.addCircle(circleOptions);

            // Cleared first so the list holds only assets inside the new circle.
            filterData.clear();
            for (IgnitionData ignitionData : ignitionData) {

                double lati = Double.parseDouble(ignitionData.getLatitude());
                double longi = Double.parseDouble(ignitionData.getLongitude());

                // distance returns kilometres for unit K, so multiplying by 1000 compares in
                // metres. A result of 4.2 km becomes 4200 and is kept for the default 5000 m
                // radius.
                double distance = distance(point.latitude, point.longitude, lati, longi, "K") * 1000;
                if (distance <= radius) {
                    filterData.add(ignitionData);
                }
            }
            filterAdapter.notifyDataSetChanged();
            tvVehicleCount.setText(String.format(Locale.getDefault(), "No of Vehicle : %d / %d", filterData.size(), ignitionData.size()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // osmdroid version of drawCircle. The previous overlay is removed before the new one is added
    // so only one circle shows, and filterData and the count are rebuilt the same way. There is no
    // try block here, so an unparseable coordinate propagates to the caller.
    private void drawCircleOSM(GeoPoint point) {
        if (circleOverlay != null) {
            map.getOverlays().remove(circleOverlay);
            circleOverlay = null;
        }

        // The radius in metres is passed to the constructor and again through setDistance.
        circleOverlay = new CircleOverlay(point, radius);
        circleOverlay.setDistance(radius);

        map.getOverlays().add(circleOverlay);

        filterData.clear();
        for (IgnitionData ignitionData : ignitionData) {

            double lati = Double.parseDouble(ignitionData.getLatitude());
            double longi = Double.parseDouble(ignitionData.getLongitude());

            double distance = distance(point.getLatitude(), point.getLongitude(), lati, longi, "K") * 1000;
            if (distance <= radius) {
                filterData.add(ignitionData);
            }
        }
        filterAdapter.notifyDataSetChanged();
        tvVehicleCount.setText(String.format(Locale.getDefault(), "No of Vehicle : %d / %d", filterData.size(), ignitionData.size()));
    }

    // Parses the report time in the pattern 'MMM dd, yyyy hh:mm:ss a' with the device locale and
    // compares the hour-based measure below against 45. A string that fails to parse is logged and
    // treated as fresh.
    public boolean isStale(Date currentDate, String lastUpdateDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.getDefault());
            Date lastUpdate = sdf.parse(lastUpdateDate);
            long difference = 0;
            if (lastUpdate != null) {
                difference = currentDate.getTime() - lastUpdate.getTime();
            }

            // whole hours since the last update, expressed in minutes
            long minutes = (difference / (1000 * 60 * 60) * 60);

            // Integer division drops part hours first. A gap of 50 minutes gives 0 hours, so 0
            // minutes and fresh; 70 minutes gives 1 hour, so 60 minutes and stale. The result
            // turns true once a full hour has passed.
            return minutes >= 45;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Switches back to around-me mode by clearing the searched asset and chosen centres. It then
    // animates to the last device fix on the active engine, at zoom 12 on the Google map; nothing
    // moves while no fix has arrived.
    private void getMyLocation() {
        newLatlng = null;
        newLatlngOSM = null;
        assetNo = null;
        isAroundMe = true;
        if (!Global.isGoogleMapSubscribed()) {
            if (lastLatLngOSM != null) {
                map.getController().animateTo(lastLatLngOSM);
            }
        } else if (lastLatLng != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(lastLatLng, 12);
            googleMap.animateCamera(cameraUpdate);
        }
    }

    // function to find Distance
    private double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        // Equal points return 0 directly, which also keeps acos away from a rounded argument just
        // above 1.
        if ((lat1 == lat2) && (lon1 == lon2)) {
            return 0;
        } else {
            double theta = lon1 - lon2;
            // The spherical law of cosines gives the central angle; in degrees, times 60 nautical
            // miles per degree, times 1.1515 gives statute miles. Points one degree of latitude
            // apart on one meridian give 69.09 miles, or about 111.19 km for K.
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            // K converts to kilometres, N to nautical miles, and any other unit leaves statute
            // miles.
            if (unit.equals("K")) {
                dist = dist * 1.609344;
            } else if (unit.equals("N")) {
                dist = dist * 0.8684;
            }
            return (dist);
        }
    }

    /*::	This function converts decimal degrees to radians						 :*/
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /*::	This function converts radians to decimal degrees						 :*/
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    // Asks the settings client whether high-accuracy location is enabled. On success location
    // updates are requested. On a resolvable failure the system dialog opens with
    // REQUEST_CHECK_SETTINGS, and a failure to send it is ignored. Any other exception is logged.
    private void checkGPS() {
        try {
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(1);
            locationRequest.setFastestInterval(1);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(requireActivity())
                    .checkLocationSettings(builder.build());

            result.addOnSuccessListener(requireActivity(), locationSettingsResponse -> mService.requestLocationUpdates());

            result.addOnFailureListener(requireActivity(), e -> {
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(
                                requireActivity(),
                                REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A receiver for the location updates from the LocationService class
    private class MyReceiver extends BroadcastReceiver {
        /**
         * A fix becomes the centre for both engines only in around-me mode. While the first load
         * is pending, each fix also restarts the polling cycle, so several fixes before the first
         * response each start a fresh fetch.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract location from the intent
            @SuppressLint("RestrictedApi") Location location;
            location = intent.getParcelableExtra("net.dorsatro.service.locationupdatesforegroundservice.location");

            if (location != null && isAroundMe) {
                lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                lastLatLngOSM = new GeoPoint(location.getLatitude(), location.getLongitude());

                if (first_time_ignition_loading)
                    callIgnitionData();
            }
        }
    }
}

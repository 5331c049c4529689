/*
 * Shows a searchable, slide-out list of assets taken from the app's stored data and draws the live
 * position of one asset on either a Google map or an osmdroid map, chosen by
 * Global.isGoogleMapSubscribed(). Picking an asset, or opening the screen with a DEVICE_ID
 * argument, starts a one-minute CountDownTimer loop that asks the view model for the position.
 * Each result reaches trackResponse, is kept in trackData, and triggers an address lookup; only
 * when addressResponse arrives is the position drawn. Outside "tripView" pages a newer position is
 * also written back to the stored row. Polling is cancelled in onStop and onDestroy and restarted
 * in onResume.
 */
package net.dorsatro.screen.livetracking;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.db.DataModelDao;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.vehicleList.Address;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LatLngInterpolator;
import net.dorsatro.utils.MarkerAnimation;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;

/**
 * The Google map path needs googleMap, which is only set once onMapReady runs after getMapAsync;
 * the osmdroid path uses mapOSM directly.
 */
public class LiveTrackingFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Argument keys read in onViewCreated: PAGE_TYPE replaces pageType, and a non-null DEVICE_ID
     * hides the list and starts polling at once.
     */
    public static final String PAGE_TYPE = "PAGE_TYPE";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String ASSET_NO = "ASSET_NO";

    /**
     * assetList is the list the adapter shows and the filter rewrites in place; assetListMain
     * keeps the full unfiltered set that each filter pass is rebuilt from.
     */
    private ArrayList<MyItem> assetList;
    private ArrayList<MyItem> assetListMain;
    /**
     * Snapshot of the app's stored data taken once in onViewCreated; later changes to that data
     * are not reflected in the list.
     */
    private ArrayList<DataModel> modelArrayList;
    private LiveTrackingViewModel liveTrackingViewModel = null;
    private ProgressDialog progressDialog;
    private View assetListView;
    private String deviceId;
    private ListView listView;
    private EditText etAssetNo;
    private AssetAdapter assetAdapter;
    /**
     * True while the panel is shown, so the next sliderToggle hides it; flipped at the end of each
     * sliderToggle call.
     */
    private boolean toggle = true;
    /**
     * While true, a load shows the progress dialog. Set false after the first timer cycle and in
     * onStop, and onResume only restarts polling when it is false.
     */
    private boolean isFirstTimeDataLoaded = true;

    private CountDownTimer cTimer = null;

    /**
     * Set in onMapReady; stays null when the osmdroid map is used.
     */
    private GoogleMap googleMap;
    /**
     * The moving marker. Null means the next Google draw takes the first-position branch, which
     * also starts new polylineOptions and bounds.
     */
    private Marker animateMarker;
    private com.google.android.gms.maps.model.Polyline polyline;
    private PolylineOptions polylineOptions;
    private LatLngBounds.Builder builder;
    /**
     * Read by the info window adapter each time a window is shown, so it reflects the most recent
     * loadMapSettings call.
     */
    private double trackSpeed = 0;
    private String updatedOn;

    private String pageType = "main";
    /**
     * Latest position, shared by the two observers and the list click handler; it must be set
     * before addressResponse fires because that observer writes the address into it.
     */
    private TrackData trackData;

    private final DataModelDao dao = AppSettings.getInstance().getDataDao();

    //OSM
    private MapView mapOSM = null;
    /**
     * osmdroid counterparts of animateMarker and polyline; osmPolyline is only created when the
     * osmdroid map is in use.
     */
    private org.osmdroid.views.overlay.Marker animateMarkerOSM;
    private Polyline osmPolyline;

    /**
     * Only inflates the layout and caches the views; all map and list setup waits for
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.asset_point, container, false);

        listView = root.findViewById(R.id.list_asset);
        etAssetNo = root.findViewById(R.id.etAssetNo);
        assetListView = root.findViewById(R.id.assetlist_layout);

        mapOSM = root.findViewById(R.id.mapview);

        return root;
    }


    /**
     * Sets up whichever map is active, fills the asset list, wires the filter, and registers the
     * two observers; when a DEVICE_ID argument is present it also starts polling before the
     * adapter exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        liveTrackingViewModel = new ViewModelProvider(this).get(LiveTrackingViewModel.class);

        // osmdroid reads its configuration from shared preferences; it is loaded here before any
        // tiles are requested.
        Configuration.getInstance().load(requireContext(), PreferenceManager.getDefaultSharedPreferences(requireContext()));
        mapOSM.setTileSource(TileSourceFactory.MAPNIK);
        mapOSM.getController().setZoom(18.00);
        // Exactly one map is made visible: the Google map fragment when subscribed, otherwise
        // mapOSM.
        if(Global.isGoogleMapSubscribed()) {
           SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
            if (mapFragment != null) {
                // The map arrives later through onMapReady, so googleMap is null until then.
                mapFragment.getMapAsync(this);
            }

            mapOSM.setVisibility(View.GONE);

            SupportMapFragment finalMapFragment = mapFragment;
            // requireNonNull throws here if the layout has no map fragment with that id.
            Objects.requireNonNull(finalMapFragment).requireView().setVisibility(View.VISIBLE);

        }else {
            mapOSM.setVisibility(View.VISIBLE);
            osmPolyline = new Polyline();
            // Overrides the zoom of 18 set above, so the osmdroid map opens at zoom 4, matching
            // the minimum zoom set below.
            mapOSM.getController().setZoom(4.00);
            mapOSM.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
            mapOSM.setMultiTouchControls(true);
            // Limits scrolling to latitudes between 85 and -85 and longitudes between 180 and
            // -180; together with the repetition flags the world is not tiled sideways.
            mapOSM.setScrollableAreaLimitDouble(new BoundingBox(85, 180, -85, -180));
            mapOSM.setMaxZoomLevel(20.0);
            mapOSM.setMinZoomLevel(4.00);
            mapOSM.setHorizontalMapRepetitionEnabled(false);
            mapOSM.setVerticalMapRepetitionEnabled(false);
            mapOSM.setScrollableAreaLimitLatitude(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMinLatitude(), 0);

            //Set initial location to center of India
            GeoPoint startPoint = new GeoPoint(Double.parseDouble("23.7263842"), Double.parseDouble("82.126354"));
            // Same start point the Google map uses in onMapReady, so both maps open on the same
            // place.
            mapOSM.getController().animateTo(startPoint);
        }

        assetList = new ArrayList<>();
        assetListMain = new ArrayList<>();
        modelArrayList = new ArrayList<>();
        modelArrayList.addAll(AppSettings.getInstance().getData());
        progressDialog = new ProgressDialog(getActivity());

        // Without arguments pageType stays "main" and deviceId stays null, so nothing is polled
        // until an asset is picked.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getString(PAGE_TYPE);
            deviceId = bundle.getString(DEVICE_ID);

            if (deviceId != null) {
                // Hides the asset panel (toggle starts true) before the first load, so the map is
                // left in view.
                sliderToggle();
                isFirstTimeDataLoaded = true;
                // Loads at once and then every minute; the result comes back through
                // trackResponse, registered below.
                callLiveTracking(deviceId);

            }
        }


        // The adapter holds assetList itself, so clearing and refilling that list in place is what
        // the filter and putDataInList rely on.
        assetAdapter = new AssetAdapter(getContext(), assetList);
        listView.setAdapter(assetAdapter);
        etAssetNo.addTextChangedListener(new TextChangeListener());

        // Each live result is stored and an address lookup is started; drawing happens later in
        // the addressResponse observer.
        liveTrackingViewModel.trackResponse.observe(getViewLifecycleOwner(), new Observer<TrackData>() {
            @Override
            public void onChanged(TrackData trackData) {
                try {
                    // On a "tripView" page only the address lookup runs; the stored row is left as
                    // it is.
                    if (pageType != null && pageType.equals("tripView")) {
                        LiveTrackingFragment.this.trackData = trackData;
                        liveTrackingViewModel.getAddress(CommonMethod.getBasicMapAuth(requireContext()), trackData.getLatitude(), trackData.getLongitude());
                    } else {
                        LiveTrackingFragment.this.trackData = trackData;
                        liveTrackingViewModel.getAddress(CommonMethod.getBasicMapAuth(requireContext()), trackData.getLatitude(), trackData.getLongitude());

                        Date utcTime = CommonMethod.parseDateFromJava(trackData.getDeviceDateTime());

                        DataModel dataModel = dao.findByAssetNo(trackData.getVehicleid());

                        // The stored row is updated only when the device time is newer than the
                        // time it holds.
                        Date dbTime = CommonMethod.parseDateFromDisplay(dataModel.getUpdatedOn());

                        // Status encoding example: a stored vehicle status of 3 gives base 2, and
                        // a speed of 12.5 adds 1, so 3 is written; the same row at speed 0 gets 4.
                        // A stored status of 2 or less gives base 0, so 1 or 2 is written.
                        if (utcTime != null && dbTime != null && utcTime.after(dbTime)) {
                            int status= 0;
                            if (dataModel.getVehicleStatus()> 2) {
                                status= 2;
                            }
                            int speed = (trackData.getSpeed() > 0d) ? 1 : 2;
                            // Writes the formatted device time, the encoded status, speed and
                            // coordinates as strings, the current phone time, and the io value to
                            // the row found by asset number.
                            dao.update(CommonMethod.formatDisplayDate(utcTime), status+speed, String.valueOf(trackData.getSpeed()), String.valueOf(trackData.getLatitude()), String.valueOf(trackData.getLongitude()), Calendar.getInstance().getTime(), trackData.getIo(), dataModel.getAssetNo());

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The dialog is closed once the position arrives, before the address lookup
                    // has finished and the map is drawn.
                    if (getActivity() != null && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

        // A null address leaves the earlier address on trackData and still redraws the position.
        liveTrackingViewModel.addressResponse.observe(getViewLifecycleOwner(), new Observer<Address>() {
            @Override
            public void onChanged(Address address) {
                if (address != null) {
                    trackData.setAddress((address.getDisplay_name() == null) ? "" : address.getDisplay_name());
                }
                // Chooses the renderer by the same subscription check that chose the visible map
                // in onViewCreated.
                if(Global.isGoogleMapSubscribed()){
                    loadMapSettings(trackData);
                } else  {
                    loadMapSettingsForOSM(trackData);
                }
            }
        });

        // Must run after the adapter is created, since it ends by notifying assetAdapter.
        putDataInList();
    }

    /**
     * The three items are looked up in a menu inflated elsewhere; findItem returns null if one is
     * missing, and setVisible then throws.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_map).setVisible(Global.isGoogleMapSubscribed());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            sliderToggle();
        } else if (item.getItemId() == R.id.action_map && googleMap != null) {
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


    // Loads the live position now and again every minute
    public void callLiveTracking(final String unitno) {
        // Cancelling first keeps a single polling loop per fragment, even when another asset is
        // picked while one is being polled.
        if (cTimer != null) {
            cTimer.cancel();
        }
        // A 60-second countdown with unused ticks; each finish restarts the same timer, giving a
        // load every minute until it is cancelled.
        cTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // The timer is restarted before loading, and the flag is cleared so these repeat
                // loads run without the progress dialog.
                cTimer.start();
                isFirstTimeDataLoaded = false;
                loadLiveTrackingData(unitno);
            }
        };
        cTimer.start();

        // The first load runs now rather than after the first minute.
        loadLiveTrackingData(unitno);
    }

    /**
     * Sends one request for the device; the response arrives through
     * liveTrackingViewModel.trackResponse.
     */
    public void loadLiveTrackingData(String deviceId) {
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            // Only the first load of a selection shows the dialog, so minute-by-minute refreshes
            // don't block the screen.
            if (getActivity() != null && progressDialog != null && isFirstTimeDataLoaded) {
                progressDialog.setMessage("Fetching data, Please wait...");
                progressDialog.show();
            }

            liveTrackingViewModel.liveTracking(Global.getToken(), deviceId);

        } else {
            // When offline no request is sent, but the timer keeps running, so the load is tried
            // again at the next minute.
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rebuilds both lists from the snapshot; clearing first keeps a repeated call from adding
     * duplicates.
     */
    private void putDataInList() {
        assetList.clear();
        assetListMain.clear();

        for (DataModel item : modelArrayList) {
            assetList.add(new MyItem(item.getAssetNo(), item.getDeviceId()));

        }
        assetListMain.addAll(assetList);
        assetAdapter.notifyDataSetChanged();
    }

    public void sliderToggle() {
        // Width is read at call time; if the panel has not been laid out yet it is 0 and the slide
        // covers no distance.
        final int fWidth = assetListView.getWidth();
        TranslateAnimation animate;
        // Panel shown: it slides from its place to one panel width to the right. Panel hidden: it
        // slides back from that offset to its place.
        if (toggle) {
            animate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.ABSOLUTE, fWidth,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);

        } else {
            animate = new TranslateAnimation(Animation.ABSOLUTE, fWidth,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }

        animate.setDuration(400);
        // Fill-after keeps the panel at the animation's end offset until onAnimationEnd clears it
        // and sets the final visibility.
        animate.setFillAfter(true);
        animate.setFillEnabled(true);

        assetListView.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                assetListView.clearAnimation();

                // toggle has already been flipped at the end of sliderToggle, so true here means
                // the panel was just slid in.
                if (toggle) {
                    assetListView.setVisibility(View.VISIBLE);
                } else {
                    assetListView.setVisibility(View.GONE);

                    // Closes the keyboard the filter field may have opened once the panel is
                    // hidden.
                    CommonMethod.hideKeyboard(requireActivity());
                }
            }
        });
        toggle = !toggle;
    }


    /**
     * Filters the list as the user types. The query is upper-cased and matched with contains, so
     * "ab" matches "XAB12"; matching is case-sensitive, so an asset number holding lower-case
     * letters is not found by any query that contains those letters. An empty query matches every
     * asset.
     */
    class TextChangeListener implements TextWatcher {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The capacity is only a size hint; matches are collected here so assetList can be
            // replaced in one step.
            ArrayList<MyItem> tempList = new ArrayList<>(assetList.size());
            for (MyItem assetVo : assetListMain) {
                if (assetVo.assetId.contains(s.toString().toUpperCase())) {
                    tempList.add(assetVo);
                }
            }
            // Replaced in place because the adapter holds this same list object.
            assetList.clear();
            assetList.addAll(tempList);

            assetAdapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Pairs the asset number shown in the list with the device id used for polling.
     */
    static class MyItem {

        private final String assetId;
        private final String deviceId;

        MyItem(String assetId, String deviceId) {
            this.assetId = assetId;
            this.deviceId = deviceId;
        }
    }

    /**
     * Shows each asset number in a platform single-line row; a tap on a row switches tracking to
     * that asset.
     */
    class AssetAdapter extends ArrayAdapter<MyItem> {

        Context context;

        AssetAdapter(Context context, List<MyItem> objects) {
            super(context, android.R.layout.simple_list_item_1, objects);
            this.context = context;
        }

        @Override
        public MyItem getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when one is given and inflates a new one only when not.
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(android
                        .R.layout.simple_list_item_1, parent, false);

            final MyItem item = getItem(position);
            if (item != null) {

                TextView main_text = convertView.findViewById(android.R.id.text1);

                main_text.setText(item.assetId);

                // Resets both maps before tracking the chosen asset, so markers and routes from
                // the previous asset are not mixed with the new one.
                main_text.setOnClickListener(v -> {
                    // The first load for the new asset shows the progress dialog again.
                    isFirstTimeDataLoaded = true;
                    if (animateMarker != null) {
                        // A null marker sends the next draw down the first-position branch, which
                        // places a fresh marker, a start flag and a new route.
                        animateMarker = null;
                    }
                    if (googleMap != null) {
                        // clear removes every marker and polyline from the Google map, including
                        // the breadcrumb markers and start flag.
                        googleMap.clear();
                    }

                    if (polyline != null) {
                        polyline.remove();
                    }

                    if(animateMarkerOSM != null) {
                        animateMarkerOSM = null;
                    }


                    // A fresh osmdroid polyline makes the new route start empty instead of
                    // continuing the old one.
                    if (osmPolyline != null) {
                        mapOSM.getOverlays().remove(osmPolyline);
                        osmPolyline = null;
                        osmPolyline = new Polyline();
                    }

                    if (mapOSM != null) {
                        mapOSM.getOverlays().clear();
                    }

                    // Hides the panel so the map is visible for the new asset.
                    sliderToggle();
                    // Seeds trackData from the stored row, so the address observer can draw the
                    // last known position before the live result arrives.
                    trackData = new TrackData(AppSettings.getInstance().getDataDao().findByAssetNo(item.assetId));
                    liveTrackingViewModel.getAddress(CommonMethod.getBasicMapAuth(requireContext()), trackData.getLatitude(), trackData.getLongitude());

                    // Stored so onResume restarts polling for this device.
                    deviceId = item.deviceId;
                    callLiveTracking(item.deviceId);
                });
            }

            return convertView;
        }
    }

    /**
     * Keeps the map for later draws and sets its opening view at zoom 4, the same start point
     * osmdroid uses.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.7263842, 82.126354), 4));
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        // Insets the map's controls and camera center from the screen edges by the given pixel
        // padding.
        googleMap.setPadding(10, 100, 0, 0);

        // getInfoWindow returning null keeps the default window frame; getInfoContents supplies
        // the content, built from the marker and the fields set by the last draw.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker m) {

                // Getting view from the layout file info_window
                View view = requireActivity().getLayoutInflater().inflate(R.layout.info_window, null);

                view.findViewById(R.id.ivAddress).setVisibility(View.VISIBLE);
                TextView tvAddress = view.findViewById(R.id.tv_notif);
                TextView tvHeader = view.findViewById(R.id.tv_header);

                TextView tvUpdatedOn = view.findViewById(R.id.tvUpdatedOn);
                tvUpdatedOn.setVisibility(View.VISIBLE);
                // updatedOn stays null until a draw parses a device time, so before that the clock
                // icon and date text are not filled.
                if (updatedOn != null) {
                    view.findViewById(R.id.ivClock).setVisibility(View.VISIBLE);
                    tvUpdatedOn.setText(String.format(" On %s\n", updatedOn));
                }

                view.findViewById(R.id.ivSpeed).setVisibility(View.VISIBLE);
                TextView tvSpeed = view.findViewById(R.id.tvSpeed);
                tvSpeed.setVisibility(View.VISIBLE);
                // trackSpeed is a double, so a speed of 0 shows as "Speed : 0.0".
                tvSpeed.setText(String.format(" Speed : %s", trackSpeed));
                tvHeader.setText(m.getTitle());
                tvAddress.setText(m.getSnippet());

                return view;

            }
        });
    }

    // GoogleMapv2

    private void loadMapSettings(TrackData liveResults) {
        // Draws one position on the Google map. The first draw for an asset places a rotated, flat
        // marker, a start flag and a new route; later draws drop a green breadcrumb at the new
        // point, animate the marker there and redraw the route with the point added. All failures
        // are swallowed by the catch at the end.
        try {

            // The stored row is used only for its asset type, which picks the bike or generic
            // icons.
            DataModel dataModel = dao.findByAssetNo(liveResults.getVehicleid());

            // crs is the heading in degrees as a string; a missing value counts as 0, and a
            // non-numeric one throws into the catch below.
            String crs = liveResults.getCrs() == null ? "0" : liveResults.getCrs();

            Log.d("initial CRS : ", crs);


            final String vid = liveResults.getVehicleid();
            trackSpeed = liveResults.getSpeed();

            Date utcTime = CommonMethod.parseDateFromJava(liveResults.getDeviceDateTime());

            // When the device time cannot be parsed, the info window keeps the previous updatedOn.
            if (utcTime != null) {
                updatedOn = CommonMethod.formatDisplayDate(utcTime);
            }

            // The address is printed as-is; if none was set, String.format writes "null".
            final String info = String.format(Locale.getDefault(), " At : %s\n", liveResults.getAddress());

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(liveResults.getLatitude(), liveResults.getLongitude()))
                    .zoom(15)
                    .build();
            // Every update re-centres the camera on the position at zoom 15.
            googleMap.
                    animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition));
            requireActivity().setProgressBarIndeterminateVisibility(false);

            final LatLng pos = new LatLng(liveResults.getLatitude(), liveResults.getLongitude());

            if (animateMarker != null) {

                // Info window anchor from the heading. Example: crs "90" gives radians -π/2, XOFF
                // 0.5 + sin(-π/2)·0.5 = 0 and YOFF 0.5 - cos(-π/2)·0.5 = 0.5, the middle of the
                // icon's left edge; crs "0" gives XOFF 0.5, YOFF 0, the top centre.
                final double radians = ((Double.parseDouble(crs) * -1) * Math.PI) / 180;
                final double XOFF = 0.5 + Math.sin(radians) * 0.5;
                final double YOFF = 0.5 - Math.cos(radians) * 0.5;

                // A green marker is left at each later position, so the trail of updates stays
                // visible on the map.
                Marker m = googleMap.
                        addMarker(new MarkerOptions().
                                position(pos).
                                icon(BitmapDescriptorFactory.
                                        fromResource(R.drawable.icons8_marker_green)).title(vid));
                Objects.requireNonNull(m).setSnippet(info);

                animateMarker.setTitle(vid);
                animateMarker.setRotation(Float.parseFloat(crs));
                animateMarker.setSnippet(info);
                animateMarker.setInfoWindowAnchor((float) (XOFF), (float) (YOFF));
                animateMarker.showInfoWindow();

                // On a tripView page the generic stop/move icons are always used; otherwise bike
                // assets get bike icons, and a null asset type gets the generic ones.
                if (pageType.equalsIgnoreCase("tripView")) {
                    if (liveResults.getSpeed() == 0) {
                        animateMarker.setIcon(BitmapDescriptorFactory.
                                fromResource(R.drawable.di_stop));
                    } else {
                        animateMarker.setIcon(BitmapDescriptorFactory.
                                fromResource(R.drawable.di_move));
                    }
                } else {
                    if (liveResults.getSpeed() == 0) {
                        animateMarker.setIcon(BitmapDescriptorFactory.
                                fromResource("BIKE".equalsIgnoreCase(dataModel.getAssetType()) ?
                                        R.drawable.di_stopped_bike :
                                        R.drawable.di_stop));
                    } else {
                        animateMarker.setIcon(BitmapDescriptorFactory.
                                fromResource("BIKE".equalsIgnoreCase(dataModel.getAssetType()) ?
                                        R.drawable.di_moving_bike :
                                        R.drawable.di_move));
                    }
                }
                // Moves the marker from its old position to pos along a great-circle path instead
                // of jumping.
                MarkerAnimation.animateMarkerToGB(animateMarker, pos, new LatLngInterpolator.Spherical());
                // The old line is removed because the whole route, with pos added, is added again
                // below.
                polyline.remove();

            } else {
                // The route colour is opaque ARGB; the bounds builder collects every point drawn
                // for this asset.
                polylineOptions = new PolylineOptions().clickable(false).color(0xFFBE3A1A);
                builder = new LatLngBounds.Builder();

                Log.d("first CRS : ", crs);

                final double radians = ((Double.parseDouble(crs) * -1) * Math.PI) / 180;
                final double XOFF = 0.5 + Math.sin(radians) * 0.5;
                final double YOFF = 0.5 - Math.cos(radians) * 0.5;

                // Stopped: bike icon only for a "Bike" asset off a tripView page, otherwise the
                // generic stop icon; the moving branch below makes the same choice for move icons.
                if (liveResults.getSpeed() == 0 || liveResults.getSpeed() == 0) {
                    animateMarker = googleMap.
                            addMarker(new MarkerOptions().
                                    position(pos)
                                    .title(vid)
                                    .icon(BitmapDescriptorFactory.fromResource(!pageType.equalsIgnoreCase
                                            ("tripView") &&
                                            (dataModel.getAssetType() != null &&
                                                    dataModel.getAssetType().equalsIgnoreCase("Bike")) ?
                                            R.drawable.di_stopped_bike : R.drawable.di_stop
                                    ))
                                    .snippet(info)
                                    .anchor(0.5f, 0.5f)
                                    .rotation(Float.parseFloat(crs))
                                    .flat(true)
                                    .infoWindowAnchor((float) (XOFF), (float) (YOFF)));
                } else {
                    animateMarker = googleMap.
                            addMarker(new MarkerOptions().
                                    position(pos)
                                    .title(vid)
                                    .icon(BitmapDescriptorFactory.fromResource(pageType.equalsIgnoreCase
                                            ("tripView") ||
                                            (dataModel.getAssetType() == null ||
                                                    !dataModel.getAssetType().equalsIgnoreCase("Bike")) ?
                                            R.drawable.di_move : R.drawable.di_moving_bike))
                                    .snippet(info)
                                    .anchor(0.5f, 0.5f)
                                    .rotation(Float.parseFloat(crs))
                                    .flat(true)
                                    .infoWindowAnchor((float) (XOFF), (float) (YOFF)));
                }


                // addMarker can return null, so the info window is only opened when a marker was
                // created.
                if (animateMarker != null)
                    animateMarker.showInfoWindow();

                // The start flag marks the first position drawn for this asset.
                googleMap.
                        addMarker(new MarkerOptions().
                                position(pos).
                                icon(BitmapDescriptorFactory.
                                        fromResource(R.drawable.di_flag)).snippet(info).title(vid));
            }
            // polylineOptions keeps every point since the first draw, so each redraw shows the
            // full route.
            polylineOptions.add(pos);
            builder.include(pos);

            polyline = googleMap.addPolyline(polylineOptions);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * osmdroid counterpart of loadMapSettings with the same first-draw and later-draw branches;
     * here the route is one Polyline overlay that gains a point per call, and the moving marker is
     * re-added to the overlays each time. Failures are swallowed by the catch at the end.
     */
    private void loadMapSettingsForOSM(TrackData liveResults) {
        try {
            DataModel dataModel = dao.findByAssetNo(liveResults.getVehicleid());

            String crs = liveResults.getCrs() == null ? "0" : liveResults.getCrs();

            Log.d("initial CRS : ", crs);


            final String vid = liveResults.getVehicleid();
            trackSpeed = liveResults.getSpeed();

            updatedOn = CommonMethod.formatDisplayDate(CommonMethod.parseDateFromJava(liveResults.getDeviceDateTime()));

            final String info = String.format(Locale.getDefault(), " At : %s\n", liveResults.getAddress());

            requireActivity().setProgressBarIndeterminateVisibility(false);

            GeoPoint pos = new GeoPoint(liveResults.getLatitude(), liveResults.getLongitude());

            // Later draws: a green breadcrumb is left at the new point, then the marker is
            // restyled and animated there.
            if (animateMarkerOSM != null) {

                final double radians = ((Double.parseDouble(crs) * -1) * Math.PI) / 180;
                final double XOFF = 0.5 + Math.sin(radians) * 0.5;
                final double YOFF = 0.5 - Math.cos(radians) * 0.5;


                org.osmdroid.views.overlay.Marker m = new org.osmdroid.views.overlay.Marker(mapOSM);
                m.setPosition(pos);
                // The breadcrumb is anchored at the icon's right-bottom corner rather than its
                // centre.
                m.setAnchor(org.osmdroid.views.overlay.Marker.ANCHOR_RIGHT, org.osmdroid.views.overlay.Marker.ANCHOR_BOTTOM);
                m.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icons8_marker_green, requireActivity().getTheme()));
                m.setSnippet(info);
                mapOSM.getOverlays().add(m);

                animateMarkerOSM.setTitle(vid);
                animateMarkerOSM.setRotation(Float.parseFloat(crs));
                animateMarkerOSM.setSnippet(info);
                animateMarkerOSM.setInfoWindowAnchor((float) (XOFF), (float) (YOFF));
                animateMarkerOSM.showInfoWindow();
                animateMarkerOSM.setSnippet(info);
                animateMarkerOSM.setAnchor(org.osmdroid.views.overlay.Marker.ANCHOR_CENTER, org.osmdroid.views.overlay.Marker.ANCHOR_CENTER);
                animateMarkerOSM.setFlat(true);

                if (pageType.equalsIgnoreCase("tripView")) {
                    if (liveResults.getSpeed() == 0) {
                        animateMarkerOSM.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.di_stop, requireActivity().getTheme()));
                    } else {
                        animateMarkerOSM.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.di_move, requireActivity().getTheme()));
                    }
                } else {
                    if (liveResults.getSpeed() == 0) {
                        // Bike icons depend on the stored asset type; on tripView pages the
                        // generic icons are used.
                        animateMarkerOSM.setIcon(ResourcesCompat.getDrawable(getResources(), dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.di_stopped_bike : R.drawable.di_stop, requireActivity().getTheme()));
                    } else {
                        animateMarkerOSM.setIcon(ResourcesCompat.getDrawable(getResources(), dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.di_moving_bike : R.drawable.di_move, requireActivity().getTheme()));
                    }
                }
                // Moves the marker from its old position to pos on mapOSM.
                MarkerAnimation.animateMarkerToOSM(animateMarkerOSM, mapOSM, pos);

            } else {
                // First draw: unlike the Google path, only the generic stop and move icons are
                // chosen here, whatever the asset type.
                animateMarkerOSM = new org.osmdroid.views.overlay.Marker(mapOSM);
                Log.d("first CRS : ", crs);

                double radians = ((Double.parseDouble(crs) * -1) * Math.PI) / 180;
                double XOFF = 0.5 + Math.sin(radians) * 0.5;
                double YOFF = 0.5 - Math.cos(radians) * 0.5;

                if (liveResults.getSpeed() == 0 || liveResults.getSpeed() == 0) {

                    animateMarkerOSM.setPosition(pos);
                    animateMarkerOSM.setTitle(vid);
                    animateMarkerOSM.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.di_stop, requireActivity().getTheme()));
                    animateMarkerOSM.setSnippet(info);
                    animateMarkerOSM.setAnchor(org.osmdroid.views.overlay.Marker.ANCHOR_CENTER, org.osmdroid.views.overlay.Marker.ANCHOR_CENTER);
                    animateMarkerOSM.setRotation(Float.parseFloat(crs));
                    animateMarkerOSM.setFlat(true);
                    animateMarkerOSM.setInfoWindowAnchor((float) (XOFF), (float) (YOFF));
                } else {

                    animateMarkerOSM.setPosition(pos);
                    animateMarkerOSM.setTitle(vid);
                    animateMarkerOSM.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.di_move, requireActivity().getTheme()));
                    animateMarkerOSM.setSnippet(info);
                    animateMarkerOSM.setAnchor(org.osmdroid.views.overlay.Marker.ANCHOR_RIGHT, org.osmdroid.views.overlay.Marker.ANCHOR_BOTTOM);
                    // The moving icon is rotated 40 degrees less than the heading, so crs "90"
                    // gives 50, and is anchored right-bottom instead of centred.
                    animateMarkerOSM.setRotation(Float.parseFloat(crs) - 40);
                    animateMarkerOSM.setFlat(true);
                    animateMarkerOSM.setInfoWindowAnchor((float) (XOFF), (float) (YOFF));
                }
                animateMarkerOSM.showInfoWindow();

                // The start flag marks the first position drawn for this asset.
                org.osmdroid.views.overlay.Marker m = new org.osmdroid.views.overlay.Marker(mapOSM);
                m.setPosition(pos);
                m.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.di_flag, requireActivity().getTheme()));
                m.setSnippet(info);
                m.setTitle(vid);
                mapOSM.getOverlays().add(m);
            }

            // Route line
            osmPolyline.getOutlinePaint().setStrokeWidth(5.0f);
            // The point is appended to the shared route, which the click handler resets when
            // another asset is picked.
            osmPolyline.addPoint(pos);
            osmPolyline.getOutlinePaint().setColor(requireContext().getResources().getColor(R.color.polylineColor));
            osmPolyline.setGeodesic(true);
            mapOSM.getOverlays().add(osmPolyline);

            animateMarkerOSM.showInfoWindow();
            // osmdroid draws overlays in list order, so adding the marker after the polyline keeps
            // it drawn on top of the route.
            mapOSM.getOverlays().add(animateMarkerOSM);

            // Animates the map to the position at zoom 15, as the Google path does.
            mapOSM.getController().animateTo(pos, 15.0, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // On return to the screen after onStop or after polling has run at least one
            // cycle, polling restarts so the refresh happens at once rather than waiting out a
            // fresh minute.
            if (cTimer != null && !isFirstTimeDataLoaded) {
                cTimer.cancel();
                // cTimer is only created by callLiveTracking, and both of its callers set deviceId
                // first, so this restarts polling for the device that was being tracked.
                callLiveTracking(deviceId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the timer so no further loads are started after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cTimer != null) {
            cTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops while the fragment is not visible, so no network loads run in the
        // background. Clearing the flag makes onResume restart it, even within the first minute.
        if (cTimer != null) {
            // Cancelling only happens once polling has started; a fragment that never polled keeps
            // the flag unchanged.
            cTimer.cancel();
            isFirstTimeDataLoaded = false;
        }
    }
}

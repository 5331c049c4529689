/*
 * Shows the assets loaded from AppSettings on a map and in a slide-out list that the asset-number
 * field filters. The map is a Google map with a ClusterManager when Global.isGoogleMapSubscribed()
 * is true, and an osmdroid map with a RadiusMarkerClusterer otherwise. The ignition menu item
 * switches to a second map and starts a one-minute CountDownTimer that asks MainActivityViewModel
 * for ignition data. The ignitionResponse observer merges that data into dataModels and rebuilds
 * the ignition markers. The Google info-window adapters draw from the shared selectedItem field,
 * so each path that opens a Google info window sets selectedItem first. assetListMain holds the
 * full asset set, and assetList is the filtered copy that backs the list adapter.
 */
package net.dorsatro.screen.assetposition;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.home.MainActivityViewModel;
import net.dorsatro.screen.ignitionStatus.IgnitionData;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class AssetPointFragment extends BaseFragment {

    /**
     * The two osmdroid maps, one for assets and one for ignition, are shown only when there is no
     * Google subscription; otherwise both stay GONE.
     */
    private MapView mapOSM,mapview_ignitionOSM;
    private SupportMapFragment mapFragment, mapFragment_Ignition;
    private GoogleMap googleMap, googleMap_Ignition;
    private ListView listView;
    private View assetListView;
    private ProgressDialog progressDialog;
    private EditText etAssetNo;
    /**
     * Working copy of AppSettings data; the ignition observer overwrites io, coordinates and
     * waypoint in place on matching entries.
     */
    private final ArrayList<DataModel> dataModels = new ArrayList<>();
    /**
     * Ignition records matched in the most recent refresh; list taps in ignition mode read them to
     * build selectedItem.
     */
    private final ArrayList<IgnitionData> ignitionDataModels = new ArrayList<>();
    /**
     * Full unfiltered asset list; the search filter always rebuilds assetList from this, so it
     * must be refilled whenever assetList is rebuilt from data.
     */
    private final ArrayList<MyItem> assetListMain = new ArrayList<>();
    /**
     * Backing list of AssetAdapter and the source for both clusterers; the search filter shrinks
     * it in place.
     */
    private final ArrayList<MyItem> assetList = new ArrayList<>();
    /**
     * Markers from the latest ignition refresh, Google and osmdroid respectively; list taps look
     * them up by snippet or title.
     */
    private final ArrayList<Marker> ing_markers = new ArrayList<>();
    private final ArrayList<org.osmdroid.views.overlay.Marker> ing_markersOSM = new ArrayList<>();
    /**
     * Read by CustomIgnitionMarkerAdapter and CustomAssetMarkerAdapter when a Google info window
     * is drawn; it must be set before showInfoWindow is called.
     */
    private MyItem selectedItem;
    /**
     * True while the next sliderToggle call slides the list panel out to the right; false while
     * the next call slides it back in.
     */
    private boolean toggle = true;
    private MainActivityViewModel mainActivityViewModel;
    /**
     * Chooses which map the map-type item and list taps act on; flipped only by the ignition menu
     * item.
     */
    private Boolean isIgnitionStatus = false;
    private CountDownTimer cTimer = null;
    /**
     * While true, getIgnitionData shows the progress dialog and setUpIgnitionMarker fits the
     * camera; setUpIgnitionMarker clears it after the first refresh.
     */
    private Boolean first_time_ignition_loading = true;
    /**
     * Camera position at the last recluster; the idle listener reclusters only when the zoom
     * differs from this.
     */
    private CameraPosition mPreviousCameraPosition = null;
    private ClusterManager<MyItem> eClusterManager;
    private Marker marker;
    private RadiusMarkerClusterer clusterer;
    private AssetAdapter assetAdapter;
    /**
     * Asset to focus when the screen opens; stays null without arguments and becomes "" when the
     * bundle lacks ASSET_NO, and neither value matches an asset in popupMarker.
     */
    private String passAssetNo = null;

    /**
     * Inflates asset_point and looks up the list, the search field and the panel, plus both map
     * kinds: the two SupportMapFragment children and the two osmdroid MapViews. onViewCreated
     * later hides the set that is not in use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.asset_point, container, false);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment_Ignition = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_ignition);
        listView = rootView.findViewById(R.id.list_asset);
        etAssetNo = rootView.findViewById(R.id.etAssetNo);
        assetListView = rootView.findViewById(R.id.assetlist_layout);
        mapOSM = rootView.findViewById(R.id.mapview);
        mapview_ignitionOSM = rootView.findViewById(R.id.mapview_ignition);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so onCreateOptionsMenu runs and can show the filter and ignition items.
        setHasOptionsMenu(true);

        // get a new or existing ViewModel using ViewModelProvider
        mainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);

        // load the osmdroid configuration from the default shared preferences
        Configuration.getInstance().load(requireActivity(), PreferenceManager.getDefaultSharedPreferences(requireActivity()));

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");

        // getString with a default gives "" rather than null when the key is absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            passAssetNo = bundle.getString("ASSET_NO", "");
        }
        // The adapter wraps assetList itself, so putDataInList and the search filter only need
        // notifyDataSetChanged after mutating it.
        assetAdapter = new AssetAdapter(assetList);
        listView.setAdapter(assetAdapter);

        // putDataInList calls assetAdapter.notifyDataSetChanged, so it has to run after the
        // adapter is created above.
        dataModels.clear();
        dataModels.addAll(AppSettings.getInstance().getData());
        putDataInList(dataModels);

        etAssetNo.addTextChangedListener(new TextChangeListener());

        // Both Google maps are requested whatever the subscription; the callbacks run later, and
        // only then are googleMap and eClusterManager set.
        mapFragment.getMapAsync(assetMapReadyCallback());
        mapFragment_Ignition.getMapAsync(ignitionMapReadyCallback());

        // With a subscription only the Google asset map is visible at start; otherwise only the
        // osmdroid asset map is, and the ignition maps appear through the ignition menu item.
        if (Global.isGoogleMapSubscribed()){
            mapFragment.requireView().setVisibility(View.VISIBLE);
            mapFragment_Ignition.requireView().setVisibility(View.GONE);
            mapOSM.setVisibility(View.GONE);
            mapview_ignitionOSM.setVisibility(View.GONE);
        }else {
            mapFragment.requireView().setVisibility(View.GONE);
            mapFragment_Ignition.requireView().setVisibility(View.GONE);
            mapOSM.setVisibility(View.VISIBLE);

            // Zoom is held between 4 and 20 with on-screen zoom buttons hidden and pinch zoom
            // enabled.
            mapOSM.getController().setZoom(4.0);
            mapOSM.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
            mapOSM.setMultiTouchControls(true);
            // BoundingBox takes north, east, south, west, so scrolling stops at 85 degrees north
            // and south and at the date line.
            mapOSM.setScrollableAreaLimitDouble(new BoundingBox(85, 180, -85, -180));
            mapOSM.setMaxZoomLevel(20.0);
            mapOSM.setMinZoomLevel(4.0);
            mapOSM.setHorizontalMapRepetitionEnabled(false);
            mapOSM.setVerticalMapRepetitionEnabled(false);
            // Limits latitude to the tile system's own range with zero extra pixels, so the view
            // cannot scroll past the map's top or bottom edge.
            mapOSM.setScrollableAreaLimitLatitude(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMinLatitude(), 0);
            // Fixed start point, reused for the ignition map below and matching the Google maps'
            // start camera.
            GeoPoint startPoint = new GeoPoint(Double.parseDouble("23.7263842"), Double.parseDouble("82.126354"));
            mapOSM.getController().animateTo(startPoint);

            // The OSM clusterer is built from assetList, so it must follow putDataInList;
            // popupMarker then finds passAssetNo in that list.
            setupAssetClusterOSM();
            popupMarker();

            mapview_ignitionOSM.getController().setZoom(4.0);
            mapview_ignitionOSM.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
            mapview_ignitionOSM.setMultiTouchControls(true);
            mapview_ignitionOSM.setScrollableAreaLimitDouble(new BoundingBox(85, 180, -85, -180));
            mapview_ignitionOSM.setMaxZoomLevel(20.0);
            mapview_ignitionOSM.setMinZoomLevel(4.0);
            mapview_ignitionOSM.setHorizontalMapRepetitionEnabled(false);
            mapview_ignitionOSM.setVerticalMapRepetitionEnabled(false);
            mapview_ignitionOSM.setScrollableAreaLimitLatitude(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMinLatitude(), 0);
            mapview_ignitionOSM.getController().animateTo(startPoint);

        }

        // For each ignition record it scans dataModels for a case-insensitive asset-number match
        // and copies io, coordinates and waypoint into it. Records with no matching asset are
        // dropped. For example, records AB1 and ZZ9 against models ab1 and cd2 keep only AB1 and
        // update model ab1. Only dataModels changes here; assetList and the asset map keep the
        // values from putDataInList.
        mainActivityViewModel.ignitionResponse.observe(getViewLifecycleOwner(), ignitionDatum -> {
            try {
                ArrayList<IgnitionData> ignitionDataArrayList = new ArrayList<>();
                //insert/update models
                for (IgnitionData ignitionData :ignitionDatum) {
                    // A record matching two models is appended twice, once per match.
                    for (int i = 0; i < dataModels.size(); i++) {
                        String assetNo = dataModels.get(i).getAssetNo();
                        if (ignitionData.getAssetId().equalsIgnoreCase(assetNo)) {
                            dataModels.get(i).setIo(ignitionData.getIo());
                            dataModels.get(i).setLatitude(ignitionData.getLatitude());
                            dataModels.get(i).setLongitude(ignitionData.getLongitude());
                            dataModels.get(i).setWayPoint1(ignitionData.getWaypoint());
                            ignitionDataArrayList.add(ignitionData);
                        }
                    }
                }
                ignitionDataModels.clear();
                ignitionDataModels.addAll(ignitionDataArrayList);
                // Marker building needs resources and the activity, so it is skipped once the
                // fragment is detached.
                if (getActivity() != null) {
                    setUpIgnitionMarker(ignitionDataArrayList);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (getActivity() == null) return;
                if (progressDialog == null) return;
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Adjusts items of the menu the activity already inflated: refresh and search are hidden,
     * filter and ignition are shown, and the map-type item is shown only with a Google
     * subscription.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        MenuItem mapTypeItem = menu.findItem(R.id.action_map);
        MenuItem ignitionItem = menu.findItem(R.id.action_ignition);
        refreshItem.setVisible(false);
        searchItem.setVisible(false);
        filterItem.setVisible(true);
        mapTypeItem.setVisible(Global.isGoogleMapSubscribed());
        ignitionItem.setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles filter (slide the list panel), map type (switch the Google map that is showing
     * between normal and satellite) and ignition (swap maps and start or stop polling).
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            sliderToggle();
        }else if (item.getItemId() == R.id.action_map) {
            // The icon is set to the mode the next tap switches to: satellite view shows the map
            // icon and normal view shows the satellite icon.
            if (Global.isGoogleMapSubscribed()) {
                if (isIgnitionStatus) {
                    if (googleMap_Ignition.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                        googleMap_Ignition.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        item.setIcon(R.drawable.ic_action_map);
                    } else {
                        googleMap_Ignition.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        item.setIcon(R.drawable.ic_action_satellite);
                    }
                } else {
                    if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        item.setIcon(R.drawable.ic_action_map);
                    } else {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        item.setIcon(R.drawable.ic_action_satellite);
                    }
                }
            }

        } else if (item.getItemId() == R.id.action_ignition) {
            // Entering ignition mode swaps the visible map, cancels any running timer so the old
            // one stops firing, and starts a new polling cycle.
            if (!isIgnitionStatus) {
                item.setIcon(R.drawable.icons8_powre_default);
                requireActivity().setTitle(getResources().getString(R.string.title_ignition_point));
                isIgnitionStatus = true;

                if (Global.isGoogleMapSubscribed()) {
                    mapOSM.setVisibility(View.GONE);
                    mapview_ignitionOSM.setVisibility(View.GONE);
                    mapFragment.requireView().setVisibility(View.GONE);
                    mapFragment_Ignition.requireView().setVisibility(View.VISIBLE);
                } else {
                    mapOSM.setVisibility(View.GONE);
                    mapview_ignitionOSM.setVisibility(View.VISIBLE);
                }

                if(cTimer != null) {
                    cTimer.cancel();
                }
                callIgnitionData();
            } else {
                item.setIcon(R.drawable.ic_fab_map_point);
                requireActivity().setTitle(getResources().getString(R.string.title_asset_point));
                isIgnitionStatus = false;

                if (Global.isGoogleMapSubscribed()) {
                    mapOSM.setVisibility(View.GONE);
                    mapview_ignitionOSM.setVisibility(View.GONE);
                    mapFragment.requireView().setVisibility(View.VISIBLE);
                    mapFragment_Ignition.requireView().setVisibility(View.GONE);
                } else {
                    mapOSM.setVisibility(View.VISIBLE);
                    mapview_ignitionOSM.setVisibility(View.GONE);
                }

                if (cTimer != null) {
                    cTimer.cancel();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Starts a 60-second timer whose ticks do nothing. onFinish restarts the same timer and then
     * fetches again, so one fetch runs at once and another each minute. The cycle ends only when
     * cTimer is cancelled by the ignition toggle or onDestroyView.
     */
    public void callIgnitionData() {

        // refresh the ignition data every minute by restarting the timer when it finishes
        cTimer = new CountDownTimer(1000 * 60, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                cTimer.start();
                getIgnitionData(Global.getEntityId(), Global.getAuthKey());
            }

        };
        cTimer.start();
        getIgnitionData(Global.getEntityId(), Global.getAuthKey());
    }


    /**
     * Sends the request only when InternetConnectivity reports a fast connection; otherwise a
     * toast appears and the next timer finish tries again. The result arrives through the
     * ignitionResponse observer in onViewCreated, not through this method.
     */
    public void getIgnitionData(String entity_id, String auth_key) {

        if (InternetConnectivity.isConnectedFast(getActivity())) {

            if (getActivity() != null && progressDialog != null) {
                // The dialog shows only before the first ignition refresh; later periodic
                // refreshes run silently.
                if (first_time_ignition_loading) {
                    progressDialog.setMessage("Fetching data, Please wait...");
                    progressDialog.show();
                }
            }

            mainActivityViewModel.ignitionData(Global.getToken(), entity_id, auth_key);

        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Slides the list panel horizontally by its own width over 400 ms. For example, with a width
     * of 300 px and toggle true, the panel moves from its place to 300 px right, and the reverse
     * runs when toggle is false. Before layout getWidth() is 0, so the panel does not move and
     * only its visibility changes when the animation ends.
     */
    public void sliderToggle() {
        try {
            int animate = assetListView.getWidth();
            Animation anim;
            if (toggle) {
                anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.ABSOLUTE, animate, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            } else {
                anim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, animate, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                // A gone view does not run animations, so the panel is shown before sliding in.
                assetListView.setVisibility(View.VISIBLE);
            }

            anim.setDuration(400);
            // Fill-after keeps the panel at its end offset until onAnimationEnd clears the
            // animation and sets the final visibility.
            anim.setFillAfter(true);
            anim.setFillEnabled(true);
            assetListView.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    assetListView.clearAnimation();
                    // The listener reads toggle after the flip below has run, so after a slide-out
                    // toggle is false and the panel becomes GONE, and after a slide-in it is
                    // VISIBLE.
                    if (toggle) {
                        assetListView.setVisibility(View.VISIBLE);
                    } else {
                        assetListView.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            toggle = !toggle;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds assetList from dataModels, then copies it into assetListMain so the search filter
     * starts from the same set. An asset is dropped when either coordinate parses to exactly 0;
     * for example, 12.5 and 0 is skipped. parseDouble throws on a null or non-numeric coordinate,
     * and that exception is not caught here.
     */
    private void putDataInList(ArrayList<DataModel> dataModels) {
        assetList.clear();
        for (DataModel dm : dataModels) {
            double lat = Double.parseDouble(dm.getLatitude());
            double lng = Double.parseDouble(dm.getLongitude());
            if (lat != 0 && lng != 0) {
                MyItem offsetItem = new MyItem(lat, lng, dm.getAssetNo(), dm.getWayPoint1(), dm.getUpdatedOn(), dm.getSpeed(),dm.getVehicleStatus(), dm.getIo());
                assetList.add(offsetItem);
            }
        }
        assetListMain.clear();
        assetListMain.addAll(assetList);
        assetAdapter.notifyDataSetChanged();
    }


    /**
     * Only stores and positions the ignition map; setUpIgnitionMarker later relies on
     * googleMap_Ignition being set before the first ignition response on the Google branch.
     */
    public OnMapReadyCallback ignitionMapReadyCallback() {
        return ignitionMap -> {
            googleMap_Ignition = ignitionMap;
            googleMap_Ignition.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            LatLng startLocation = new LatLng(Double.parseDouble("23.7263842"), Double.parseDouble("82.126354"));
            googleMap_Ignition.moveCamera(CameraUpdateFactory.newLatLngZoom(startLocation, 4.0f));
            googleMap_Ignition.getUiSettings().setZoomControlsEnabled(true);

        };
    }


    /**
     * Sets googleMap, then builds the cluster manager. popupMarker comes last because its Google
     * path needs both googleMap and eClusterManager.
     */
    public OnMapReadyCallback assetMapReadyCallback() {
        return map -> {

            googleMap = map;
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            LatLng startLocation = new LatLng(Double.parseDouble("23.7263842"), Double.parseDouble("82.126354"));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLocation, 4.0f));
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            setUpCluster();
            popupMarker();
        };
    }


    /**
     * The renderer picks icons and snippets per item. The map's info-window adapter is the cluster
     * manager's MarkerManager, which hands item markers to CustomAssetMarkerAdapter. Items are
     * added once here, so later changes to assetList from the search box do not change the
     * clustered markers.
     */
    private void setUpCluster() {
        eClusterManager = new ClusterManager<>(requireActivity(), googleMap);
        // Render clusters
        CustomClusterRenderer renderer = new CustomClusterRenderer(requireContext(), googleMap, eClusterManager);
        eClusterManager.setRenderer(renderer);
        googleMap.setInfoWindowAdapter(eClusterManager.getMarkerManager());
        // No clustering happens until this listener calls cluster(). The first idle always
        // clusters because mPreviousCameraPosition is null, and later idles recluster only when
        // the zoom changes, not on a pan.
        googleMap.setOnCameraIdleListener(() -> {
            CameraPosition position = googleMap.getCameraPosition();
            if (mPreviousCameraPosition == null || mPreviousCameraPosition.zoom != position.zoom) {
                mPreviousCameraPosition = googleMap.getCameraPosition();
                eClusterManager.cluster();
            }
        });
        googleMap.setOnMarkerClickListener(eClusterManager);
        eClusterManager.addItems(assetList);
        eClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new CustomAssetMarkerAdapter());
        // Stores the tapped item for CustomAssetMarkerAdapter; returning false lets the default
        // click handling go on and open the info window.
        eClusterManager.setOnClusterItemClickListener(item -> {
            selectedItem = item;
            return false;
        });
    }



    /**
     * Focuses the first asset whose number equals passAssetNo, ignoring case; a null or unmatched
     * value does nothing. It also slides the list panel. On Google it zooms to 19, then after 1500
     * ms looks for the rendered marker by snippet, since markers exist only after the renderer
     * runs. On osmdroid it animates to zoom 18 without opening an info window.
     */
    public void popupMarker() {

        for (int i = 0; i < assetList.size(); i++) {
            if (assetList.get(i).getAssetNo().equalsIgnoreCase(passAssetNo)) {
                MyItem matchedItem = assetList.get(i);
                sliderToggle();
                if (Global.isGoogleMapSubscribed()) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(matchedItem.getPosition(), 19f));
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        for (Marker marker : eClusterManager.getMarkerCollection().getMarkers()) {
                            // CustomClusterRenderer sets each item marker's snippet to its asset
                            // number, which is what makes this lookup work.
                            if (Objects.requireNonNull(marker.getSnippet()).equalsIgnoreCase(matchedItem.getAssetNo())){
                                selectedItem = matchedItem;
                                marker.showInfoWindow();
                                break;
                            }
                        }
                    }, 1500);
                }else {
                   mapOSM.getController().animateTo(new GeoPoint(matchedItem.getPosition().latitude, matchedItem.getPosition().longitude),18.0,null);

                }

                break;
            }
        }
    }

    /**
     * Stops the polling timer with the view, so onFinish does not fetch for a view that is gone;
     * the observer is bound to the view lifecycle as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cTimer != null)
            cTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (marker != null) {
            marker = null;
        }
    }


    /**
     * Rebuilds all ignition markers from ignitionDataList. An io whose first character is "1"
     * gets the green icon. Every other value, including an empty io, gets the red icon. Only the
     * Google or the osmdroid list is filled, depending on the subscription.
     */
    private void setUpIgnitionMarker(final ArrayList<IgnitionData> ignitionDataList) {
        // googleMap_Ignition and BitmapDescriptorFactory are only ready on the Google branch.
        if (Global.isGoogleMapSubscribed()) {
            // clear() removes every marker and info window from the previous refresh, so the
            // markers below fully replace them.
            googleMap_Ignition.clear();

            CustomIgnitionMarkerAdapter markerAdapter = new CustomIgnitionMarkerAdapter();
            googleMap_Ignition.setInfoWindowAdapter(markerAdapter);
        }

        // Google markers were already removed by clear(), so emptying the list is enough to keep
        // it in step with the map.
        ing_markers.clear();
        // The previous osmdroid markers leave the map; this refresh's markers replace them.
        mapview_ignitionOSM.getOverlays().removeAll(ing_markersOSM);
        ing_markersOSM.clear();

        // Google bitmap descriptors are created only on the Google branch, while the drawables for
        // osmdroid are loaded in both cases.
        final BitmapDescriptor greenpoweroff = Global.isGoogleMapSubscribed() ? BitmapDescriptorFactory.fromResource(R.mipmap.green_poweroff) : null;
        final BitmapDescriptor redpoweroff = Global.isGoogleMapSubscribed() ? BitmapDescriptorFactory.fromResource(R.mipmap.red_poweroff) : null;
        Drawable drawableGreen = ResourcesCompat.getDrawable(getResources(), R.mipmap.green_poweroff, null);
        Drawable drawableRed = ResourcesCompat.getDrawable(getResources(), R.mipmap.red_poweroff, null);

        for (IgnitionData dm : ignitionDataList) {
            // The first character of the trimmed io decides the icon. For example, "1 ON" gets
            // green, while " 0", "na" and "" get red.
            if ((!dm.getIo().trim().isEmpty()) && dm.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {

                if (Global.isGoogleMapSubscribed()){
                    // Title and snippet both hold the asset id: the click listener below reads the
                    // title, and list taps match on the snippet.
                    Marker marker = googleMap_Ignition.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(dm.getLatitude()), Double.parseDouble(dm.getLongitude()))).title(dm.getAssetId()).snippet(dm.getAssetId()).icon(greenpoweroff));
                    ing_markers.add(marker);
                }else {

                    org.osmdroid.views.overlay.Marker marker = new org.osmdroid.views.overlay.Marker(mapview_ignitionOSM);
                    marker.setPosition(new GeoPoint(Double.parseDouble(dm.getLatitude()), Double.parseDouble(dm.getLongitude())));
                    marker.setIcon(drawableGreen);
                    marker.setTitle(dm.getAssetId());
                    // Each tap either closes this marker's open window, or closes all windows on
                    // the ignition map and builds a fresh one from this refresh's record before
                    // showing it.
                    marker.setOnMarkerClickListener((marker1, mapView) -> {
                        if (marker1.isInfoWindowShown()) {
                            marker1.getInfoWindow().close();
                        } else {
                            InfoWindow.closeAllInfoWindowsOn(mapview_ignitionOSM);
                            getDataForInfoWindowOSM(marker,dm);
                            marker1.showInfoWindow();
                        }
                        return false;
                    });
                    ing_markersOSM.add(marker);
                }
            } else {
                if (Global.isGoogleMapSubscribed()) {
                    Marker marker = googleMap_Ignition.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(dm.getLatitude()), Double.parseDouble(dm.getLongitude()))).title(dm.getAssetId()).snippet(dm.getAssetId()).icon(redpoweroff));
                    ing_markers.add(marker);
                }else {

                    org.osmdroid.views.overlay.Marker marker = new org.osmdroid.views.overlay.Marker(mapview_ignitionOSM);
                    marker.setPosition(new GeoPoint(Double.parseDouble(dm.getLatitude()), Double.parseDouble(dm.getLongitude())));
                    marker.setIcon(drawableRed);
                    marker.setTitle(dm.getAssetId());
                    marker.setOnMarkerClickListener((marker1, mapView) -> {
                        if (marker1.isInfoWindowShown()) {
                            marker1.getInfoWindow().close();
                        } else {
                            InfoWindow.closeAllInfoWindowsOn(mapview_ignitionOSM);
                            getDataForInfoWindowOSM(marker,dm);
                            marker1.showInfoWindow();
                        }
                        return false;
                    });
                    ing_markersOSM.add(marker);
                }
            }
        }

        // On the Google branch this list stays empty, so the osmdroid overlays are touched only
        // when there is no subscription.
        if (ing_markersOSM.size() > 0) {
            mapview_ignitionOSM.getOverlays().addAll(ing_markersOSM);
            mapview_ignitionOSM.invalidate();
        }

        // The camera fit runs only on the first load. This way later refreshes do not move the
        // user's view.
        if (first_time_ignition_loading) {
            first_time_ignition_loading = false;
            // Only Google markers feed the bounds, with 50 px padding, so the osmdroid ignition
            // map never refits even though the flag is cleared.
            if (ing_markers.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Marker marker : ing_markers) builder.include(marker.getPosition());
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                googleMap_Ignition.animateCamera(cu);
            }
        }

        // Builds selectedItem from this refresh's record, with speed taken from assetList; the
        // speed stays "" if the search filter has removed that asset. It returns false when a
        // record matches so the default info window opens through CustomIgnitionMarkerAdapter, and
        // true otherwise, which consumes the tap with no window.
        if (Global.isGoogleMapSubscribed()) googleMap_Ignition.setOnMarkerClickListener(marker -> {
            String speed = "";
            boolean infoWindow = true;
            String assetNo = marker.getTitle();
            for (int i = 0; i < assetList.size(); i++) {
                if (assetNo.equalsIgnoreCase(assetList.get(i).getAssetNo())) {
                    speed = assetList.get(i).getSpeed();
                    break;
                }
            }
            for (int i = 0; i < ignitionDataList.size(); i++) {
                if (assetNo.equalsIgnoreCase(ignitionDataList.get(i).getAssetId())) {
                    // Vehicle status is passed as 0 because ignition records carry none.
                    selectedItem = new MyItem(Double.parseDouble(ignitionDataList.get(i).getLatitude()), Double.parseDouble(ignitionDataList.get(i).getLongitude()), ignitionDataList.get(i).getAssetId(), ignitionDataList.get(i).getWaypoint(), ignitionDataList.get(i).getDate(), speed,0, ignitionDataList.get(i).getIo());
                    infoWindow = false;
                    break;
                }
            }
            return infoWindow;
        });

        if (getActivity() != null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        // Shown after every refresh, including each periodic one.
        Toast.makeText(getActivity(), "Data loaded successfully", Toast.LENGTH_SHORT).show();
    }



    /**
     * Draws the ignition info window from selectedItem rather than from the marker passed in.
     * Returning null from getInfoWindow keeps the default frame around these contents.
     */
    class CustomIgnitionMarkerAdapter implements GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoContents(Marker marker) {

            View popup = requireActivity().getLayoutInflater().inflate(R.layout.info_window, null);
            TextView tv_notif = popup.findViewById(R.id.tv_notif);
            TextView tvNotifHead = popup.findViewById(R.id.tv_header);
            ImageView img_ing = popup.findViewById(R.id.img_ing);

            // "na" hides the ignition icon; an io starting with "1" tints it with the on colour;
            // any other value, including empty, tints it with the off colour. Unlike the asset
            // adapter, io is not checked for null here.
            if (selectedItem.getIo().trim().equalsIgnoreCase("na")) {
                img_ing.setVisibility(View.GONE);
                img_ing.setColorFilter( ContextCompat.getColor(requireActivity(), R.color.black_overlay));
            } else if ((!selectedItem.getIo().trim().isEmpty()) && selectedItem.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {
                img_ing.setVisibility(View.VISIBLE);
                img_ing.setColorFilter( ContextCompat.getColor(requireActivity(), R.color.ignition_on));
            } else {
                img_ing.setVisibility(View.VISIBLE);
                img_ing.setColorFilter( ContextCompat.getColor(requireActivity(), R.color.ignition_off));
            }
            tvNotifHead.setText(selectedItem.getAssetNo());
            // Waypoint, speed and update time are joined into a single text view, one per line.
            tv_notif.setText(selectedItem.getWayPoint1() + "\nSpeed : " + selectedItem.getSpeed() + "\nupd on : " + selectedItem.getUpdatedOn());

            return popup;

        }

        @Override
        public View getInfoWindow(Marker arg0) {
            return null;
        }
    }


    /**
     * Draws the asset info window from selectedItem, using the same io rules as the ignition
     * adapter but with null checks. It fills the separate address, update time and speed fields
     * and shows their icons.
     */
    class CustomAssetMarkerAdapter implements GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoContents(Marker marker) {

            View popup = requireActivity().getLayoutInflater().inflate(R.layout.info_window, null);
            TextView tv_notif = popup.findViewById(R.id.tv_notif);
            TextView tvNotifHead = popup.findViewById(R.id.tv_header);
            TextView tvUpdatedOn = popup.findViewById(R.id.tvUpdatedOn);
            TextView tvSpeed = popup.findViewById(R.id.tvSpeed);
            ImageView img_ing = popup.findViewById(R.id.img_ing);

            if (selectedItem.getIo() != null &&  selectedItem.getIo().trim().equalsIgnoreCase("na")) {
                img_ing.setVisibility(View.GONE);
                img_ing.setColorFilter( ContextCompat.getColor(requireActivity(), R.color.black_overlay));
            } else if (selectedItem.getIo() != null && (!selectedItem.getIo().trim().isEmpty()) && selectedItem.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {
                img_ing.setVisibility(View.VISIBLE);
                img_ing.setColorFilter( ContextCompat.getColor(requireActivity(), R.color.ignition_on));
            } else {
                img_ing.setVisibility(View.VISIBLE);
                img_ing.setColorFilter( ContextCompat.getColor(requireActivity(), R.color.ignition_off));
            }
            popup.findViewById(R.id.ivAddress).setVisibility(View.VISIBLE);
            popup.findViewById(R.id.ivClock).setVisibility(View.VISIBLE);
            popup.findViewById(R.id.ivSpeed).setVisibility(View.VISIBLE);
            tv_notif.setText(selectedItem.getWayPoint1());
            tvUpdatedOn.setVisibility(View.VISIBLE);
            tvUpdatedOn.setText(String.format(" upd on : %s", selectedItem.getUpdatedOn()));
            tvSpeed.setVisibility(View.VISIBLE);
            tvSpeed.setText(String.format(" Speed : %s", selectedItem.getSpeed()));
            tvNotifHead.setText(selectedItem.getAssetNo());

            return popup;
        }

        @Override
        public View getInfoWindow(Marker arg0) {
            return null;
        }
    }

    /**
     * Builds one osmdroid marker per asset in assetList with an icon chosen by vehicle status 1 to
     * 4, and puts them all in a 100-pixel radius clusterer that is added once to the asset map.
     * Later search filtering does not change these markers.
     */
    private void setupAssetClusterOSM() {
        clusterer = new RadiusMarkerClusterer(requireActivity());
        clusterer.setAnimation(true);
        clusterer.setRadius(100);
        clusterer.getTextPaint().setColor(Color.BLUE);
        clusterer.getTextPaint().setTextSize(12 * getResources().getDisplayMetrics().density);
        clusterer.mTextAnchorU = 0.5F;
        clusterer.mTextAnchorV = 0.5F;
        // This later setTextSize(16) replaces the density-scaled size set above.
        clusterer.getTextPaint().setTextSize(16);
        Drawable drawableLoadedMove = ResourcesCompat.getDrawable(getResources(), R.drawable.loaded_move, null);
        Drawable drawableLoadedStop = ResourcesCompat.getDrawable(getResources(), R.drawable.loaded_stop, null);
        Drawable drawableUnloadedMove = ResourcesCompat.getDrawable(getResources(), R.drawable.unloaded_move, null);
        Drawable drawableUnloadedStop = ResourcesCompat.getDrawable(getResources(), R.drawable.unloaded_stop, null);

        for (MyItem item : assetList) {
            org.osmdroid.views.overlay.Marker marker = new org.osmdroid.views.overlay.Marker(mapOSM);
            marker.setPosition(new GeoPoint(item.getPosition().latitude, item.getPosition().longitude));
            marker.setAnchor(1f, 1f);
            marker.setTitle(item.getAssetNo());
            // A status outside 1 to 4 leaves the marker's default osmdroid icon in place.
            if (item.getVehicleStatus() == 1) marker.setIcon(drawableLoadedMove);
            else if (item.getVehicleStatus() == 2) marker.setIcon(drawableLoadedStop);
            else if (item.getVehicleStatus() == 3) marker.setIcon(drawableUnloadedMove);
            else if (item.getVehicleStatus() == 4) marker.setIcon(drawableUnloadedStop);
            // Each opening of the window builds a new IgnitionInfoWindowOSM bound to this item; a
            // tap on an open window closes it instead.
            marker.setOnMarkerClickListener((marker1, mapView) -> {
                if (marker1.isInfoWindowShown()) {
                    marker1.getInfoWindow().close();
                } else {
                    InfoWindow.closeAllInfoWindowsOn(mapOSM);
                    marker1.setInfoWindow(new IgnitionInfoWindowOSM(R.layout.info_window, mapOSM, item));
                    marker1.showInfoWindow();
                }
                return false;
            });
            // The cluster icon is replaced on every loop pass, so the last asset's bitmap becomes
            // the icon used for all clusters; with an empty assetList it is never set.
            Bitmap clusterBitmap = ((BitmapDrawable) marker.getIcon()).getBitmap();
            clusterer.setIcon(clusterBitmap);
            clusterer.add(marker);
        }
        mapOSM.getOverlays().add(clusterer);
    }

    /**
     * Builds selectedItem from an ignition record, with speed looked up in assetList (it stays ""
     * when absent) and vehicle status 0. It attaches a new info window built from that item to the
     * marker, so the caller can show it at once.
     */
    private void getDataForInfoWindowOSM(org.osmdroid.views.overlay.Marker marker, IgnitionData dm) {
        String speed = "";
        for (int i = 0; i < assetList.size(); i++) {
            if (dm.getAssetId().equalsIgnoreCase(assetList.get(i).getAssetNo())) {
                speed = assetList.get(i).getSpeed();
                break;
            }
        }

        selectedItem = new MyItem(Double.parseDouble(dm.getLatitude()), Double.parseDouble(dm.getLongitude()), dm.getAssetId(), dm.getWaypoint(), dm.getDate(), speed,0, dm.getIo());

        marker.setInfoWindow(new IgnitionInfoWindowOSM(R.layout.info_window, mapview_ignitionOSM, selectedItem));
    }


    /**
     * Sets the icon and snippet of each single-item marker before it is drawn. The snippet is
     * always the asset number, which popupMarker and list taps rely on to find markers.
     */
    public static class CustomClusterRenderer extends DefaultClusterRenderer<MyItem> {
        public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
            super(context, map, clusterManager);
        }

        /**
         * Status 1 to 4 picks the loaded/unloaded and moving/stopped drawables, and any other
         * value gets the default pin at hue 30. The descriptors are created on every call.
         */
        @Override
        protected void onBeforeClusterItemRendered(@NonNull MyItem item, @NonNull MarkerOptions markerOptions) {
            final BitmapDescriptor userIconUnloadedStop = BitmapDescriptorFactory.fromResource(R.drawable.unloaded_stop);
            final BitmapDescriptor userIconUnloadedMove = BitmapDescriptorFactory.fromResource(R.drawable.unloaded_move);
            final BitmapDescriptor userIconLoadedStop = BitmapDescriptorFactory.fromResource(R.drawable.loaded_stop);
            final BitmapDescriptor userIconLoadedMove = BitmapDescriptorFactory.fromResource(R.drawable.loaded_move);
            final BitmapDescriptor defaultIcon = BitmapDescriptorFactory.defaultMarker(30);

            if (item.getVehicleStatus() == 1) {
                markerOptions.icon(userIconLoadedMove).snippet(item.getAssetNo());
            } else if (item.getVehicleStatus() == 2) {
                markerOptions.icon(userIconLoadedStop).snippet(item.getAssetNo());
            } else if (item.getVehicleStatus() == 3) {
                markerOptions.icon(userIconUnloadedMove).snippet(item.getAssetNo());
            } else if (item.getVehicleStatus() == 4) {
                markerOptions.icon(userIconUnloadedStop).snippet(item.getAssetNo());
            } else {
                markerOptions.icon(defaultIcon).snippet(item.getAssetNo());
            }
        }
    }

    /**
     * Lists assetList by asset number; a tap slides the panel away and focuses the asset on
     * whichever map is showing.
     */
    class AssetAdapter extends ArrayAdapter<MyItem> {

        AssetAdapter(List<MyItem> notifList) {
            super(requireActivity(), android.R.layout.simple_list_item_1, notifList);
        }

        @Override
        public MyItem getItem(int position) {
            return super.getItem(position);
        }

        /**
         * Reuses convertView when it is given and sets a new click listener on each bind, so the
         * listener always closes over the item at this position.
         */
        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

            final MyItem item = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            if (item != null) {
                TextView tv = convertView.findViewById(android.R.id.text1);
                tv.setText(item.getAssetNo());
                tv.setTextColor(Color.BLACK);
                tv.setOnClickListener(v -> {
                    // Ignition mode on Google: the marker is found by snippet and zoomed to 19.
                    // selectedItem defaults to the list item and is replaced by the matching
                    // ignition record, if any, before showInfoWindow invokes
                    // CustomIgnitionMarkerAdapter.
                    if (isIgnitionStatus){
                        sliderToggle();
                        if (Global.isGoogleMapSubscribed()){
                            for (Marker m_asset : ing_markers) {
                                if (Objects.requireNonNull(m_asset.getSnippet()).equalsIgnoreCase(item.getAssetNo())) {
                                    googleMap_Ignition.animateCamera(CameraUpdateFactory.newLatLngZoom(m_asset.getPosition(), 19f));

                                    String speed = "";
                                    for (int i = 0; i < assetList.size(); i++) {
                                        if (Objects.requireNonNull(m_asset.getSnippet()).equalsIgnoreCase(assetList.get(i).getAssetNo())) {
                                            speed = assetList.get(i).getSpeed();
                                            break;
                                        }
                                    }

                                    selectedItem = item;
                                    for (int i = 0; i < ignitionDataModels.size(); i++) {
                                        if (Objects.requireNonNull(m_asset.getSnippet()).equalsIgnoreCase(ignitionDataModels.get(i).getAssetId())) {
                                            selectedItem = new MyItem(Double.parseDouble(ignitionDataModels.get(i).getLatitude()), Double.parseDouble(ignitionDataModels.get(i).getLongitude()), ignitionDataModels.get(i).getAssetId(), ignitionDataModels.get(i).getWaypoint(), ignitionDataModels.get(i).getDate(), speed, 0, ignitionDataModels.get(i).getIo());
                                            break;
                                        }
                                    }
                                    m_asset.showInfoWindow();
                                    break;
                                }
                            }
                        } else {
                            // Ignition mode on osmdroid: there is no break, so every marker with
                            // this title opens its window. The map animates to the list item's
                            // stored position at zoom 18 over 50 ms, which can differ from the
                            // ignition position.
                            System.out.println("ing_markersOSMSize : " + ing_markersOSM.size());
                            for (org.osmdroid.views.overlay.Marker m_asset : ing_markersOSM) {
                                if (Objects.requireNonNull(m_asset.getTitle()).equalsIgnoreCase(item.getAssetNo())) {
                                    System.out.println("markerAlex : " + m_asset.getTitle());
                                    m_asset.showInfoWindow();
                                    mapview_ignitionOSM.getController().animateTo(new GeoPoint(item.getPosition().latitude,item.getPosition().longitude),18.0,50L);
                                }
                            }
                        }

                    }else {
                        // Asset mode on Google follows the same zoom-then-delayed-lookup steps as
                        // popupMarker, because cluster markers exist only after rendering.
                        sliderToggle();
                        if (Global.isGoogleMapSubscribed()){
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(item.getPosition(), 19f));
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                for (Marker marker : eClusterManager.getMarkerCollection().getMarkers()) {
                                    String markerSnippet = marker.getSnippet();
                                    if (Objects.requireNonNull(markerSnippet).equalsIgnoreCase(item.getAssetNo())) {
                                        selectedItem = item;
                                        marker.showInfoWindow();
                                        break;
                                    }
                                }
                            }, 1500);
                        }else {
                            // Asset mode on osmdroid: the first clusterer marker whose title
                            // equals item.getTitle() opens its window, and the map animates to the
                            // item.
                            for (org.osmdroid.views.overlay.Marker marker:clusterer.getItems()){
                                if (marker.getTitle().equals(item.getTitle())){
                                    System.out.println("mAlex : " + marker.getTitle());
                                    System.out.println("mAlexItem : "+item.getTitle());
                                    marker.showInfoWindow();
                                    mapOSM.getController().animateTo(new GeoPoint(item.getPosition().latitude,item.getPosition().longitude),18.0,50L);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Filters the list as the search text changes; only the list is affected, and the map markers
     * stay as they are.
     */
    class TextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Keeps assets from assetListMain whose number contains the upper-cased text, and the
         * match is case-sensitive on the stored number. For example, typing "ab" searches for
         * "AB", which matches "XAB12" but not "xab12". An empty field keeps every asset, since
         * contains("") is true.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            ArrayList<MyItem> newAssetList = new ArrayList<>(assetList.size());

            for (MyItem item : assetListMain) {
                if (item.getAssetNo().contains(s.toString().toUpperCase()))
                    newAssetList.add(item);
            }

            assetList.clear();
            assetList.addAll(newAssetList);
            assetAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}

/*
 * Shows the route an asset travelled between two chosen date-times, drawn either on a Google map
 * or on an osmdroid map depending on Global.isGoogleMapSubscribed(). The user picks an asset from
 * an autocomplete list and two date-times through chained date and time pickers; submitData
 * validates them and getAssetPolyData fetches a JSON array of points with Volley. The response
 * handler resets the shared distance and time counters, then showPolylineOnGM or showPolylineOnOSM
 * draws the line and start and end markers while summing moving and stopped seconds. The view
 * model's listResponse supplies the total distance, after which the floating button opens a
 * summary dialog built from those shared fields.
 */
package net.dorsatro.screen.assetpolyline;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.adapter.AutoCompleteArrayAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.tripanalysis.PolylineData;
import net.dorsatro.screen.tripanalysis.TripAnalysisViewModel;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Call order matters: onCreateView binds the views, onViewCreated picks the visible map and wires
 * listeners and the observer, and onMapReady later sets googleMap, which the Google drawing path
 * and the map-type menu item both need.
 */
public class AssetPolylineFragment extends BaseFragment implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private com.google.android.gms.maps.model.Polyline polyline;
    private FloatingActionButton fab;
    private LinearLayout ll_Rotate;
    private LinearLayout bottomSheetAssetPolyline;
    private TextInputEditText txtFromDate, txtToDate;
    private ImageView ivRotate;
    private Button btnSubmit;
    private AppCompatAutoCompleteTextView txtAssetNo;
    private ProgressDialog progressDialog;
    /**
     * Holds the text being built by showDateDialog, first the date part and then the date and time
     * joined by a space; one field serves both date inputs.
     */
    private String dateTimeString;
    private TripAnalysisViewModel tripAnalysisViewModel;
    /**
     * Assets loaded from AppSettings; submitData accepts only an asset number found in this list,
     * compared ignoring case.
     */
    private List<DataModel> data;
    private BottomSheetBehavior<View> sheetBehavior;
    /**
     * Set from the last element of listResponse and shown as it is in the summary dialog.
     */
    private String totalDistance = "";
    /**
     * Sum of distance() over consecutive response points, in kilometres; reset at the start of
     * every successful response.
     */
    private double dis = 0;
    /**
     * Seconds accumulate while points are drawn; hours and minutes are filled only when the
     * summary dialog opens.
     */
    private long movingSeconds = 0, movingMinutes = 0, movingHours = 0;
    private long stoppedSeconds = 0, stoppedMinutes = 0, stoppedHours = 0;
    private MapView mapViewOSM;
    private View zoomControls;
    /**
     * Kept so the previous route can be emptied and removed from the overlays before the next one
     * is drawn.
     */
    private Polyline osmPolyline;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.map_polyline, container, false);

        txtAssetNo = view.findViewById(R.id.txtAssetNo);
        txtFromDate = view.findViewById(R.id.txtFromDate);
        txtToDate = view.findViewById(R.id.txtToDate);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        fab = view.findViewById(R.id.fab);
        ll_Rotate = view.findViewById(R.id.ll_Rotate);
        ivRotate = view.findViewById(R.id.ivRotate);
        bottomSheetAssetPolyline = view.findViewById(R.id.bottomsheet_AssetPolyline);
        // Hidden until listResponse delivers data, since the summary dialog shows totalDistance.
        fab.hide();

        mapViewOSM = view.findViewById(R.id.mapview);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        data = new ArrayList<>();
        // Scoped to the activity, so other fragments of the same activity get this same view model
        // instance.
        tripAnalysisViewModel = new ViewModelProvider(requireActivity()).get(TripAnalysisViewModel.class);

        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
            // Looked up so onMapReady can move the zoom buttons; if no such view is found it stays
            // null and onMapReady leaves the buttons where they are.
            zoomControls = supportMapFragment.requireView().findViewById(1);
        }

        // osmdroid reads its configuration from the default shared preferences; it is loaded
        // before the OSM map is set up below.
        Configuration.getInstance().load(
                requireContext(), PreferenceManager.getDefaultSharedPreferences(requireContext()));

        // Only one map is visible at a time; both branches need the map fragment in the layout,
        // otherwise requireNonNull throws.
        if (Global.isGoogleMapSubscribed()) {
            mapViewOSM.setVisibility(View.GONE);
            Objects.requireNonNull(supportMapFragment);
            supportMapFragment.requireView().setVisibility(View.VISIBLE);
        } else {
            Objects.requireNonNull(supportMapFragment);
            supportMapFragment.requireView().setVisibility(View.GONE);
            mapViewOSM.setVisibility(View.VISIBLE);

            mapViewOSM.setTileSource(TileSourceFactory.MAPNIK);
            mapViewOSM.getController().setZoom(4d);
            mapViewOSM.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
            mapViewOSM.setMultiTouchControls(true);
            // Panning is limited to latitudes 85 to -85 and longitudes 180 to -180, and the zoom
            // range set below is 4 to 20.
            mapViewOSM.setScrollableAreaLimitDouble(new BoundingBox(85, 180, -85, -180));
            mapViewOSM.setMaxZoomLevel(20d);
            mapViewOSM.setMinZoomLevel(4d);
            mapViewOSM.setHorizontalMapRepetitionEnabled(false);
            mapViewOSM.setVerticalMapRepetitionEnabled(false);
            mapViewOSM.setScrollableAreaLimitLatitude(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMinLatitude(), 0);


            // Initial view centre; onMapReady uses the same coordinates at zoom 4 for the Google
            // map.
            GeoPoint startPoint = new GeoPoint(Double.parseDouble("23.7263842"), Double.parseDouble("82.126354"));
            mapViewOSM.getController().animateTo(startPoint);
        }

        //initializing the data
        data = AppSettings.getInstance().getData();
        AutoCompleteArrayAdapter autoCompleteArrayAdapter = new AutoCompleteArrayAdapter(getActivity(), data);
        txtAssetNo.setAdapter(autoCompleteArrayAdapter);
        txtAssetNo.setThreshold(0);
        txtAssetNo.setAllCaps(true);
        //listeners
        txtFromDate.setOnClickListener(v -> showDateDialog(txtFromDate));
        txtToDate.setOnClickListener(v -> showDateDialog(txtToDate));

        sheetBehavior = BottomSheetBehavior.from(bottomSheetAssetPolyline);
        // The sheet starts expanded so the input form is visible at once.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Each time the sheet settles fully expanded or collapsed the arrow turns another
                // 180 degrees, so it flips between two orientations.
                if (newState == BottomSheetBehavior.STATE_EXPANDED ||
                        newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    ivRotate.animate().rotationXBy(180).start();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Any state other than expanded, including collapsed or a state reached mid-drag, expands
        // the sheet.
        ll_Rotate.setOnClickListener(v -> {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        fab.setOnClickListener(v -> showSummaryDialog());
        btnSubmit.setOnClickListener(v -> submitData());

        // Runs whenever the view model publishes polyline data; a null or empty list leaves the
        // fab hidden and totalDistance unchanged.
        tripAnalysisViewModel.listResponse.observe(getViewLifecycleOwner(), polylineData -> {
            if (polylineData != null && polylineData.size() > 0) {
                PolylineData polylineData1 = polylineData.get(polylineData.size() - 1);
                // Drops the last two characters of the last point's cumulative distance; the
                // string must be at least two characters long, or substring throws.
                totalDistance = polylineData1.getCummulative_dist()
                        .substring(0, polylineData1.getCummulative_dist().length() - 2);
                fab.show();
            }
        });
    }

    /**
     * Reads the totals left by the last drawn response: totalDistance from the view model, and
     * movingSeconds and stoppedSeconds from the drawing loop.
     */
    public void showSummaryDialog() {
        final Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_summary_report);

        TextView text_dialog = dialog.findViewById(R.id.text_dialog);
        text_dialog.setText(getString(R.string.title_summary_report));
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTotalDistance = dialog.findViewById(R.id.tvTotalDistance);
        TextView tvTotalMoving = dialog.findViewById(R.id.tvTotalMoving);
        TextView tvTotalStopped = dialog.findViewById(R.id.tvTotalStopped);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        tvTotalDistance.setText(totalDistance);

        // Totals of 60 seconds or less leave the hour and minute fields at 0, as each response
        // resets them; 3725 seconds gives 01:02.
        if(movingSeconds>60){
            movingHours = movingSeconds / 3600;
            movingMinutes = movingSeconds % 3600 / 60;
        }
        if(stoppedSeconds>60){
            stoppedHours = stoppedSeconds / 3600;
            stoppedMinutes = stoppedSeconds % 3600 / 60;
        }
        // Zero-padded to two digits; an hour count above 99 prints in full, for example 100:05.
        tvTotalMoving.setText(String.format(Locale.getDefault(),"%02d:%02d", movingHours, movingMinutes));
        tvTotalStopped.setText(String.format(Locale.getDefault(),"%02d:%02d", stoppedHours, stoppedMinutes));

        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Set after show() so the window exists; the dialog then spans the screen width and
            // wraps its height.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

        }

    }

    /**
     * Checks run in order and the first failure returns: asset text present, asset known, both
     * dates present, and from not after to.
     */
    private void submitData() {
        String assetNumber = txtAssetNo.getText().toString();
        Editable temp = txtFromDate.getText();
        // requireNonNull makes a null Editable throw here instead of failing later at toString.
        Objects.requireNonNull(temp);
        String FromDate = temp.toString();
        temp = txtToDate.getText();
        Objects.requireNonNull(temp);
        String ToDate = temp.toString();

        // The picker writes hours 0 to 23; a parse failure only prints the stack trace and the
        // request is still sent.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());

        // The empty-asset check runs only while the fragment is attached to a context.
        if (getContext() != null && assetNumber.trim().length() == 0) {
            txtAssetNo.setError(getContext().getString(R.string.error_field_required));
            Toast.makeText(getContext(), "Vehicle No is required", Toast.LENGTH_LONG).show();
            return;
        }
        boolean assetFound = false;
        // Matching ignores case, so text that differs from a known asset number only in letter
        // case is accepted.
        for (DataModel assetList : data) {
            if (assetList.getAssetNo().equalsIgnoreCase(assetNumber)) {
                assetFound = true;
                break;
            }
        }
        if (!assetFound) {
            txtAssetNo.setError("Please select Asset from dropdown.");
            txtAssetNo.requestFocus();
            return;
        }
        if (FromDate.trim().length() == 0) {
            txtFromDate.setError(getContext().getString(R.string.error_field_required));
            Toast.makeText(getContext(), "From date is required", Toast.LENGTH_LONG).show();
            return;
        }
        if (ToDate.trim().length() == 0) {
            txtToDate.setError(getContext().getString(R.string.error_field_required));
            Toast.makeText(getContext(), "To date is required", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            Date fromDate = sdf.parse(FromDate);
            Date toDate = sdf.parse(ToDate);
            // after() is strict, so equal from and to times are accepted.
            if (fromDate != null && fromDate.after(toDate)) {
                txtToDate.setError("Date error");
                Toast.makeText(getContext(), "To date should be greater than from date", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Errors left from earlier attempts are cleared before the request is sent.
        txtAssetNo.setError(null);
        txtToDate.setError(null);
        txtFromDate.setError(null);
        getAssetPolyData(assetNumber, FromDate, ToDate);
    }

    /**
     * Builds the query from the entity id, auth key, asset number and the date-times exactly as
     * they appear in the fields.
     */
    public void getAssetPolyData(String assetId, String fromDate, String toDate) {
        fab.hide();
        // A new request queue is created for each call, using the network stack supplied by
        // ApiClient.
        RequestQueue requestQueue = Volley.newRequestQueue(requireActivity(), ApiClient.volleyStack());
        CommonMethod.hideKeyboard(requireActivity());
        String polylineUrl = String.format("%s?EntityId=%s&key=%s&AssetId=%s&FromDate=%s&ToDate=%s",
                "https://mobileapps.fleet.example/VTSWebService/mobile/MobileService/getAssetPolyline",
                Global.getEntityId(), Global.getAuthKey(), assetId, fromDate, toDate);
        // the auth key is masked before logging
        LogUtil.logPrint("AssetPolylineFragment", "polylineUrl",
                polylineUrl.replace("key=" + Global.getAuthKey(), "key=***"));

        // One progress dialog is created lazily and reused by later requests.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage("Please wait ! While getting data");
        progressDialog.show();

        // Both callbacks dismiss the progress dialog, so it closes on data, on an empty result and
        // on error alike.
        JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.GET, polylineUrl, null, response -> {
            // Counters are reset before drawing so the totals describe only this response; the
            // summary dialog recomputes hours and minutes from the seconds.
            dis = 0;
            movingSeconds = 0;
            stoppedSeconds = 0;
            movingHours = 0;
            movingMinutes = 0;
            stoppedHours = 0;
            stoppedMinutes = 0;

            if (response.length() > 0) {
                // The view model call gets the same asset and range, passed through
                // CommonMethod.setDateParsing with the seconds pattern as input and the minutes
                // pattern as output; the summary distance arrives separately through listResponse.
                String NewFromDate = CommonMethod.setDateParsing(fromDate, "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm");
                String NewToDate = CommonMethod.setDateParsing(toDate, "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm");
                tripAnalysisViewModel.getVehiclePolyline(Global.getToken(), Global.getEntityId(),
                        assetId, NewFromDate, NewToDate);
                if(Global.isGoogleMapSubscribed())
                    showPolylineOnGM(response);
                else
                    showPolylineOnOSM(response);
            } else {
                // With no points nothing is redrawn, so the previous route stays on the map while
                // the fab is hidden.
                Toast.makeText(getContext(), "No Data", Toast.LENGTH_LONG).show();
                fab.hide();
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }, error -> {
            Toast.makeText(getContext(), "Error occurred", Toast.LENGTH_SHORT).show();
            error.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is sent as a header, while the auth key is sent in the query string.
                headers.put("Authorization", Global.getToken());
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Argument order does not matter because both differences are squared. Example: points one
     * degree apart in latitude only give 1 × 6371 × 3.141592 / 180, about 111.19 km, and one
     * degree of longitude gives the same at any latitude.
     */
    public double distance(double lat1, double lon1, double lat2,
                           double lon2) {
        double dLon = lon1 - lon2;
        double dLat = lat1 - lat2;
        // planar approximation: degree difference scaled to km on a sphere of radius 6371 km
        return Math.sqrt(dLon * dLon + dLat * dLat) * 6371.0 * 3.141592 / 180.0;
    }

    /**
     * Opens a date picker and, from its callback, a 24-hour time picker; the field only gets text
     * once a time is chosen, in the dd-MM-yyyy HH:mm:ss form that submitData parses.
     */
    public void showDateDialog(final EditText edTxt) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (dialog1, year, monthOfYear, dayOfMonth) -> {
                    // monthOfYear is zero-based, so day 5 with month index 2 gives "05-03-"
                    // followed by the four-digit year.
                    dateTimeString = String.format(Locale.UK, "%02d-%02d-%04d", dayOfMonth,
                            monthOfYear + 1, year);
                    // Initial hour and minute come from the calendar captured when showDateDialog
                    // was called; the true flag selects 24-hour mode.
                    TimePickerDialog tpd = TimePickerDialog.newInstance((dialog, hourOfDay, minute, second) -> {
                                String myTime = String
                                        .format(Locale.UK, "%02d:%02d:%02d", hourOfDay, minute, second);
                                dateTimeString = dateTimeString + " " + myTime;
                            }, calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE), true);

                    // dateTimeString is shared by both date fields, so opening one picker
                    // overwrites the value kept for the other until its dismiss writes it out.
                    // A cancelled time picker leaves the field's text as it was.
                    tpd.setOnDismissListener(dialog -> {
                        // The space appears only after the time callback has appended the time.
                        if (dateTimeString.contains(" ")) edTxt.setText(dateTimeString);
                    });
                    // The picker library shows its dialogs on the platform fragment manager, which
                    // is why the activity's getFragmentManager() is used here and below.
                    tpd.show(requireActivity().getFragmentManager(), "time");
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(requireActivity().getFragmentManager(), "date");
    }


    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Stored for the drawing path and the map-type menu; both need this callback to have run
        // first.
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.7263842,
                82.126354), 4f));
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // Moves the zoom buttons to the top right with 10 dp margins, converted to pixels for this
        // display, when the found view sits in a RelativeLayout.
        if (zoomControls != null && zoomControls.getLayoutParams() instanceof RelativeLayout.LayoutParams){
            // adjust zoom controls
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) zoomControls.getLayoutParams();

            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            lp.setMargins(margin, margin, margin, margin);
        }

        this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Returning null keeps the default window frame and fills it with the view from
            // getInfoContents.
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(@NonNull Marker marker) {
                View view = requireActivity().getLayoutInflater().inflate(R.layout.info_window, null);
                TextView tv_notif = view.findViewById(R.id.tv_notif);
                TextView tvUpdatedOn = view.findViewById(R.id.tvUpdatedOn);
                TextView tv_header = view.findViewById(R.id.tv_header);
                view.findViewById(R.id.ivAddress).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivClock).setVisibility(View.VISIBLE);


                try {
                    // The snippet holds the whole JSON object of the marker's point, set in
                    // showPolylineOnGM, and is parsed back here; a missing key stops filling at
                    // that field but the view is still returned.
                    String snippet = marker.getSnippet();
                    JSONObject jsonObject = new JSONObject(Objects.requireNonNull(snippet));

                    tvUpdatedOn.setVisibility(View.VISIBLE);
                    tvUpdatedOn.setText(String.format(" On : %s", jsonObject.getString("dt_message")));
                    tv_header.setText(jsonObject.getString("s_asset_id"));
                    tv_notif.setText(String.format("WP : %s-%s km", jsonObject.getString("s_wpnt1"), jsonObject.getString("i_wpnt1_mt")));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return view;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Hides the other actions for this screen; the map-type action is shown only with the
        // Google map, since onOptionsItemSelected switches the Google map type.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_map).setVisible(Global.isGoogleMapSubscribed());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_map) {
            // Toggles between normal and satellite, changing the item's icon with each switch.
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

    /**
     * Draws one route per call: clear() removes earlier markers and lines from the map, and the
     * stored polyline is removed as well before the new one is built.
     */
    private void showPolylineOnGM(JSONArray response) {
        try {
            googleMap.clear();
            if (polyline != null) {
                polyline.remove();
            }

            //Initialize polyline options
            PolylineOptions options = new PolylineOptions()
                    .clickable(false)
                    .color(0xFFBE3A1A);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // Point i and point i+1 form a segment, so the last point adds no distance or time;
            // prevObject holds the next element, not the previous one.
            for (int i = 0; i < response.length(); i++) {
                //Get lat-lon of the current point
                JSONObject jsonObject = response.getJSONObject(i);
                double currLat = Double.parseDouble(jsonObject.getString("i_lat"));
                double currLon = Double.parseDouble(jsonObject.getString("i_long"));

                LatLng currentPosition = new LatLng(currLat, currLon);
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                if (i + 1 < response.length()) {
                    JSONObject prevObject = response.getJSONObject(i + 1);
                    double prevLat = Double.parseDouble(prevObject.getString("i_lat"));
                    double prevLon = Double.parseDouble(prevObject.getString("i_long"));
                    // Example: consecutive points 0.03 degrees apart in latitude only add about
                    // 3.34 km to dis.
                    dis += distance(prevLat, prevLon, currLat, currLon);

                    try {
                        Date startDate = myFormat.parse(jsonObject.getString("dt_message"));
                        Date endDate = myFormat.parse(prevObject.getString("dt_message"));

                        if (startDate != null && endDate != null) {
                            // A segment counts as moving when the later point's i_speed is above
                            // 0. Example: times 10:00:00 then 10:05:00 with speed 30 add 300
                            // moving seconds; with speed 0 they add 300 stopped seconds.
                            if (Integer.parseInt(prevObject.getString("i_speed")) > 0) {
                                long diff = endDate.getTime() - startDate.getTime();
                                movingSeconds += diff / 1000;
                            } else {
                                long diff = endDate.getTime() - startDate.getTime();
                                stoppedSeconds += diff / 1000;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // The first point gets a green marker and the last a default one; a single-point
                // response gets both at the same position, and only the last opened info window
                // stays shown.
                if (i == 0) {
                    Marker mLocation = googleMap.addMarker(new MarkerOptions()
                            .position(currentPosition)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                            .title(jsonObject.getString("s_asset_id"))
                            .snippet(jsonObject.toString()));
                    Objects.requireNonNull(mLocation);
                    mLocation.showInfoWindow();
                }
                if (i == (response.length() - 1)) {
                    Marker mLocation = googleMap.addMarker(new MarkerOptions()
                            .position(currentPosition)
                            .title(jsonObject.getString("s_asset_id"))
                            .snippet(jsonObject.toString()));
                    Objects.requireNonNull(mLocation);
                    mLocation.showInfoWindow();
                }

                //Add currentPosition to the options drawn on map
                options.add(currentPosition);
                builder.include(currentPosition);

            }

            // The camera fits all included points with 50 px padding; the builder always has a
            // point because empty responses never reach this method.
            polyline = googleMap.addPolyline(options);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            googleMap.animateCamera(cu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same traversal as showPolylineOnGM, but it also tracks the latitude and longitude extremes
     * to build the zoom box.
     */
    private void showPolylineOnOSM(JSONArray response){
        try {
            List<GeoPoint> geoPointsList = new ArrayList<>();
            // The old route is emptied and removed first, then clearOverlays drops the old start
            // and end markers.
            if (osmPolyline != null) {
                osmPolyline.setPoints(new ArrayList<>());
                mapViewOSM.getOverlays().remove(osmPolyline);
            }
            clearOverlays();
            // Placeholders only: point 0 overwrites all four, and each later point widens them
            // through the i+1 lookup.
            double minLat = -85;
            double maxLat = -85;
            double minLon = -180;
            double maxLon = -180;

            for (int i = 0; i < response.length(); i++) {
                //Get lat-lon from the vehicle
                JSONObject jsonObject = response.getJSONObject(i);
                double currLat = Double.parseDouble(jsonObject.getString("i_lat"));
                double currLon = Double.parseDouble(jsonObject.getString("i_long"));


                GeoPoint currentPosition = new GeoPoint(currLat, currLon);
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                geoPointsList.add(currentPosition);

                if (i == 0) {

                    org.osmdroid.views.overlay.Marker marker = new org.osmdroid.views.overlay.Marker(mapViewOSM);
                    marker.setPosition(currentPosition);
                    marker.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icons8_marker_green,
                            requireActivity().getTheme()));
                    marker.setTitle(jsonObject.getString("s_asset_id"));
                    marker.setInfoWindow(new OSMInfoWindow(R.layout.info_window, mapViewOSM, jsonObject));
                    // Tapping toggles this marker's window and closes any other open window first;
                    // returning false leaves the tap unconsumed.
                    marker.setOnMarkerClickListener((marker1, mapView) -> {
                        if (marker1.isInfoWindowShown()) {
                            marker1.getInfoWindow().close();
                        } else {
                            InfoWindow.closeAllInfoWindowsOn(mapViewOSM);
                            marker1.showInfoWindow();
                        }
                        return false;
                    });

                    mapViewOSM.getOverlays().add(marker);

                    minLat = currLat;
                    minLon = currLon;
                    maxLat = currLat;
                    maxLon = currLon;
                }

                // Only the next point's coordinates enter the extremes, because the current point
                // was already counted either as point 0 or as the next point of the step before.
                if (i + 1 < response.length()) {
                    JSONObject prevObject = response.getJSONObject(i + 1);
                    double prevLat = Double.parseDouble(prevObject.getString("i_lat"));
                    double prevLon = Double.parseDouble(prevObject.getString("i_long"));
                    dis += distance(prevLat, prevLon, currLat, currLon);

                    maxLat = Math.max(maxLat, prevLat);
                    minLat = Math.min(minLat, prevLat);

                    maxLon = Math.max(maxLon, prevLon);
                    minLon = Math.min(minLon, prevLon);

                    try {
                        Date startDate = myFormat.parse(jsonObject.getString("dt_message"));
                        Date endDate = myFormat.parse(prevObject.getString("dt_message"));

                        if (startDate != null && endDate != null) {
                            if (Integer.parseInt(prevObject.getString("i_speed")) > 0) {
                                long diff = endDate.getTime() - startDate.getTime();
                                movingSeconds += diff / 1000;
                            } else {
                                long diff = endDate.getTime() - startDate.getTime();
                                stoppedSeconds += diff / 1000;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (i == (response.length() - 1)) {
                    org.osmdroid.views.overlay.Marker marker = new org.osmdroid.views.overlay.Marker(mapViewOSM);
                    marker.setPosition(currentPosition);
                    marker.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icons8_marker_red,
                            requireActivity().getTheme()));
                    marker.setTitle(jsonObject.getString("s_asset_id"));
                    marker.setInfoWindow(new OSMInfoWindow(R.layout.info_window, mapViewOSM, jsonObject));
                    marker.setOnMarkerClickListener((marker1, mapView) -> {
                        if (marker1.isInfoWindowShown()) {
                            marker1.getInfoWindow().close();
                        } else {
                            InfoWindow.closeAllInfoWindowsOn(mapViewOSM);
                            marker1.showInfoWindow();
                        }
                        return false;
                    });

                    mapViewOSM.getOverlays().add(marker);
                }
            }
            osmPolyline = new Polyline();
            osmPolyline.getOutlinePaint().setStrokeWidth(5);
            // Line width 5 and a colour from resources; geodesic drawing bends each segment along
            // a great circle.
            osmPolyline.getOutlinePaint().setColor(requireContext().getResources().getColor(R.color.polylineColor));
            osmPolyline.setPoints(geoPointsList);
            osmPolyline.setGeodesic(true);
            mapViewOSM.getOverlayManager().add(osmPolyline);

            // BoundingBox takes north, east, south, west, so the maximum latitude and longitude
            // fill the first two slots; the map zooms to it with a 50 px border.
            BoundingBox boundingBox = new BoundingBox(maxLat, maxLon, minLat, minLon);
            mapViewOSM.zoomToBoundingBox(boundingBox, true, 50);
            mapViewOSM.invalidate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Info window that keeps the JSON object of its point and fills the shared info_window layout
     * when opened, matching the Google info window content.
     */
    private static class OSMInfoWindow extends InfoWindow {

        private final JSONObject jsonObject;

        public OSMInfoWindow(int layoutResId, MapView mapView, JSONObject jsonObject) {
            super(layoutResId, mapView);
            this.jsonObject = jsonObject;
        }

        @Override
        public void onOpen(Object item) {
            // mView is the layout the InfoWindow constructor inflated from layoutResId.
            TextView tv_notif = mView.findViewById(R.id.tv_notif);
            TextView tvUpdatedOn = mView.findViewById(R.id.tvUpdatedOn);
            TextView tv_header = mView.findViewById(R.id.tv_header);
            mView.findViewById(R.id.ivAddress).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.ivClock).setVisibility(View.VISIBLE);

            try {
                tvUpdatedOn.setVisibility(View.VISIBLE);
                tvUpdatedOn.setText(String.format(" On : %s", jsonObject.getString("dt_message")));
                tv_header.setText(jsonObject.getString("s_asset_id"));
                tv_notif.setText(String.format("WP : %s-%s km", jsonObject.getString("s_wpnt1"), jsonObject.getString("i_wpnt1_mt")));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Nothing to release when the window closes; the views are filled again on each open.
         */
        @Override
        public void onClose() {

        }
    }

    /**
     * Removes only markers, so the route polyline and any other overlays stay unless removed
     * separately.
     */
    private void clearOverlays() {
        // The loop walks a copy of the overlay list so markers can be removed from the list itself.
        for (Overlay overlay : new ArrayList<>(mapViewOSM.getOverlays())) {
            if(overlay instanceof org.osmdroid.views.overlay.Marker){
                mapViewOSM.getOverlays().remove(overlay);
            }
        }
    }

    /**
     * Orders the two points into box edges: the larger latitude becomes n and the smaller s, while
     * the larger longitude, held in w, goes to the constructor's east slot and e to its west slot.
     */
    private BoundingBox getBoundingBox(GeoPoint startGeoPoint, GeoPoint endGeoPoint) {
        double n, s, w, e;
        if (startGeoPoint.getLatitude() > endGeoPoint.getLatitude()) {
            n = startGeoPoint.getLatitude();
            s = endGeoPoint.getLatitude();
        } else {
            n = endGeoPoint.getLatitude();
            s = startGeoPoint.getLatitude();
        }

        if (startGeoPoint.getLongitude() > endGeoPoint.getLongitude()) {
            w = startGeoPoint.getLongitude();
            e = endGeoPoint.getLongitude();
        } else {
            w = endGeoPoint.getLongitude();
            e = startGeoPoint.getLongitude();
        }

        return new BoundingBox(n, w, s, e);
    }
}

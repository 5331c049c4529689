/*
 * Screen that looks up an asset by its typed number, shows the details in a card, and opens a
 * last-trip popup when the asset id is tapped. The search button calls getAssetDetails, which
 * checks connectivity, shows the progress dialog and asks the view model for data. The
 * assetResponse observer dismisses that dialog and either fills the card or shows the empty text.
 * A tap on the underlined asset id sends a separate Volley GET, and its JSON fills a dialog built
 * by tripDialog. Both request paths share progressDialog, and onViewCreated must create it, the
 * geocoder and the date format before any result arrives.
 */
package net.dorsatro.screen.assetDetails;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.dorsatro.R;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

import org.json.JSONObject;

public class AssetDetailsFragment extends BaseFragment {

    private AssetDetailViewModel assetDetailViewModel;
    /**
     * Shared by the detail lookup and the last-trip request, so either path may dismiss a dialog
     * the other one showed.
     */
    ProgressDialog progressDialog;
    Dialog dialog;
    Geocoder geoCoder;
    /**
     * Uses the device default locale, so month abbreviations in the last-message text only parse
     * when they match the device language.
     */
    private SimpleDateFormat format;
    /**
     * assetId holds the id from the most recent successful result. The asset-id click listener
     * reads this field at tap time, not at the time it was set.
     */
    String searchText = "", assetId = "";
    TextView tv_empty, tv_entity_name, tv_device_id, tv_asset_id, tv_model_name, tv_mobile_no, tv_vendor, tv_commission,
            tv_unmapped, tv_port_no, tv_max_speed, tv_corrt_speed, tv_version_no, tv_message, tv_wpnt1, tv_latitude,
            tv_longitude, tv_remark, tv_unit, tv_address;
    ImageButton ib_search;
    EditText et_search;
    CardView card_view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_details, container, false);
        card_view = view.findViewById(R.id.card_view);
        tv_empty = view.findViewById(R.id.tv_empty);
        et_search = view.findViewById(R.id.et_search);
        ib_search = view.findViewById(R.id.ib_search);
        tv_entity_name = view.findViewById(R.id.tv_entity_name);
        tv_device_id = view.findViewById(R.id.tv_device_id);
        tv_asset_id = view.findViewById(R.id.tv_asset_id);
        tv_model_name = view.findViewById(R.id.tv_model_name);
        tv_mobile_no = view.findViewById(R.id.tv_mobile_no);
        tv_vendor = view.findViewById(R.id.tv_vendor);
        tv_commission = view.findViewById(R.id.tv_commission);
        tv_unmapped = view.findViewById(R.id.tv_unmapped);
        tv_port_no = view.findViewById(R.id.tv_port_no);
        tv_max_speed = view.findViewById(R.id.tv_max_speed);
        tv_corrt_speed = view.findViewById(R.id.tv_corrt_speed);
        tv_version_no = view.findViewById(R.id.tv_version_no);
        tv_message = view.findViewById(R.id.tv_message);
        tv_wpnt1 = view.findViewById(R.id.tv_wpnt1);
        tv_latitude = view.findViewById(R.id.tv_latitude);
        tv_longitude = view.findViewById(R.id.tv_longitude);
        tv_remark = view.findViewById(R.id.tv_remark);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_address = view.findViewById(R.id.tv_address);
        // Needed so that onCreateOptionsMenu is called and can hide the search and refresh items.
        setHasOptionsMenu(true);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        // Scoped to this fragment, so the view model outlives a recreated view. Because the
        // observers below use the view lifecycle, a new view receives the last posted result and
        // message again.
        assetDetailViewModel = new ViewModelProvider(this).get(AssetDetailViewModel.class);
        geoCoder = new Geocoder(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.getDefault());
        // Turns typed letters into upper case as they are entered, so the asset number is sent in
        // capitals.
        et_search.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        ib_search.setOnClickListener(v -> {
            searchText = et_search.getText().toString();
            // Only a fully empty field is ignored. Whitespace is not trimmed, so a single space is
            // still sent as a search.
            if (!searchText.isEmpty()) {
                CommonMethod.hideKeyboard(requireActivity());
                getAssetDetails(searchText);
            }
        });
        assetDetailViewModel.message.observe(getViewLifecycleOwner(), message -> {
            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
        });
        assetDetailViewModel.assetResponse.observe(getViewLifecycleOwner(), assetDetailModel -> {
            String entityName, assetId, deviceId, modelName, mobileNo, vendor, commission, unmapped, portNo,
                    maxSpeed, currentSpeed, versionNo, message, wpnt1, latitude, longitude, remark, unitType;
            // Dismissed before the result is checked, so the dialog also closes when the result is
            // null or has status false.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (assetDetailModel != null) {
                // Status false shows the empty text even if the reply also carries data.
                if (assetDetailModel.isStatus()) {
                    AssetDetailModel.Data data = assetDetailModel.getData();
                    entityName = data.getV_entityname();
                    assetId = data.getM_asset_id();
                    // The local assetId shadows the field, so it is copied here explicitly for the
                    // click listener below.
                    this.assetId = assetId;
                    deviceId = data.getM_device_id();
                    modelName = data.getM_model_name();
                    mobileNo = data.getM_sim_mob_no();
                    vendor = data.getM_vendor();
                    commission = data.getM_commission();
                    unmapped = data.getM_unmapped();
                    portNo = data.getM_port_no();
                    maxSpeed = data.getM_max_speed();
                    currentSpeed = data.getM_corrt_speed();
                    versionNo = data.getM_version_no();
                    message = data.getM_message();
                    wpnt1 = data.getM_wpnt1();
                    latitude = data.getM_lat();
                    longitude = data.getM_long();
                    remark = data.getM_remark();
                    unitType = data.getM_unit_type();
                    tv_asset_id.setText(assetId);
                    tv_asset_id.setPaintFlags(tv_asset_id.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    // setOnClickListener replaces the previous listener, so each new result leaves
                    // a single active listener.
                    tv_asset_id.setOnClickListener(v -> getLastTripDetails(this.assetId));
                    tv_device_id.setText(deviceId);
                    tv_entity_name.setText(entityName);
                    tv_model_name.setText(modelName);
                    tv_mobile_no.setText(mobileNo);
                    tv_vendor.setText(vendor);
                    tv_commission.setText(commission);
                    tv_unmapped.setText(unmapped);
                    tv_port_no.setText(portNo);
                    tv_max_speed.setText(maxSpeed);
                    tv_corrt_speed.setText(currentSpeed);
                    tv_version_no.setText(versionNo);
                    SpannableString messageSpan = new SpannableString(message);
                    Date lastMessageDate = null;
                    try {
                        lastMessageDate = format.parse(message);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Last message younger than an hour shows green, older red
                    if (lastMessageDate != null) {
                        // toHours truncates. A message 59 minutes old gives 0 hours and turns
                        // green, while one 61 minutes old gives 1 hour and turns red. A time in
                        // the future gives a negative age and also turns green.
                        long ageMillis = Calendar.getInstance().getTime().getTime() - lastMessageDate.getTime();
                        long ageHours = TimeUnit.MILLISECONDS.toHours(ageMillis);
                        if (ageHours < 1) {
                            messageSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#88c47c")), 0, message.length(), 0);
                        } else {
                            messageSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, message.length(), 0);
                        }
                    }
                    // A message whose date does not parse is shown uncoloured.
                    tv_message.setText(messageSpan);
                    tv_wpnt1.setText(wpnt1);
                    tv_latitude.setText(latitude);
                    tv_longitude.setText(longitude);
                    tv_remark.setText(remark);
                    tv_unit.setText(unitType);
                    // Either coordinate reading NA, ignoring case, skips the address lookup.
                    if (!latitude.equalsIgnoreCase("NA") && !longitude.equalsIgnoreCase("NA")) {
                        // getAddress is called directly here on the observer's thread, and any
                        // failure inside it comes back as NA.
                        String address = getAddress(Double.valueOf(latitude), Double.valueOf(longitude));
                        Log.e("address", "..... " + address);
                        tv_address.setText(address);
                    } else {
                        tv_address.setText("NA");
                    }
                    // The card is revealed only after every field above has been set.
                    tv_empty.setVisibility(View.GONE);
                    card_view.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                    card_view.setVisibility(View.GONE);
                }
            } else {
                // A null model comes from a non-success HTTP status and is shown the same way as
                // status false.
                tv_empty.setVisibility(View.VISIBLE);
                card_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both items are hidden on this screen while the menu is being created.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    @SuppressLint("SetTextI18n")
    public void getAssetDetails(String assetNo) {
        // When offline, only a toast is shown: no dialog is opened and no request is sent.
        if (InternetConnectivity.isConnected(requireContext())) {
            CommonMethod.hideKeyboard(requireActivity());
            progressDialog.setMessage("Please wait ! getting data from server...");
            // The assetResponse observer dismisses this dialog. A network failure posts only a
            // message, so the observer is not called in that case.
            progressDialog.show();
            assetDetailViewModel.getAssetDetails(Global.getToken(),assetNo);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns NA when no geocoder service is present, when there is no match, or when any
     * exception is thrown, a null argument included. Otherwise it joins the first match's address
     * lines, each followed by a newline: lines A and B give "A\nB\n".
     */
    public String getAddress(Double latitude, Double longitude) {
        String str_address = "NA";
        if (Geocoder.isPresent()) {
            try {
                double latitude_touch = latitude;
                double longitude_touch = longitude;
                List<Address> addressList;
                // Asks for at most one result for the point.
                addressList = geoCoder.getFromLocation(latitude_touch, longitude_touch, 1);
                System.out.println(addressList);
                StringBuilder str = new StringBuilder();
                str.append("").append("");
                if (addressList.size() > 0) {
                    Address returnedAddress = addressList.get(0);
                    System.out.println(returnedAddress.getAddressLine(0));
                    // getMaxAddressLineIndex is inclusive, hence <=. It is -1 when a match has no
                    // lines, which skips the loop and returns an empty string, not NA.
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        str.append(returnedAddress.getAddressLine(i)).append("\n");
                    }
                    str_address = str.toString();
                }
                return str_address;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return str_address;
    }

    public void getLastTripDetails(String assetId) {
        // A new queue is created on each tap, using the HTTP stack supplied by ApiClient.
        RequestQueue requestQueue = Volley.newRequestQueue(requireActivity(), ApiClient.volleyStack());
        progressDialog.setMessage("Please wait ! getting data from server...");
        // Checked so a tap made while a lookup is still showing the dialog does not show it a
        // second time.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The asset id is appended as it stands, without URL encoding.
        String url = "https://api.example/eTransVTSWebService/mobile/MobileService/getLastTripDetails/enggId=0161&assetId=" + assetId;
        Log.e("LAST_TRIP_DETAILS_URL", url);
        @SuppressLint("SetTextI18n")
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            try {
                // Dismissed only while the fragment is still attached to an activity.
                if (getActivity() != null) {
                    progressDialog.dismiss();
                }
                // An empty body dismisses the dialog without opening the trip popup.
                if (!response.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if any of the nine keys is missing. The catch below then
                    // prints the error and no popup opens.
                    tripDialog(jsonObject.getString("TRIP_STATUS"), jsonObject.getString("ASSET_ID"),
                            jsonObject.getString("DEPARTURE_DATE"), jsonObject.getString("CONSIGNOR"),
                            jsonObject.getString("CONSIGNEE"), jsonObject.getString("TRANSPORTER"),
                            jsonObject.getString("ORIGIN"), jsonObject.getString("DESTINATION"),
                            jsonObject.getString("CLOSE_DATE"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            error.printStackTrace();
            if (getActivity() != null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Server not responding", Toast.LENGTH_SHORT).show();
            }
        });
        // The first attempt times out after 25 s. Volley grows the timeout by timeout times the
        // multiplier before its single retry, so the retry waits 50 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a fresh dialog on each call and stores it in the dialog field so the close button can
     * dismiss it. Empty strings leave the layout's own text in place.
     */
    public void tripDialog(String TRIP_STATUS, String ASSET_ID, String DEPARTURE_DATE,
                           String CONSIGNOR, String CONSIGNEE, String TRANSPORTER,
                           String ORIGIN, String DESTINATION, String CLOSE_DATE) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_trip_details);
        LinearLayout ll_body = dialog.findViewById(R.id.ll_body);
        TextView tv_empty = dialog.findViewById(R.id.tv_empty);
        ImageButton ib_close = dialog.findViewById(R.id.ib_close);
        ImageButton ib_status_on = dialog.findViewById(R.id.ib_status_on);
        ImageButton ib_status_off = dialog.findViewById(R.id.ib_status_off);
        TextView tv_trip_status = dialog.findViewById(R.id.tv_trip_status);
        TextView tv_asset_id = dialog.findViewById(R.id.tv_asset_id);
        TextView tv_consignor = dialog.findViewById(R.id.tv_consignor);
        TextView tv_consignee = dialog.findViewById(R.id.tv_consignee);
        TextView tv_transporter = dialog.findViewById(R.id.tv_transporter);
        TextView tv_origin = dialog.findViewById(R.id.tv_origin);
        TextView tv_destination = dialog.findViewById(R.id.tv_destination);
        TextView tv_departure_date = dialog.findViewById(R.id.tv_departure_date);
        TextView tv_close_date = dialog.findViewById(R.id.tv_close_date);

        // An empty status shows the empty text and hides the body. The other fields below are
        // still set but stay hidden.
        if (!TRIP_STATUS.isEmpty()) {
            tv_empty.setVisibility(View.GONE);
            ll_body.setVisibility(View.VISIBLE);
            tv_trip_status.setText(TRIP_STATUS);
        } else {
            tv_empty.setVisibility(View.VISIBLE);
            ll_body.setVisibility(View.GONE);
        }
        if(!ASSET_ID.isEmpty())
            tv_asset_id.setText(ASSET_ID);
        if(!DEPARTURE_DATE.isEmpty())
            tv_departure_date.setText(DEPARTURE_DATE);
        if(!CONSIGNOR.isEmpty())
            tv_consignor.setText(CONSIGNOR);
        if(!CONSIGNEE.isEmpty())
            tv_consignee.setText(CONSIGNEE);
        if(!TRANSPORTER.isEmpty())
            tv_transporter.setText(TRANSPORTER);
        if(!ORIGIN.isEmpty())
            tv_origin.setText(ORIGIN);
        if(!DESTINATION.isEmpty())
            tv_destination.setText(DESTINATION);
        if(!CLOSE_DATE.isEmpty())
            tv_close_date.setText(CLOSE_DATE);
        // Only OPEN, ignoring case, shows the on icon. Any other value, including an empty one,
        // shows the off icon.
        if (TRIP_STATUS.equalsIgnoreCase("OPEN")) {
            ib_status_off.setVisibility(View.GONE);
            ib_status_on.setVisibility(View.VISIBLE);
        } else {
            ib_status_off.setVisibility(View.VISIBLE);
            ib_status_on.setVisibility(View.GONE);
        }
        ib_close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        // Set after show, but it still governs every later touch outside the dialog, so only the
        // close button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
    }
}

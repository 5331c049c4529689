/*
 * Screen for unlinking a device from an asset. It loads the device entries, lets the user pick one
 * by asset id or device id in an auto-complete field, shows that entry's details and submits an
 * unmap request. Entries from LogViewModel.marketDevice with status "M" fill dataList, assetList
 * and deviceList. The asset and device adapters wrap those same list objects, so clearing and
 * refilling them changes the suggestions. On submit, the typed text is checked against the lists
 * and the detail fields, then an UnmapRequestBody goes to UnmapViewModel, whose LiveData drive the
 * toasts, a reload and a form reset. One ProgressDialog is shown before each request and dismissed
 * by whichever handler receives the reply.
 */
package net.dorsatro.screen.unmapping;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.dorsatro.R;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.rawData.DeviceData;
import net.dorsatro.screen.rawData.LogViewModel;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

public class DeviceUnmappingFragment extends BaseFragment {
    AutoCompleteTextView autoCompleteTextView;
    EditText et_unmappedBy;
    Spinner spinner_reason;
    TextView tv_assetId, tv_entityName, tv_deviceId, tv_vehicleType, tv_simNo;
    Button btnSubmit, btnCancel;
    private LogViewModel logViewModel;
    private UnmapViewModel unmapViewModel;
    ArrayAdapter<String> assetAdapter, deviceAdapter, reasonAdapter;
    ArrayList<String> assetList, deviceList, reasonList;
    ArrayList<DeviceData> dataList;
    private ProgressDialog progressDialog;
    RadioGroup options;
    RadioButton deviceNo, assetNo;
    /**
     * Starts as "OK" and is overwritten by the spinner listener with a reasonList entry. It is
     * sent with " by app" appended, e.g. "Wrong upload by app".
     */
    String reason = "OK";

    public DeviceUnmappingFragment() {
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused there is no view to take a window token from, so a new, unattached
        // View stands in and the call can still be made.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.device_unmapping, container, false);

        autoCompleteTextView = root.findViewById(R.id.autoComplete);
        et_unmappedBy = root.findViewById(R.id.et_unmappedBy);
        spinner_reason = root.findViewById(R.id.spinner_reason);
        tv_assetId = root.findViewById(R.id.tv_assetId);
        tv_entityName = root.findViewById(R.id.tv_entityName);
        tv_deviceId = root.findViewById(R.id.tv_deviceId);
        tv_vehicleType = root.findViewById(R.id.tv_vehicleType);
        tv_simNo = root.findViewById(R.id.tv_simNo);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        btnCancel = root.findViewById(R.id.btnCancel);
        options = root.findViewById(R.id.radioGroup);
        deviceNo = root.findViewById(R.id.rbDeviceNo);
        assetNo = root.findViewById(R.id.rbAssetNo);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Required for onCreateOptionsMenu to run, where the search and refresh items are hidden.
        setHasOptionsMenu(true);

        logViewModel = new ViewModelProvider(this).get(LogViewModel.class);
        unmapViewModel = new ViewModelProvider(this).get(UnmapViewModel.class);

        dataList = new ArrayList<>();
        assetList = new ArrayList<>();
        deviceList = new ArrayList<>();
        reasonList = new ArrayList<>();

        progressDialog = new ProgressDialog(requireContext());

        reasonList.add("Ok");
        reasonList.add("Wrong upload");

        // Both adapters wrap the ArrayLists that the marketDevice observer later clears and
        // refills, so no new adapter is needed when data arrives.
        assetAdapter = new AutoCompleteArrayAdapter(getContext(), assetList);
        deviceAdapter = new AutoCompleteArrayAdapter(getContext(), deviceList);

        autoCompleteTextView.setAdapter(assetAdapter);
        // A threshold of 1 starts suggesting after the first typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setHint(getString(R.string.hint_asset));

        reasonAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, reasonList);
        spinner_reason.setAdapter(reasonAdapter);

        // Asset mode is checked before the listener is attached, so this initial choice does not
        // trigger it and matches the asset adapter already set.
        options.check(R.id.rbAssetNo);
        options.setOnCheckedChangeListener((group, checkedId) -> {

            if (checkedId == R.id.rbAssetNo) {
                autoCompleteTextView.setHint(getString(R.string.hint_asset));
                autoCompleteTextView.setAdapter(assetAdapter);
            } else if (checkedId == R.id.rbDeviceNo) {
                autoCompleteTextView.setHint(getString(R.string.hint_device));
                autoCompleteTextView.setAdapter(deviceAdapter);
            }
        });

        autoCompleteTextView.setOnFocusChangeListener((v12, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(requireActivity());
            }
        });

        // Tapping opens the full drop-down even with nothing typed, which the threshold alone
        // would not do.
        autoCompleteTextView.setOnClickListener(v1 -> autoCompleteTextView.showDropDown());

        autoCompleteTextView.setOnItemClickListener((parent, view12, position, id) -> {
            // The pick is read back from the field's text rather than from position, because
            // position indexes the adapter's filtered list, not dataList.
            String item = autoCompleteTextView.getText().toString();

            // Every row is checked, so if the text matches several rows the last one in dataList
            // fills the fields. Within a row, an asset id match is tried before a device id match,
            // whichever radio button is checked.
            for (int i = 0; i < dataList.size(); i++) {
                if (item.equalsIgnoreCase(dataList.get(i).getAsset_id())) {
                    DeviceData data = dataList.get(i);
                    tv_assetId.setText(data.getAsset_id());
                    Log.e("tv_assetId", data.getAsset_id());
                    tv_entityName.setText(data.getEntity_name());
                    tv_deviceId.setText(data.getS_device_id());
                    tv_vehicleType.setText("NA");
                    tv_simNo.setText(data.getI_sim_no());
                    hideKeyboard(requireActivity());

                } else if (item.equalsIgnoreCase(dataList.get(i).getS_device_id())) {
                    DeviceData data = dataList.get(i);
                    tv_deviceId.setText(data.getS_device_id());
                    Log.e("tv_deviceId", data.getS_device_id());
                    tv_assetId.setText(data.getAsset_id());
                    tv_entityName.setText(data.getEntity_name());
                    tv_deviceId.setText(data.getS_device_id());
                    tv_vehicleType.setText("NA");
                    tv_simNo.setText(data.getI_sim_no());
                    hideKeyboard(requireActivity());
                }

            }
        });

        btnSubmit.setOnClickListener(v13 -> {
            et_unmappedBy.setError(null);
            // assetNo holds the field's text, which is a device id when device mode is checked.
            String assetNo = autoCompleteTextView.getText().toString();
            String unmappedBy = et_unmappedBy.getText().toString();
            String entityName = tv_entityName.getText().toString();
            String simNo = tv_simNo.getText().toString();
            Date date = Calendar.getInstance().getTime();
            // Produces a 14-digit local timestamp, year through seconds, with ASCII digits because
            // of Locale.US.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String formattedDate = simpleDateFormat.format(date);

            // The checks run in order and stop at the first failure: blank field, text missing
            // from the current mode's list, text not matching the detail field a drop-down pick
            // fills, then blank unmapped-by. The detail-field checks require that the typed id was
            // actually picked, because typing a listed id without choosing it leaves the fields
            // empty or showing an earlier pick.
            if (assetNo.isEmpty()) {
                autoCompleteTextView.setError("can not be blank");
                autoCompleteTextView.requestFocus();
            } else if (!assetList.contains(assetNo) && options.getCheckedRadioButtonId() == R.id.rbAssetNo) {
                autoCompleteTextView.setError("select asset from dropdown");
                autoCompleteTextView.requestFocus();
            } else if (!deviceList.contains(assetNo) && options.getCheckedRadioButtonId() == R.id.rbDeviceNo) {
                autoCompleteTextView.setError("select device id from dropdown");
                autoCompleteTextView.requestFocus();

            } else if (!assetNo.equalsIgnoreCase(tv_assetId.getText().toString())
                    && options.getCheckedRadioButtonId() == R.id.rbAssetNo) {
                autoCompleteTextView.setError("select asset from dropdown");
                autoCompleteTextView.requestFocus();
            } else if (!assetNo.equalsIgnoreCase(tv_deviceId.getText().toString()) &&
                    options.getCheckedRadioButtonId() == R.id.rbDeviceNo) {
                autoCompleteTextView.setError("select device id from dropdown");
                autoCompleteTextView.requestFocus();
            } else if (formattedDate.isEmpty()) {
                Toast.makeText(getActivity(), "date not found", Toast.LENGTH_LONG).show();
            } else if (unmappedBy.isEmpty()) {
                et_unmappedBy.setError("can not be blank");
                et_unmappedBy.requestFocus();
            } else {

                // The ids sent come from the detail fields, not from the typed text, so they
                // belong to the picked DeviceData row.
                UnmapRequestBody requestBody = new UnmapRequestBody(
                        Global.getEntityId(),
                        tv_assetId.getText().toString(),
                        tv_deviceId.getText().toString(),
                        formattedDate,
                        unmappedBy,
                        reason + " by app",
                        Global.getAuthKey());

                LogUtil.logPrint("DeviceUnmapping", "requestBody", requestBody.toString());

                postUnMappingData(requestBody);

            }
        });

        spinner_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes reasonList directly because the spinner's adapter wraps that
                // same list.
                reason = reasonList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnCancel.setOnClickListener(view14 -> clearAll());

        // Initial load. getMarketDevice makes its own connectivity check through
        // InternetConnectivity before requesting.
        if (Global.isNetworkAvailable()) {
            getMarketDevice();
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_LONG).show();
        }

        logViewModel.marketDevice.observe(getViewLifecycleOwner(), data -> {
                    if (getActivity() != null && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Each emission carries the full list, so the lists are rebuilt from it and
                    // rows are not doubled.
                    dataList.clear();
                    assetList.clear();
                    deviceList.clear();
                    for (DeviceData devData : data) {
                        // Only entries with status "M" are offered; case is ignored, so "m" counts
                        // too.
                        if (devData.getC_status().equalsIgnoreCase("M")) {
                            dataList.add(devData);
                            assetList.add(devData.getAsset_id());
                            deviceList.add(devData.getS_device_id());
                        }
                    }

                    // deviceAdapter is not notified, but its next filtering pass copies from
                    // deviceList, so it still sees the new contents.
                    assetAdapter.notifyDataSetChanged();
                    autoCompleteTextView.setThreshold(1);
                }
        );

        // Receives "Request Failed" when UnmapViewModel gets a non-2xx reply; the dialog is closed
        // before the toast.
        unmapViewModel.message.observe(getViewLifecycleOwner(), s -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(requireContext(), s, Toast.LENGTH_SHORT).show();
        });

        unmapViewModel.unmapResponse.observe(getViewLifecycleOwner(), result -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // An empty string is what UnmapViewModel posts on a transport failure. "NA" means a
            // server error, "1" means success, and any other text means failure.
            if (result.isEmpty()) {
                Toast.makeText(getContext(), "No Response from server", Toast.LENGTH_LONG).show();
            } else if (result.equals("NA")) {
                Toast.makeText(getContext(), "Error occurred on server while mapping device", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("1")) {
                Toast.makeText(getContext(), "Successfully unmapped", Toast.LENGTH_LONG).show();

                // After a success the entries are fetched again so the lists reflect the server's
                // current data, then the form is cleared.
                if (Global.isNetworkAvailable()) {
                    getMarketDevice();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_LONG).show();
                }
                clearAll();
            } else {
                Toast.makeText(getContext(), "Failed to unmapped", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);

        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
    }

    /**
     * Resets the typed text and detail fields but not the radio choice or the spinner, so reason
     * keeps its last selection.
     */
    private void clearAll() {
        autoCompleteTextView.setText("");
        tv_assetId.setText("");
        tv_entityName.setText("");
        tv_deviceId.setText("");
        tv_vehicleType.setText("");
        tv_simNo.setText("");
        et_unmappedBy.setText("");
    }

    public void getMarketDevice() {
        // Emptied before the request, so the submit checks reject every id until the observer
        // refills the lists. When offline they stay empty until a later load.
        dataList.clear();
        assetList.clear();
        deviceList.clear();

        if (InternetConnectivity.isConnected(requireContext())) {
            // onViewCreated has already created the dialog, so this branch only runs if it was
            // never built.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
            }
            progressDialog.setMessage("Please wait ! While fetching assets");
            progressDialog.show();

            logViewModel.getMarketDevice(Global.getToken(), Global.getEntityId(), Global.getAuthKey());
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    private void postUnMappingData(UnmapRequestBody requestBody) {

        if (InternetConnectivity.isConnected(requireContext())) {
            // Uses progressDialog without a null check, relying on onViewCreated having created
            // it.
            progressDialog.setMessage("Please wait ! While unmapping device to asset");
            progressDialog.show();

            // The reply arrives later through unmapViewModel's unmapResponse or message, whose
            // observers dismiss the dialog.
            unmapViewModel.saveUnmapDevice(Global.getToken(), requestBody);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the same unmap fields as form parameters through Volley instead of Retrofit. It reads
     * the reply with the same rules as the unmapResponse observer, and both the success and error
     * callbacks dismiss the dialog.
     */
    private void postUnMappingData(final String assetNo, final String deviceId, final String formattedDate, final String unmappedBy, final String reason) {
        String URL = "https://service.example/eTransVTSWebService/mobile/MobileService/deviceUnmapping";
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(requireActivity());

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage("Please wait ! While unmapping device to asset");
        progressDialog.show();
        // A string request to unmap the device
        StringRequest submitReq = new StringRequest(Request.Method.POST, URL, response -> {

            if (response.isEmpty()) {
                Toast.makeText(getContext(), "No Response from server", Toast.LENGTH_LONG).show();
            } else if (response.equals("NA")) {
                Toast.makeText(getContext(), "Error occurred on server while mapping device", Toast.LENGTH_LONG).show();
            } else if (response.equalsIgnoreCase("1")) {
                Toast.makeText(getContext(), "Successfully unmapped", Toast.LENGTH_LONG).show();

                if (Global.isNetworkAvailable()) {
                    getMarketDevice();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_LONG).show();
                }
                clearAll();
            } else {
                Toast.makeText(getContext(), "Failed to unmapped", Toast.LENGTH_LONG).show();
            }

            progressDialog.dismiss();
            Log.d("DEVMAP:VolleyResponse", response);

        }, errorMessage -> {
            System.out.println("errorMessage : " + errorMessage.getMessage());
            Toast.makeText(getContext(), "Error occurred", Toast.LENGTH_LONG).show();
            errorMessage.printStackTrace();
            progressDialog.dismiss();
        }) {
            // Volley form-encodes this map as the POST body.
            @Override
            protected Map<String, String> getParams() {
                // Passing the request parameters
                Map<String, String> params = new HashMap<>();
                params.put("entityId", Global.getEntityId());
                params.put("vehicleNo", assetNo);
                params.put("deviceId", deviceId);
                params.put("unMappedDate", formattedDate);
                params.put("unMappedBy", unmappedBy);
                params.put("remark", reason + " by app");
                params.put("key", Global.getAuthKey());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", Global.getToken());
                return params;
            }
        };
        // Volley declares getBody and getHeaders as throwing AuthFailureError, hence the try; the
        // prints here only log.
        try {
            System.out.println("requestBody " + submitReq.getBody());
            System.out.println("requestBody " + submitReq.getHeaders().keySet().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        requestQueue.add(submitReq);
    }
}

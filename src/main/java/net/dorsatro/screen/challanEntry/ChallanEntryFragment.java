/*
 * A fragment that collects a challan entry (origin, destination, material type and size, a tracked
 * vehicle and a challan number) and submits it as a deployment. onViewCreated wires the views,
 * registers the observers and then requests the dropdown data, which fills the origin and
 * destination maps, destList and the local material table. A vehicle comes in from a scan or the
 * entry dialog through tempAdd, which requests live tracking; the track observer accepts it only
 * if it reported within the last hour. On submit, saveDeployment runs; if the reply asks for
 * sending, authentication follows, then a circular geofence command is sent for the destination,
 * and the result screen opens at the end. That chain shares DestinationNodeId, deviceId and
 * deploymentResponse between the observers, so each must still hold the submitted values when the
 * next reply arrives.
 */
package net.dorsatro.screen.challanEntry;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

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
import net.dorsatro.db.MaterialEntity;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.deployment.DeploymentDropdownResponse;
import net.dorsatro.screen.deployment.DeploymentFragment;
import net.dorsatro.screen.deployment.DeploymentRequestBody;
import net.dorsatro.screen.deployment.DeploymentResponse;
import net.dorsatro.screen.deployment.DeploymentResponseActivity;
import net.dorsatro.screen.deployment.DeploymentViewModel;
import net.dorsatro.screen.deployment.ScanActivity;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.vehicleList.immobilizer.AuthRequestBody;
import net.dorsatro.screen.vehicleList.immobilizer.CommandRequestBody;
import net.dorsatro.screen.vehicleList.immobilizer.CommandViewModel;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.ItemClickListener;
import net.dorsatro.utils.LogUtil;

/**
 * Implements ItemClickListener so that the remove button on each vehicle chip calls back into
 * onClick here.
 */
public class ChallanEntryFragment extends BaseFragment implements ItemClickListener {


    private Button btnSubmit;
    /**
     * Maps node id to node name; on submit, the id is found again by matching the name shown in
     * the text field.
     */
    private HashMap<String, String> origins;
    /**
     * Same id-to-name map for destinations, holding only entries whose name is not null.
     */
    private HashMap<String, String> destinations;
    private DeploymentViewModel deploymentViewModel;
    private ProgressDialog progressDialog;

    private AutoCompleteArrayAdapter assetAdapter;
    /**
     * Copy of the asset list from AppSettings; tempAdd searches it to turn an entered vehicle
     * number into a device id.
     */
    private ArrayList<DataModel> assetData;
    /**
     * The same list object is held by the vehicle adapter, so every change must be followed by
     * notifyDataSetChanged; on submit it is joined with '#'.
     */
    private ArrayList<String> vehicles;


    private DeploymentFragment.VehicleAdapter vehicleAdapter;
    private AutoCompleteTextView autoTxtEntityId, actOrigin, actDestination, actType, actSize;

    private TextInputEditText tieChallanNo, tieAddLocation;
    private RecyclerView recyclerView;
    private ImageButton ibEnter, ibScan;
    /**
     * Device that receives the geofence command; set only when a tracking reply accepts a vehicle.
     */
    private String deviceId;
    /**
     * Device id from the latest tempAdd lookup; the track observer copies it into deviceId when it
     * accepts the vehicle.
     */
    private String pendingDeviceId;
    private TextInputEditText editDate, editTime;
    private TextInputLayout tilAddLocation;
    private Button btnCancel;
    private List<String> materialTypes;
    private List<String> materialSizes;
    private ArrayAdapter<String> adapterMaterialSize;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; ScanActivity returns the vehicle number in the "result" extra.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A result other than RESULT_OK, such as a cancelled scan, is ignored without a
                // message; with RESULT_OK, requireNonNull throws if no data Intent came back.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = Objects.requireNonNull(result.getData());
                    String etnVehicle = data.getStringExtra("result");
                    if (etnVehicle != null && !etnVehicle.isEmpty()) {
                        tempAdd(etnVehicle);
                    } else {
                        Toast.makeText(getActivity(), "Please enter vehicle no", Toast.LENGTH_LONG).show();
                    }
                }
            });
    private CommandViewModel commandViewModel;
    /**
     * Cleared and set again on every submit; the auth observer reads it later to find the
     * destination coordinates, so it must still hold the submitted id when that reply arrives.
     */
    private String DestinationNodeId = "";
    /**
     * Kept when the save reply asks for sending, so the command observer can pass its result to
     * the result screen; null until then.
     */
    private DeploymentResponse deploymentResponse = null;
    /**
     * Full destination records with latitude, longitude and radius; each dropdown reply is added
     * to what is already here, without clearing it first.
     */
    private List<DeploymentDropdownResponse.Destination> destList;
    private ArrayAdapter<String> adapterOrigin;
    private ArrayAdapter<String> adapterDestination;
    private ArrayAdapter<String> adapterMaterialType;

    public ChallanEntryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_challan_entry, container, false);

        // One dialog serves every network call; each observer dismisses it when its reply arrives.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnCancel = view.findViewById(R.id.btnCancel);

        ibEnter = view.findViewById(R.id.ibEnter);
        ibScan = view.findViewById(R.id.ibScan);


        actOrigin = view.findViewById(R.id.actOrigin);
        actDestination = view.findViewById(R.id.actDestination);

        tilAddLocation = view.findViewById(R.id.tilAddLocation);
        editDate = view.findViewById(R.id.editDate);
        tieChallanNo = view.findViewById(R.id.tieChallanNo);
        tieAddLocation = view.findViewById(R.id.tieAddLocation);
        recyclerView = view.findViewById(R.id.recyclerView);
        editTime = view.findViewById(R.id.editTime);
        editDate = view.findViewById(R.id.editDate);


        autoTxtEntityId = view.findViewById(R.id.autoTxtEntityId);
        actType = view.findViewById(R.id.actType);
        actSize = view.findViewById(R.id.actSize);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so onCreateOptionsMenu runs and hides the search and refresh items.
        setHasOptionsMenu(true);

        // New collections are made each time the view is created, so a recreated view starts empty
        // until getDeploymentDropDown at the end of this method refills it.
        vehicles = new ArrayList<>();
        assetData = new ArrayList<>();
        origins = new HashMap<>();
        destinations = new HashMap<>();
        materialSizes = new ArrayList<>();
        materialTypes = new ArrayList<>();
        destList = new ArrayList<>();

        // Both ViewModels are scoped to this fragment, and their LiveData is observed below with
        // the view lifecycle.
        deploymentViewModel = new ViewModelProvider(this).get(DeploymentViewModel.class);
        commandViewModel = new ViewModelProvider(this).get(CommandViewModel.class);

        assetData.addAll(AppSettings.getInstance().getData());
        assetAdapter = new AutoCompleteArrayAdapter(getActivity(), assetData);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Horizontal, with reverse layout set to true, so the first vehicle is drawn at the right
        // end.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true));
        vehicleAdapter = new DeploymentFragment.VehicleAdapter(getActivity(), vehicles);
        recyclerView.setAdapter(vehicleAdapter);
        vehicleAdapter.setClickListener(this);

        // Not focusable, so a tap opens the picker instead of the keyboard.
        editTime.setFocusable(false);
        editTime.setOnClickListener(view1 -> setTime());
        editDate.setFocusable(false);
        editDate.setOnClickListener(view12 -> setDate());

        ibScan.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            activityResultLauncher.launch(intent);
        });

        ibEnter.setOnClickListener(v -> openEnterVehicleDialog());
        btnCancel.setOnClickListener(v -> {
            clearData();
        });


        btnSubmit.setOnClickListener(view15 -> {
            // Reset so that a name which no longer matches cannot reuse the id from an earlier
            // submit.
            DestinationNodeId = "";
            String originNodeId = "";
            String origin = actOrigin.getText().toString();
            String destination = actDestination.getText().toString();
            String materialType = actType.getText().toString();
            String materialSize = actSize.getText().toString();

            String addLocation = Objects.requireNonNull(tieAddLocation.getText()).toString();
            String challanNo = Objects.requireNonNull(tieChallanNo.getText()).toString();

            tieChallanNo.setError(null);
            // vehicle numbers are sent as one '#'-separated string
            String vehicleNo = "";
            // For example, ["A", "B"] gives "A#B", a single "A" gives "A", and an empty list gives
            // "", which the checks below reject.
            for (String val : vehicles) {
                if (vehicleNo.isEmpty()) {
                    vehicleNo = val;
                } else {
                    vehicleNo = vehicleNo + "#" + val;
                }
            }

            // Reverse lookup by the displayed name; if two ids share one name, the last one in
            // HashMap order wins, and text typed by hand that matches no name leaves the id empty.
            for (Map.Entry<String, String> entry : origins.entrySet()) {
                if (entry.getValue().equals(origin)) {
                    originNodeId = entry.getKey();
                }
            }

            for (Map.Entry<String, String> entry : destinations.entrySet()) {
                if (entry.getValue().equals(destination)) {
                    DestinationNodeId = entry.getKey();
                }
            }

            String currentDateTime;
            Date c = Calendar.getInstance().getTime();

            // The timestamp sent is the current clock time as day-month-year and 24-hour
            // hour:minute, not the values of the date and time fields.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
            currentDateTime = df.format(c);

            System.out.println("Current time => " + currentDateTime);
            // The checks run in order, and only the first one that fails sets an error: with an
            // empty origin and a short challan number, only the origin is flagged.
            if (originNodeId.isEmpty()) {
                actOrigin.setError("please select origin");
            } else if ((DestinationNodeId.isEmpty())) {
                actDestination.setError("please select destination");
            } else if (materialType.isEmpty()) {
                actType.setError("please select material type");
            } else if (materialSize.isEmpty()) {
                actSize.setError("please select material size");
            } else if ((vehicleNo.isEmpty())) {
                autoTxtEntityId.setError("please add vehicle");
                Toast.makeText(requireActivity(), "please add vehicle", Toast.LENGTH_SHORT).show();
            } else if (challanNo.isEmpty()) {
                tieChallanNo.setError("Challan no can not be empty");
                tieChallanNo.requestFocus();
            } else if (challanNo.length() != 10) {
                tieChallanNo.setError("Challan no should be 10 digits");
                tieChallanNo.requestFocus();
            } else {
                // Looks up the material id that the dropdown observer stored locally for this type
                // and size pair, and sends it as a string.
                int mId = AppSettings.getInstance().getDB().materialSizeEntityDao().findIDByMaterial(materialType,materialSize);
                String id = Global.getEntityId();
                String authKey = Global.getAuthKey();
                // An empty additional location is sent as "NA"; the "0" and "CHALLANYES" values
                // are passed as they stand.
                DeploymentRequestBody body = new DeploymentRequestBody
                        (originNodeId, DestinationNodeId, addLocation.isEmpty() ? "NA" : addLocation, String.valueOf(mId), String.valueOf(0), "CHALLANYES",
                                challanNo, vehicleNo, currentDateTime);
                saveDeployment(id, authKey, body);
            }
        });

        // A tap shows the full list; with a threshold of 1, typing one character also filters it.
        actOrigin.setOnClickListener(view16 -> actOrigin.showDropDown());
        actOrigin.setOnItemClickListener((parent, view1, position, id) -> {
        });

        actDestination.setOnClickListener(view17 -> actDestination.showDropDown());
        actDestination.setOnItemClickListener((parent, view1, position, id) -> {

            try {
                // an extra location can only be entered for "INSIDE WORKS"
                if (actDestination.getText().toString().trim().equalsIgnoreCase("INSIDE WORKS")) {
                    tilAddLocation.setVisibility(View.VISIBLE);
                } else {
                    tilAddLocation.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        actType.setOnClickListener(view18 -> actType.showDropDown());
        actType.setOnItemClickListener((parent, view1, position, id) -> {
            // Picking a type reloads its sizes from the database and clears the size field, so a
            // size from the previous type cannot stay selected.
            materialSizes.clear();
            materialSizes.addAll(AppSettings.getInstance().getDB().materialSizeEntityDao().getSizeByMaterialType(actType.getText().toString()));
            // The adapter gets a copy, so clearing materialSizes on the next type change does not
            // alter the list the adapter is showing.
            adapterMaterialSize = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, new ArrayList<>(materialSizes));
            actSize.setThreshold(1);
            actSize.setAdapter(adapterMaterialSize);
            actSize.setText("");
        });
        actSize.setOnClickListener(view18 -> actSize.showDropDown());
        actSize.setOnItemClickListener((parent, view1, position, id) -> {
        });


        // Last step of the submit chain: status 1 means the geofence command was accepted; any
        // other reply only dismisses the dialog and keeps the form filled in.
        commandViewModel.deviceOfResponse.observe(getViewLifecycleOwner(), mainResponse -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (mainResponse != null && mainResponse.getStatus() == 1) {
                Bundle args = new Bundle();
                Intent i = new Intent(getActivity(), DeploymentResponseActivity.class);
                args.putSerializable("deploymentData", deploymentResponse.getResult());
                i.putExtras(args);
                startActivity(i);
                clearData();
            }
        });

        // Here an auth status of 0 counts as success; a null reply, a non-zero status or no
        // destination matching DestinationNodeId falls through to the toast below.
        commandViewModel.authResponse.observe(getViewLifecycleOwner(), authResponse -> {
            if (authResponse != null) {
                if (authResponse.getStatus() == 0) {
                    String command;
                    DeploymentDropdownResponse.Destination currentDest = null;
                    for (DeploymentDropdownResponse.Destination dest : destList) {
                        if (dest.getNodeId().equals(DestinationNodeId)) {
                            currentDest = dest;
                            break;
                        }
                    }
                    // Locale.US keeps '.' as the decimal separator; with latitude 12.5, longitude
                    // 77.25 and radius 200 the command is
                    // "SET#1234#110#12.500000#77.250000#200#$", since %f prints six decimals.
                    if (currentDest != null) {

                        // circular geofence around the destination: latitude, longitude, radius
                        command = String.format(Locale.US, "SET#1234#110#%f#%f#%d#$", currentDest.getLatitude(), currentDest.getLongitude(),
                                currentDest.getRadius());

                        LogUtil.logPrint("DeploymentFragment", "command", command);
                        // deviceId here is the one promoted by the last accepted tracking reply.
                        CommandRequestBody body = new CommandRequestBody(command, "Custom", deviceId);
                        saveCommand(authResponse.getResult().getAuth(), body);
                        // Returning skips the failure toast and leaves the progress dialog showing
                        // while saveCommand runs.
                        return;
                    }
                }
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getActivity(), "Unable to send geofence data.", Toast.LENGTH_SHORT).show();
        });

        // Reply to saveDeployment: only status "S" with a non-null result goes on; a non-"S"
        // status shows the server message, and a null reply shows a generic toast.
        deploymentViewModel.deploymentResponse.observe(getViewLifecycleOwner(), response -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response != null) {
                if (response.getStatus().equalsIgnoreCase("S")) {
                    if (response.getResult() != null) {
                        try {
                            // An empty result list makes get(0) throw, and the catch below then
                            // opens the result screen just like the non-"Y" branch.
                            if (response.getResult().get(0).getSend_sts().equals("Y")) {
                                // The same dialog is reused with a new message and stays up across
                                // the auth and command calls.
                                progressDialog.setMessage("Sending Data.. Please wait..!");
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                deploymentResponse = response;
                                // Login credentials come from Global; the reply arrives in the
                                // authResponse observer.
                                commandViewModel.authenticate(new AuthRequestBody(Global.getLoginId(), Global.getPassword()));
                            } else {
                                Bundle args = new Bundle();
                                Intent i = new Intent(getActivity(), DeploymentResponseActivity.class);
                                args.putSerializable("deploymentData", response.getResult());
                                i.putExtras(args);
                                startActivity(i);
                                clearData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Bundle args = new Bundle();
                            Intent i = new Intent(getActivity(), DeploymentResponseActivity.class);
                            args.putSerializable("deploymentData", response.getResult());
                            i.putExtras(args);
                            startActivity(i);
                            clearData();
                        }
                    }
                } else
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(requireActivity(), "Unable to save deployment.", Toast.LENGTH_SHORT).show();
            }
        });

        // Dropdown reply; a null response throws on getStatus and ends in the catch with "Unable
        // to load data."
        deploymentViewModel.listResponse.observe(getViewLifecycleOwner(), response -> {
            try {
                if (response.getStatus().equalsIgnoreCase("S")) {


                    // Keyed by node id, so a repeated id keeps only the last name.
                    for (DeploymentDropdownResponse.Origin val : response.getOrigin()) {
                        origins.put(val.getNodeId(), val.getNodeName());
                    }
                    // destList keeps every destination, while the map skips null names, so those
                    // destinations never show in the dropdown.
                    destList.addAll(response.getDestination());
                    for (DeploymentDropdownResponse.Destination val : response.getDestination()) {
                        if (val.getNodeName() != null)
                            destinations.put(val.getNodeId(), val.getNodeName());
                    }
                    // material names have the form "<size>-<type>"
                    for (DeploymentDropdownResponse.Material dropdown : response.getMaterial()) {

                        String m = dropdown.getMaterialName();
                        // Splits at the last '-': "A-B-C" gives size "A-B" and type "C"; a name
                        // without '-' gives -1 and is not stored.
                        int index = m.lastIndexOf("-");
                        if (index >= 0) {
                            String mSize = m.substring(0, index);
                            String mType = m.substring(index + 1);
                            Log.e("materialName", mType);
                            Log.e("lastIndex", String.valueOf(index));
                            Log.e("mType", mType);
                            Log.e("mSize", mSize);
                            Log.e("materialName.length()", String.valueOf(m.length()));
                            // A material id that is not numeric makes parseInt throw, and the
                            // catch then skips all of the materials that follow it.
                            MaterialEntity materialEntity = new MaterialEntity(Integer.parseInt(dropdown.getMaterialId()), dropdown.getMaterialName(), mType, mSize);
                            AppSettings.getInstance().getDB().materialSizeEntityDao().insert(
                                    materialEntity);
                        }
                    }
                    // Types are read back from the local database, so types stored by earlier
                    // replies appear too.
                    materialTypes.addAll(AppSettings.getInstance().getDB().materialSizeEntityDao().getAllMaterialTypes());
                    // Values come in HashMap order, so the dropdown is not sorted.
                    adapterOrigin = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, new ArrayList<>(origins.values()));
                    actOrigin.setThreshold(1);
                    actOrigin.setAdapter(adapterOrigin);

                    adapterDestination = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, new ArrayList<>(destinations.values()));
                    actDestination.setThreshold(1);
                    actDestination.setAdapter(adapterDestination);

                    adapterMaterialType = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, new ArrayList<>(materialTypes));
                    actType.setThreshold(1);
                    actType.setAdapter(adapterMaterialType);

                } else
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                // Dismissed on both the success and the message branch.
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(getActivity(), "Unable to load data.", Toast.LENGTH_SHORT).show();
            }
        });

        // Reply to loadLiveTrackingData; the existing check accepts only recent data.
        deploymentViewModel.trackResponse.observe(getViewLifecycleOwner(), trackData -> {

            try {
                // only accept vehicles that reported within the last hour
                Date c = Calendar.getInstance().getTime();
                Date d = new Date(trackData.getDeviceDateTime());
                // Integer division in minutes: a report 60 min 59 s old gives 60 and is accepted,
                // while 61 minutes is rejected.
                long minute = ((c.getTime() - d.getTime()) / 60000);
                if (minute <= 60) {
                    // Clearing first means each accepted lookup replaces any earlier vehicle, so
                    // the list holds one vehicle at most.
                    vehicles.clear();
                    vehicles.add(trackData.getVehicleid());
                    // Only now does the looked-up device become the target of the geofence
                    // command.
                    deviceId = pendingDeviceId;
                    vehicleAdapter.notifyDataSetChanged();
                    autoTxtEntityId.setText("");
                    autoTxtEntityId.setError(null);
                } else {
                    autoTxtEntityId.setText("");
                    autoTxtEntityId.setError("No data since 1 hr or more");
                    Toast.makeText(getActivity(), "No data since 1 hr or more", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block dismisses the dialog even when parsing the reply throws.
                if (getActivity() != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

        // Called after every observer is registered, so the reply is handled.
        getDeploymentDropDown();
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null for an item that is absent, so this expects the host menu to
        // already contain both items.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }


    public void getDeploymentDropDown() {
        // Each network method checks connectivity first; when offline it shows a toast and sends
        // no request.
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            if (getActivity() != null && progressDialog != null) {
                progressDialog.setMessage("Fetching data, Please wait...");
                progressDialog.show();
            }
            deploymentViewModel.getDeploymentDropDown(Global.getToken(), Global.getEntityId(), Global.getAuthKey());
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    public void loadLiveTrackingData(String deviceId) {
        if (InternetConnectivity.isConnectedFast(getActivity())) {

            if (getActivity() != null && progressDialog != null) {
                progressDialog.setMessage("Fetching data, Please wait...");
                progressDialog.show();
            }
            Log.e("liveTracking", "calling....");
            // The reply arrives in the trackResponse observer.
            deploymentViewModel.liveTracking(Global.getToken(), "", deviceId);
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    public void saveDeployment(String entityId, String authKey, DeploymentRequestBody body) {
        if (InternetConnectivity.isConnectedFast(getActivity())) {

            if (getActivity() != null && progressDialog != null) {
                progressDialog.setMessage("Fetching data, Please wait...");
                progressDialog.show();
            }
            // The reply arrives in the deploymentResponse observer.
            deploymentViewModel.saveDeployment(Global.getToken(), entityId, authKey, body);
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens on today's date with today as the maximum, so future dates cannot be picked.
     */
    public void setDate() {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        // monthOfYear is zero-based, hence the +1: day 5 in month index 2 shows as "05/03/"
        // followed by the year.
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(),
                (datePicker, year1, monthOfYear, dayOfMonth) -> editDate.setText(String.format(Locale.getDefault(), "%02d/%02d/%d", dayOfMonth, (monthOfYear + 1), year1)), year, month, day);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    public void setTime() {
        final Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // The picker shows a 12-hour clock (false), but the text is in 24-hour form: 2:05 PM
        // becomes "14:05".
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), (timePicker, hourOfDay, minute1) ->
                editTime.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute1)), hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Manual vehicle entry with suggestions from the asset list; a valid entry goes through
     * tempAdd just like a scan.
     */
    public void openEnterVehicleDialog() {
        Dialog dialogVehicle = new Dialog(requireActivity());
        dialogVehicle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogVehicle.setContentView(R.layout.dialog_entry);
        AutoCompleteTextView editVehicleEntry = dialogVehicle.findViewById(R.id.dialog_entry_et_message);
        editVehicleEntry.setAdapter(assetAdapter);
        // setAllCaps only changes how the text looks; the text read back keeps its typed case, and
        // tempAdd compares it without regard to case.
        editVehicleEntry.setAllCaps(true);
        editVehicleEntry.setThreshold(1);
        editVehicleEntry.setOnClickListener(view -> editVehicleEntry.showDropDown());

        ImageButton ibCancelEntry = dialogVehicle.findViewById(R.id.dialog_entry_ib_cancel);
        Button btnSave = dialogVehicle.findViewById(R.id.dialog_entry_btn_submit);

        btnSave.setOnClickListener(view -> {
            String etnVehicle = editVehicleEntry.getText().toString().trim();
            // The input is trimmed; blank input shows an error and keeps the dialog open.
            if (!etnVehicle.isEmpty()) {
                tempAdd(etnVehicle);
                dialogVehicle.dismiss();
            } else {
                editVehicleEntry.setError("Enter vehicle no");
            }
        });

        ibCancelEntry.setOnClickListener(view -> dialogVehicle.dismiss());
        dialogVehicle.show();
        // Set after show; tapping outside the dialog does not close it.
        dialogVehicle.setCanceledOnTouchOutside(false);
    }

    /**
     * Rejects a number already in the list by exact match, then looks for the first asset whose
     * number matches without regard to case; nothing is added here, since only a tracking request
     * is sent.
     */
    public void tempAdd(String etnVehicle) {
        if (!vehicles.contains(etnVehicle)) {
            boolean isExists = false;
            for (DataModel dm : assetData) {
                if (dm.getAssetNo().equalsIgnoreCase(etnVehicle)) {
                    isExists = true;
                    // Held until the live-tracking reply accepts the vehicle; only then does it
                    // become the target of the later geofence command.
                    pendingDeviceId = dm.getDeviceId();
                    loadLiveTrackingData(dm.getDeviceId());
                    break;
                }
            }
            if (!isExists) {
                Toast.makeText(getActivity(), "not in list", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(), "already added", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The reply goes to the deviceOfResponse observer; auth is the token from the authentication
     * reply.
     */
    private void saveCommand(String auth, CommandRequestBody body) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {
            progressDialog.setMessage("Saving circular geofence data.. Please wait..");
            progressDialog.show();
            commandViewModel.saveDeviceOff(auth, body);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the form fields and the vehicle list; the dropdown data, deviceId and the
     * add-location field's visibility are left as they are.
     */
    public void clearData() {
        actOrigin.setText("");
        actDestination.setText("");
        actType.setText("");
        actSize.setText("");
        editDate.setText("");
        editTime.setText("");
        tieChallanNo.setText("");
        autoTxtEntityId.setText("");
        autoTxtEntityId.setError(null);
        tieAddLocation.setText("");
        vehicles.clear();
        vehicleAdapter.notifyDataSetChanged();

    }

    /**
     * Called from a vehicle's remove button; NO_POSITION means the holder is no longer bound, so
     * nothing is removed.
     */
    @Override
    public void onClick(View v, int position) {
        if (position == RecyclerView.NO_POSITION)
            return;
        vehicles.remove(position);
        vehicleAdapter.notifyDataSetChanged();
        // Removing a vehicle also clears the challan number.
        tieChallanNo.setText("");
    }

    /**
     * Shows each string of the given list as a row with a remove button; the list is held by
     * reference, and the context argument is not stored.
     */
    public static class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.MyViewHolder> {

        private final List<String> filterData;
        private ItemClickListener clickListener;

        public VehicleAdapter(Context context, List<String> filterData) {
            this.filterData = filterData;
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflater_mine_vehicle_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            String asset = filterData.get(position);
            holder.textView.setText(asset);

        }

        @Override
        public int getItemCount() {
            // Size of the shared list, so the adapter stays correct only if the owner notifies it
            // after changing that list.
            return filterData.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView textView;
            public ImageButton imageButton;

            public MyViewHolder(View view) {
                super(view);

                textView = view.findViewById(R.id.textView);
                imageButton = view.findViewById(R.id.imageButton);
                imageButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Passes the holder's current binding position, which can be NO_POSITION during a
                // change; the listener checks for it.
                if (clickListener != null)
                    clickListener.onClick(view, getBindingAdapterPosition());
            }
        }


    }
}

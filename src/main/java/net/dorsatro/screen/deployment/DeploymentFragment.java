/*
 * Runs a deployment form where the user picks origin, destination, material type and size, adds a
 * vehicle by QR scan or typed asset number, may name a driver, and submits. Dropdown data and the
 * driver list load once the view exists. A vehicle is first matched against the cached asset list,
 * then checked by live tracking, and is added only if its device reported within the last hour.
 * Submitting saves the deployment through DeploymentViewModel. When the server marks the vehicle
 * eligible, the fragment authenticates through CommandViewModel and sends a circular geofence
 * command for the chosen destination; DeploymentResponseActivity opens directly or after that
 * command succeeds.
 */
package net.dorsatro.screen.deployment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import net.dorsatro.R;
import net.dorsatro.adapter.AutoCompleteArrayAdapter;
import net.dorsatro.adapter.AutoCompleteDriverAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.db.DeploymentEntity;
import net.dorsatro.db.MaterialEntity;
import net.dorsatro.models.DataModel;
import net.dorsatro.models.DriverModel;
import net.dorsatro.screen.driver.DriverViewModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.vehicleList.immobilizer.AuthRequestBody;
import net.dorsatro.screen.vehicleList.immobilizer.CommandRequestBody;
import net.dorsatro.screen.vehicleList.immobilizer.CommandViewModel;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.ItemClickListener;
import net.dorsatro.utils.LogUtil;

@SuppressWarnings("ALL")
public class DeploymentFragment extends BaseFragment implements ItemClickListener {

    /**
     * Used to show vehicle errors and is cleared on reset; vehicle numbers themselves arrive from
     * the entry dialog or the scanner.
     */
    private AutoCompleteTextView autoTxtEntityId;
    private RecyclerView recyclerView;
    private TextInputEditText tieAddLocation, editTime, editDate, tieDriverNo;
    private ImageButton ibScan, ibEnter;
    private Button btnSubmit, btnCancel;

    private VehicleAdapter vehicleAdapter;
    private AutoCompleteArrayAdapter assetAdapter;

    /**
     * Vehicle ids shown in the RecyclerView. VehicleAdapter holds this same list, so each change
     * here needs notifyDataSetChanged. Only the tracking observer adds entries, and it clears the
     * list first, so the list holds at most one id.
     */
    private ArrayList<String> vehicles;
    private ArrayList<DataModel> assetData;
    /**
     * Maps origin node id to node name. The dropdown shows the names, and submit maps the chosen
     * name back to its id.
     */
    private HashMap<String, String> origins;
    /**
     * Same id-to-name map for destinations, but entries with a null name are left out.
     */
    private HashMap<String, String> destinations;
    private List<String> materialSizes, materialTypes;
    /**
     * Full destination records, kept for their latitude, longitude and radius when the geofence
     * command is built.
     */
    private List<DeploymentDropdownResponse.Destination> destList;
    /**
     * Drivers from DriverViewModel, used for the name dropdown and by validateDriver.
     */
    private List<DriverModel> driverList;

    /**
     * Device the geofence command is addressed to. It is copied from pendingDeviceId only when the
     * tracking response accepts the vehicle.
     */
    private String deviceId;
    /**
     * Device id of the asset most recently looked up, waiting on its tracking response.
     */
    private String pendingDeviceId;

    /**
     * One dialog shared by every request. Each caller sets its own message before showing it, and
     * the observers dismiss it.
     */
    private ProgressDialog progressDialog;

    // View Model
    private DeploymentViewModel deploymentViewModel;
    /**
     * Handles authentication and the device command that follow an eligible deployment.
     */
    private CommandViewModel commandViewModel;

    // drop down adapter
    private ArrayAdapter<String> adapterOrigin, adapterMaterialSize, adapterMaterialType, adapterDestination;

    // edit text
    private TextInputLayout tilAddLocation;
    private AutoCompleteTextView actOrigin,actDestination, actType, actSize, txtDriverName;
    /**
     * Node id resolved at submit time and read again in the authentication observer to pick the
     * geofence destination. Empty means no destination was matched.
     */
    private String DestinationNodeId = "";

    /**
     * Last eligible deployment response. It is held while authentication and the command run, so
     * its result can still be passed to DeploymentResponseActivity after the command succeeds.
     */
    private DeploymentResponse deploymentResponse = null;

    /**
     * Inflates the layout and binds the views. The ProgressDialog is created here because the
     * request methods and observers set up in onViewCreated show and dismiss it.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_deployment, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");

        // button
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnCancel = view.findViewById(R.id.btnCancel);

        // image button
        ibEnter = view.findViewById(R.id.ibEnter);
        ibScan = view.findViewById(R.id.ibScan);

        //auto complete text view
        actOrigin = view.findViewById(R.id.actOrigin);
        actDestination = view.findViewById(R.id.actDestination);

        tilAddLocation = view.findViewById(R.id.tilAddLocation);
        editDate = view.findViewById(R.id.editDate);

        txtDriverName = view.findViewById(R.id.txtDriverName);

        // text input edit text
        tieDriverNo = view.findViewById(R.id.tieDriverNo);
        tieAddLocation = view.findViewById(R.id.tieAddLocation);
        // Recyclerview
        recyclerView = view.findViewById(R.id.recyclerView);
        editTime = view.findViewById(R.id.editTime);
        editDate = view.findViewById(R.id.editDate);

        // auto complete textview
        autoTxtEntityId = view.findViewById(R.id.autoTxtEntityId);
        actType = view.findViewById(R.id.actType);
        actSize = view.findViewById(R.id.actSize);

        return view;
    }

    /**
     * Builds the lists, view models, adapters and listeners, and registers the LiveData observers
     * on the view lifecycle. Only after that does it start the dropdown and driver loads whose
     * results those observers handle.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Needed so onCreateOptionsMenu is called and can hide the search and refresh items.
        setHasOptionsMenu(true);

        //List
        vehicles = new ArrayList<>();
        assetData = new ArrayList<>();
        origins = new HashMap<>();
        destinations = new HashMap<>();
        materialSizes = new ArrayList<>();
        materialTypes = new ArrayList<>();
        destList = new ArrayList<>();
        driverList = new ArrayList<>();

        // view models
        DriverViewModel driverViewModel = new ViewModelProvider(this).get(DriverViewModel.class);

        deploymentViewModel = new ViewModelProvider(this).get(DeploymentViewModel.class);

        commandViewModel = new ViewModelProvider(this).get(CommandViewModel.class);

        // get asset list data
        assetData.addAll(AppSettings.getInstance().getData());

        assetAdapter = new AutoCompleteArrayAdapter(getActivity(), assetData);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // reverseLayout true lays items out from the far edge of the horizontal list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        vehicleAdapter = new VehicleAdapter(getActivity(), vehicles);
        recyclerView.setAdapter(vehicleAdapter);
        // Taps on a row's delete button come back to this fragment's onClick, which removes the
        // vehicle.
        vehicleAdapter.setClickListener(this);

        // Not focusable, so a tap opens the picker instead of the keyboard.
        editTime.setFocusable(false);
        editTime.setOnClickListener(v1 -> setTime());
        editDate.setFocusable(false);
        editDate.setOnClickListener(v1 -> setDate());

        // The scan result comes back through activityResultLauncher, which passes it to tempAdd.
        ibScan.setOnClickListener(view -> {
            //Start scanner activity for result scan qr code
            Intent in = new Intent(getActivity(), ScanActivity.class);
            activityResultLauncher.launch(in);
        });

        ibEnter.setOnClickListener(view -> openEnterVehicleDialog());

        btnCancel.setOnClickListener(view -> clearData());

        btnSubmit.setOnClickListener(view -> {

            // Reads every field first; the checks below then use these strings.
            String origin = actOrigin.getText().toString();
            String destination = actDestination.getText().toString();
            String type = actType.getText().toString();
            String size = actSize.getText().toString();
            Editable etAddLoca = tieAddLocation.getText();
            assert etAddLoca != null;
            String addLoca = etAddLoca.toString();
            Editable etDriverNme = txtDriverName.getText();
            assert etDriverNme != null;
            String driverNme = etDriverNme.toString();
            Editable etDriverNo = tieDriverNo.getText();
            assert etDriverNo != null;
            String driverNo = etDriverNo.toString();
            StringBuilder entityNames = new StringBuilder();
            String originnodeId = "";

            // join vehicle ids with '#'
            for (String e : vehicles) {
                if (!entityNames.toString().isEmpty()) e = entityNames + "#" + e;
                entityNames = new StringBuilder(e);
            }

            String addEntity = entityNames.toString();
            //Get nodeId
            // OriginNodeId
            for (Map.Entry<String, String> entry : origins.entrySet()) {
                if (entry.getValue().equals(origin)) {
                    originnodeId = entry.getKey();
                }
            }

            // DestinationNodeId
            DestinationNodeId = "";
            for (Map.Entry<String, String> entry : destinations.entrySet()) {
                if (entry.getValue().equals(destination)) {
                    DestinationNodeId = entry.getKey();
                }
            }

            // Submission timestamp as day-month-year with 24-hour time in the device's default
            // locale; it is sent as the last request argument.
            Date calendar = Calendar.getInstance().getTime();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
            String strDate = simpleDateFormat.format(calendar);
            System.out.println("Current time => " + strDate);

            // Only the first failing check sets an error, and no request is sent until every check
            // passes.
            if (originnodeId.isEmpty()) {
                actOrigin.setError("please select origin");
            } else if (DestinationNodeId.isEmpty()) {
                actDestination.setError("please select destination");
            } else if (type.isEmpty()) {
                actType.setError("please select material type");
            } else if (size.isEmpty() ) {
                actSize.setError("please select material size");
            } else if(addEntity.isEmpty()) {
                autoTxtEntityId.setError("please add vehicle");
                Toast.makeText(requireActivity(), "please add vehicle", Toast.LENGTH_SHORT).show();
            } else if(validateDriver(driverNme)){
                txtDriverName.setError("Please select driver");
                txtDriverName.requestFocus();
            } else {
                // Material id is read from the local table, which the list observer filled from
                // the dropdown response, using the chosen type and size.
                String materialId = String.valueOf(AppSettings.getInstance().getDB().materialSizeEntityDao().findIDByMaterial(type,size));
                // Empty optional fields (extra location, driver name, driver number) are sent as
                // "NA".
                DeploymentRequestBody request = new DeploymentRequestBody(originnodeId, DestinationNodeId, addLoca.isEmpty() ? "NA" : addLoca, materialId, String.valueOf(0),
                        driverNme.isEmpty() ? "NA" : driverNme, driverNo.isEmpty() ? "NA" : driverNo, addEntity, strDate);

                //Calling Api here
                saveDeployment(request);
                // Stored before any response arrives, and even when saveDeployment shows only the
                // no-internet toast. The tracking observer reads it back by vehicle id to prefill
                // the driver next time.
                if(!driverNme.isEmpty() || !driverNo.isEmpty()) {//remember driver name and contact for these vehicles
                    DeploymentEntity entity = new DeploymentEntity(addEntity, driverNme, driverNo);
                    AppSettings.getInstance().getDB().deploymentEntityDao().insert(entity);
                }
            }

        });

        actOrigin.setOnClickListener(view -> actOrigin.showDropDown());

        actDestination.setOnClickListener(view -> actDestination.showDropDown());

        // The extra location field appears only for the destination named INSIDE WORKS, matched
        // after trimming and ignoring case.
        actDestination.setOnItemClickListener((parent, v1, position, id) -> {
            try {

                if (actDestination.getText().toString().trim().equalsIgnoreCase("INSIDE WORKS")) {
                    tilAddLocation.setVisibility(View.VISIBLE);
                } else {
                    tilAddLocation.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });

        actType.setOnClickListener(view -> actType.showDropDown());

        // Choosing a type reloads sizes for that type from the local table and gives actSize a
        // fresh adapter.
        actType.setOnItemClickListener((parent, view, position, id) -> {
            materialSizes.clear();

            materialSizes.addAll(AppSettings.getInstance().getDB().materialSizeEntityDao().getSizeByMaterialType(actType.getText().toString()));

            adapterMaterialSize = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, new ArrayList<>(materialSizes));
            actSize.setThreshold(1);
            actSize.setAdapter(adapterMaterialSize);
            // Clears any size picked for the previous type so it cannot be submitted with the new
            // one.
            actSize.setText("");

        });

        actSize.setOnClickListener(view -> actSize.showDropDown());

        actSize.setOnItemClickListener((adapterView, view, i, l) -> {

        });

        //get Driver Name
        txtDriverName.setOnClickListener(view -> txtDriverName.showDropDown());

        txtDriverName.setOnItemClickListener((adapterView, view, i, l) -> {
            tieDriverNo.setText("");
            // The item comes from AutoCompleteDriverAdapter and is cast to DriverModel to read its
            // phone number.
            DriverModel clickedDriver = (DriverModel) adapterView.getAdapter().getItem(i);
            tieDriverNo.setText(String.valueOf(clickedDriver.getPhoneNo()));
            // Disabled so the number stays the one that belongs to the chosen driver.
            tieDriverNo.setEnabled(false);
        });

        // Last step of the eligible path. Status 1 opens DeploymentResponseActivity with the
        // stored deployment result and resets the form. Any other status or a null response only
        // closes the dialog.
        commandViewModel.deviceOfResponse.observe(getViewLifecycleOwner(), withoutAuthResponse -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (withoutAuthResponse != null) {
                if (withoutAuthResponse.getStatus() == 1) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), DeploymentResponseActivity.class);
                    bundle.putSerializable("deploymentData", deploymentResponse.getResult());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    clearData();
                }
            }
        });

        // Runs after the deployment observer calls authenticate for a vehicle marked eligible.
        commandViewModel.authResponse.observe(getViewLifecycleOwner(), responseAuth -> {
            if (responseAuth != null) {
                // The geofence command is only built when authentication reports status 0, and
                // only for the destination whose node id matches the one chosen at submit time; if
                // no destination matches, nothing is sent, the progress dialog is closed and the
                // user is told.
                if (responseAuth.getStatus() == 0) {
                    DeploymentDropdownResponse.Destination destination = null;
                    for (DeploymentDropdownResponse.Destination locationList : destList) {
                        if (locationList.getNodeId().equals(DestinationNodeId)) {
                            destination = locationList;
                            break;
                        }
                    }

                    if(destination != null) {
                        // Builds the geofence command from the destination's latitude, longitude
                        // and radius; latitude and longitude go through %f, so they print with six
                        // decimals (a latitude of 12.5 becomes 12.500000). Locale.US keeps a dot as
                        // the decimal separator whatever the device's locale.
                        String cmd = String.format(Locale.US, "SET#1234#110#%f#%f#%d#$", Double.valueOf(destination.getLatitude()), Double.valueOf(destination.getLongitude()), Integer.valueOf(destination.getRadius()));
                        LogUtil.logPrint("DeploymentFragment", "command", cmd);

                        // The command goes to deviceId, the device of the vehicle that tracking
                        // accepted, with command type "Custom".
                        CommandRequestBody requestBody = new CommandRequestBody(cmd, "Custom", deviceId);
                        // The auth value from the authentication result is passed along with the
                        // command.
                        saveCommand(responseAuth.getResult().getAuth(), requestBody);
                        // Returning here skips the dismissal and failure toast below; saveCommand
                        // has already reshown the dialog with its own message.
                        return;
                    }
                }
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getActivity(), "Unable to send geofence data.", Toast.LENGTH_SHORT).show();
        });


        // The lambda parameter shadows the field of the same name, which is why the assignment
        // below uses this.
        deploymentViewModel.deploymentResponse.observe(getViewLifecycleOwner(), deploymentResponse -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (deploymentResponse != null) {
                // Status is compared ignoring case. A non-S status shows the server's message, and
                // a null response shows a generic failure.
                if (deploymentResponse.getStatus().equalsIgnoreCase("S")) {
                    // A null result with status S only closes the dialog; the form is kept.
                    if (deploymentResponse.getResult() != null) {
                        try {
                            // Only the first result entry decides eligibility. An empty list or a
                            // null flag throws, and the catch below then opens the response screen
                            // as if the vehicle were not eligible.
                            String isVehicleEligible = deploymentResponse.getResult().get(0).getSend_sts();
                            // Compared case-sensitively; anything other than exactly "Y" skips the
                            // geofence command.
                            if (isVehicleEligible.equals("Y")) {
                                progressDialog.setMessage("Sending Data.. Please wait..!");
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                this.deploymentResponse = deploymentResponse;
                                // Starts the command flow; the answer arrives in the authResponse
                                // observer.
                                commandViewModel.authenticate(new AuthRequestBody(Global.getLoginId(), Global.getPassword()));
                            } else {
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(getActivity(), DeploymentResponseActivity.class);
                                bundle.putSerializable("deploymentData", deploymentResponse.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                clearData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(getActivity(), DeploymentResponseActivity.class);
                            bundle.putSerializable("deploymentData", deploymentResponse.getResult());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            clearData();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), deploymentResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(requireActivity(), "Unable to save deployment.", Toast.LENGTH_SHORT).show();
            }
        });

        // Runs on each emission and appends to the maps and lists already filled. The maps
        // overwrite repeated node ids, while destList and the database rows grow.
        deploymentViewModel.listResponse.observe(getViewLifecycleOwner(), sizeListResponse -> {
            try {
                if (sizeListResponse.getStatus().equalsIgnoreCase("S")) {
                    for (DeploymentDropdownResponse.Origin locationList : sizeListResponse.getOrigin()) {
                        origins.put(locationList.getNodeId(), locationList.getNodeName());
                    }

                    // Keeps every destination, including those without a name, because the command
                    // lookup matches by node id only.
                    destList.addAll(sizeListResponse.getDestination());

                    for (DeploymentDropdownResponse.Destination locationList : sizeListResponse.getDestination()) {
                        if (locationList.getNodeName() != null) {
                            destinations.put(locationList.getNodeId(), locationList.getNodeName());
                        }
                    }

                    for (DeploymentDropdownResponse.Material materialList : sizeListResponse.getMaterial()) {
                        String materialName = materialList.getMaterialName();
                        // Splits at the last hyphen: "A-B-C" gives size "A-B" and type "C". Names
                        // without a hyphen are not stored.
                        int lastIndex = materialName.lastIndexOf("-");
                        if(lastIndex >= 0) {
                            String materialSize = materialName.substring(0, lastIndex);
                            String materialType = materialName.substring(lastIndex + 1);

                            Log.e("materialName", materialType);
                            Log.e("lastIndex", String.valueOf(lastIndex));
                            Log.e("mType", materialType);
                            Log.e("mSize", materialSize);
                            Log.e("materialName.length()", String.valueOf(materialName.length()));



                            // A material id that is not an integer throws here and is caught
                            // below, which skips the dropdown setup, closes the dialog and tells
                            // the user.
                            MaterialEntity entity = new MaterialEntity(Integer.parseInt(materialList.getMaterialId()), materialList.getMaterialName(),
                                    materialType, materialSize);
                            // Rows go into the local material table, which the type list, size
                            // list and material-id lookup at submit all read from.
                            AppSettings.getInstance().getDB().materialSizeEntityDao().insert(entity);
                        }
                    }

                    // Types are read back from the database, so rows stored earlier appear here as
                    // well.
                    materialTypes.addAll(AppSettings.getInstance().getDB().materialSizeEntityDao().getAllMaterialTypes());

                    //Originlist drop down
                    adapterOrigin = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, new ArrayList<>(origins.values()));
                    actOrigin.setThreshold(1);
                    actOrigin.setAdapter(adapterOrigin);


                    //destinationlist drop down
                    adapterDestination = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, new ArrayList<>(destinations.values()));
                    actDestination.setThreshold(1);
                    actDestination.setAdapter(adapterDestination);

                    //materialType list drop down
                    adapterMaterialType = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, new ArrayList<>(materialTypes));
                    actType.setThreshold(1);
                    actType.setAdapter(adapterMaterialType);

                } else {
                    Toast.makeText(getActivity(), sizeListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Closes the dialog on both the S and non-S paths; the catch below covers
                // exceptions.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(getActivity(), "Unable to load data.", Toast.LENGTH_SHORT).show();
            }
        });


        // Result of loadLiveTrackingData. It adds the vehicle only if its device reported
        // recently.
        deploymentViewModel.trackResponse.observe(getViewLifecycleOwner(), trackData -> {
            try {
                if (trackData != null) {
                    // Accept only data received within the last hour
                    Date currentDate = Calendar.getInstance().getTime();
                    Date deviceDate = new Date(trackData.getDeviceDateTime());
                    // Whole minutes, truncated. A report 60 min 59 s old gives 60 and is accepted;
                    // one 61 minutes old is rejected. A device time ahead of the phone's clock
                    // gives a negative value and is accepted.
                    long differenceInMinutes = (currentDate.getTime() - deviceDate.getTime()) / 60000;

                    if (differenceInMinutes <= 60) {
                        // Replaces rather than appends, so the vehicle list ends up holding this
                        // one id.
                        vehicles.clear();
                        vehicles.add(trackData.getVehicleid());
                        // Only now does the looked-up device become the geofence target.
                        deviceId = pendingDeviceId;
                        vehicleAdapter.notifyDataSetChanged();
                        autoTxtEntityId.setText("");
                        autoTxtEntityId.setError(null);
                        // Prefills the driver saved at an earlier submit for this vehicle id.
                        DeploymentEntity entity = AppSettings.getInstance().getDB().deploymentEntityDao().findByVehicleId(trackData.getVehicleid());
                        if(entity != null) { //displays driver no and name if saved previously
                            txtDriverName.setText(entity.getDriverName());
                            tieDriverNo.setText(entity.getDriverContact());
                        } else { //no saved driver for this vehicle, clear driver name & contact
                            txtDriverName.setText("");
                            tieDriverNo.setText("");
                        }
                    } else {
                        autoTxtEntityId.setText("");
                        autoTxtEntityId.setError("No data since 1 hr or more");
                        Toast.makeText(getActivity(), "No data since 1 hr or more", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The finally block closes the dialog whether the data was accepted, rejected or
                // threw, as long as the fragment is still attached.
                if (getActivity() != null) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

        // Replaces the driver list and builds a new adapter on each update.
        driverViewModel.driverData.observe(getViewLifecycleOwner(), drivers -> {
            //Update driver name drop down
            LogUtil.logPrint("deploymentFragment", "driverList", drivers.toString());
            driverList.clear();

            driverList.addAll(drivers);

            AutoCompleteDriverAdapter driverNameAdapter = new AutoCompleteDriverAdapter(getActivity(), driverList);
            txtDriverName.setThreshold(1);
            txtDriverName.setAdapter(driverNameAdapter);
        });

        getDeploymentDropDown();

        driverViewModel.fetchDriverData();
    }

    /**
     * Returns false when the list is empty or some driver's name equals the given name exactly,
     * which is case-sensitive. Otherwise it returns true. For example, with drivers Ann and Bob,
     * "Ann" gives false and "ann" gives true.
     */
    private boolean validateDriver(String name){
        boolean result = false;
        if(driverList.isEmpty()){
            result = false;
        } else {
            for(DriverModel driver : driverList){
                if(driver.getDriverName().equals(name)){
                    result = false;
                    break;
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Sends the geofence command only when a fast connection is reported. The reply reaches the
     * deviceOfResponse observer.
     */
    private void saveCommand(String auth, CommandRequestBody requestBody) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {
            progressDialog.setMessage("Saving circular geofence data.. Please wait..");
            progressDialog.show();
            commandViewModel.saveDeviceOff(auth, requestBody);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Relies on the menu already holding action_search and action_refresh, because Menu.findItem
     * returns null for missing ids.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        MenuItem item2 = menu.findItem(R.id.action_refresh);
        item2.setVisible(false);
    }

    /**
     * Registered as a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires. The scanner is expected to return its text in the "result" extra.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    assert result.getData() != null;
                    String inputValue = result.getData().getStringExtra("result");
                    if (inputValue != null && !inputValue.isEmpty()) {
                        tempAdd(inputValue);
                    } else {
                        Toast.makeText(getActivity(), "Please enter vehicle no", Toast.LENGTH_LONG).show();
                    }
                }
            });

    // drop down api
    public void getDeploymentDropDown() {
        // The reply reaches the listResponse observer. Without a connection only a toast is shown
        // and the dialog stays closed.
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            if (getActivity() != null) {
                if (progressDialog != null) {
                    progressDialog.setMessage("Fetching data, Please wait...");
                    progressDialog.show();
                }
            }

            deploymentViewModel.getDeploymentDropDown(Global.getToken(), Global.getEntityId(), Global.getAuthKey());
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    // live tracking api
    public void loadLiveTrackingData(String deviceId) {
        // The second argument is always empty here, and the reply reaches the trackResponse
        // observer.
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            if (getActivity() != null) {
                if (progressDialog != null) {
                    progressDialog.setMessage("Fetching data, Please wait...");
                    progressDialog.show();
                }
            }
            Log.e("liveTracking", "calling....");
            deploymentViewModel.liveTracking(Global.getToken(), "", deviceId);

        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    // deployment api
    public void saveDeployment(DeploymentRequestBody requestBody) {
        // The reply reaches the deploymentResponse observer, which decides whether the geofence
        // command follows.
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            if (getActivity() != null) {
                if (progressDialog != null) {
                    progressDialog.setMessage("Saving data, Please wait...");
                    progressDialog.show();
                }
            }
            deploymentViewModel.saveDeployment(Global.getToken(), Global.getEntityId(), Global.getAuthKey(), requestBody);
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picker opens on today and cannot go past it because of setMaxDate. DatePicker months
     * start at zero, hence the +1 when the text is written as day/month/year.
     */
    public void setDate() {
        final Calendar c = Calendar.getInstance();

        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(),
                (view, year, monthOfYear, dayOfMonth) -> editDate.setText(String.format(Locale.getDefault(),"%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year)), mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

        datePickerDialog.show();
    }

    /**
     * The picker shows 12-hour mode, but the text is written in 24-hour form, so 2:07 PM becomes
     * "14:07".
     */
    public void setTime() {
        final Calendar c = Calendar.getInstance();

        int mHour = c.get(Calendar.HOUR_OF_DAY); // current hour
        int mMinute = c.get(Calendar.MINUTE); // current minute

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                (view, hourOfDay, minute) -> editTime.setText(String.format(Locale.getDefault(),"%02d:%02d", hourOfDay, minute)), mHour, mMinute, false);
        timePickerDialog.show();

    }

    /**
     * Opens a title-less dialog whose field suggests asset numbers from assetAdapter. Submit trims
     * the text and passes any non-empty value to tempAdd, then closes. Empty text keeps the dialog
     * open with an error.
     */
    public void openEnterVehicleDialog() {
        final Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_entry);

        final AutoCompleteTextView msg = dialog.findViewById(R.id.dialog_entry_et_message);
        msg.setAdapter(assetAdapter);
        // Affects only how the text looks; tempAdd matches asset numbers ignoring case anyway.
        msg.setAllCaps(true);
        msg.setThreshold(1);
        msg.setOnClickListener(view -> msg.showDropDown());
        ImageButton cancel = dialog.findViewById(R.id.dialog_entry_ib_cancel);
        Button submit = dialog.findViewById(R.id.dialog_entry_btn_submit);

        submit.setOnClickListener(view -> {
            String etnVehicle = msg.getText().toString().trim();
            if (!etnVehicle.isEmpty()) {
                tempAdd(etnVehicle);
                dialog.dismiss();
            } else {
                msg.setError("Enter vehicle no");
            }

        });

        cancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        // Touching outside does not close the dialog, so it closes through its own buttons.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Rejects an id already in the list (exact match), then looks for an asset number equal to it
     * ignoring case. The first match starts live tracking, and the vehicle is only added later if
     * the tracking observer accepts it. No match shows "not in list".
     */
    public void tempAdd(String etnVehicle) {
        boolean vehicleExist = false;
        if (!vehicles.contains(etnVehicle)) {
            for (DataModel entity : assetData) {
                if (entity.getAssetNo().equalsIgnoreCase(etnVehicle)) {
                    vehicleExist = true;
                    // Held until the tracking response accepts the vehicle; only then does it
                    // become the device the geofence command is sent to.
                    pendingDeviceId = entity.getDeviceId();
                   loadLiveTrackingData(entity.getDeviceId());
                    break;
                }
            }

            if (!vehicleExist) Toast.makeText(getActivity(), "not in list", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "already added", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the form fields, the destination id and the vehicle list. deviceId, pendingDeviceId
     * and the stored deployment response keep their values.
     */
    public void clearData() {
        DestinationNodeId = "";
        actOrigin.setText("");
        actDestination.setText("");
        actType.setText("");
        actSize.setText("");
        editDate.setText("");
        editTime.setText("");
        txtDriverName.setText("");
        tieDriverNo.setText("");
        autoTxtEntityId.setText("");
        autoTxtEntityId.setError(null);
        tieAddLocation.setText("");
        vehicles.clear();
        vehicleAdapter.notifyDataSetChanged();
    }

    /**
     * Called when a row's delete button is tapped. The driver fields are cleared because they were
     * filled for the vehicle being removed.
     */
    @Override
    public void onClick(View view, int position) {
        // A holder that is no longer bound reports NO_POSITION, and removing at that index would
        // throw.
        if (position == RecyclerView.NO_POSITION)
            return;
        vehicles.remove(position);
        vehicleAdapter.notifyDataSetChanged();
        txtDriverName.setText("");
        tieDriverNo.setText("");
    }

    /**
     * Shows vehicle ids as rows with a delete button. The list is kept by reference, so the caller
     * changes it directly and then calls notifyDataSetChanged.
     */
    public static class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.MyViewHolder> {

        private final List<String> filterData; //store details here
        private ItemClickListener clickListener;

        /* Passing the arguments to the adapter constructor */
        public VehicleAdapter(Context context, List<String> data) {
            this.filterData = data;
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_mine_vehicle_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            String data = filterData.get(position);
            holder.textView.setText(data);
        }

        @Override
        public int getItemCount() {
            return filterData.size();
        }

        /**
         * A non-static inner class so it can reach the adapter's clickListener. Only the delete
         * button forwards taps.
         */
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
                // Sends the current bound position, which can be NO_POSITION; the fragment's
                // onClick checks for that.
                if (clickListener != null) clickListener.onClick(view, getBindingAdapterPosition());
            }

        }
    }

}

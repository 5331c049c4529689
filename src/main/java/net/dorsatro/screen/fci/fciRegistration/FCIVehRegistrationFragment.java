/*
 * Presents a form for registering a vehicle: the user picks a vehicle type, chooses a vehicle
 * number from a known asset list that fills in its device id, enters engine, chassis, SIM,
 * capacity and driver details, and attaches two images through ImagePicker. On submit, validate()
 * copies every field into member strings, checks them in a fixed order and encodes both images;
 * only if it passes is a VehRegisterRequestBody built and handed to the activity-shared
 * FCIViewModel, behind an internet check and a progress dialog. Observers on the view model's
 * message and saveResponse live data close the dialog, show the result, reload the vehicle list
 * after a save, reset the form and set the value back to null. SELECTED_IMAGE_VIEW carries which
 * image view started the picker over to onActivityResult.
 */
package net.dorsatro.screen.fci.fciRegistration;

import static android.content.pm.PackageManager.FEATURE_CAMERA_ANY;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.adapter.AutoCompleteArrayAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

public class FCIVehRegistrationFragment extends Fragment {
    private AutoCompleteTextView txtVehicleNo;
    private TextInputEditText txtEngineNo, txtChassisNo, txtDeviceId, txtSimNo, txtVehicleCapacity, txtDriverName, txtDriverMobile, txtCreatedBy;
    private TextInputEditText txtOtherVehType;
    private TextInputLayout tilOtherVehType;
    private Spinner spinnerVehType;
    private ImageView ivRCDoc, ivVehiclePhoto;
    private FCIViewModel fciViewModel;
    private ProgressDialog progressDialog;
    private Button btnSubmit, btnCancel;
    /**
     * Snapshots of the form taken by validate(); the submit handler reads them straight after it,
     * so they are current only once validate() has run. encodedRCDoc and encodedVHDoc hold what
     * Global.encodeImage returns for the two images.
     */
    private String vehicleType, vehicleNo, engineNo, chassisNo, deviceId, vehicleCapacity, driverName, driverMobile, encodedRCDoc, encodedVHDoc, createdBy, simno;
    /**
     * Asset list from AppSettings, used both as the dropdown source and as the lookup list for
     * isValidVehicle.
     */
    private List<DataModel> data;
    /**
     * Last vehicle picked from the dropdown, or null before any pick; validate() checks that the
     * typed number still matches its asset number.
     */
    private DataModel dataModel;

    /**
     * View id of the image that opened the picker, 0 before any tap; onActivityResult decides
     * which ImageView gets the result from it.
     */
    private int SELECTED_IMAGE_VIEW = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_fci_registration, container, false);

        spinnerVehType = view.findViewById(R.id.spinnerVehType);
        tilOtherVehType = view.findViewById(R.id.tilOtherVehType);
        txtOtherVehType = view.findViewById(R.id.txtOtherVehType);
        txtVehicleNo = view.findViewById(R.id.txtVehicleNo);
        txtEngineNo = view.findViewById(R.id.txtEngineNo);
        txtChassisNo = view.findViewById(R.id.txtChassisNo);
        txtDeviceId = view.findViewById(R.id.txtDeviceId);
        txtSimNo = view.findViewById(R.id.txtSimNo);
        txtVehicleCapacity = view.findViewById(R.id.txtVehicleCapacity);
        txtDriverName = view.findViewById(R.id.txtDriverName);
        txtDriverMobile = view.findViewById(R.id.txtDriverMobile);
        txtCreatedBy = view.findViewById(R.id.txtCreatedBy);
        ivRCDoc = view.findViewById(R.id.ivRCDoc);
        ivVehiclePhoto = view.findViewById(R.id.ivVehiclePhoto);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnSubmit = view.findViewById(R.id.btnSubmit);

        // One dialog per view, reused for every save and closed by whichever observer fires first.
        progressDialog = new ProgressDialog(requireContext());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needed so onCreateOptionsMenu is called, where this screen hides the search and refresh
        // items.
        setHasOptionsMenu(true);

        // Scoped to the activity, so the same view model and its live data are shared with other
        // fragments of that activity.
        fciViewModel = new ViewModelProvider(requireActivity()).get(FCIViewModel.class);

        // Spinner labels; "Others" must match the string compared in the selection listener, the
        // submit handler and validate().
        List<String> vehTypes = new ArrayList<>();
        vehTypes.add("Trailer");
        vehTypes.add("Truck");
        vehTypes.add("Pick-up");
        vehTypes.add("Tractor-Trolley");
        vehTypes.add("Tempo");
        vehTypes.add("Others");
        data = new ArrayList<>();

        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (getActivity(), android.R.layout.simple_spinner_dropdown_item, vehTypes);

        spinnerVehType.setAdapter(adapter);

        // Replaces the empty list made above; the same list object backs the adapter and
        // isValidVehicle.
        data = AppSettings.getInstance().getData();
        AutoCompleteArrayAdapter assetsAdapter = new AutoCompleteArrayAdapter(getActivity(), data);
        txtVehicleNo.setAdapter(assetsAdapter);
        // A threshold of 0 together with the click listener lets the whole list drop down before
        // anything is typed.
        txtVehicleNo.setThreshold(0);
        txtVehicleNo.setAllCaps(true);

        txtCreatedBy.setText(Global.getLoginId());

        //Showing dropdown list on click
        txtVehicleNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtVehicleNo.showDropDown();
            }
        });

        // On selecting a vehicle from the list
        txtVehicleNo.setOnItemClickListener((parent, view1, position, id) -> {
            // Fill the device id of the selected vehicle
            dataModel = (DataModel) parent.getAdapter().getItem(position);
            // A picked vehicle without a device id empties the field, so validate() later stops at
            // the device id check with "Device not found on vehicle.".
            if (dataModel.getDeviceId() != null && !dataModel.getDeviceId().isEmpty()){
                txtDeviceId.setText(dataModel.getDeviceId());
            }else {
                txtDeviceId.setText("");
                Toast.makeText(requireActivity(), "Device Id not found.", Toast.LENGTH_SHORT).show();
            }


        });

        // Each setFilters call replaces that view's filter array, so each field ends with one
        // AllCaps filter; typed vehicle numbers are upper-cased before isValidVehicle compares
        // them with case-sensitive equals.
        txtVehicleNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtEngineNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtChassisNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtVehicleNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});


        spinnerVehType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the selected vehicle type and show the other type field when needed
                vehicleType = spinnerVehType.getItemAtPosition(spinnerVehType.getSelectedItemPosition()).toString();
                // A Spinner normally reports its initial selection here once laid out, so
                // vehicleType starts as "Trailer" and the other-type field starts hidden.
                if (vehicleType.equals("Others")){
                    tilOtherVehType.setVisibility(View.VISIBLE);
                }else {
                    tilOtherVehType.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });


        ivRCDoc.setOnClickListener(clickListener);
        ivVehiclePhoto.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);

        btnSubmit.setOnClickListener(view1 -> {
            if (validate()) {
                String vType = "";
                // For "Others" the free text replaces the label in the request; validate() has
                // already ensured that text is not blank.
                if (vehicleType.equals("Others")){
                    vType = Objects.requireNonNull(txtOtherVehType.getText()).toString();
                }else {
                    vType = this.vehicleType;
                }
                // Argument order must match the VehRegisterRequestBody constructor; the values
                // come from the snapshots validate() just took, plus the entity id from Global.
                saveVehicleRegistration(new VehRegisterRequestBody(vType,
                        vehicleNo,
                        engineNo,
                        chassisNo,
                        driverName,
                        driverMobile,
                        deviceId,
                        vehicleCapacity,
                        "AABCV2516J",
                        encodedRCDoc,
                        encodedVHDoc,
                        createdBy,
                        Global.getEntityId(),
                        simno));
            }
        });

        /*REST Responses*/
        fciViewModel.message.observe(getViewLifecycleOwner(), message -> {
            // The dialog is dismissed on every emission, including the null written back below, so
            // an error message also ends the wait.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (message != null) {
                Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
                // Writing null back keeps a re-created view from showing the same toast again when
                // it re-observes; the null then passes through this observer and is ignored.
                fciViewModel.message.setValue(null);
            }
        });

        fciViewModel.saveResponse.observe(getViewLifecycleOwner(), response -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response != null) {
                LogUtil.logPrint("TAG", "vehSaveResponse", response.toString());
                Toast.makeText(requireActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();

                //Get updated list after new vehicle registered
                fciViewModel.getVehicles(Global.getToken(), Global.getEntityId());
                clearData();
                fciViewModel.saveResponse.setValue(null);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Requires the host menu to already hold both items, since findItem returns null for an id
        // it lacks.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        MenuItem item1 = menu.findItem(R.id.action_refresh);
        item1.setVisible(false);
    }

    /**
     * Shared by the two images and the cancel button, and dispatches on the clicked view's id.
     */
    View.OnClickListener clickListener = view -> {

        if (view.getId() == R.id.ivRCDoc) {
            // The target must be stored before the picker starts, because the result arrives later
            // in onActivityResult with no reference to the tapped view.
            this.SELECTED_IMAGE_VIEW = R.id.ivRCDoc;
            selectImage();
        } else if (view.getId() == R.id.ivVehiclePhoto) {
            this.SELECTED_IMAGE_VIEW = R.id.ivVehiclePhoto;
            selectImage();
        } else if (view.getId() == R.id.btnCancel) {
            clearData();
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the returned Uri is shown in the recorded ImageView; validate() later reads
        // the image back from that view's drawable rather than from the Uri.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri fileUri = data.getData();
                if (this.SELECTED_IMAGE_VIEW == R.id.ivRCDoc) {
                    ivRCDoc.setImageURI(fileUri);

                } else if (this.SELECTED_IMAGE_VIEW == R.id.ivVehiclePhoto) {
                    ivVehiclePhoto.setImageURI(fileUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(requireActivity(), "Photo Error : " + ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(requireContext(), "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the camera icon back on both images, which validate() treats as "no image chosen", and
     * drops the encoded images; txtCreatedBy is left as is, so it keeps the login id set in
     * onViewCreated.
     */
    private void clearData() {
        txtOtherVehType.setText("");
        txtVehicleNo.setText("");
        txtEngineNo.setText("");
        txtChassisNo.setText("");
        txtDeviceId.setText("");
        txtVehicleCapacity.setText("");
        txtDriverName.setText("");
        txtDriverMobile.setText("");

        encodedRCDoc = null;
        encodedVHDoc = null;

        ivRCDoc.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(),
                android.R.drawable.ic_menu_camera, null));

        ivVehiclePhoto.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(),
                android.R.drawable.ic_menu_camera, null));
    }

    /**
     * Checks for any camera first, then for permission; if permission is missing it only requests
     * CAMERA with request code 104, so the user must tap the image again after granting. With
     * permission, the picker crops and applies the library's compress setting of 960.
     */
    private void selectImage() {

        if (!requireContext().getPackageManager().hasSystemFeature(FEATURE_CAMERA_ANY)) {
            Toast.makeText(getContext(), "No camera on this device", Toast.LENGTH_LONG)
                    .show();
        } else {

            if (Global.isCameraPermitted(getContext())) {
                ImagePicker.with(this)
                        .crop()
                        .compress(960)
                        .start();

            } else {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 104);

            }

        }
    }

    /**
     * Offline, only a toast is shown and no request is made; online, the dialog shown here stays
     * up until the message or saveResponse observer dismisses it.
     */
    private void saveVehicleRegistration(VehRegisterRequestBody model) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {
            progressDialog.setMessage("Registering vehicle, PLease wait..!");
            progressDialog.show();
            fciViewModel.saveVehicleRegistration(Global.getToken(), model);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan using exact, case-sensitive equals on asset numbers; an empty list always gives
     * false, so no vehicle can then pass validation.
     */
    private boolean isValidVehicle(String enteredVehicle) {
        for (DataModel assetNo : data) {
            if (assetNo.getAssetNo().equals(enteredVehicle)) {
                return true; // Return true if the entered vehicle exists in the list
            }
        }
        return false; // Return false if the entered vehicle is not found in the list
    }

    /**
     * Reads every field first, clears old errors, then checks in a fixed order and stops at the
     * first failure, setting the error or toast for that field only. Returns true only after both
     * images have been encoded.
     */
    private boolean validate() {
        vehicleNo = Objects.requireNonNull(txtVehicleNo.getText()).toString();
        engineNo = Objects.requireNonNull(txtEngineNo.getText()).toString();
        chassisNo = Objects.requireNonNull(txtChassisNo.getText()).toString();
        deviceId = Objects.requireNonNull(txtDeviceId.getText()).toString();
        simno = Objects.requireNonNull(txtSimNo.getText()).toString();
        vehicleCapacity = Objects.requireNonNull(txtVehicleCapacity.getText()).toString();
        driverName = Objects.requireNonNull(txtDriverName.getText()).toString();
        driverMobile = Objects.requireNonNull(txtDriverMobile.getText()).toString();
        createdBy = Objects.requireNonNull(txtCreatedBy.getText()).toString();

        txtVehicleNo.setError(null);
        txtEngineNo.setError(null);
        txtChassisNo.setError(null);
        txtDeviceId.setError(null);
        txtVehicleCapacity.setError(null);
        txtDriverName.setError(null);
        txtDriverMobile.setError(null);
        txtSimNo.setError(null);


        if(vehicleType.trim().isEmpty()){
            Toast.makeText(requireContext(), "Please select vehicle type", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (vehicleType.equals("Others")){
            if(Objects.requireNonNull(txtOtherVehType.getText()).toString().trim().isEmpty()){
                txtOtherVehType.setError("Please enter vehicle type");
                txtOtherVehType.requestFocus();
                return false;
            }
        }


        if (vehicleNo.trim().isEmpty()) {
            txtVehicleNo.setError("Cant be empty");
            txtVehicleNo.requestFocus();
            return false;
        }else {
            // Check if the entered vehicle is valid
            if (!isValidVehicle(vehicleNo)) {
                txtVehicleNo.setError("Please select vehicle from list.");
                txtVehicleNo.requestFocus();
                return false;
        }
            // Catches a number edited after a pick: picking "AB12" and then typing another listed
            // asset "CD34" passes isValidVehicle but differs from the picked "AB12", so the device
            // id filled in for "AB12" cannot be sent with "CD34".
            if (dataModel != null && !vehicleNo.equals(dataModel.getAssetNo())) {
                txtVehicleNo.setError("Please select vehicle from list.");
                txtVehicleNo.requestFocus();
                return false;
            }
        }
        if (engineNo.trim().isEmpty()) {
            txtEngineNo.setError("Cant be empty");
            txtEngineNo.requestFocus();
            return false;
        }

        if (engineNo.trim().isEmpty()) {
            txtEngineNo.setError("Cant be empty");
            txtEngineNo.requestFocus();
            return false;
        }

        if (chassisNo.trim().isEmpty()) {
            txtChassisNo.setError("Cant be empty");
            txtChassisNo.requestFocus();
            return false;
        }
        if (deviceId.trim().isEmpty()) {
            txtDeviceId.setError("Device not found on vehicle.");
            txtDeviceId.requestFocus();
            return false;
        }

        if (simno.trim().isEmpty()) {
            txtSimNo.setError("Sim No can't be empty.");
            txtSimNo.requestFocus();
            return false;
        }

        if (vehicleCapacity.trim().isEmpty()) {
            txtVehicleCapacity.setError("Cant be empty");
            txtVehicleCapacity.requestFocus();
            return false;
        }
        // Unparseable text becomes 0 so it fails the same check as zero or negative values: "abc"
        // gives 0 and is rejected, while "0.5" passes.
        double capacity;
        try {
            capacity = Double.parseDouble(vehicleCapacity.trim());
        } catch (NumberFormatException e) {
            capacity = 0;
        }
        if (capacity <= 0) {
            txtVehicleCapacity.setError("Vehicle capacity should be greater than 0");
            txtVehicleCapacity.requestFocus();
            return false;
        }

        if (driverName.trim().isEmpty()) {
            txtDriverName.setError("Cant be empty");
            txtDriverName.requestFocus();
            return false;
        }

        if (driverMobile.trim().isEmpty()) {
            txtDriverMobile.setError("Cant be empty");
            txtDriverMobile.requestFocus();
            return false;
        }
        // Counts characters of the trimmed text, so "98765432101" (11 characters) is rejected and
        // "9876543210" passes.
        if (driverMobile.trim().length() != 10) {
            txtDriverMobile.setError("Mobile No should be 10 digits.");
            txtDriverMobile.requestFocus();
            return false;
        }

        if (createdBy.trim().isEmpty()) {
            txtCreatedBy.setError("Cant be empty");
            txtCreatedBy.requestFocus();
            return false;
        }

        // An image still showing the camera icon from clearData counts as not chosen; the icon is
        // detected by comparing constant states with a freshly loaded copy of the same drawable.
        if (ivRCDoc.getDrawable() == null) {
            Toast.makeText(requireContext(), "Please select RC document", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            Drawable currentDrawable = ivRCDoc.getDrawable();
            Drawable defaultDrawable = ResourcesCompat.getDrawable(this.getResources(), android.R.drawable.ic_menu_camera, null);
            if (currentDrawable.getConstantState().equals(defaultDrawable.getConstantState())) {
                Toast.makeText(requireContext(), "Please select RC document", Toast.LENGTH_SHORT).show();
                return false;
            }else {
                ivRCDoc.invalidate();
                // Set as soon as this image passes, even if the vehicle photo check below then
                // fails; the next submit runs validate() again and recomputes it.
                encodedRCDoc = Global.encodeImage((BitmapDrawable) ivRCDoc.getDrawable());
            }
        }

        if (ivVehiclePhoto.getDrawable() == null) {
            Toast.makeText(requireContext(), "PLease select vehicle photo", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            Drawable currentDrawable = ivVehiclePhoto.getDrawable();
            Drawable defaultDrawable = ResourcesCompat.getDrawable(this.getResources(), android.R.drawable.ic_menu_camera, null);
            if (currentDrawable.getConstantState().equals(defaultDrawable.getConstantState())) {
                Toast.makeText(requireContext(), "PLease select vehicle photo", Toast.LENGTH_SHORT).show();
                return false;
            }else {
                ivVehiclePhoto.invalidate();
                // Reached only after every earlier check has passed, so both encoded images are
                // set when validate() returns true.
                encodedVHDoc = Global.encodeImage((BitmapDrawable) ivVehiclePhoto.getDrawable());
            }
        }
        return true;
    }
}

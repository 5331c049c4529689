/*
 * Builds a form for adding a driver profile, or for pre-filling one from the local driver DAO when
 * opened with ACTION 3 and a driverNo argument. On view creation it requests the entity and state
 * lists through DeviceMappingViewModel, and its LiveData observers turn the answers into
 * KeyValueDataModel lists behind the two autocomplete fields. Submit runs
 * prepareProfileDataToUpload, which checks the fields in form order, maps the typed entity and
 * state names back to ids, encodes the chosen images and hands the model to
 * DriverViewModel.saveDriver. The saveDriverResponse observer closes the dialog, shows the message
 * and clears the form on success. Image picking records the tapped view in SELECTED_IMAGE_VIEW so
 * that onActivityResult knows where the picked image goes.
 */
package net.dorsatro.screen.driver;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DriverModel;
import net.dorsatro.models.KeyValueDataModel;
import net.dorsatro.models.StateModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.mapping.DeviceMappingViewModel;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

public class DriverProfileFragment extends BaseFragment {

    private DriverViewModel driverViewModel;
    private EditText txtDriverId, txtSmartCard, txtDriverName, txtAddress, txtCity, txtPinCode, txtEmailId, txtPhoneNo;
    private EditText txtHazardousCert, txtHazardousValidity, txtMedicalTest, txtProductTraining;
    private EditText txtVerifiedBy, txtLicenseNo, txtLicenseValidity;
    private AutoCompleteTextView txtEntity, txtState;
    private CircleImageView imgProfile, imgDefaultProfile;
    private ImageView imgLicense, imgDefaultLicense;
    private ProgressDialog progressDialog;
    private DeviceMappingViewModel deviceMappingViewModel;
    /**
     * Filled by the entity and state observers and searched by name on submit, so each stays null
     * until its load has answered.
     */
    private List<KeyValueDataModel> entityList, stateList;
    /**
     * Holds R.id.imgProfile or R.id.imgLicense for the image view last tapped, and 0 before any
     * tap; onActivityResult compares against it to place the picked image.
     */
    private int SELECTED_IMAGE_VIEW = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_driver_profile, container, false);

        // Both view models use this fragment as owner, so the observers registered in
        // onViewCreated see the results of calls made from this screen.
        driverViewModel = new ViewModelProvider(this).get(DriverViewModel.class);
        deviceMappingViewModel = new ViewModelProvider(this).get(DeviceMappingViewModel.class);

        // One dialog is shared by the entity load, the validation and the save, though
        // prepareProfileDataToUpload swaps in a new instance.
        progressDialog = new ProgressDialog(getActivity());

        txtEntity = view.findViewById(R.id.txtEntity);
        txtDriverName = view.findViewById(R.id.txtDriverName);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtState = view.findViewById(R.id.txtState);
        txtCity = view.findViewById(R.id.txtCity);
        txtPinCode = view.findViewById(R.id.txtPincode);
        txtEmailId = view.findViewById(R.id.txtEmailId);
        txtPhoneNo = view.findViewById(R.id.txtPhoneNo);
        txtSmartCard = view.findViewById(R.id.txtSmartCard);
        txtDriverId = view.findViewById(R.id.txtDriverId);
        txtHazardousCert = view.findViewById(R.id.txtHazardousCert);
        txtHazardousValidity = view.findViewById(R.id.txtHazardousValidity);
        txtMedicalTest = view.findViewById(R.id.txtMedicalTest);
        txtProductTraining = view.findViewById(R.id.txtProductTraining);

        txtLicenseNo = view.findViewById(R.id.txtLicenseno);
        txtLicenseValidity = view.findViewById(R.id.txtLicenseValidity);
        txtVerifiedBy = view.findViewById(R.id.txtVerifiedBy);

        // Each picture has a real view, which starts empty and is filled by the picker, and a
        // placeholder view that stays visible while it is empty.
        imgProfile = view.findViewById(R.id.imgProfile);
        imgLicense = view.findViewById(R.id.imgLicense);

        imgDefaultLicense = view.findViewById(R.id.imgDefaultLicense);
        imgDefaultProfile = view.findViewById(R.id.imgDefaultProfile);

        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnReset = view.findViewById(R.id.btnReset);

        // Both buttons share clickListener, which dispatches on the view id.
        btnSubmit.setOnClickListener(clickListener);
        btnReset.setOnClickListener(clickListener);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Required for onCreateOptionsMenu to be called, where the search and refresh items are
        // hidden.
        setHasOptionsMenu(true);

        // Images start empty; submit treats a null drawable as no picture chosen.
        imgProfile.setImageDrawable(null);
        imgLicense.setImageDrawable(null);

        imgProfile.setOnClickListener(clickListener);
        imgLicense.setOnClickListener(clickListener);
        imgDefaultProfile.setOnClickListener(clickListener);
        imgDefaultLicense.setOnClickListener(clickListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Action 3 means edit: the driver is looked up by driverNo in the local database and
            // copied into the fields, while any other action or a missing record leaves the form
            // empty.
            int action = bundle.getInt("ACTION", 0);
            if (action == 3) {
                int driverNo = bundle.getInt("driverNo");
                DriverModel driverModel = AppSettings.getInstance().getDriverDao().findByDriverNo(driverNo);
                if (driverModel != null) {
                    fillData(driverModel);
                }
            }
        }
        // License numbers are upper-cased as they are typed.
        txtLicenseNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // These four date fields open a date picker whenever they gain focus.
        txtHazardousValidity.setOnFocusChangeListener(focusChangeForDate);
        txtMedicalTest.setOnFocusChangeListener(focusChangeForDate);
        txtProductTraining.setOnFocusChangeListener(focusChangeForDate);
        txtLicenseValidity.setOnFocusChangeListener(focusChangeForDate);

        // A tap shows the whole suggestion list without any typing first.
        txtEntity.setOnClickListener(v -> txtEntity.showDropDown());

        deviceMappingViewModel.entityResponse.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String response) {
                // Closes the "Loading..." dialog that fetchEntityList opened.
                progressDialog.dismiss();
                DriverProfileFragment.this.setEntityAdapter(response);
            }
        });

        deviceMappingViewModel.stateResponse.observe(getViewLifecycleOwner(), new Observer<List<StateModel>>() {
            @Override
            public void onChanged(List<StateModel> entities) {
                // Each state id becomes a string key, so a state with id 7 gets key "7" with its
                // name as value; submit parses the key back to an int.
                stateList = new ArrayList<>(entities.size());
                // An exception part-way through keeps the entries already added, and the adapter
                // is still built from them.
                try {
                    for (StateModel stateModel : entities) {
                        stateList.add(new KeyValueDataModel(String.valueOf(stateModel.getStateId()), stateModel.getStateName()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ArrayAdapter shows each KeyValueDataModel through its toString, and a threshold
                // of 1 lists matches after one typed character.
                final ArrayAdapter<KeyValueDataModel> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, stateList);
                txtState.setAdapter(adapter);
                txtState.setThreshold(1);
            }

        });

        driverViewModel.saveDriverResponse.observe(getViewLifecycleOwner(), new Observer<DriverSaveResponse>() {
            @Override
            public void onChanged(DriverSaveResponse saveResponse) {
                // The dialog may already be closed, so it is dismissed only while showing.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (saveResponse != null) {
                    // Success is recognised only by the word "successfully" in the server message;
                    // then the form is cleared, while any other message is just shown and the
                    // input stays for correction.
                    if (saveResponse.getMessage().contains("successfully")) {
                        clearData();
                    }
                    Toast.makeText(requireContext(), saveResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Null is what DriverViewModel posts after an HTTP error or a network failure.
                    Toast.makeText(requireContext(), getString(R.string.server_not_responding), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both loads start each time the view is created; the entity load shows a blocking dialog,
        // the state load does not.
        fetchEntityList();
        fetchStates();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Hides the search and refresh actions of the menu on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    public void setEntityAdapter(String response) {
        // Each line is "id~name"; the "NA" of an empty or failed load has none and is skipped.
        String[] entities = response.split("\n");
        entityList = new ArrayList<>(entities.length);

        for (String entityStr : entities) {
            String[] entity = entityStr.split("~");
            // Only the first two parts are used, so "12~Depot~x" gives key "12" and value "Depot".
            if (entity.length > 1) entityList.add(new KeyValueDataModel(entity[0], entity[1]));
        }

        final ArrayAdapter<KeyValueDataModel> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, entityList);
        txtEntity.setAdapter(adapter);
        txtEntity.setThreshold(1);
    }

    /**
     * Entity and state are shown by name, and submit later maps those names back to ids through
     * the loaded lists; clearData reuses this method with a blank model.
     */
    public void fillData(DriverModel driverModel) {
        txtEntity.setText(driverModel.getEntityName());
        txtDriverName.setText(driverModel.getDriverName());
        txtAddress.setText(driverModel.getAddress());
        txtState.setText(driverModel.getStateName());
        txtCity.setText(driverModel.getCity());
        txtPinCode.setText(String.valueOf(driverModel.getPincode()));
        txtEmailId.setText(driverModel.getEmailId());
        txtPhoneNo.setText(String.valueOf(driverModel.getPhoneNo()));
        txtSmartCard.setText(driverModel.getSmartCard());
        txtDriverId.setText(driverModel.getDriverId());

        txtHazardousCert.setText(driverModel.getHazardCert());
        txtHazardousValidity.setText(driverModel.getHazardValidity());
        txtMedicalTest.setText(driverModel.getMedicalTest());
        txtProductTraining.setText(driverModel.getProductTraining());

        txtLicenseNo.setText(driverModel.getLicenceNo());
        txtLicenseValidity.setText(driverModel.getLicenceValidity());
        txtVerifiedBy.setText(driverModel.getVerifiedBy());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        File file;
        if (resultCode == Activity.RESULT_OK) {
            try {
                // The picker returns the image as a URI in the result intent; any exception here
                // is printed and the views stay unchanged.
                Uri uri = data.getData();
                file = new File(uri.getPath());

                // SELECTED_IMAGE_VIEW picks the view that receives the image and hides its
                // placeholder; with 0 nothing is shown.
                if (SELECTED_IMAGE_VIEW == R.id.imgProfile) {
                    imgProfile.setImageURI(uri);
                    imgDefaultProfile.setVisibility(View.INVISIBLE);
                }
                else if (SELECTED_IMAGE_VIEW == R.id.imgLicense) {
                    imgLicense.setImageURI(uri);
                    imgDefaultLicense.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(requireActivity(), "Photo Error : " + ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else if (resultCode == 0) {
            Toast.makeText(requireContext(), "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    public void fetchStates() {
        // Without a fast connection the states are not requested, so the state list stays unset.
        if (InternetConnectivity.isConnectedFast(getContext())) {
            deviceMappingViewModel.fetchState(Global.getToken());
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    public void fetchEntityList() {
        if (InternetConnectivity.isConnectedFast(getContext())) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The answer arrives on entityResponse as newline-separated "id~name" text, which
            // setEntityAdapter parses.
            deviceMappingViewModel.fetchData("Entity", Global.getEntityId(), Global.getToken());
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picker opens on gaining focus, not on a click, so focus has to leave the field and
     * return before it opens again.
     */
    View.OnFocusChangeListener focusChangeForDate = (view, hasFocus) -> {
        if (hasFocus)
            showDateDialog((EditText) view);
    };

    /**
     * Opens on today's date and writes the choice as dd/MM/yyyy, so day 5 with monthOfYear 2 gives
     * "05/03/" followed by the four-digit year.
     */
    public void showDateDialog(final EditText edTxt) {

        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    edTxt.setText(String.format(Locale.UK, "%02d", dayOfMonth) + "/" +
                            String.format(Locale.UK, "%02d", (monthOfYear + 1)) + "/" +
                            String.format(Locale.UK, "%04d", year));
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // The picker is shown through the activity's framework fragment manager, not the support
        // one.
        datePickerDialog.show(requireActivity().getFragmentManager(), "date");

    }

    /**
     * The image branches record the target view before the picker starts, because the result comes
     * back later in onActivityResult.
     */
    View.OnClickListener clickListener = view -> {
        if (view.getId() == R.id.imgProfile) {
            SELECTED_IMAGE_VIEW = R.id.imgProfile;
            selectImage();
        } else if (view.getId() == R.id.imgLicense) {
            SELECTED_IMAGE_VIEW = R.id.imgLicense;
            selectImage();
        } else if (view.getId() == R.id.btnSubmit) {
            prepareProfileDataToUpload();
        } else if (view.getId() == R.id.btnReset) {
            clearData();
        }
    };

    /**
     * Checks the fields in form order and stops at the first problem, which gets an error on its
     * field and closes the dialog; only a fully valid model reaches saveProfile.
     */
    public void prepareProfileDataToUpload() {

        // A fresh, non-cancellable dialog replaces the shared one, and saveProfile and the save
        // observer then reuse this instance.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Validating driver profile...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }

        try {
            DriverModel driverModel = new DriverModel();

            // Names are compared ignoring case and the first match wins; a name that is not in the
            // loaded list fails validation.
            KeyValueDataModel id = null;
            for (KeyValueDataModel dataModel : entityList) {
                if (dataModel.getValue().equalsIgnoreCase(txtEntity.getText().toString())) {
                    id = dataModel;
                    break;
                }
            }
            if (id != null) {
                // The key comes from server text, so a non-numeric key throws and ends in the
                // outer catch.
                driverModel.setEntityId(Integer.parseInt(id.getKey()));
            } else {
                txtEntity.setError(getString(R.string.error_entity_name));
                closeProgressDialog();
                return;
            }

            if (Global.isEmpty(txtDriverName.getText().toString())) {
                txtDriverName.setError(getString(R.string.error_empty));
                txtDriverName.requestFocus();
                closeProgressDialog();
                return;
            } else {
                driverModel.setDriverName(txtDriverName.getText().toString().trim());
            }

            if (Global.isEmpty(txtAddress.getText().toString())) {
                txtAddress.setError(getString(R.string.error_empty));
                txtAddress.requestFocus();
                closeProgressDialog();
                return;
            } else {
                driverModel.setAddress(txtAddress.getText().toString().trim());
            }

            // The country id is always set to 100.
            driverModel.setCountryId(100);

            id = null;
            for (KeyValueDataModel dataModel : stateList) {
                if (dataModel.getValue().equalsIgnoreCase(txtState.getText().toString())) {
                    id = dataModel;
                    break;
                }
            }
            if (id != null) {
                driverModel.setStateId(Integer.parseInt(id.getKey()));
            } else {
                txtState.setError(getString(R.string.error_state));
                txtState.requestFocus();
                closeProgressDialog();
                return;
            }

            if (Global.isEmpty(txtCity.getText().toString())) {
                txtCity.setError(getString(R.string.error_empty));
                txtCity.requestFocus();
                closeProgressDialog();
                return;
            } else {
                driverModel.setCity(txtCity.getText().toString().trim());
            }

            if (Global.isEmpty(txtPinCode.getText().toString())) {
                txtPinCode.setError(getString(R.string.error_empty));
                txtPinCode.requestFocus();
                closeProgressDialog();
                return;
            } else {
                // A pincode with non-digits, or one too large for an int, throws
                // NumberFormatException, and the outer catch then stops the submit with the dialog
                // closed.
                driverModel.setPincode(Integer.parseInt(txtPinCode.getText().toString().trim()));
            }

            // Only the phone number is required here; the email is copied unchecked in the same
            // branch, and the phone must parse as a long.
            if (Global.isEmpty(txtPhoneNo.getText().toString())) {
                txtPhoneNo.setError(getString(R.string.error_empty));
                txtPhoneNo.requestFocus();
                closeProgressDialog();
                return;
            } else {
                driverModel.setEmailId(txtEmailId.getText().toString().trim());
                driverModel.setPhoneNo(Long.parseLong(txtPhoneNo.getText().toString().trim()));
            }

            // The remaining text fields are optional and are sent trimmed, as empty strings when
            // left blank.
            driverModel.setSmartCard(txtSmartCard.getText().toString().trim());
            driverModel.setDriverId(txtDriverId.getText().toString().trim());

            driverModel.setHazardCert(txtHazardousCert.getText().toString().trim());
            driverModel.setHazardValidity(txtHazardousValidity.getText().toString().trim());
            driverModel.setMedicalTest(txtMedicalTest.getText().toString().trim());
            driverModel.setProductTraining(txtProductTraining.getText().toString().trim());

            driverModel.setLicenceNo(txtLicenseNo.getText().toString().trim());
            // A license number requires a license image, but an image without a number is
            // accepted.
            if (!Global.isEmpty(txtLicenseNo.getText().toString())) {
                if (imgLicense.getDrawable() == null) {
                    Toast.makeText(getContext(), "Please upload license image", Toast.LENGTH_SHORT).show();
                    closeProgressDialog();
                    return;
                }
            }

            driverModel.setLicenceValidity(txtLicenseValidity.getText().toString().trim());
            driverModel.setVerifiedBy(txtVerifiedBy.getText().toString().trim());
            driverModel.setUserId(Global.getUserId());

            // A drawable set by the picker is cast to BitmapDrawable and encoded by
            // Global.encodeImage; with no picture an empty string is sent.
            if (imgProfile.getDrawable() != null) {
                imgProfile.invalidate();
                String encodedImage = Global.encodeImage((BitmapDrawable) imgProfile.getDrawable());
                driverModel.setProfileImg(encodedImage);
            } else {
                driverModel.setProfileImg("");
            }

            if (imgLicense.getDrawable() != null) {
                imgLicense.invalidate();
                String encodedImage = Global.encodeImage((BitmapDrawable) imgLicense.getDrawable());
                driverModel.setLicenceImg(encodedImage);
            } else {
                driverModel.setLicenceImg("");
            }

            LogUtil.logPrint("DriverProfileFragment", "newDriverRequestBody", driverModel.toString());

            saveProfile(driverModel);

        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Reuses the dialog that validation left open; the save observer closes it when a response or
     * null arrives.
     */
    public void saveProfile(DriverModel driverModel) {
        if (InternetConnectivity.isConnected(requireContext())) {
            progressDialog.setMessage("Saving driver profile...");
            if (!progressDialog.isShowing())
                progressDialog.show();
            driverViewModel.saveDriver(Global.getToken(), driverModel);
        } else {
            closeProgressDialog();
            Toast.makeText(requireContext(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    public void closeProgressDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Blanks every field through fillData with an empty model and brings back both placeholders;
     * the entity and state lists stay loaded.
     */
    public void clearData() {
        fillData(new DriverModel());

        imgProfile.setImageDrawable(null);
        imgLicense.setImageDrawable(null);
        imgDefaultProfile.setVisibility(View.VISIBLE);
        imgDefaultLicense.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a camera: a device without one gets a message, and without camera permission it
     * requests it with code 104 instead of starting the picker.
     */
    public void selectImage() {

        if (!requireContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY)) {
            Toast.makeText(getContext(), "No camera on this device", Toast.LENGTH_LONG).show();
        } else {
            if (Global.isCameraPermitted(getContext())) {
                // Launched from this fragment, so the picker's result comes back to
                // onActivityResult.
                ImagePicker.with(this)
                        .crop()	    			//Crop image
                        .compress(960)			//Final image size will be less than 960 KB
                        .start();
            } else {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 104);
            }
        }
    }

}

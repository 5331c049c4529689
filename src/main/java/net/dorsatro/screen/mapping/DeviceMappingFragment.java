/*
 * Shows a form that maps a device to an asset: two autocomplete fields are filled from device and
 * entity lists fetched through the view model, and submit posts a mapping request built from the
 * picked items. The fragment asks the view model to fetch or post, and three LiveData observers
 * rebuild the lists, close the progress dialog and react to the server's reply. Two pending flags
 * are shared between the list observers, so the progress dialog opened at start closes only after
 * both lists have answered. A reply containing "Installed" drops the mapped device from its list
 * and resets the form.
 */
package net.dorsatro.screen.mapping;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import net.dorsatro.R;
import net.dorsatro.adapter.CustomArrayAdapter;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

 public class DeviceMappingFragment extends BaseFragment {

    private DeviceMappingViewModel deviceMappingViewModel;
    /**
     * One dialog serves both the list loading and the mapping request; each caller sets its own
     * message before showing it.
     */
    private ProgressDialog progressDialog;

    /**
     * Backing lists handed to the adapters; the observers clear and refill them in place, so each
     * adapter keeps the same list object.
     */
    private final ArrayList<MappingData> deviceModelList = new ArrayList<>();
    private final ArrayList<MappingData> entityModelList = new ArrayList<>();
    /**
     * Set only when the user picks an item from a dropdown and reset to null by clearAll;
     * validateForm rejects submission while either is null, even if text is typed.
     */
    private MappingData dataModelDevice, dataModelEntity;
    private CustomArrayAdapter deviceAdapter, entityAdapter;

    private AutoCompleteTextView autoTxtDeviceId, autoTxtEntityId;
    private EditText editTxtAssetId, editTxtMaxSpeed;
    private Button btnSubmit, btnCancel;

    /**
     * True from the initial request until the matching observer fires; the dialog is dismissed
     * only once both are false.
     */
    private boolean deviceListPending = false, entityListPending = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.device_mapping, container, false);

        // Scoped to this fragment, so its LiveData fields outlive a view recreation and hand their
        // last value to new observers.
        deviceMappingViewModel = new ViewModelProvider(this).get(DeviceMappingViewModel.class);
        progressDialog = new ProgressDialog(getContext());

        autoTxtEntityId = root.findViewById(R.id.autoTxtEntityId);
        autoTxtDeviceId = root.findViewById(R.id.autoTxtDeviceId);
        editTxtAssetId = root.findViewById(R.id.txtAssetId);
        editTxtMaxSpeed = root.findViewById(R.id.txtMaxSpeed);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        btnCancel = root.findViewById(R.id.btnCancel);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which hides search and refresh on this
        // screen.
        setHasOptionsMenu(true);

        // The flags are set after the fetch calls but before any response can be handled, because
        // postValue reaches observers on the main thread only after this method returns. When
        // offline no request is made and the matching flag stays true.
        fetchData("device");
        fetchData("entity");
        deviceListPending = true;
        entityListPending = true;

        deviceAdapter = new CustomArrayAdapter(getActivity(), deviceModelList);
        autoTxtDeviceId.setAdapter(deviceAdapter);

        entityAdapter = new CustomArrayAdapter(getContext(), entityModelList);
        autoTxtEntityId.setAdapter(entityAdapter);

        btnSubmit.setOnClickListener(v -> {
            if (validateForm()) {
                // Built from the picked items and the form: device name as deviceid, upper-cased
                // asset text, the entity item's value as custName, the device item's value as
                // simno, and the raw max-speed text.
                DeviceMapRequestBody deviceMapRequestBody = new DeviceMapRequestBody(Global.getEntityId(), dataModelDevice.getName(),
                        editTxtAssetId.getText().toString().toUpperCase(), dataModelEntity.getValue(),
                        dataModelDevice.getValue(), editTxtMaxSpeed.getText().toString());
                Log.d("deviceMapRequestBody", deviceMapRequestBody.toString());
                postMappingData(deviceMapRequestBody);
            }
        });

        btnCancel.setOnClickListener(view1 -> clearAll());

        // Stores the adapter's MappingData item, which the mapping observer later removes from the
        // device list.
        autoTxtDeviceId.setOnItemClickListener((adapterView, view1, i, l) -> dataModelDevice = (MappingData) adapterView.getItemAtPosition(i));
        autoTxtEntityId.setOnItemClickListener((adapterView, view1, i, l) -> dataModelEntity = (MappingData) adapterView.getItemAtPosition(i));
        autoTxtDeviceId.setOnFocusChangeListener(focusChangeListener);
        autoTxtEntityId.setOnFocusChangeListener(focusChangeListener);

        // Each body line holds two fields split by '~'; for example "A~B" becomes MappingData("A",
        // "B"). A reply of "NA", "NA\n" or whitespace only leaves the list empty.
        deviceMappingViewModel.deviceResponse.observe(getViewLifecycleOwner(), s -> {
            deviceModelList.clear();
            deviceListPending = false;
            if (!s.equals("NA") && !s.equals("NA\n") && s.trim().length() > 0) {
                String[] deviceLines = s.split("\n");
                for (String line : deviceLines) {
                    String[] device = line.split("~");
                    deviceModelList.add(new MappingData(device[0], device[1]));
                }
            }
            // An empty list also covers the "NA" posted on failure.
            if (deviceModelList.size() == 0)
                alert("Device list is unavailable.\nYou cannot map device.");
            // Closes the dialog only when the entity list has also answered.
            if (!deviceListPending && !entityListPending)
                progressDialog.dismiss();
            // Refreshes the dropdown after the list was rebuilt in place.
            deviceAdapter.notifyDataSetChanged();
        });

        deviceMappingViewModel.entityResponse.observe(getViewLifecycleOwner(), s -> {
            entityListPending = false;
            entityModelList.clear();
            if (s.trim().length() > 0 && !s.equals("NA") && !s.equals("NA\n")) {
                String[] entityLines = s.split("\n");
                for (String line : entityLines) {
                    String[] strings = line.split("~");
                    // The fields are passed in reverse order compared with the device list, so
                    // "A~B" becomes MappingData("B", "A").
                    entityModelList.add(new MappingData(strings[1], strings[0]));
                }
            }
            if (entityModelList.size() == 0)
                alert("Entity list is unavailable.\nYou cannot map device.");
            if (!deviceListPending && !entityListPending)
                progressDialog.dismiss();
            entityAdapter.notifyDataSetChanged();
        });

        deviceMappingViewModel.mappingResponse.observe(getViewLifecycleOwner(), s -> {
            // Any reply closes the dialog; "NA" gets a fixed error toast, while any other text,
            // including the server-not-responding string the view model posts on failure, is shown
            // as is.
            progressDialog.dismiss();
            if (s.equals("NA")) {
                Toast.makeText(getContext(), "Error occurred on server while mapping device", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(requireContext(), s, Toast.LENGTH_LONG).show();
                // Only a reply containing "Installed" counts as success: the mapped device leaves
                // the list and the form is reset so a new pick is required.
                if (s.contains("Installed")) {
                    deviceModelList.remove(dataModelDevice);
                    clearAll();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search and refresh actions while this screen is shown.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: list availability, then empty
     * fields, then whether each field came from a dropdown pick, then asset and max speed. List
     * problems raise the alert dialog with its Refresh option; field problems set an error on that
     * field.
     */
    private boolean validateForm() {
        if (entityModelList.size() == 0 && deviceModelList.size() == 0) {
            alert("Device and Entity lists are unavailable.\nYou cannot map device.\n");
            return false;
        }
        if (deviceModelList.size() == 0) {
            alert("Device list is unavailable.\nYou cannot map device.");
            return false;
        }
        if (entityModelList.size() == 0) {
            alert("Entity list is unavailable.\nYou cannot map device.");
            return false;
        }
        if (autoTxtEntityId.getText().toString().trim().isEmpty()) {
            autoTxtEntityId.setError("Please enter Entity Name");
            return false;
        }
        if (autoTxtDeviceId.getText().toString().trim().isEmpty()) {
            autoTxtDeviceId.setError("Please enter Device Id");
            return false;
        }
        // Typed text that was never picked from the dropdown leaves the selection null and is
        // rejected here.
        if (dataModelEntity == null) {
            Toast.makeText(getContext(), "Please select entity from list", Toast.LENGTH_SHORT).show();
            autoTxtEntityId.setError("Invalid Entity Name");
            return false;
        }
        if (dataModelDevice == null) {
            Toast.makeText(getContext(), "Please select device from list", Toast.LENGTH_SHORT).show();
            autoTxtDeviceId.setError("Invalid Device Id");
            return false;
        }
        if (editTxtAssetId.getText().toString().trim().isEmpty()) {
            editTxtAssetId.setError("Please enter Asset Id");
            return false;
        }
        if (editTxtMaxSpeed.getText().toString().trim().isEmpty()) {
            editTxtMaxSpeed.setError("Please enter Max Speed");
            return false;
        }
        // Non-numeric or out-of-range text, such as "12.5", counts as 0 and is rejected along with
        // zero and negative values.
        int maxSpeed;
        try {
            maxSpeed = Integer.parseInt(editTxtMaxSpeed.getText().toString());
        } catch (NumberFormatException e) {
            maxSpeed = 0;
        }
        if (maxSpeed <= 0) {
            editTxtMaxSpeed.setError("Invalid Max Speed");
            return false;
        }
        return true;
    }

    /**
     * When offline no request is sent and the progress dialog is not shown, so the form keeps its
     * input.
     */
    private void postMappingData(DeviceMapRequestBody deviceMapRequestBody) {
        if (InternetConnectivity.isConnectedFast(getContext())) {
            progressDialog.setMessage("Please wait ! While mapping device to asset");
            progressDialog.show();
            deviceMappingViewModel.mappingDevice(Global.getToken(), deviceMapRequestBody);
        } else
            Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Nulling the selections forces the user to pick from the dropdowns again before the next
     * submit.
     */
    private void clearAll() {
        dataModelEntity = null;
        dataModelDevice = null;
        autoTxtDeviceId.setText("");
        autoTxtEntityId.setText("");
        editTxtAssetId.setText("");
        editTxtMaxSpeed.setText("");
    }

    /**
     * The value selects which list the view model fetches; the result arrives later through
     * deviceResponse or entityResponse.
     */
    private void fetchData(String value) {
        if (InternetConnectivity.isConnectedFast(getContext())) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            deviceMappingViewModel.fetchData(value, Global.getEntityId(), Global.getToken());
        } else
            Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opening the dropdown on focus lets the user browse the whole list without typing.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                if (view.getId() == R.id.autoTxtDeviceId) {
                    autoTxtDeviceId.showDropDown();
                } else if (view.getId() == R.id.autoTxtEntityId) {
                    autoTxtEntityId.showDropDown();
                }
            }
        }
    };

    /**
     * Non-cancelable, so the user must choose OK or Refresh; Refresh asks for both lists again
     * when online.
     */
    public void alert(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss())
                .setNegativeButton("Refresh", (dialogInterface, i) -> {
                    if (InternetConnectivity.isConnectedFast(getContext())) {
                        fetchData("device");
                        fetchData("entity");
                    } else
                        Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_LONG).show();
                    dialogInterface.dismiss();
                });
        AlertDialog alert = dialog.create();
        alert.setTitle("Caution");
        alert.show();
    }
}

/*
 * Lets a user pick a device id, a date, a port and a line count, then fetches and lists raw log
 * lines for that device. When the view is created it loads the device list into the autocomplete
 * dropdown; leaving the field or choosing an entry requests asset details, whose port fills the
 * port field; the floating button checks the id against the loaded list and requests the log,
 * which arrives as lines shown newest first. One ProgressDialog is shown before each request and
 * dismissed by the observers when a result or message arrives. logFragmentStatus lets the asset
 * lookups start only while the view exists.
 */
package net.dorsatro.screen.rawData;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.assetDetails.AssetDetailModel;
import net.dorsatro.screen.assetDetails.AssetDetailViewModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.DividerItemDecoration;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

public class LogFragment extends BaseFragment {

    RecyclerView recyclerView;
    LogAdapter recyclerAdapter;
    FloatingActionButton floatingActionButton;
    ArrayList<String> mList;
    ProgressDialog progressDialog;
    /**
     * Set true in onCreateView and false in onDestroyView; the focus and item-click handlers check
     * it before starting an asset request.
     */
    Boolean logFragmentStatus = false;
    AutoCompleteTextView autoTxtDeviceId;
    Button btnLogDate, btnSubmit;
    ImageButton ib_clear;
    ArrayList<String> assetList;
    ArrayList<DeviceData> dataList;
    AutoSearchAdapter deviceAdapter;
    /**
     * Written by the focus, item-click and button handlers; getDataLog validates and sends
     * whatever value was written last.
     */
    String deviceId = "";
    String logDate = "";
    TextView txtHeader, txtEmpty, tv_assetId;
    /**
     * Last device id looked up, so losing focus on the same id does not
     * repeat the asset request.
     */
    String callingDeviceId = "";
    /**
     * Used when the line-count field never parses; a failed parse keeps whatever value it had
     * before.
     */
    int noOfLine = 10;
    EditText etnNoOfLine, etnPortNo;
    private LogViewModel logViewModel;
    private AssetDetailViewModel assetDetailViewModel;
    /**
     * Copied from the port field only when the button is pressed; getDataLog refuses to send a
     * request while it is empty.
     */
    String port_no = "";

    /**
     * When nothing has focus, a new View is used so there is still a view to ask for a window
     * token instead of dereferencing null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Only inflates the layout and looks up views; onViewCreated relies on progressDialog and
     * these view fields being set here before it attaches listeners and observers.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_layout, container, false);
        logFragmentStatus = true;
        progressDialog = new ProgressDialog(getContext());
        recyclerView = view.findViewById(R.id.recyclerView);
        btnLogDate = view.findViewById(R.id.btnLogDate);
        autoTxtDeviceId = view.findViewById(R.id.autoTxtDeviceId);
        etnNoOfLine = view.findViewById(R.id.etnNoOfLine);
        txtHeader = view.findViewById(R.id.txtHeader);
        txtEmpty = view.findViewById(R.id.emptyTxt);
        tv_assetId = view.findViewById(R.id.tv_assetId);
        ib_clear = view.findViewById(R.id.ib_clear);
        etnPortNo = view.findViewById(R.id.etnPortNo);
        floatingActionButton = view.findViewById(R.id.fab);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Both ViewModels are scoped to this fragment, so their LiveData observers below are tied
        // to the view lifecycle owner.
        logViewModel = new ViewModelProvider(this).get(LogViewModel.class);
        assetDetailViewModel = new ViewModelProvider(this).get(AssetDetailViewModel.class);
        progressDialog.setMessage("Please wait ! getting data from server...");
        progressDialog.setCanceledOnTouchOutside(false);
        mList = new ArrayList<>();
        // The adapter wraps mList itself; later handlers clear and refill mList and then call
        // notifyDataSetChanged instead of handing over a new list.
        recyclerAdapter = new LogAdapter(mList);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity()));
        assetList = new ArrayList<>();
        dataList = new ArrayList<>();

        final Calendar c = Calendar.getInstance();
        // The button shows day/month/four-digit year in the default locale, while logDate below
        // uses Locale.US so the request always gets ASCII digits; Calendar.MONTH is zero-based,
        // hence the +1.
        String begins = String.format(Locale.getDefault(), "%02d/%02d/%04d",
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        btnLogDate.setText(begins);
        // Two digits each for day, month and year, with the year cut to year % 100 and
        // zero-padded, so a year ending in 07 yields "07".
        logDate = String.format(Locale.US, "%02d%02d%02d",
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, (c.get(Calendar.YEAR) % 100));
        btnLogDate.setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog;
            datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        btnLogDate.setText(String.format(Locale.getDefault(), "%02d/%02d/%04d", dayOfMonth,
                                (monthOfYear + 1), year));
                        logDate = String.format(Locale.US, "%02d%02d%02d",
                                dayOfMonth, (monthOfYear + 1), (year % 100));

                    },
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            // No day after today can be picked.
            datePickerDialog.setMaxDate(now);
            datePickerDialog.show(requireActivity().getFragmentManager(), "date");
        });

        // Tapping opens the dropdown even before typing; the threshold of one character is only
        // set once the device list arrives.
        autoTxtDeviceId.setOnClickListener(v -> autoTxtDeviceId.showDropDown());
        // Clearing the text leaves deviceId and callingDeviceId unchanged; they update on the next
        // focus loss or button press.
        ib_clear.setOnClickListener(v -> {
            autoTxtDeviceId.setText("");
        });

        // On focus loss an empty id shows a field error; a non-empty id starts a lookup only if it
        // differs, ignoring case, from callingDeviceId.
        autoTxtDeviceId.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                deviceId = autoTxtDeviceId.getText().toString().trim();
                if (deviceId.isEmpty()) {
                    autoTxtDeviceId.setError("Please enter device id");
                } else if (logFragmentStatus) {
                    // Skips the lookup when this id was the last one fetched.
                    if (!callingDeviceId.equalsIgnoreCase(deviceId)) {
                        callingDeviceId = deviceId;
                        getAssetDetails(deviceId);
                    }
                }
            }
        });

        // Choosing an entry always requests asset details, even for the id already looked up, and
        // records it so the following focus loss does not request it again.
        autoTxtDeviceId.setOnItemClickListener((parent, selectedView, position, id) -> {
            deviceId = autoTxtDeviceId.getText().toString().trim();
            if (deviceId.isEmpty()) {
                autoTxtDeviceId.setError("Please enter device id");
            } else if (logFragmentStatus) {
                callingDeviceId = deviceId;
                getAssetDetails(callingDeviceId);
            }
        });

        floatingActionButton.setOnClickListener(v -> {
            boolean status = false;
            // Not trimmed, unlike the focus and item-click handlers, so leading or trailing spaces
            // make the list match below fail.
            deviceId = autoTxtDeviceId.getText().toString();
            String lineStr = etnNoOfLine.getText().toString();
            // An empty or non-numeric entry leaves noOfLine unchanged; the empty case is reported
            // by the checks below.
            try {
                noOfLine = Integer.parseInt(lineStr);
            } catch (Exception ignored) {
            }
            port_no = etnPortNo.getText().toString();
            // Case-insensitive linear search; status stays true only when a match breaks the loop,
            // and an empty dataList leaves it false.
            for (int i = 0; i < dataList.size(); i++) {
                if (deviceId.equalsIgnoreCase(dataList.get(i).s_device_id)) {
                    DeviceData dataFrag = dataList.get(i);
                    tv_assetId.setText(String.format("Asset Id : %s", dataFrag.asset_id));
                    LogUtil.printLog("e", "Asset Id", dataFrag.asset_id);
                    hideKeyboard(requireActivity());
                    status = true;
                    break;
                } else
                    status = false;
            }
            // Checks run in order: empty id, id not in the loaded list, empty line count; only
            // then getDataLog, which also checks port_no.
            if (deviceId.isEmpty())
                Toast.makeText(getContext(), "Please enter device id", Toast.LENGTH_SHORT).show();
            else if (!status)
                autoTxtDeviceId.setError("Please select device from dropdown");
            else if (lineStr.isEmpty())
                Toast.makeText(getContext(), "Please enter no of current data ", Toast.LENGTH_SHORT).show();
            else {
                getDataLog();
            }
        });

        assetDetailViewModel.message.observe(getViewLifecycleOwner(), s -> Toast.makeText(requireActivity(), s, Toast.LENGTH_SHORT).show());
        // On a successful response, a null port leaves the field alone, an empty or "NA" port
        // clears it with a toast, and any other value fills it with the cursor moved to the end.
        // The log list is cleared either way so lines from a previous device disappear.
        assetDetailViewModel.assetResponse.observe(getViewLifecycleOwner(), assetResponse -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (assetResponse != null && assetResponse.isStatus()) {
                AssetDetailModel.Data data = assetResponse.getData();
                if (data.getM_port_no() != null) {
                    // This local shadows the port_no field; the field only changes when the button
                    // reads the port text.
                    String port_no = data.getM_port_no();
                    if (port_no.isEmpty() || port_no.equalsIgnoreCase("NA")) {
                        etnPortNo.setText("");
                        Toast.makeText(getActivity(), "Device/Port not found", Toast.LENGTH_SHORT).show();
                    } else {
                        etnPortNo.setText(port_no);
                        etnPortNo.setSelection(etnPortNo.getText().length());
                        CommonMethod.hideKeyboard(requireActivity());//close keyboard
                    }
                }
                mList.clear();
                recyclerAdapter.notifyDataSetChanged();
            }
        });
        logViewModel.message.observe(getViewLifecycleOwner(), message -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        });
        // Results are appended; getMarketDevice clears both lists before requesting, so a repeat
        // load replaces the old entries. A new dropdown adapter is built over assetList each time.
        logViewModel.marketDevice.observe(getViewLifecycleOwner(), marketDeviceResponse -> {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            dataList.addAll(marketDeviceResponse);
            for (DeviceData deviceData : marketDeviceResponse) {
                assetList.add(deviceData.getS_device_id());
            }
            autoTxtDeviceId.setThreshold(1);
            deviceAdapter = new AutoSearchAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line,
                    android.R.id.text1, assetList);
            autoTxtDeviceId.setAdapter(deviceAdapter);
        });

        // Arrays.asList is backed by the response array, so reversing it puts the last line first:
        // lines a, b, c are listed as c, b, a. An empty array shows the empty text and a toast
        // instead.
        logViewModel.logData.observe(getViewLifecycleOwner(), logResponse -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            mList.clear();
            if (logResponse.length > 0) {
                txtHeader.setVisibility(View.VISIBLE);
                List<String> listData = Arrays.asList(logResponse);
                Collections.reverse(listData);
                mList.addAll(listData);
            } else {
                txtEmpty.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_SHORT).show();
            }
            recyclerAdapter.notifyDataSetChanged();

        });

        getMarketDevice();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the focus and item-click handlers from starting asset requests once the view is
        // gone.
        logFragmentStatus = false;
    }

    /**
     * Hides the refresh and search items; it expects both to be present in the menu already, since
     * findItem results are used without a null check.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        MenuItem item = menu.findItem(R.id.action_refresh);
        item.setVisible(false);
        MenuItem item1 = menu.findItem(R.id.action_search);
        item1.setVisible(false);
    }

    /**
     * The final check before sending: device id first, then port, using the field values the
     * button handler just wrote.
     */
    public void getDataLog() {
        if (deviceId.isEmpty())
            Toast.makeText(getContext(), "Please enter device id", Toast.LENGTH_SHORT).show();
        else if (port_no.isEmpty())
            Toast.makeText(getContext(), "Port not found", Toast.LENGTH_SHORT).show();
        else
            getLogData(deviceId, logDate, port_no, noOfLine);
    }

    /**
     * Both lists are emptied before the request so the observer's appended results replace earlier
     * ones; when offline only a warning appears and the lists stay empty.
     */
    public void getMarketDevice() {
        dataList.clear();
        assetList.clear();
        if (InternetConnectivity.isConnected(requireContext())) {
            progressDialog.show();
            logViewModel.getMarketDevice(Global.getToken(), Global.getEntityId(), Global.getAuthKey());
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The dialog shown here is dismissed by the assetResponse observer or the message observer of
     * the matching ViewModel.
     */
    public void getAssetDetails(final String s_device_id) {
        if (InternetConnectivity.isConnected(requireContext())) {
            CommonMethod.hideKeyboard(requireActivity());
            progressDialog.setMessage("Please wait ! getting data from server...");
            progressDialog.show();
            assetDetailViewModel.getAssetDetails(Global.getToken(), s_device_id);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is shown only if not already open, and the line count is sent as its decimal
     * string, e.g. 10 as "10".
     */
    public void getLogData(String deviceId, String logDate, String port_no, int noOfLine) {
        if (InternetConnectivity.isConnected(requireContext())) {
            CommonMethod.hideKeyboard(requireActivity());
            if (!progressDialog.isShowing())
                progressDialog.show();
            logViewModel.getLogData(Global.getToken(), deviceId, logDate, port_no, String.valueOf(noOfLine));
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }
}

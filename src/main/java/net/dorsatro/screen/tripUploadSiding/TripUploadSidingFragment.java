/*
 * Drives a form for uploading a siding trip: the user picks an asset number, transporter,
 * consignor, origin, consignee, destination and departure and ETA times, and the form is sent
 * through TripUploadViewModel. When the view is created it asks the view model for five dropdown
 * groups. Each answer arrives on a LiveData as newline-separated text, becomes a list and then the
 * matching spinner's adapter. Submit runs validateForm, and only if that passes, submitForm builds
 * a single-quoted JSON string that saveData sends with session values from Global. One
 * ProgressDialog is shared by every request, and the save result either resets the form or reports
 * failure.
 */
package net.dorsatro.screen.tripUploadSiding;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.adapter.AutoCompleteArrayAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.tripupload.TripUploadViewModel;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

public class TripUploadSidingFragment extends BaseFragment {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so its LiveData outputs feed the
     * observers registered in onViewCreated.
     */
    private TripUploadViewModel tripUploadViewModel;
    private AutoCompleteTextView autoTxtAssetNo;
    private SearchableSpinner spinnerTransporter,spinnerConsignor,spinnerOrigin, spinnerDestination,spinnerConsignee;
    /**
     * Start as empty lists in onCreateView and are replaced by each observer on a non-blank
     * response; submitForm reads a spinner only when its list is non-empty.
     */
    private List<String> originList,destinationList, consigneeList, transList;
    /**
     * Built from "value$text" lines; the spinner shows each Item's text, and value becomes the
     * ConsignorId in the request.
     */
    private List<Item> consignorList;
    private TextInputLayout tilTransporter;
    private TextInputEditText txtDepartureDate;
    private TextInputEditText txtETA,txtOtherTransporter;
    /**
     * Shared pattern "dd/MM/yyyy HH:mm:ss" used to write both date fields and to parse them again
     * in validateForm and submitForm, so the two text fields must keep this exact shape.
     */
    SimpleDateFormat sdf;
    /**
     * One dialog serves the dropdown loads and the upload, so the first response to dismiss it
     * closes it for every pending request.
     */
    private ProgressDialog progressDialog;
    private Button btnCancel, btnSubmit;
    /**
     * Holds the picked date and then the picked time between the two picker callbacks in
     * showDateDialog; it gains a space only after a time is chosen.
     */
    private String dateTimeString;

    /**
     * Asset records used both for the autocomplete dropdown and as the list that a typed asset
     * number must match during validation.
     */
    private List<DataModel> dataModels;

    public TripUploadSidingFragment() {
        // Required empty public constructor
    }

    /**
     * Only binds views and creates empty lists; listeners and observers are attached later in
     * onViewCreated, once the view lifecycle owner exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_trip_upload_siding, container, false);

        tripUploadViewModel = new ViewModelProvider(this).get(TripUploadViewModel.class);
        progressDialog = new ProgressDialog(getActivity());
        autoTxtAssetNo = rootView.findViewById(R.id.txtAssetNo);
        spinnerTransporter = rootView.findViewById(R.id.spinnerTransporter);
        tilTransporter = rootView.findViewById(R.id.tilTransporter);
        txtOtherTransporter = rootView.findViewById(R.id.txtOtherTransporter);
        spinnerConsignor = rootView.findViewById(R.id.spinnerConsignor);
        spinnerOrigin = rootView.findViewById(R.id.spinnerOrigin);
        txtDepartureDate = rootView.findViewById(R.id.txtDepartureDate);
        spinnerConsignee = rootView.findViewById(R.id.spinnerConsignee);
        spinnerDestination = rootView.findViewById(R.id.spinnerDestination);
        txtETA = rootView.findViewById(R.id.txtETA);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());

        // Empty, non-null lists let validateForm and submitForm call isEmpty before any dropdown
        // response has arrived.
        originList = new ArrayList<>();
        destinationList = new ArrayList<>();
        transList = new ArrayList<>();
        consignorList = new ArrayList<>();
        consigneeList = new ArrayList<>();
        dataModels = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Starts all five dropdown requests before the observers below are registered; LiveData
        // still hands the latest value to an observer that is added later.
        fetchDD();
        loadDateTime();

        // Replaces the empty list from onCreateView with the stored asset records, so the adapter
        // and validateForm work on the same list.
        dataModels = AppSettings.getInstance().getData();
        AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(), dataModels);
        autoTxtAssetNo.setAdapter(adapter);
        autoTxtAssetNo.setAllCaps(true);
        // Clicking opens the suggestion list even before any text is typed.
        autoTxtAssetNo.setOnClickListener(v -> {
            autoTxtAssetNo.showDropDown();
        });
        autoTxtAssetNo.setOnItemClickListener((parent, view1, position, id) -> {
        });

        // Focus and click both open the picker, so the first tap, which only gives focus, already
        // shows the dialog.
        txtDepartureDate.setOnFocusChangeListener((view14, hasFocus) -> {
            if(hasFocus){
                showDateDialog(txtDepartureDate);
            }
        });
        txtDepartureDate.setOnClickListener(view12 -> {
            showDateDialog(txtDepartureDate);
        });

        txtETA.setOnFocusChangeListener((view13, hasFocus) -> {
            if(hasFocus){
                showDateDialog(txtETA);
            }
        });
        txtETA.setOnClickListener(view1 -> {
            showDateDialog(txtETA);
        });

        btnCancel.setOnClickListener(view15 -> {
            reset();
        });

        // Submission happens only after every check in validateForm passes.
        btnSubmit.setOnClickListener(view16 -> {
            if (validateForm()) {
                submitForm();
            }
        });

        spinnerTransporter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // An exact "OTHERS" entry reveals the free-text transporter field; any other
                // choice hides it again.
                String selection = (String) adapterView.getAdapter().getItem(i);
                if (selection.equals("OTHERS")) {
                    tilTransporter.setVisibility(View.VISIBLE);
                    txtOtherTransporter.setVisibility(View.VISIBLE);
                } else {
                    tilTransporter.setVisibility(View.GONE);
                    txtOtherTransporter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerOrigin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selection = (String) adapterView.getAdapter().getItem(i);

                // The two named sidings are paired: choosing one as origin selects the other as
                // destination. When the partner is not in the list, pos stays 0 and the first
                // destination is selected. When the list is empty, nothing is selected.
                if (selection.equalsIgnoreCase("MANPUR RAILWAY SIDING")) {
                    int pos = 0;
                    if (!destinationList.isEmpty()) {
                        for (String consignee: destinationList) {
                            if (consignee.equalsIgnoreCase("VISA STEEL LIMITED-JAJPUR")) {
                                pos = destinationList.indexOf(consignee);
                                break;
                            }
                        }
                        spinnerDestination.setSelection(pos);
                    }
                }

                if (selection.equalsIgnoreCase("VISA STEEL LIMITED-JAJPUR")) {
                    int pos = 0;
                    if (!destinationList.isEmpty()) {
                        for (String consignee: destinationList) {
                            if (consignee.equalsIgnoreCase("MANPUR RAILWAY SIDING")) {
                                pos = destinationList.indexOf(consignee);
                                break;
                            }
                        }
                        spinnerDestination.setSelection(pos);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each of these observers splits the response on newlines, one entry per line. A blank
        // response hides the spinner and keeps the list it already had, which is still empty
        // unless an earlier response filled it.
        tripUploadViewModel.orgnResponse.observe(getViewLifecycleOwner(), s -> {
            if (s.trim().length() > 0){
                String[] arr = s.split("\n");
                originList = new ArrayList<>(arr.length + 1);
                Collections.addAll(originList, arr);
            } else {
                spinnerOrigin.setVisibility(View.GONE);
            }

            if(originList != null){
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, originList);
                spinnerOrigin.setAdapter(dataAdapter);
            }
        });
        tripUploadViewModel.destResponse.observe(getViewLifecycleOwner(), s -> {
            if (s.trim().length() > 0) {
                String[] arr = s.split("\n");
                destinationList = new ArrayList<>(arr.length + 1);
                Collections.addAll(destinationList, arr);
            } else {
                spinnerDestination.setVisibility(View.GONE);
            }

            if(destinationList != null){
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, destinationList);
                spinnerDestination.setAdapter(dataAdapter);
            }
        });
        tripUploadViewModel.transResponse.observe(getViewLifecycleOwner(), s -> {
            if (s.trim().length() > 0){
                String[] arr = s.split("\n");
                transList = new ArrayList<>(arr.length + 1);
                Collections.addAll(transList, arr);
            } else {
                spinnerTransporter.setVisibility(View.GONE);
            }

            if(transList != null){
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, transList);
                spinnerTransporter.setAdapter(dataAdapter);
            }
        });
        // Each consignor line is split on "$" into value and text, so a line "V$Name" becomes an
        // Item that shows "Name" and sends "V".
        tripUploadViewModel.cnsrResponse.observe(getViewLifecycleOwner(), s -> {
            if(s.trim().length() > 0){
                String[] arr = s.split("\n");
                consignorList = new ArrayList<>(arr.length);
                for(String str : arr) {
                    String[] temp = str.split("\\$");
                    Item item = new Item(temp[0], temp[1]);
                    consignorList.add(item);
                }
            } else {
                spinnerConsignor.setVisibility(View.GONE);
            }

            if(consignorList != null){
                ArrayAdapter<Item> dataAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, consignorList);
                spinnerConsignor.setAdapter(dataAdapter);
            }
        });
        // The consignee response is the one dropdown answer that closes the shared loading dialog.
        tripUploadViewModel.cnseResponse.observe(getViewLifecycleOwner(), s -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (s.trim().length() > 0){
                String[] arr = s.split("\n");
                consigneeList = new ArrayList<>(arr.length + 1);
                Collections.addAll(consigneeList, arr);
            } else {
                spinnerConsignee.setVisibility(View.GONE);
            }
            if(consigneeList != null){
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, consigneeList);
                spinnerConsignee.setAdapter(dataAdapter);
            }
        });
        // Any response containing "SUCCESS" counts as uploaded and clears the form; any other text
        // keeps the entries so the user can try again.
        tripUploadViewModel.saveDataResponse.observe(getViewLifecycleOwner(), s -> {
            progressDialog.dismiss();
            if (s.contains("SUCCESS")) {
                Toast.makeText(getActivity(), "Trip uploaded successfully",
                        Toast.LENGTH_SHORT).show();
                reset();
            } else {
                Toast.makeText(getActivity(), "Trip upload failed",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the search action that the hosting menu provides, since this form has nothing to
     * search.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
    }

    /**
     * Every menu item selection reloads all five dropdown lists before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        fetchDD();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Departure starts at the current time. The ETA string reuses the same calendar values with
     * five added to the hour and the seconds fixed at 00, so 10:30 gives an ETA of 15:30:00 on the
     * same day.
     */
    private void loadDateTime() {
        Calendar calendar = Calendar.getInstance();
        txtDepartureDate.setText(sdf.format(calendar.getTime()));

        String strEta = String.format(Locale.getDefault(), "%02d/%02d/%04d %02d:%02d:00",
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.HOUR_OF_DAY) + 5,
                calendar.get(Calendar.MINUTE));
        txtETA.setText(strEta);
    }

    /**
     * Clears the asset, sets the other-transporter text to the current user name and moves each
     * spinner back to its first entry. Departure becomes now and ETA becomes exactly two days
     * later at the same time of day.
     */
    public void reset() {
        autoTxtAssetNo.setText("");
        txtOtherTransporter.setText(Global.getUserName());
        spinnerConsignor.setSelection(0);
        spinnerOrigin.setSelection(0);
        spinnerDestination.setSelection(0);
        spinnerConsignee.setSelection(0);
        Calendar calendar = Calendar.getInstance();
        txtDepartureDate.setText(sdf.format(calendar.getTime()));
        calendar.add(Calendar.DATE, 2);
        txtETA.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Treats a missing item and an item whose text is blank the same way.
     * AdapterView.getItemAtPosition returns null when there is no adapter or the position is
     * negative.
     */
    private static boolean isBlankItem(Object item) {
        return item == null || item.toString().trim().isEmpty();
    }

    /**
     * Checks the fields in form order and stops at the first failure, showing a toast and, for
     * text fields, an error and focus. The asset number must match a record's asset number,
     * ignoring case. Both dates must parse with sdf, and departure must not be later than ETA;
     * equal times pass.
     */
    public boolean validateForm() {
        if (autoTxtAssetNo.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), "Please enter asset id", Toast.LENGTH_LONG).show();
            autoTxtAssetNo.requestFocus();
            autoTxtAssetNo.setError("Please enter asset id");
            return false;
        } else if (autoTxtAssetNo.getText().toString().trim().length() > 0) {
            boolean isValidAsset = false;
            for(DataModel datum : dataModels) {
                if(datum.getAssetNo().equalsIgnoreCase(autoTxtAssetNo.getText().toString())) {
                    isValidAsset = true;
                    break;
                }
            }
            if(!isValidAsset) {
                Toast.makeText(getContext(), "Please enter valid asset id", Toast.LENGTH_LONG).show();
                autoTxtAssetNo.requestFocus();
                autoTxtAssetNo.setError("Please enter valid asset id");
                return false;
            }
        }
        // A transporter is required only when the spinner has entries. The "OTHERS" branch then
        // demands typed text, and it is checked only when the transporter list is non-empty.
        if (spinnerTransporter.getCount() > 0
                && spinnerTransporter.getSelectedItemPosition() < 0) {
            Toast.makeText(getContext(), "Please select a Transporter", Toast.LENGTH_LONG).show();
            return false;
        } else if (!transList.isEmpty()
                && (spinnerTransporter.getItemAtPosition(spinnerTransporter
                .getSelectedItemPosition()).toString()
                .equalsIgnoreCase("OTHERS"))
                && txtOtherTransporter.getText().toString().length() == 0) {
            txtOtherTransporter.setError("Please enter a Transporter");
            txtOtherTransporter.requestFocus();
            return false;
        } else if (isBlankItem(spinnerConsignor.getItemAtPosition(spinnerConsignor.getSelectedItemPosition()))) {
            Toast.makeText(getContext(), "Please select a Consignor", Toast.LENGTH_LONG).show();
            return false;
        } else if (isBlankItem(spinnerOrigin.getItemAtPosition(spinnerOrigin.getSelectedItemPosition()))) {
            Toast.makeText(getContext(), "Please select an origin", Toast.LENGTH_LONG).show();
            return false;
        } else if (txtDepartureDate.getText().toString().length() == 0) {
            Toast.makeText(getContext(), "Please enter departure date", Toast.LENGTH_LONG).show();
            txtDepartureDate.requestFocus();
            txtDepartureDate.setError("Please enter departure date");
            return false;
        } else if (isBlankItem(spinnerConsignee.getItemAtPosition(spinnerConsignee
                .getSelectedItemPosition()))) {
            Toast.makeText(getContext(), "Please select a consignee", Toast.LENGTH_LONG).show();
            return false;
        } else if (isBlankItem(spinnerDestination.getItemAtPosition(spinnerDestination
                .getSelectedItemPosition()))) {
            Toast.makeText(getContext(), "Please select a destination", Toast.LENGTH_LONG).show();
            return false;
        } else if (txtETA.getText().toString().length() == 0) {
            Toast.makeText(getContext(), "Please enter ETA", Toast.LENGTH_LONG).show();
            txtETA.requestFocus();
            txtETA.setError("Please enter ETA");
            return false;
        } else {
            // Parsing runs only after both fields are known to be non-empty. A ParseException
            // marks both fields, because the message cannot tell which one failed.
            Date dateDeparture, dateETA;
            try {
                dateDeparture = sdf.parse(txtDepartureDate.getText().toString());
                dateETA = sdf.parse(txtETA.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Check format of the departure and ETA date", Toast.LENGTH_LONG).show();
                txtDepartureDate.setError("Check format");
                txtETA.setError("Check format");
                return false;
            }
            if (dateDeparture == null || dateETA == null) {
                Toast.makeText(getContext(), "Please enter departure date and ETA date ",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            // Departure must not be later than ETA; equal times pass because after() is strict.
            if (dateDeparture.after(dateETA)) {
                Toast.makeText(getContext(), "ETA date must be after departure date", Toast.LENGTH_LONG).show();
                txtETA.setError("ETA date must be after departure date");
                return false;
            }
        }
        return true;
    }

    /**
     * Reads each selection only when its list is non-empty and leaves it null otherwise. The
     * transporter falls back to the typed text when there is no transporter list or "OTHERS" is
     * chosen. A null value passed to %s is written as the text "null".
     */
    public void submitForm() {
        String conSgnr;
        String orgn = null, cnse = null, dest = null, trans = null;

        // Read before the emptiness checks; when consignorList is empty, this Item is not used for
        // the consignor name below.
        Item consignorItem = (Item) spinnerConsignor.getItemAtPosition(spinnerConsignor
                .getSelectedItemPosition());

        if(!originList.isEmpty()){
            orgn = spinnerOrigin.getItemAtPosition(spinnerOrigin
                    .getSelectedItemPosition()).toString();
        }

        if(!consigneeList.isEmpty()){
            cnse = spinnerConsignee.getItemAtPosition(spinnerConsignee
                    .getSelectedItemPosition()).toString();
        }

        if(!destinationList.isEmpty()){
            dest = spinnerDestination.getItemAtPosition(spinnerDestination
                    .getSelectedItemPosition()).toString();
        }
        if(!consignorList.isEmpty()){
            conSgnr = consignorItem.text;
        } else {
            conSgnr = null;
        }
        if(!transList.isEmpty()){
            trans = spinnerTransporter.getItemAtPosition(spinnerTransporter
                    .getSelectedItemPosition()).toString();
        }
        // With no transporter list, or with "OTHERS" chosen, the typed transporter text is sent in
        // the Transporter field instead.
        if(trans == null || trans.equals("OTHERS")){
            trans = txtOtherTransporter.getText().toString();
        }

        // The displayed dates are reparsed and split into compact parts, so a departure at
        // 14:30:00 is sent with the time "143000" and the date as yyyyMMdd. A parse failure is
        // caught below and nothing is sent.
        try {
            Date departDate = sdf.parse(txtDepartureDate.getText().toString());
            Date etaDate = sdf.parse(txtETA.getText().toString());

            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String fDepartDate = sdfDate.format(departDate);
            String fEtaDate = sdfDate.format(etaDate);

            SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss", Locale.US);
            String fDepartTime = sdfTime.format(departDate);
            String fEtaTime = sdfTime.format(etaDate);

            // Values are placed inside single quotes as they stand. InvQty prints 0.0 as 0.00, and
            // DestinationPin is written without quotes. ConsignorId is the selected Item's value
            // only when the consignor spinner is shown, and "0" otherwise.
            String reqJson = String.format(Locale.US,
                    "{'uploadData':[{'Transporter':'%s','Vehicle':'%s','DepartureDate(YYYYMMDD)':'%s','DepartureTime" +
                            "(HHMMSS)':'%s','ETADATE(YYYYMMDD)':'%s','ETATime(HHMMSS)':'%s','Shipper':'%s'," +
                            "'Origin':'%s','Destination':'%s','Consignee':'%s','LR/GR':''," +
                            "'InvoiceNumber':'%s', 'CardOrChalanNo':'','DriverName':'%s','DriverNo':'%s', " +
                            "'TransporterId':'%s', 'ProdId':'%s', 'ConsignorId':'%s', 'InvQty':%.02f," +
                            "'DestinationPin':%s}]}",
                    trans,
                    autoTxtAssetNo.getText().toString(),
                    fDepartDate,
                    fDepartTime,
                    fEtaDate,
                    fEtaTime,
                    conSgnr,
                    orgn,
                    dest,
                    cnse,
                    "",
                    "",
                    "",
                    Global.getEntityId(),
                    "",
                    (spinnerConsignor.isShown()) ? consignorItem.value : "0",
                    0.0,
                    "000000");
            LogUtil.logPrint("SidingTripUploadFragment", "RequestJson", reqJson);
            saveData(reqJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the request only when InternetConnectivity reports a fast connection; otherwise it
     * shows the warning and leaves the form as it is. The result arrives later through the
     * saveDataResponse observer, which dismisses the dialog.
     */
    private void saveData(String reqJson){
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Uploading data...");
            progressDialog.show();
            tripUploadViewModel.saveData(Global.getToken(), Global.getEntityId(), Global.getAuthKey(), reqJson);
        } else {
            Toast.makeText(getActivity(), getString(net.dorsatro.R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chains two pickers: choosing a date opens a 24-hour time picker seeded with the current hour
     * and minute. The date part uses month + 1 because the picker's months start at zero, so day 7
     * and month 2 give "07/03/" followed by the four-digit year. The result is joined in sdf's
     * shape so validateForm can parse it.
     */
    public void showDateDialog(final EditText edTxt) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = DatePickerDialog.newInstance((datePicker1, year, month, day) -> {

            dateTimeString = String.format(Locale.getDefault(), "%02d/%02d/%04d",
                    day,
                    month + 1,
                    year);

            TimePickerDialog timepickerdialog = TimePickerDialog.newInstance((timePicker, hour, minute,
                                                                              second) -> {

                String timeString = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        hour,
                        minute,
                        second);
                dateTimeString = dateTimeString + " " + timeString;

            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true); // Yes 24 hour time

            // Dismissal writes dateTimeString, shared by both fields, so it must be set by the
            // date callback first. Dismissed without a time, the field keeps its text.
            timepickerdialog.setOnDismissListener(dialogInterface -> {
                if (dateTimeString.contains(" ")) edTxt.setText(dateTimeString);
            });

            timepickerdialog.show(requireActivity().getFragmentManager(), "time");

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePicker.show(requireActivity().getFragmentManager(), "date");
    }

    /**
     * Requests the five dropdown groups one after another. Each call shows the shared dialog, and
     * each answer reaches one of the observers registered in onViewCreated.
     */
    private void fetchDD() {
        fetchDDList("DEST");
        fetchDDList("ORGN");
        fetchDDList("CNR");
        fetchDDList("CNE");
        fetchDDList("TRNS");
    }

    /**
     * Does nothing but warn when there is no fast connection, so the spinners keep their current
     * lists.
     */
    private void fetchDDList(String group) {
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            tripUploadViewModel.fetchDDList(Global.getToken(), Global.getEntityId(), group);
        } else {
            Toast.makeText(getActivity(), getString(net.dorsatro.R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A value-and-text pair for the consignor spinner. ArrayAdapter shows toString, so users see
     * text while submitForm sends value as the ConsignorId.
     */
    static class Item {
        String value;
        String text;

        Item(String value, String text) {
            this.value = value;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}

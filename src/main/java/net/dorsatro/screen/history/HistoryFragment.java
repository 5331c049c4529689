/*
 * Lets the user look up trip history either by asset number, with an optional date, or by invoice
 * number, and lists the results. onCreateView inflates the layout, and findControls stores the
 * views that onViewCreated then wires to listeners, the adapter and the view-model observer.
 * Pressing search builds a '~'-joined query and calls fetchHistoryData, which shows a progress
 * dialog and asks SummaryViewModel for the data. The reply arrives through historyResponse, where
 * the observer closes the dialog, parses each line into HistoryData and refreshes the list that
 * HistoryAdapter shares.
 */
package net.dorsatro.screen.history;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.adapter.AutoCompleteArrayAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.summary.SummaryViewModel;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class HistoryFragment extends BaseFragment {

    private SummaryViewModel summaryViewModel;
    private ProgressDialog progressDialog;
    private RadioGroup options;
    private TextInputLayout tilAssetInvoice;
    private AutoCompleteTextView autoTextSearch;
    private RecyclerView recyclerView;
    private AutoCompleteArrayAdapter arrayAdapter;
    private TextInputEditText editTextDate;
    private TextInputLayout tilDate;
    private Button btnSearch;
    /**
     * The adapter holds this exact list, so the observer must clear and refill it rather than
     * assign a new list, or the adapter would keep showing the old one.
     */
    private ArrayList<HistoryData> dataModels;
    private HistoryAdapter recyclerAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        findControls(root);
        return root;
    }

    public void findControls(View root) {
        // Scoped to this fragment, so the view model outlives configuration changes of the
        // fragment but is not shared with other screens.
        summaryViewModel = new ViewModelProvider(this).get(SummaryViewModel.class);
        options = root.findViewById(R.id.options);
        // Created once and reused for every fetch, then dismissed by the historyResponse observer.
        progressDialog = new ProgressDialog(getContext());
        tilAssetInvoice = root.findViewById(R.id.tilAssetInvoice);
        autoTextSearch = root.findViewById(R.id.autoTxtSearch);
        editTextDate = root.findViewById(R.id.edTxtDate);
        tilDate = root.findViewById(R.id.tilDate);
        btnSearch = root.findViewById(R.id.btnSearch);
        recyclerView = root.findViewById(R.id.recyclerview);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search and refresh items in the menu passed in, so they do not appear on this
        // screen.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked for this fragment, and the menu
        // items above would stay visible.
        setHasOptionsMenu(true);
        dataModels = new ArrayList<>();
        // The initial hints match the vehicle branch of the radio listener below.
        tilAssetInvoice.setHint(getString(R.string.hint_asset));
        autoTextSearch.setHint(getString(R.string.hint_asset));
        RecyclerView.LayoutManager recyceLayuotManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(recyceLayuotManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerAdapter = new HistoryAdapter(dataModels);
        recyclerView.setAdapter(recyclerAdapter);

        btnSearch.setOnClickListener(clickListener);
        editTextDate.setOnClickListener(clickListener);

        arrayAdapter = new AutoCompleteArrayAdapter(getActivity(),
                AppSettings.getInstance().getData());
        autoTextSearch.setAdapter(arrayAdapter);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // the first typed character.
        autoTextSearch.setThreshold(0);
        autoTextSearch.setAllCaps(true);

        // Switching to invoice mode hides the date field and removes the suggestion adapter,
        // because suggestions come only from the asset list. Switching back restores both. Any
        // text already typed is kept.
        options.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.optVehicle) {
                tilAssetInvoice.setHint(getString(R.string.hint_asset));
                autoTextSearch.setHint(getString(R.string.hint_asset));
                editTextDate.setVisibility(View.VISIBLE);
                tilDate.setVisibility(View.VISIBLE);
                autoTextSearch.setAdapter(arrayAdapter);
            } else if (checkedId == R.id.optInvoice) {
                tilAssetInvoice.setHint(getString(R.string.hint_invoice));
                autoTextSearch.setHint(getString(R.string.hint_invoice));
                editTextDate.setVisibility(View.GONE);
                tilDate.setVisibility(View.GONE);
                autoTextSearch.setAdapter(null);
            }
        });

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. It
        // closes the dialog before anything else so that every reply, even a failed one, ends the
        // loading state.
        summaryViewModel.historyResponse.observe(getViewLifecycleOwner(), s -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // A reply equal to the not-responding string, ignoring case, only shows a toast,
                // and the rows already on screen stay untouched.
                if (!s.equalsIgnoreCase(getString(R.string.server_not_responding))) {
                    BufferedReader bufReader = new BufferedReader(new StringReader(s));
                    String inputLine;
                    // The list is cleared only after the reply is known to be data, so earlier
                    // results survive a server failure.
                    dataModels.clear();
                    while ((inputLine = bufReader.readLine()) != null) {
                        // Each line is one trip; lines reading exactly "NA" carry no row and are
                        // skipped.
                        if (!inputLine.equals("NA")) {
                            HistoryData entity = new HistoryData();
                            // A line needs 18 '#'-separated fields in fixed order. String.split
                            // drops trailing empty fields, so a line that ends in empty fields
                            // yields fewer entries, the index read throws, and control jumps to
                            // the catch below with earlier rows kept. Extra fields beyond index 17
                            // are ignored.
                            String[] arrResult = inputLine.split("#");
                            entity.ShipperName = arrResult[0];
                            entity.Consignor = arrResult[1];
                            entity.VehicleNo = arrResult[2];
                            entity.Origin = arrResult[3];
                            entity.DepartureDate = arrResult[4];
                            entity.ETA = arrResult[5];
                            entity.Destination = arrResult[6];
                            entity.Consignee = arrResult[7];
                            entity.InvoiceId = arrResult[8];
                            entity.TripStatus = arrResult[9];
                            entity.VehicleType = arrResult[10];
                            entity.ATAIn = arrResult[11];
                            entity.ATAOut = arrResult[12];
                            entity.TotalDistance = arrResult[13];
                            entity.RemainingDistance = arrResult[14];
                            entity.TotalRunHour = arrResult[15];
                            entity.TotalStopHour = arrResult[16];
                            entity.DeviceType = arrResult[17];
                            dataModels.add(entity);
                        }
                    }
                    // The whole list is refreshed once after parsing, and a reply that yields no
                    // rows tells the user so.
                    recyclerAdapter.notifyDataSetChanged();
                    if (dataModels.size() == 0) {
                        Toast.makeText(getContext(), "No data available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.server_not_responding),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Parse errors are logged, the rows read so far are shown and the user is told.
                e.printStackTrace();
                recyclerAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(), "Unable to read history data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One listener serves both the search button and the date field and dispatches on the clicked
     * view's id.
     */
    View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.btnSearch) {
            // The previous error is cleared first so that a valid second attempt does not keep the
            // old message.
            autoTextSearch.setError(null);
            if (autoTextSearch.getText().toString().trim().isEmpty()) {
                autoTextSearch.setError(options.getCheckedRadioButtonId() == R.id.optInvoice
                        ? "Enter Invoice No" : "Enter Asset No");
                autoTextSearch.requestFocus();
            } else {
                // The query is a mode prefix joined with '~'. For example, invoice "1234" becomes
                // "INV~1234", and asset "AB12" with a date becomes "VEH~AB12~dd/mm/yyyy".
                String strInput = "";
                if (options.getCheckedRadioButtonId() == R.id.optInvoice) {
                    strInput = "INV~" + autoTextSearch.getText().toString().trim();
                } else if (options.getCheckedRadioButtonId() == R.id.optVehicle) {
                    strInput = "VEH~" + autoTextSearch.getText().toString().trim();
                    // This throws a NullPointerException here if the field has no text object,
                    // before toString would be called on it.
                    Objects.requireNonNull(editTextDate.getText());
                    Editable date = editTextDate.getText();
                    String strDate = date.toString().trim();
                    // The date is optional: an empty field sends only the prefix and asset number.
                    if (strDate.length() > 0) {
                        strInput += "~" + strDate;
                    }
                }
                // The keyboard is hidden before the request so that the progress dialog and
                // results are not covered.
                CommonMethod.hideKeyboard(requireActivity());
                fetchHistoryData(strInput);
            }
        } else if (v.getId() == R.id.edTxtDate) {
            // The picker opens on today's date.
            Calendar now = Calendar.getInstance();
            // The picker's month is zero-based, hence the +1, and each part is zero-padded. For
            // example, day 5 with month index 0 is written as "05/01/" followed by the four-digit
            // year.
            DatePickerDialog dpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) ->
                            editTextDate.setText(String.format(Locale.getDefault(), "%02d/%02d/%04d",
                                    dayOfMonth, monthOfYear + 1, year)), now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dpd.show(requireActivity().getFragmentManager(), "date");
        } else if (v.getId() == R.id.options) {
            if (options.getCheckedRadioButtonId() == R.id.optVehicle) {
                autoTextSearch.setHint(getString(R.string.hint_asset));
                autoTextSearch.setText("");
                editTextDate.setVisibility(View.VISIBLE);
            } else if (options.getCheckedRadioButtonId() == R.id.optInvoice) {
                autoTextSearch.setHint(getString(R.string.hint_invoice));
                autoTextSearch.setText("");
                editTextDate.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Sends the query only when InternetConnectivity reports a fast connection. Otherwise it only
     * shows a toast, with no dialog and no request.
     */
    private void fetchHistoryData(String strParam) {
        if (InternetConnectivity.isConnectedFast(getContext())) {
            progressDialog.setMessage("Loading...");
            // Touching outside the dialog cannot dismiss it; only the historyResponse observer
            // closes it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The global token and entity id go with the query, and the result comes back
            // asynchronously through historyResponse.
            summaryViewModel.fetchHistoryData(Global.getToken(), strParam, Global.getEntityId());
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }
}

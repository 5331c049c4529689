/*
 * Lets the user pick an asset from a suggestion list and a from/to date and time, then requests
 * that asset's journey summary through SummaryViewModel and shows the parsed result in a card.
 * Each picker sets two things: the button label, in dd/MM/yyyy or HH:mm form, and a hidden request
 * string in yyyy-MM-dd or HH:mm:ss form. Submit joins those request strings and checks them. The
 * view model's journeyResponse LiveData carries the reply back to an observer set up in
 * onViewCreated. That observer also dismisses the progress dialog that fetchJourneyData shows
 * before the request.
 */
package net.dorsatro.screen.journey;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.adapter.AutoCompleteArrayAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.summary.SummaryViewModel;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JourneyFragment extends BaseFragment implements View.OnClickListener {

    private Button btnFromDate, btnFromTime;
    private Button btnToDate, btnToTime;
    private Button btnSubmit;
    private AutoCompleteTextView autoTxtAssetNo;
    private ProgressDialog progressDialog;
    private SummaryViewModel summaryViewModel;
    private TextView txtVehicleNo, txtRunKm, txtRunTime, txtStopTime, txtTimeStamp, txtWayPoint1, txtWayPoint2, txtStatus;
    private CardView cardView;
    /**
     * Request-format strings: the date parts are yyyy-MM-dd and the time parts HH:mm:ss. The two
     * DateTime fields are built only on submit, by joining a date and a time with a space, and are
     * sent as the journey range.
     */
    private String fromDateTimeString;
    private String fromDateString;
    private String fromTimeString;
    private String toDateString;
    private String toTimeString;
    private String toDateTimeString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_journey, container, false);

        // Scoped to this fragment, so the view model and its LiveData outlive a rebuilt view but
        // not the fragment itself.
        summaryViewModel = new ViewModelProvider(this).get(SummaryViewModel.class);
        btnFromDate = root.findViewById(R.id.btnFromDate);
        btnFromTime = root.findViewById(R.id.btnFromTime);

        // Created once per view; fetchJourneyData shows it and the journey observer dismisses it.
        progressDialog = new ProgressDialog(getContext());
        btnToDate = root.findViewById(R.id.btnToDate);
        btnToTime = root.findViewById(R.id.btnToTime);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        autoTxtAssetNo = root.findViewById(R.id.autoTxtAssetNo);

        txtVehicleNo = root.findViewById(R.id.txtVehicleNo);
        txtRunKm = root.findViewById(R.id.txtRunKm);
        txtRunTime = root.findViewById(R.id.txtRunTime);
        txtStopTime = root.findViewById(R.id.txtStopTime);
        txtTimeStamp = root.findViewById(R.id.txtTimeStamp);
        txtWayPoint1 = root.findViewById(R.id.txtWayPoint1);
        txtWayPoint2 = root.findViewById(R.id.txtWayPoint2);
        txtStatus = root.findViewById(R.id.txtStatus);

        cardView = root.findViewById(R.id.card_view);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, where the search item is hidden.
        setHasOptionsMenu(true);

        List<DataModel> assets = AppSettings.getInstance().getData();
        AutoCompleteArrayAdapter autoCompleteArrayAdapter = new AutoCompleteArrayAdapter(getActivity(), assets);
        autoTxtAssetNo.setAdapter(autoCompleteArrayAdapter);
        // AutoCompleteTextView treats a threshold below 1 as 1, so suggestions appear after the
        // first typed character.
        autoTxtAssetNo.setThreshold(0);
        autoTxtAssetNo.setAllCaps(true);

        btnFromDate.setOnClickListener(this);
        btnFromTime.setOnClickListener(this);
        btnToDate.setOnClickListener(this);
        btnToTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Seeds the labels and request strings with the current moment, so submit works without
        // touching any picker. From and to start equal, which passes the range check because after
        // is strict.
        loadDateTime();

        // LiveData hands its latest value to a new observer, so a reply received before the view
        // was rebuilt is shown again.
        summaryViewModel.journeyResponse.observe(getViewLifecycleOwner(), responseString -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Hidden first so that a failed, empty or unparsable reply leaves no stale result
                // on screen; the card is shown again only after a journey element has been written
                // into the views.
                cardView.setVisibility(View.GONE);
                if (responseString.equalsIgnoreCase("Server not responding")) {
                    Toast.makeText(getActivity(), "Server not responding", Toast.LENGTH_LONG).show();
                } else {
                    // A reply of NA means no journey: the card stays hidden and no message is
                    // given.
                    if (!responseString.equals("NA")) {
                        XMLParser parser = new XMLParser();
                        Document doc = parser.getDomElement(responseString);
                        NodeList nl = doc.getElementsByTagName("Vehicle-Journey");
                        // Each Vehicle-Journey element writes into the same views, so with several
                        // elements only the last one stays on screen.
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            String vehicleNo = parser.getValue(e, "Vehicle-No");
                            String runKm = parser.getValue(e, "Run-KM");
                            String runTime = parser.getValue(e, "Run-Time");
                            String stopTime = parser.getValue(e, "Stop-Time");
                            String timeStamp = parser.getValue(e, "Dt-TrckStmp");
                            String wayPoint1 = parser.getValue(e, "Wpnt-1");
                            String wayPoint2 = parser.getValue(e, "Wpnt-2");
                            String status = parser.getValue(e, "Status");
                            txtVehicleNo.setText(vehicleNo);
                            txtRunKm.setText(runKm);
                            txtRunTime.setText(runTime);
                            txtStopTime.setText(stopTime);
                            txtTimeStamp.setText(timeStamp);
                            txtWayPoint1.setText(wayPoint1);
                            txtWayPoint2.setText(wayPoint2);
                            if (status.equalsIgnoreCase("I")) {
                                txtStatus.setText(getResources().getString(R.string.incomplete));
                            } else if (status.equalsIgnoreCase("C")) {
                                txtStatus.setText(getResources().getString(R.string.complete));
                            } else {
                                txtStatus.setText("N/A");
                            }

                            cardView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing or filling the views is only logged; the card stays
                // hidden from the earlier step.
                e.printStackTrace();
            }

        });
    }

    /**
     * Builds display strings in the default locale and request strings in Locale.US, so the
     * request digits stay ASCII for the later SimpleDateFormat parse. Calendar months are
     * zero-based, hence the plus one. At 9:05 the time label is 09:05 and both request times
     * become 09:05:00; the seconds here are always zero.
     */
    public void loadDateTime() {
        Calendar now = Calendar.getInstance();
        String date = String.format(Locale.getDefault(), "%02d/%02d/%04d", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        btnFromDate.setText(date);
        btnToDate.setText(date);
        String time = String.format(Locale.getDefault(), "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        btnFromTime.setText(time);
        btnToTime.setText(time);
        fromDateString = String.format(Locale.US, "%04d-%02d-%02d", now.get(Calendar.YEAR), (now.get(Calendar.MONTH) + 1), now.get(Calendar.DAY_OF_MONTH));
        toDateString = fromDateString;
        fromTimeString = time + ":00";
        toTimeString = fromTimeString;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every picker opens at the current date or time, not at the value chosen before.
        Calendar now = Calendar.getInstance();

        if (id == R.id.btnFromDate) {
            // The picker's month is zero-based, so monthOfYear 0 is written as 01 in both the
            // label and the yyyy-MM-dd string.
            DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
                String date = String.format(Locale.getDefault(), "%02d/%02d/%04d", dayOfMonth, monthOfYear + 1, year);
                btnFromDate.setText(date);
                fromDateString = String.format(Locale.US, "%04d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show(requireActivity().getFragmentManager(), "date");
        }

        if (id == R.id.btnFromTime) {
            // The seconds the picker reports are dropped and the request time is fixed to :00, so
            // 14:30 becomes 14:30:00.
            TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
                String from = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
                btnFromTime.setText(from);
                fromTimeString = from + ":" + "00";
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show(requireActivity().getFragmentManager(), "time");
        }

        if (id == R.id.btnToDate) {
            // Same as the from date, but writes the label and request string for the end of the
            // range.
            DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
                String date = String.format(Locale.getDefault(), "%02d/%02d/%04d", dayOfMonth, monthOfYear + 1, year);
                btnToDate.setText(date);
                toDateString = String.format(Locale.US, "%04d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show(requireActivity().getFragmentManager(), "date");
        }

        if (id == R.id.btnToTime) {
            // Same as the from time: the label is HH:mm and the request string gets :00 appended.
            TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
                String to = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
                btnToTime.setText(to);
                toTimeString = to + ":" + "00";
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show(requireActivity().getFragmentManager(), "time");
        }
        if (id == R.id.btnSubmit) {
            autoTxtAssetNo.setError(null);
            // Kept in fields rather than locals because fetchJourneyData reads them when it builds
            // the request.
            fromDateTimeString = fromDateString + " " + fromTimeString;
            toDateTimeString = toDateString + " " + toTimeString;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                // Parsing checks that the joined strings are well formed; a ParseException shows
                // its message and nothing is sent.
                Date fromDate = sdf.parse(fromDateTimeString);
                Date toDate = sdf.parse(toDateTimeString);
                // The asset check comes first, so an empty asset number is reported even when the
                // range is also wrong.
                if (autoTxtAssetNo.getText().toString().trim().isEmpty()) {
                    autoTxtAssetNo.setError("Enter Asset No");
                    autoTxtAssetNo.requestFocus();
                } else if (fromDate != null && fromDate.after(toDate)) {
                    Toast.makeText(requireActivity(), "From date should be smaller than To date", Toast.LENGTH_SHORT).show();
                } else {
                    CommonMethod.hideKeyboard(requireActivity());
                    fetchJourneyData();
                }
            } catch (ParseException e) {
                Toast.makeText(requireActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void fetchJourneyData() {
        // Without a fast enough connection, as judged by InternetConnectivity, only a warning is
        // shown and no dialog opens.
        if (InternetConnectivity.isConnectedFast(getContext())) {
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog must be showing before the request starts, since the journeyResponse
            // observer is what dismisses it.
            progressDialog.show();
            // The asset number is trimmed here as it was for the empty check, so a value of spaces
            // alone never reaches the request.
            summaryViewModel.fetchJourneyData(Global.getToken(), Global.getEntityId(), Global.getAuthKey(), autoTxtAssetNo.getText().toString().trim(), fromDateTimeString, toDateTimeString);
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Inflates no menu of its own; it only hides the search action on the menu already
        // present.
        menu.findItem(R.id.action_search).setVisible(false);
    }
}

/*
 * Lets the user pick an asset and a from/to date, then lists the distance-journey records the
 * server returns for that range. Both dates start at today. The date pickers update the dd/MM/yyyy
 * button text and also the yyyy-MM-dd strings sent to the server; the time pickers only change
 * their buttons' text. On submit the fragment checks the asset, the date order and a span under 15
 * days. distanceJourneyData then clears the shared list, shows the dialog and asks
 * DistanceJourneyViewModel to fetch. Two observers close the dialog and either append records to
 * the adapter's list or toast the message.
 */
package net.dorsatro.screen.distanceJourney;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.adapter.AutoCompleteArrayAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class DistanceJourneyFragment extends BaseFragment implements View.OnClickListener {
    private Button btnFromDate, btnFromTime, btnToDate, btnToTime, btnSubmit;
    private ImageButton ibAction;
    private AutoCompleteTextView autoTxtAssetNo;
    /**
     * Dates in yyyy-MM-dd form. The submit handler parses them and sends them unchanged to the
     * server.
     */
    private String fromDateString, toDateString;
    private ProgressDialog progressDialog;
    private DistanceJourneyViewModel distanceJourneyViewModel;
    private RecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter. It is changed in place and then the adapter
     * is notified.
     */
    private ArrayList<DistanceResponse.DistanceJourney> distanceJourneys;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_distance_journey, container, false);

        findControls(view);
        return view;
    }

    /**
     * Must run in onCreateView, because onViewCreated uses these fields right away.
     */
    public void findControls(View rootView) {
        btnFromDate = rootView.findViewById(R.id.btnFromDate);
        btnFromTime = rootView.findViewById(R.id.btnFromTime);
        btnToDate = rootView.findViewById(R.id.btnToDate);
        btnToTime = rootView.findViewById(R.id.btnToTime);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        ibAction = rootView.findViewById(R.id.ibAction);
        autoTxtAssetNo = rootView.findViewById(R.id.autoTxtAssetNo);

        recyclerView = rootView.findViewById(R.id.recyclerview);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        distanceJourneyViewModel = new ViewModelProvider(this).get(DistanceJourneyViewModel.class);

        distanceJourneys = new ArrayList<>();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");

        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps a reference to distanceJourneys, so addAll plus notifyDataSetChanged
        // in the observer refreshes the display.
        DistanceJourneyAdapter distanceJourneyAdapter = new DistanceJourneyAdapter(distanceJourneys);
        recyclerView.setAdapter(distanceJourneyAdapter);

        // Asset-number suggestions come from the data held by AppSettings.
        AutoCompleteArrayAdapter autoCompleteTextViewAdapter = new AutoCompleteArrayAdapter(getActivity(), AppSettings.getInstance().getData());
        autoTxtAssetNo.setAdapter(autoCompleteTextViewAdapter);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // the first character.
        autoTxtAssetNo.setThreshold(0);
        // setAllCaps only changes how the text is displayed. The string read on submit is still
        // exactly as typed.
        autoTxtAssetNo.setAllCaps(true);

        btnFromDate.setOnClickListener(this);
        btnFromTime.setOnClickListener(this);
        btnToDate.setOnClickListener(this);
        btnToTime.setOnClickListener(this);
        ibAction.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Appends to the list rather than replacing it. This relies on distanceJourneyData
        // clearing the list before each request.
        distanceJourneyViewModel.distanceJourney.observe(getViewLifecycleOwner(), distanceJourneyList -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            distanceJourneys.addAll(distanceJourneyList);
            distanceJourneyAdapter.notifyDataSetChanged();
        });
        // Failures arrive on message: the dialog closes and the user is told.
        distanceJourneyViewModel.message.observe(getViewLifecycleOwner(), message -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        });

        // Runs after the views are bound, so the default range is today to today.
        loadDateTime();
    }

    public void loadDateTime() {
        Calendar c = Calendar.getInstance();

        // Calendar months start at 0, so the +1 turns a month index of 2 into "03". The day comes
        // first in this displayed form.
        String dateMonthStr = String.format(Locale.getDefault(), "%02d/%02d/%04d", Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(c.get(Calendar.MONTH) + 1), Integer.valueOf(c.get(Calendar.YEAR)));
        btnFromDate.setText(dateMonthStr);
        btnToDate.setText(dateMonthStr);

        // Locale.US keeps the digits ASCII on any device locale. This matches the Locale.US
        // SimpleDateFormat that parses these strings on submit.
        fromDateString = toDateString = String.format(Locale.US, "%04d-%02d-%02d", Integer.valueOf(c.get(Calendar.YEAR)), Integer.valueOf(c.get(Calendar.MONTH) + 1), Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The current moment. It is the initial picker value and also the maximum date, so future
        // dates cannot be picked.
        Calendar c = Calendar.getInstance();
        if (id == R.id.btnFromDate) {
            DatePickerDialog datePickerDialog2 = DatePickerDialog.newInstance((view1, year, month, day) -> {
                this.btnFromDate.setText(String.format(Locale.getDefault(), "%02d/%02d/%04d", day, Integer.valueOf(month + 1), Integer.valueOf(year)));
                this.fromDateString = String.format(Locale.US, "%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(day));
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog2.setMaxDate(c);
            datePickerDialog2.show(requireActivity().getFragmentManager(), "date");
        } else if (id == R.id.btnFromTime) {
            // 24-hour picker (the true argument). The chosen time only sets the button text and is
            // not kept in a field.
            TimePickerDialog.newInstance((view12, hourOfDay, minute, second) -> {
                String hourMinuteStr = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
                btnFromTime.setText(hourMinuteStr);

            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show(requireActivity().getFragmentManager(), "time");
        } else if (id == R.id.btnToDate) {
            DatePickerDialog datePickerDialog3 = DatePickerDialog.newInstance((view13, year, month, day) -> {
                this.btnToDate.setText(String.format(Locale.getDefault(), "%02d/%02d/%04d", day, Integer.valueOf(month + 1), Integer.valueOf(year)));
                this.toDateString = String.format(Locale.US, "%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(day));
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog3.setMaxDate(c);
            datePickerDialog3.show(requireActivity().getFragmentManager(), "date");
        } else if (id == R.id.btnToTime) {
            TimePickerDialog.newInstance((view14, hourOfDay, minute, second) -> {
                String hourMinuteStr = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
                btnToTime.setText(hourMinuteStr);
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show(requireActivity().getFragmentManager(), "time");
        } else if (id == R.id.btnSubmit) {
            // Clears an error left by an earlier empty submit.
            autoTxtAssetNo.setError(null);
            String assetNo = autoTxtAssetNo.getText().toString();
            String fromDate = fromDateString;
            String toDate = toDateString;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date fromDateD = simpleDateFormat.parse(fromDate);
                Date toDateD = simpleDateFormat.parse(toDate);
                if (!assetNo.isEmpty()) {
                    // Integer division by 86400000, the milliseconds in a day, truncates. The same
                    // day gives 0 and dates 14 days apart give 14, so both pass; dates 15 days
                    // apart give 15 and are rejected. A reversed range gives a negative value,
                    // passes here, and is caught by the after() check.
                    if ((toDateD.getTime() - fromDateD.getTime()) / 86400000 < 15) {
                        // after() is strict, so equal from and to dates are accepted.
                        if (fromDateD.after(toDateD)) {
                            Toast.makeText(getActivity(), "From date should be smaller than To date", Toast.LENGTH_SHORT).show();
                        } else {
                            distanceJourneyData(assetNo, fromDate, toDate);
                        }
                    } else {
                        Toast.makeText(getActivity(), "From date and To date difference should be within 15 days ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    autoTxtAssetNo.setError("Enter Asset No");
                    autoTxtAssetNo.requestFocus();
                }

            } catch (ParseException e) {
                // A parse failure shows the exception message. The strings normally come from the
                // same yyyy-MM-dd pattern.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search and refresh menu items for this screen.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        MenuItem item1 = menu.findItem(R.id.action_refresh);
        item1.setVisible(false);
    }

    public void distanceJourneyData(String assetId, String fromDate, String toDate) {
        boolean connected = InternetConnectivity.isConnected(requireActivity());
        if (connected) {
            CommonMethod.hideKeyboard(requireActivity());
            // Clears the old results before the request, because the success observer appends
            // rather than replaces.
            distanceJourneys.clear();
            progressDialog.show();
            // The token, entity id and auth key come from Global; the asset and dates come from
            // the form.
            distanceJourneyViewModel.getDistanceJourney(Global.getToken(), Global.getEntityId(), assetId, fromDate, toDate, Global.getAuthKey());

        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();

        }
    }
}

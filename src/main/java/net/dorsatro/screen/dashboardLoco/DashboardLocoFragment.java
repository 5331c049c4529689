/*
 * Runs a dashboard that signs in with the stored login, then fills a grid of asset status counts,
 * a status pie chart, four date-ranged report charts and pop-up list dialogs from LocoViewModel
 * and CommandViewModel LiveData. Control passes through a chain of observers. The auth response
 * stores authKey and calls init. init asks for the idling and overspeed thresholds. That observer
 * requests today's overspeed list and the status list. The status observer rebuilds the count
 * cards and asks for yesterday's utilization. Each report panel validates its date fields, shows a
 * spinner, calls the ViewModel and redraws its chart when the matching observer fires. The lists
 * it keeps in fields are reused later by chart taps and the list buttons.
 */
package net.dorsatro.screen.dashboardLoco;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.textfield.TextInputEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.screen.dashboardLoco.adapters.DailySummaryAdapter;
import net.dorsatro.screen.dashboardLoco.adapters.IdlingReportAdapter;
import net.dorsatro.screen.dashboardLoco.adapters.OverSpeedAdapter;
import net.dorsatro.screen.dashboardLoco.adapters.OverSpeedLocoAdapter;
import net.dorsatro.screen.dashboardLoco.adapters.StatusAdapter;
import net.dorsatro.screen.dashboardLoco.adapters.StatusSortAdapter;
import net.dorsatro.screen.dashboardLoco.adapters.SummaryDetailsAdapter;
import net.dorsatro.screen.dashboardLoco.adapters.SummaryLocoAdapter;
import net.dorsatro.screen.dashboardLoco.adapters.UtilizationAdapter;
import net.dorsatro.screen.dashboardLoco.models.DailySummaryModel;
import net.dorsatro.screen.dashboardLoco.models.IdlingModel;
import net.dorsatro.screen.dashboardLoco.models.IdlingOverSpeedDataModel;
import net.dorsatro.screen.dashboardLoco.models.LocoStatusModel;
import net.dorsatro.screen.dashboardLoco.models.OverSpeedLocoModel;
import net.dorsatro.screen.dashboardLoco.models.OverSpeedModel;
import net.dorsatro.screen.dashboardLoco.models.SummaryDetailModel;
import net.dorsatro.screen.dashboardLoco.models.SummaryLocoModel;
import net.dorsatro.screen.dashboardLoco.models.UtilRequestBody;
import net.dorsatro.screen.dashboardLoco.models.UtilizationModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.vehicleList.immobilizer.AuthRequestBody;
import net.dorsatro.screen.vehicleList.immobilizer.CommandViewModel;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

/**
 * Fragment holding the whole dashboard: view lookups happen in onCreateView, all listeners and
 * observers are wired in onViewCreated, and every network call goes through a small wrapper that
 * first checks connectivity and otherwise shows the warn_internet toast.
 */
public class DashboardLocoFragment extends BaseFragment {

    /**
     * Source of every dashboard LiveData observed below; scoped to this fragment by
     * ViewModelProvider(this).
     */
    private LocoViewModel locoViewModel;
    /**
     * Used only for authentication; its authResponse supplies the authKey that every LocoViewModel
     * request carries.
     */
    private CommandViewModel commandViewModel;
    /**
     * Blocking spinner shown while authenticating and dismissed by the authResponse observer.
     */
    private ProgressDialog progressDialog;

    /**
     * Latest status list from the server, kept so generateStatusData can filter it again when a
     * card or pie slice is tapped.
     */
    private List<LocoStatusModel> statusList;
    /**
     * Backing list of the status card grid; it is only cleared and refilled, never reassigned, so
     * it stays the same object passed to the StatusAdapter constructor.
     */
    private List<CustomStatus> customStatusList;
    private List<OverSpeedModel> overSpeedList;
    /**
     * Threshold data for idling minutes and overspeed km/h; stays null until idlingOverSpeedData
     * delivers, and the Idling and OverSpeed cards are only added once it is set.
     */
    private IdlingOverSpeedDataModel speedDataModel;
    private List<DailySummaryModel> dailySummaryList;
    private List<IdlingModel> idlingList;
    private List<OverSpeedLocoModel> overSpeedLocoList;
    private List<UtilizationModel> utilizationList;
    private List<SummaryLocoModel> summaryLocoList;

    /**
     * Yesterday as yyyyMMdd, set just before the utilization request so the utilization observer
     * can put the same date in its card title.
     */
    private String utilDate;

    private RecyclerView statusRecyclerView;
    private ProgressBar pbAllStatus;
    private PieChart pieChart;

    /**
     * The one report dialog currently open; showStatusDialog dismisses it before building a new
     * one.
     */
    private Dialog dialog;
    /**
     * Authorization value from the auth response; it is null until authentication succeeds, and
     * every ViewModel request passes whatever it holds at call time.
     */
    private String authKey;

    /**
     * Date and limit inputs of the four report panels; the OS and ICM panels also have a limit
     * field. Dates are typed only through showDateDialog, in dd-MM-yyyy form.
     */
    private TextInputEditText tieSLFromDate, tieSLToDate, tieDSFromDate, tieDSToDate,
            tieOSFromDate, tieOSToDate, tieOSLimit, tieICMFromDate, tieICMToDate, tieICMLimit;
    /**
     * Each Go button validates its panel's fields and then reloads that panel's chart.
     */
    private Button ibSLGo, ibDSGo, ibOSGo, ibICMGo;
    /**
     * Each of these buttons opens the list dialog for the data its panel currently holds.
     */
    private ImageButton ibSummaryLoco, ibDailySummary, ibOverSpeed, ibIdlingReport;
    /**
     * Per-panel spinners; each is shown by the request wrapper and hidden by the observer that
     * answers it.
     */
    private ProgressBar progressSL, progressDS, progressOS, progressICM;
    private CombinedChart combineChartSL, combineChartDS;
    private HorizontalBarChart hBarChartOS, hBarChartICM;
    private CardView cvDailySummary;

    /**
     * Inflates the layout and only looks up views; listeners, ViewModels and data loading are left
     * to onViewCreated, which runs after this returns.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard_loco, container, false);

        cvDailySummary = view.findViewById(R.id.cvDailySummary);
        statusRecyclerView = view.findViewById(R.id.statusRecyclerView);
        pbAllStatus = view.findViewById(R.id.pbAllStatus);
        pieChart = view.findViewById(R.id.pieChart);
        tieSLFromDate = view.findViewById(R.id.tieSLFromDate);
        tieSLToDate = view.findViewById(R.id.tieSLToDate);
        ibSLGo = view.findViewById(R.id.ibSLGo);
        ibSummaryLoco = view.findViewById(R.id.ibSummaryLoco);
        progressSL = view.findViewById(R.id.progressSL);
        combineChartSL = view.findViewById(R.id.combineChartSL);
        tieDSFromDate = view.findViewById(R.id.tieDSFromDate);
        tieDSToDate = view.findViewById(R.id.tieDSToDate);
        ibDSGo = view.findViewById(R.id.ibDSGo);
        ibDailySummary = view.findViewById(R.id.ibDailySummary);
        progressDS = view.findViewById(R.id.progressDS);
        combineChartDS = view.findViewById(R.id.combineChartDS);
        tieOSFromDate = view.findViewById(R.id.tieOSFromDate);
        tieOSToDate = view.findViewById(R.id.tieOSToDate);
        tieOSLimit = view.findViewById(R.id.tieOSLimit);
        ibOSGo = view.findViewById(R.id.ibOSGo);
        ibOverSpeed = view.findViewById(R.id.ibOverSpeed);
        progressOS = view.findViewById(R.id.progressOS);
        hBarChartOS = view.findViewById(R.id.hBarChartOS);
        progressICM = view.findViewById(R.id.progressICM);
        tieICMFromDate = view.findViewById(R.id.tieICMFromDate);
        tieICMToDate = view.findViewById(R.id.tieICMToDate);
        tieICMLimit = view.findViewById(R.id.tieICMLimit);
        ibICMGo = view.findViewById(R.id.ibICMGo);
        ibIdlingReport = view.findViewById(R.id.ibIdlingReport);
        hBarChartICM = view.findViewById(R.id.hBarChartICM);

        // Created here rather than in a field initializer because it needs a Context, which
        // requireContext only gives once the fragment is attached.
        progressDialog = new ProgressDialog(requireContext());

        return view;
    }

    /**
     * Wires the whole screen in one pass. Observers are bound to getViewLifecycleOwner, so they
     * stop when the view is destroyed and are added again when the view is recreated.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Enables onCreateOptionsMenu, which shows the refresh action that reruns init.
        setHasOptionsMenu(true);

        commandViewModel = new ViewModelProvider(this).get(CommandViewModel.class);
        locoViewModel = new ViewModelProvider(this).get(LocoViewModel.class);
        // The lists start empty so the list dialogs and generateStatusData can run before any
        // response has arrived.
        statusList = new ArrayList<>();
        customStatusList = new ArrayList<>();
        overSpeedList = new ArrayList<>();
        dailySummaryList = new ArrayList<>();
        idlingList = new ArrayList<>();
        overSpeedLocoList = new ArrayList<>();
        utilizationList = new ArrayList<>();
        summaryLocoList = new ArrayList<>();

        // Two cards per row in the status grid.
        GridLayoutManager mLayoutManager = new GridLayoutManager(requireContext(), 2);
        StatusAdapter statusAdapter = new StatusAdapter(customStatusList, requireActivity());
        statusRecyclerView.setLayoutManager(mLayoutManager);
        statusRecyclerView.setAdapter(statusAdapter);

        // Only taps whose view id is rlMain open a dialog; the card title decides which filter
        // generateStatusData applies.
        statusAdapter.setClickListener((view1, position) -> {
            CustomStatus model = statusAdapter.getItem(position);
            if (view1.getId() == R.id.rlMain) {
                generateStatusData(model.getTitle());
            }
        });

        // Starts the load chain; nothing else is fetched until the auth observer gets status 0 and
        // calls init.
        authenticateUser(new AuthRequestBody(Global.getLoginId(), Global.getPassword()));

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // The highlight's x is the slice index, which follows the order
                // prepareDataForAllStatus adds entries: 0 Moving, 1 Stopped, 2 Accident, 3
                // Maintenance, 4 Break Down, 5 GPS Down. Reordering those entries means changing
                // these cases too.
                switch ((int) h.getX()) {
                    case 0:
                        generateStatusData("Moving");
                        break;
                    case 1:
                        generateStatusData("Stopped");
                        break;
                    case 2:
                        generateStatusData("Accident");
                        break;
                    case 3:
                        generateStatusData("Maintenance");
                        break;
                    case 4:
                        generateStatusData("Break Down");
                        break;
                    case 5:
                        generateStatusData("GPS Down");
                        break;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Date fields open the picker instead of taking typed text, so their text always has the
        // dd-MM-yyyy form that the Go handlers parse.
        tieSLFromDate.setOnClickListener(v -> showDateDialog(tieSLFromDate));

        tieSLToDate.setOnClickListener(v -> showDateDialog(tieSLToDate));

        // Checks the fields in order (from date, then to date) and stops at the first empty one,
        // marking it with an error and focusing it.
        ibSLGo.setOnClickListener(v -> {
            tieSLFromDate.setError(null);
            tieSLToDate.setError(null);
            String fromDate = Objects.requireNonNull(this.tieSLFromDate.getText()).toString();
            String toDate = Objects.requireNonNull(this.tieSLToDate.getText()).toString();

            if (fromDate.isEmpty()) {
                tieSLFromDate.setError("Please select date");
                tieSLFromDate.requestFocus();
            } else if (toDate.isEmpty()) {
                tieSLToDate.setError("Please select date");
                tieSLToDate.requestFocus();
            } else {
                // The pattern must match what showDateDialog writes; a parse failure is only
                // logged in the catch below, and the request still goes out.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    Date formDate1 = df.parse(fromDate);
                    Date toDate1 = df.parse(toDate);
                    // Date.after is strict, so a from date equal to the to date passes; only a
                    // later from date is rejected.
                    if (formDate1 != null && formDate1.after(toDate1)) {
                        tieSLToDate.setError("Date error");
                        tieSLToDate.requestFocus();
                        Toast.makeText(getContext(), "To date should be greater than from date", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The picker's dd-MM-yyyy text is turned into yyyyMMdd for the request, and "{}"
                // is passed for the asset argument.
                fetchSummaryLoco(CommonMethod.setDateParsing(fromDate, "dd-MM-yyyy", "yyyyMMdd"), CommonMethod.setDateParsing(toDate, "dd-MM-yyyy", "yyyyMMdd"), "{}");
            }
        });

        // Shows whatever summaryLocoList holds now, which is empty until the first summary
        // response arrives.
        ibSummaryLoco.setOnClickListener(view13 -> showStatusDialog(summaryLocoList, "Performance"));

        // Tapping the card around the chart clears the selection and hides the marker, which
        // onValueSelected turns back on.
        cvDailySummary.setOnClickListener(v -> {
            combineChartDS.highlightValue(null);
            combineChartDS.setDrawMarkers(false);
        });

        combineChartDS.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // Entry x values are list indices assigned in prepareDataForDailySummary from this
                // same list, so x maps straight back to the tapped row.
                DailySummaryModel model = dailySummaryList.get((int) e.getX());

                // Inserts "20" after the first seven characters, so a date shaped dd-MMM-yy
                // becomes dd-MMM-20yy. That is the dd-MMM-yyyy form getSummaryDetails parses.
                // Values of seven characters or fewer are ignored.
                if (model.getRpt_date().length() > 7) {
                    String date = model.getRpt_date().substring(0, 7) + "20" + model.getRpt_date().substring(7);
                    combineChartDS.setDrawMarkers(true);
                    getSummaryDetails(date);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        tieDSFromDate.setOnClickListener(v -> showDateDialog(tieDSFromDate));

        tieDSToDate.setOnClickListener(v -> showDateDialog(tieDSToDate));

        // Same validation as the performance panel; the request passes "{}" as its first argument
        // and the converted dates after it.
        ibDSGo.setOnClickListener(v -> {
            tieDSFromDate.setError(null);
            tieDSToDate.setError(null);
            String fromDate = Objects.requireNonNull(this.tieDSFromDate.getText()).toString();
            String toDate = Objects.requireNonNull(this.tieDSToDate.getText()).toString();

            if (fromDate.isEmpty()) {
                tieDSFromDate.setError("Please select date");
                tieDSFromDate.requestFocus();
            } else if (toDate.isEmpty()) {
                tieDSToDate.setError("Please select date");
                tieDSToDate.requestFocus();
            } else {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    Date formDate = df.parse(fromDate);
                    Date toDate1 = df.parse(toDate);
                    if (formDate != null && formDate.after(toDate1)) {
                        tieDSToDate.setError("Date error");
                        tieDSToDate.requestFocus();
                        Toast.makeText(getContext(), "To date should be greater than from date", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dailySummary("{}", CommonMethod.setDateParsing(fromDate, "dd-MM-yyyy", "yyyyMMdd"), CommonMethod.setDateParsing(toDate, "dd-MM-yyyy", "yyyyMMdd"));

            }
        });

        // Lists the current daily summary rows, the same rows the combined chart is drawn from.
        ibDailySummary.setOnClickListener(view12 -> showStatusDialog(dailySummaryList, "Daily Summary"));

        tieOSFromDate.setOnClickListener(v -> showDateDialog(tieOSFromDate));

        tieOSToDate.setOnClickListener(v -> showDateDialog(tieOSToDate));

        // Like the other panels, but also requires a non-empty limit, which is passed to the
        // request as the raw text.
        ibOSGo.setOnClickListener(v -> {
            tieOSFromDate.setError(null);
            tieOSToDate.setError(null);
            tieOSLimit.setError(null);

            String fromDate = Objects.requireNonNull(this.tieOSFromDate.getText()).toString();
            String toDate = Objects.requireNonNull(this.tieOSToDate.getText()).toString();
            String limit = Objects.requireNonNull(this.tieOSLimit.getText()).toString();

            if (fromDate.isEmpty()) {
                tieOSFromDate.setError("Please select date");
                tieOSFromDate.requestFocus();
            } else if (toDate.isEmpty()) {
                tieOSToDate.setError("Please select date");
                tieOSToDate.requestFocus();
            } else if (limit.isEmpty()) {
                tieOSLimit.setError("Limit can't be empty");
                tieOSLimit.requestFocus();
            } else {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    Date formDate1 = df.parse(fromDate);
                    Date toDate1 = df.parse(toDate);
                    if (formDate1 != null && formDate1.after(toDate1)) {
                        tieOSToDate.setError("Date error");
                        tieOSToDate.requestFocus();
                        Toast.makeText(getContext(), "To date should be greater than from date", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // "desc" is passed as the order argument together with the user's limit.
                overSpeed("{}", CommonMethod.setDateParsing(fromDate, "dd-MM-yyyy", "yyyyMMdd"), CommonMethod.setDateParsing(toDate, "dd-MM-yyyy", "yyyyMMdd"), limit, "desc");

            }
        });

        // Shows the over-speed rows currently held for this panel's chart.
        ibOverSpeed.setOnClickListener(view1 -> showStatusDialog(overSpeedList, "Over Speed Count"));

        tieICMFromDate.setOnClickListener(v -> showDateDialog(tieICMFromDate));

        tieICMToDate.setOnClickListener(v -> showDateDialog(tieICMToDate));

        // Same checks as the overspeed panel, for the idling report.
        ibICMGo.setOnClickListener(v -> {
            tieICMFromDate.setError(null);
            tieICMToDate.setError(null);
            tieICMLimit.setError(null);

            String fromDate = Objects.requireNonNull(this.tieICMFromDate.getText()).toString();
            String toDate = Objects.requireNonNull(this.tieICMToDate.getText()).toString();
            String limit = Objects.requireNonNull(this.tieICMLimit.getText()).toString();

            if (fromDate.isEmpty()) {
                tieICMFromDate.setError("Please select date");
                tieICMFromDate.requestFocus();
            } else if (toDate.isEmpty()) {
                tieICMToDate.setError("Please select date");
                tieICMToDate.requestFocus();
            } else if (limit.isEmpty()) {
                tieICMLimit.setError("Limit can't be empty");
                tieICMLimit.requestFocus();
            } else {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    Date formDate1 = df.parse(fromDate);
                    Date toDate1 = df.parse(toDate);
                    if (formDate1 != null && formDate1.after(toDate1)) {
                        tieICMToDate.setError("Date error");
                        tieICMToDate.requestFocus();
                        Toast.makeText(getContext(), "To date should be greater than from date", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                idlingCurrentMonth("{}", CommonMethod.setDateParsing(fromDate, "dd-MM-yyyy", "yyyyMMdd"), CommonMethod.setDateParsing(toDate, "dd-MM-yyyy", "yyyyMMdd"), limit, "desc");
            }
        });

        // Shows the idling rows currently held for the idling chart.
        ibIdlingReport.setOnClickListener(view14 -> showStatusDialog(idlingList, "Idling for Current Month"));

        // Fired after getSummaryDetails; the models are copied into a new ArrayList before being
        // handed to the dialog.
        locoViewModel.summaryDetails.observe(getViewLifecycleOwner(), summaryDetailModels -> {
            if (summaryDetailModels != null) {
                showStatusDialog(new ArrayList<>(summaryDetailModels), "Summary Details");
            }
        });

        // Rebuilds every status card and the pie chart from one status list, then triggers the
        // utilization request for the same assets.
        locoViewModel.locoStatus.observe(getViewLifecycleOwner(), locoStatusModels -> {
            pbAllStatus.setVisibility(View.GONE);
            if (locoStatusModels != null) {

                // Clearing happens before the field is pointed at the new list, so the old list
                // object is emptied and the fragment then holds the LiveData's own list.
                statusList.clear();
                customStatusList.clear();
                statusList = locoStatusModels;

                int all = locoStatusModels.size();
                int moving = 0, stopped = 0, accident = 0, maintenance = 0, breakDown = 0, gpsDown = 0, idling = 0;
                // One timestamp for the whole loop, so every asset is judged against the same
                // moment.
                long timeStamp = Calendar.getInstance().getTimeInMillis();

                List<String> assets = new ArrayList<>();

                for (LocoStatusModel item : locoStatusModels) {

                    assets.add(item.getS_asset_id());

                    // Idling is counted only once thresholds are known: the asset's minutes must
                    // exceed the idling threshold and its sts must equal "S".
                    if (speedDataModel != null && speedDataModel.getData() != null) {
                        if (item.getMin() > Integer.parseInt(speedDataModel.getData().getIdling()) && item.getSts().equals("S")) {
                            idling++;
                        }
                    }

                    // An asset counts as GPS down when it has no message time or its last message
                    // is more than 3600000 ms (one hour) old. Moving and Stopped both require it
                    // not to be GPS down, so these three counts never overlap.
                    int isGpsDown = item.getDt_message() == null || timeStamp - item.getDt_message() > 3600000 ? 1 : 0;

                    if (item.getI_speed() != null && item.getI_speed() > 0 && isGpsDown == 0) {
                        moving++;
                    }

                    // A speed of zero or below counts as stopped; an asset with a null speed that
                    // is not GPS down lands in neither count.
                    if (item.getI_speed() != null && item.getI_speed() <= 0 && isGpsDown == 0) {
                        stopped++;
                    }

                    if (item.getS_maintenance_type() != null) {
                        switch (item.getS_maintenance_type()) {
                            case "Maintenance":
                                maintenance++;
                                break;
                            // Break Down raises both maintenance and breakDown, so such an asset
                            // appears in the Maintenance card, the Maintenance slice and the Break
                            // Down slice.
                            case "Break Down":
                                maintenance++;
                                breakDown++;
                                break;
                            case "Accident":
                                accident++;
                                break;
                        }
                    }

                    if (isGpsDown == 1) {
                        gpsDown++;
                    }
                }

                // Utilization is requested for yesterday only, as both start and end date, and
                // only for the asset ids seen in this status list.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -1);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                utilDate = format.format(cal.getTime());

                fetchUtilization(utilDate, utilDate, new UtilRequestBody(assets));

                // The first argument is the sort key used below, so the order cards are added here
                // does not decide their place in the grid.
                customStatusList.add(new CustomStatus(1, "All Assets", all, android.R.color.holo_purple));

                customStatusList.add(new CustomStatus(3, "Stopped", stopped, android.R.color.holo_red_dark));

                customStatusList.add(new CustomStatus(2, "Moving", moving, android.R.color.holo_green_light));

                customStatusList.add(new CustomStatus(4, "Accident", accident, R.color.quantum_orange));

                customStatusList.add(new CustomStatus(5, "Maintenance", maintenance, R.color.quantum_grey800));

                customStatusList.add(new CustomStatus(6, "GPS Down", gpsDown, R.color.blue));

                // The two threshold cards are added only when thresholds have arrived; their
                // titles embed the threshold values, and the OverSpeed card uses the
                // overSpeedLocoList size at this moment.
                if (speedDataModel != null && speedDataModel.getData() != null) {
                    customStatusList.add(new CustomStatus(7, String.format("Idling(> %s Min)", speedDataModel.getData().getIdling()), idling, R.color.blue));

                    customStatusList.add(new CustomStatus(8, String.format("OverSpeed(> %s KMH)", speedDataModel.getData().getOverspeed()), overSpeedLocoList.size(), R.color.blue));
                }

                pieChart.setVisibility(View.VISIBLE);

                // Breakdown is passed separately here even though it is already inside
                // maintenance, so the pie percentages are shares of the summed counts, not of the
                // asset count.
                prepareDataForAllStatus(moving, stopped, accident, maintenance, breakDown, gpsDown);
            }

            // Runs even when the response is null, re-sorting whatever cards remain. For example,
            // All(1) comes first and the Utilization card (9) comes last.
            Collections.sort(customStatusList, (o1, o2) -> Integer.compare(o1.getViewPosition(), o2.getViewPosition()));
            statusAdapter.notifyDataSetChanged();
        });

        // Hides the spinner and shows the chart area on every answer. A non-empty list is drawn;
        // an empty one clears the chart and sets its no-data text.
        locoViewModel.idlingCurrentMonth.observe(getViewLifecycleOwner(), idlingModels -> {
            progressICM.setVisibility(View.GONE);
            hBarChartICM.setVisibility(View.VISIBLE);
            if (idlingModels != null) {

                this.idlingList.clear();
                hBarChartICM.clear();
                // The field now holds the delivered list itself; the list dialog reads it later.
                this.idlingList = idlingModels;
                if (!idlingList.isEmpty()) {
                    prepareDataForIdleCurrent(idlingList);
                } else {
                    hBarChartICM.setNoDataText("Data not found.");
                }
            }
        });

        // Same flow as the idling observer, for the over-speed count chart.
        locoViewModel.overSpeed.observe(getViewLifecycleOwner(), overSpeedModels -> {
            progressOS.setVisibility(View.GONE);
            hBarChartOS.setVisibility(View.VISIBLE);
            if (overSpeedModels != null) {

                this.overSpeedList.clear();
                hBarChartOS.clear();
                this.overSpeedList = overSpeedModels;
                if (!overSpeedList.isEmpty()) {
                    prepareDataForOverSpeed(overSpeedList);
                } else {
                    hBarChartOS.setNoDataText("Data not found.");
                }
            }
        });

        // Same flow for the daily summary chart. The field is set before the chart is drawn, so
        // the chart tap listener indexes the same list.
        locoViewModel.dailySummary.observe(getViewLifecycleOwner(), dailySummaryModels -> {
            progressDS.setVisibility(View.GONE);
            combineChartDS.setVisibility(View.VISIBLE);
            if (dailySummaryModels != null) {

                this.dailySummaryList.clear();
                combineChartDS.clear();

                this.dailySummaryList = dailySummaryModels;
                if (!dailySummaryList.isEmpty()) {
                    prepareDataForDailySummary(dailySummaryList);
                } else {
                    combineChartDS.setNoDataText("No data found");
                }
            }
        });

        // Replaces the OverSpeed card's count with the size of the new list. If that card has not
        // been added yet, the list is still stored and the status observer picks up its size
        // later.
        locoViewModel.overSpeedLocoResponse.observe(getViewLifecycleOwner(), overSpeedLocoModels -> {
            if (overSpeedLocoModels != null) {
                this.overSpeedLocoList.clear();
                this.overSpeedLocoList = overSpeedLocoModels;
                for (CustomStatus customStatus : customStatusList) {
                    // Matches by title text, because the card's title embeds the threshold value.
                    if (customStatus.getTitle().contains("OverSpeed")) {

                        // The loop breaks right after removing, so the for-each iterator is never
                        // advanced over the changed list.
                        customStatusList.remove(customStatus);
                        // The replacement is appended at the end and no sort runs here, so its
                        // place in the grid depends on which cards already exist.
                        customStatusList.add(new CustomStatus(8, String.format("OverSpeed(> %s KMH)", speedDataModel.getData().getOverspeed()), overSpeedLocoList.size(), R.color.blue));
                        break;
                    }
                }

                statusAdapter.notifyDataSetChanged();
            }
        });

        // Runs for every threshold response, even a null one. A null keeps the previous
        // thresholds, and today's overspeed list and the status list are fetched anyway.
        locoViewModel.idlingOverSpeedData.observe(getViewLifecycleOwner(), speedDataModel -> {

            if (speedDataModel != null) {
                this.speedDataModel = speedDataModel;
            }

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String date = df.format(c.getTime());

            // Asks for today's overspeed list with "0" as the speed argument; its answer updates
            // the OverSpeed card.
            getOverSpeedLoco(date, date, "0");

            // The pie is hidden behind the spinner until the status observer makes it visible
            // again.
            pbAllStatus.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);
            locoViewModel.statusLoco(authKey, "{}", Global.getEntityId());
        });

        // The held list and the chart are cleared before the null check, so a null response leaves
        // the panel blank with an empty list.
        locoViewModel.summaryLocoResponse.observe(getViewLifecycleOwner(), summaryLocoModels -> {
            progressSL.setVisibility(View.GONE);
            combineChartSL.setVisibility(View.VISIBLE);
            summaryLocoList.clear();
            combineChartSL.clear();
            if (summaryLocoModels != null) {
                if (summaryLocoModels.isEmpty()) {
                    combineChartSL.setNoDataText("Data not found.");
                } else {
                    summaryLocoList = summaryLocoModels;
                    prepareSummaryLoco(summaryLocoModels);
                }
            }
        });

        // Appends the utilization card with the average of each model's todate value, rounded. For
        // example, 40.0, 55.5 and 60.0 give 155.5 / 3 = 51.83, shown as 52.
        locoViewModel.utilizationResponse.observe(getViewLifecycleOwner(), utilizationModels -> {
            if (utilizationModels != null) {
                utilizationList.clear();
                utilizationList.addAll(utilizationModels);

                double totalUtil = 0;
                for (UtilizationModel utilizationModel : utilizationList) {
                    totalUtil += utilizationModel.getTodate();
                }
                // Converts the stored yyyyMMdd date back to dd-MM-yyyy for the title.
                String date = CommonMethod.setDateParsing(utilDate, "yyyyMMdd", "dd-MM-yyyy");
                String title = String.format("Utilization of %s", date);
                customStatusList.add(new CustomStatus(9, title, (int) Math.round(totalUtil / utilizationModels.size()), R.color.quantum_amber700));
            }

            statusAdapter.notifyDataSetChanged();
        });

        // Any answer dismisses the blocking spinner. Only status 0 stores the key and starts
        // loading; anything else shows a failure toast.
        commandViewModel.authResponse.observe(getViewLifecycleOwner(), authResponse -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (authResponse != null) {
                if (authResponse.getStatus() == 0) {

                    authKey = authResponse.getResult().getAuth();
                    // To fetch data from server for all status and speed details
                    init();
                } else {
                    Toast.makeText(requireContext(), "Authentication Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills every panel's date fields with defaults and requests all four reports plus the
     * threshold chain. It is used both after authentication and by the refresh menu item, which
     * resets any dates the user picked.
     */
    private void init() {

        // Thresholds go first because their observer starts the status and overspeed-list
        // requests.
        getIdlingOverSpeedData();

        // endDate is today and startDate is seven days earlier, both as yyyyMMdd. The ranges
        // passed below therefore span eight calendar days counting both ends.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String endDate = df.format(c.getTime());
        c.add(Calendar.DATE, -7);
        String startDate = df.format(c.getTime());

        // The performance panel defaults to today alone.
        String defaultDate = CommonMethod.setDateParsing(endDate, "yyyyMMdd", "dd-MM-yyyy");
        tieSLFromDate.setText(defaultDate);
        tieSLToDate.setText(defaultDate);

        tieDSFromDate.setText(CommonMethod.setDateParsing(startDate, "yyyyMMdd", "dd-MM-yyyy"));
        tieDSToDate.setText(defaultDate);

        tieOSFromDate.setText(CommonMethod.setDateParsing(startDate, "yyyyMMdd", "dd-MM-yyyy"));
        tieOSToDate.setText(defaultDate);

        Calendar calendar = Calendar.getInstance();
        // Subtracts the day of month minus one, landing on the 1st. For example, on the 15th this
        // adds -14.
        calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_MONTH) + 1);
        String currentMonthStartDate = df.format(calendar.getTime());

        tieICMFromDate.setText(CommonMethod.setDateParsing(currentMonthStartDate, "yyyyMMdd", "dd-MM-yyyy"));
        tieICMToDate.setText(defaultDate);

        fetchSummaryLoco(endDate, endDate, "{}");

        dailySummary("{}", startDate, endDate);

        // Initial over-speed and idling requests use a limit of "10" with "desc" order; the user
        // can change the limit in the limit fields.
        overSpeed("{}", startDate, endDate, "10", "desc");

        idlingCurrentMonth("{}", currentMonthStartDate, endDate, "10", "desc");

    }

    /**
     * Filters the held status list with the same rules the status observer uses to count, so a
     * card's count matches the rows its dialog shows, as long as statusList has not changed since
     * the count.
     */
    private void generateStatusData(String status) {

        long timeStamp = Calendar.getInstance().getTimeInMillis();
        List<LocoStatusModel> filterDataList = new ArrayList<>();

        // The branches are checked in order: exact titles first, then prefixes for the titles that
        // embed threshold values, and anything left falls to the Break Down filter. A pie tap on
        // index 4 reaches that last branch.
        if (status.equals("All Assets")) {
            filterDataList.addAll(statusList);

            showStatusDialog(filterDataList, status);
        } else if (status.equals("Moving")) {
            for (LocoStatusModel item : statusList) {
                // The timestamp is taken fresh for this call, so an asset counted as moving
                // earlier can land elsewhere if its last message has since become more than an
                // hour old.
                int isGpsDown = item.getDt_message() == null || timeStamp - item.getDt_message() > 3600000 ? 1 : 0;
                if (item.getI_speed() != null && item.getI_speed() > 0 && isGpsDown == 0) {
                    filterDataList.add(item);
                }
            }

            showStatusDialog(filterDataList, status);
        } else if (status.equals("Stopped")) {
            for (LocoStatusModel item : statusList) {
                int isGpsDown = item.getDt_message() == null || timeStamp - item.getDt_message() > 3600000 ? 1 : 0;
                if (item.getI_speed() != null && item.getI_speed() <= 0 && isGpsDown == 0) {
                    filterDataList.add(item);
                }
            }

            showStatusDialog(filterDataList, status);
        } else if (status.equals("Accident")) {
            for (LocoStatusModel item : statusList) {
                if (item.getS_maintenance_type() != null && item.getS_maintenance_type().equals("Accident")) {
                    filterDataList.add(item);
                }
            }

            showStatusDialog(filterDataList, status);
        } else if (status.equals("Maintenance")) {
            for (LocoStatusModel item : statusList) {
                // Maintenance includes Break Down here, matching the card count.
                if (item.getS_maintenance_type() != null && (item.getS_maintenance_type().equals("Maintenance") || item.getS_maintenance_type().equals("Break Down"))) {
                    filterDataList.add(item);
                }
            }

            showStatusDialog(filterDataList, status);
        } else if (status.equals("GPS Down")) {

            for (LocoStatusModel item : statusList) {
                int isGpsDown = item.getDt_message() == null || timeStamp - item.getDt_message() > 3600000 ? 1 : 0;
                if (isGpsDown == 1) {
                    filterDataList.add(item);
                }
            }

            showStatusDialog(filterDataList, status);
        } else if (status.contains("Idling(>")) {

            for (LocoStatusModel item : statusList) {
                if (item.getMin() > Integer.parseInt(speedDataModel.getData().getIdling()) && item.getSts().equals("S")) {
                    filterDataList.add(item);
                }
            }

            showStatusDialog(filterDataList, status);
        } else if (status.contains("OverSpeed(>")) {

            // These two titles open lists fetched separately rather than filtering statusList.
            showStatusDialog(overSpeedLocoList, status);
        } else if (status.contains("Utilization of")) {
            showStatusDialog(utilizationList, status);
        } else {

            for (LocoStatusModel item : statusList) {
                if (item.getS_maintenance_type() != null && item.getS_maintenance_type().equals("Break Down")) {
                    filterDataList.add(item);
                }
            }

            showStatusDialog(filterDataList, status);
        }
    }

    /**
     * Builds a fresh full-width list dialog. It picks the adapter from the runtime type of the
     * first element, so every list passed in must hold a single model type.
     */
    private void showStatusDialog(Object filterDataList, String strTitle) {

        // Only one report dialog is open at a time; an earlier one is closed first.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_loco_report);

        TextView text = dialog.findViewById(R.id.text_dialog);
        TextView tvEmpty = dialog.findViewById(R.id.tvEmpty);
        text.setText(strTitle);

        dialog.setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView_transporterList);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Any argument that is not a List leaves the recycler empty and the empty text hidden.
        if (filterDataList instanceof List) {
            List list = (List) filterDataList;
            if (list.size() > 0) {
                // Only the first element is inspected; an element type not listed here leaves the
                // recycler with no adapter.
                if (list.get(0) instanceof LocoStatusModel) {
                    StatusSortAdapter adapter = new StatusSortAdapter(list, requireContext());
                    recyclerView.setAdapter(adapter);
                } else if (list.get(0) instanceof OverSpeedModel) {
                    OverSpeedAdapter adapter = new OverSpeedAdapter(list, requireContext());
                    recyclerView.setAdapter(adapter);
                } else if (list.get(0) instanceof DailySummaryModel) {
                    DailySummaryAdapter adapter = new DailySummaryAdapter(list, requireContext());
                    recyclerView.setAdapter(adapter);
                } else if (list.get(0) instanceof IdlingModel) {
                    IdlingReportAdapter adapter = new IdlingReportAdapter(list, requireContext());
                    recyclerView.setAdapter(adapter);
                } else if (list.get(0) instanceof SummaryDetailModel) {
                    SummaryDetailsAdapter adapter = new SummaryDetailsAdapter(list, requireContext());
                    recyclerView.setAdapter(adapter);
                } else if (list.get(0) instanceof OverSpeedLocoModel) {
                    OverSpeedLocoAdapter adapter = new OverSpeedLocoAdapter(list, requireContext());
                    recyclerView.setAdapter(adapter);
                } else if (list.get(0) instanceof UtilizationModel) {
                    UtilizationAdapter adapter = new UtilizationAdapter(list, requireContext());
                    recyclerView.setAdapter(adapter);
                } else if (list.get(0) instanceof SummaryLocoModel) {
                    SummaryLocoAdapter adapter = new SummaryLocoAdapter(list, requireContext());
                    recyclerView.setAdapter(adapter);
                }
            } else {
                // An empty list shows the empty-state text instead of rows.
                tvEmpty.setVisibility(View.VISIBLE);
            }
        }

        ImageButton btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // stretch the dialog to the full screen width
        dialog.show();
        // The width is set after show(), once the dialog has its window.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Turns the six counts into percentage slices. Each slice's label carries its own percentage,
     * and the drawn values are turned off.
     */
    private void prepareDataForAllStatus(int moving, int stopped, int accident, int maintenance, int breakDown, int gpsDown) {

        List<PieEntry> pieEntries = new ArrayList<>();

        // A float sum, so integer division does not truncate. For example, 6 moving out of 24
        // gives 25.0 and the label "Moving : 25.0 %".
        float totalCount = (float) (moving + stopped + accident + maintenance + breakDown + gpsDown);

        float movingPercent = ((float) (moving) * 100) / totalCount;
        pieEntries.add(new PieEntry(movingPercent, String.format(Locale.getDefault(), "Moving : %.1f %%", movingPercent)));
        float stoppedPercent = ((float) (stopped) * 100) / totalCount;
        pieEntries.add(new PieEntry(stoppedPercent, String.format(Locale.getDefault(), "Stopped : %.1f %%", stoppedPercent)));
        float accidentPercent = ((float) (accident) * 100) / totalCount;
        pieEntries.add(new PieEntry(accidentPercent, String.format(Locale.getDefault(), "Accident : %.1f %%", accidentPercent)));
        float maintenancePercent = ((float) (maintenance) * 100) / totalCount;
        pieEntries.add(new PieEntry(maintenancePercent, String.format(Locale.getDefault(), "Maintenance : %.1f %%", maintenancePercent)));
        float breakDownPercent = ((float) (breakDown) * 100) / totalCount;
        pieEntries.add(new PieEntry(breakDownPercent, String.format(Locale.getDefault(), "Break Down : %.1f %%", breakDownPercent)));
        float gpsDownPercent = ((float) (gpsDown) * 100) / totalCount;
        pieEntries.add(new PieEntry(gpsDownPercent, String.format(Locale.getDefault(), "GPS Down : %.1f %%", gpsDownPercent)));

        PieDataSet dataSet = new PieDataSet(pieEntries, "");

        // Colors are given in the same order as the entries above: Moving, Stopped, Accident,
        // Maintenance, Break Down, GPS Down.
        dataSet.setColors(Color.rgb(0, 230, 118),
                Color.rgb(254, 82, 66),
                Color.rgb(230, 168, 0),
                Color.rgb(109, 104, 99),
                Color.rgb(153, 116, 224),
                Color.rgb(41, 121, 255));

        dataSet.setSliceSpace(2f);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setValueTextSize(10f);
        // This later call replaces the 2f slice spacing set above.
        dataSet.setSliceSpace(5f);
        dataSet.setDrawValues(false);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(dataSet);
        pieChart.getLegend().setWordWrapEnabled(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.getDescription().setEnabled(false);
        pieChart.setData(pieData);
        pieChart.invalidate();
    }

    /**
     * Draws the performance chart: three bar sets (acceleration, deceleration, overspeed counts)
     * on the left axis and kilometres run as a line on the right axis, one x slot per asset.
     */
    private void prepareSummaryLoco(List<SummaryLocoModel> summaryLocoModels) {

        List<String> assets = new ArrayList<>();
        List<BarEntry> acceleration = new ArrayList<>();
        List<BarEntry> declaration = new ArrayList<>();
        List<BarEntry> overSpeed = new ArrayList<>();
        List<Entry> kmRun = new ArrayList<>();

        for (SummaryLocoModel item : summaryLocoModels) {
            // x is found with indexOf, which returns the first equal element, so x equals the loop
            // position only while no two models compare equal.
            acceleration.add(new BarEntry(summaryLocoModels.indexOf(item), item.getAccl()));
            declaration.add(new BarEntry(summaryLocoModels.indexOf(item), item.getDaccl()));
            overSpeed.add(new BarEntry(summaryLocoModels.indexOf(item), item.getOsa()));
            kmRun.add(new Entry(summaryLocoModels.indexOf(item), (float) item.getKm_run()));
            assets.add(item.getS_asset_id());
        }

        BarDataSet accDataSet = new BarDataSet(acceleration, "Acceleration");
        accDataSet.setColor(Color.rgb(67, 67, 72));
        accDataSet.setDrawValues(true);
        accDataSet.setValueTextSize(10f);
        accDataSet.setValueTextColor(Color.WHITE);
        accDataSet.setAxisDependency(combineChartSL.getAxisLeft().getAxisDependency());

        BarDataSet deAccDataSet = new BarDataSet(declaration, "De-acceleration");
        deAccDataSet.setColor(Color.rgb(144, 237, 125));
        deAccDataSet.setDrawValues(true);
        deAccDataSet.setValueTextSize(10f);
        deAccDataSet.setValueTextColor(Color.BLACK);
        deAccDataSet.setAxisDependency(combineChartSL.getAxisLeft().getAxisDependency());

        BarDataSet overSpeedDataSet = new BarDataSet(overSpeed, "Over Speed");
        overSpeedDataSet.setColor(Color.rgb(20, 164, 204));
        overSpeedDataSet.setDrawValues(true);
        overSpeedDataSet.setValueTextSize(10f);
        overSpeedDataSet.setValueTextColor(Color.BLACK);
        overSpeedDataSet.setAxisDependency(combineChartSL.getAxisLeft().getAxisDependency());

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(accDataSet);
        dataSets.add(deAccDataSet);
        dataSets.add(overSpeedDataSet);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);

        LineDataSet kmRunDataSet = new LineDataSet(kmRun, "KM/Run");
        kmRunDataSet.setColor(Color.rgb(247, 163, 92));
        kmRunDataSet.setLineWidth(2.5f);
        kmRunDataSet.setAxisDependency(combineChartSL.getAxisRight().getAxisDependency());
        kmRunDataSet.setCircleColor(Color.rgb(247, 163, 92));
        kmRunDataSet.setFillColor(Color.rgb(247, 163, 92));
        kmRunDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        kmRunDataSet.setDrawValues(true);
        kmRunDataSet.setValueTextSize(10f);
        kmRunDataSet.setValueTextColor(Color.rgb(247, 163, 92));

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(kmRunDataSet);

        LineData lineData = new LineData(lineDataSets);

        XAxis xAxis = combineChartSL.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawLabels(true);

        // Pads both ends of the x axis by two thirds of the bar width, so the first and last bars
        // are not cut off.
        xAxis.setSpaceMin(data.getBarWidth() / 1.5f);
        xAxis.setSpaceMax(data.getBarWidth() / 1.5f);

        // Labels x slot i with the asset id at index i, which lines up because both are built in
        // the same loop.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(assets));

        YAxis leftAxis = combineChartSL.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = combineChartSL.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(true);
        // Right-axis labels are rounded kilometres, for example 12.6 shown as "13 Km.".
        rightAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%d Km.", Math.round(value));
            }
        });
        rightAxis.setAxisMinimum(0f);
        rightAxis.setGranularity(1);
        rightAxis.setGranularityEnabled(true);

        // One combined data object holds both the bars and the line, so they share the same x
        // slots.
        CombinedData combinedData = new CombinedData();
        combinedData.setData(data);
        combinedData.setData(lineData);

        combineChartSL.getDescription().setEnabled(false);
        combineChartSL.setDrawGridBackground(false);
        combineChartSL.setDrawBarShadow(false);

        //Data
        combineChartSL.setData(combinedData);

        // Called after setData so the range applies to the loaded data; at most seven assets show
        // at once and the rest are reached by scrolling.
        combineChartSL.setVisibleXRangeMaximum(7f);

        // The marker gets the same model list so it can look up the entry under the tap.
        MarkerViewLocoPerformance markerViewBarGraph = new MarkerViewLocoPerformance(requireActivity(), R.layout.custom_marker_loco_performance, summaryLocoModels);
        combineChartSL.setMarker(markerViewBarGraph);
        combineChartSL.setDrawMarkers(true);
        combineChartSL.setHardwareAccelerationEnabled(true);
        combineChartSL.getViewPortHandler().setMaximumScaleY(100f);

        combineChartSL.invalidate();
        combineChartSL.setBackgroundColor(Color.rgb(255, 255, 255));
    }

    /**
     * Draws the daily summary: distance as bars and violation count on the left axis, moving hours
     * as a dashed line on the right axis, with one x slot per report date.
     */
    private void prepareDataForDailySummary(final List<DailySummaryModel> summaryList) {

        List<BarEntry> bar1Entries = new ArrayList<>(summaryList.size());
        List<Entry> line1Entries = new ArrayList<>(summaryList.size());
        List<Entry> line2Entries = new ArrayList<>(summaryList.size());
        List<String> xAxisDates = new ArrayList<>(summaryList.size());

        for (DailySummaryModel item : summaryList) {
            bar1Entries.add(new BarEntry(summaryList.indexOf(item), (float) item.getDistance_km()));
            line1Entries.add(new Entry(summaryList.indexOf(item), item.getViolations()));
            line2Entries.add(new Entry(summaryList.indexOf(item), item.getMove_hr()));
            // The axis labels are the raw rpt_date strings, which the tap listener reshapes before
            // asking for details.
            xAxisDates.add(item.getRpt_date());
        }

        BarDataSet barDataSet1 = new BarDataSet(bar1Entries, "Distance (KM)");
        barDataSet1.setColor(Color.rgb(20, 164, 204));
        barDataSet1.setDrawValues(true);
        barDataSet1.setValueTextSize(10f);
        barDataSet1.setValueTextColor(Color.rgb(20, 164, 204));
        barDataSet1.setAxisDependency(combineChartDS.getAxisLeft().getAxisDependency());

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);

        LineDataSet lineDataSet1 = new LineDataSet(line1Entries, "Violations Count");
        lineDataSet1.setColor(Color.rgb(173, 23, 12));
        lineDataSet1.setLineWidth(2.5f);
        // Violations share the left axis with the distance bars, while moving hours get the right
        // axis with its "Hrs" labels.
        lineDataSet1.setAxisDependency(combineChartDS.getAxisLeft().getAxisDependency());
        lineDataSet1.setCircleColor(Color.rgb(173, 23, 12));
        lineDataSet1.setCircleRadius(5f);
        lineDataSet1.setFillColor(Color.rgb(173, 23, 12));
        lineDataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet1.setDrawValues(true);
        lineDataSet1.setValueTextSize(10f);
        lineDataSet1.setValueTextColor(Color.rgb(173, 23, 12));

        LineDataSet lineDataSet2 = new LineDataSet(line2Entries, "Moving Hrs (Hrs)");
        lineDataSet2.setColor(Color.MAGENTA);
        lineDataSet2.setLineWidth(2.5f);
        lineDataSet2.setAxisDependency(combineChartDS.getAxisRight().getAxisDependency());
        // Dashes 10 long with gaps of 5, starting at phase 0, to set moving hours apart from the
        // solid violations line.
        lineDataSet2.enableDashedLine(10f, 5f, 0f);
        lineDataSet2.setCircleColor(Color.MAGENTA);
        lineDataSet2.setCircleRadius(5f);
        lineDataSet2.setFillColor(Color.MAGENTA);
        lineDataSet2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet2.setDrawValues(true);
        lineDataSet2.setValueTextSize(10f);
        lineDataSet2.setValueTextColor(Color.MAGENTA);

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet1);
        lineDataSets.add(lineDataSet2);

        LineData lineData = new LineData(lineDataSets);

        XAxis xAxis = combineChartDS.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawLabels(true);

        xAxis.setSpaceMin(data.getBarWidth() / 1.5f);
        xAxis.setSpaceMax(data.getBarWidth() / 1.5f);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisDates));

        YAxis rightAxis = combineChartDS.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setGranularity(1);
        rightAxis.setGranularityEnabled(true);
        // Rounds the hours to whole numbers, for example 7.4 shown as "7 Hrs".
        rightAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%d Hrs", Math.round(value));
            }
        });

        CombinedData combinedData = new CombinedData();
        combinedData.setData(data);
        combinedData.setData(lineData);

        combineChartDS.getDescription().setEnabled(false);
        combineChartDS.setDrawGridBackground(false);
        combineChartDS.setDrawBarShadow(false);

        //Set Visible Y-axis minimum
        combineChartDS.getAxisLeft().setAxisMinimum(0f);
        combineChartDS.getAxisRight().setAxisMinimum(0f);

        //Data
        combineChartDS.setData(combinedData);

        // At most five dates are visible at once; the rest are reached by scrolling.
        combineChartDS.setVisibleXRangeMaximum(5f);

        // Receives the same list the tap listener indexes, so the marker and the detail request
        // refer to the same row.
        CustomMarkerViewLoco markerViewBarGraph = new CustomMarkerViewLoco(requireActivity(), R.layout.custom_marker_loco, summaryList);
        combineChartDS.setMarker(markerViewBarGraph);
        combineChartDS.setDrawMarkers(true);
        combineChartDS.setHardwareAccelerationEnabled(true);
        combineChartDS.getViewPortHandler().setMaximumScaleY(100f);

        combineChartDS.invalidate();
        combineChartDS.setBackgroundColor(Color.rgb(255, 255, 255));
    }

    /**
     * Draws one horizontal bar per asset for its over-speed count; the assets are in the order
     * they are delivered.
     */
    private void prepareDataForOverSpeed(final List<OverSpeedModel> speedModelList) {
        List<String> xAxisEmp = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();

        for (OverSpeedModel item : speedModelList) {
            xAxisEmp.add(item.getS_asset_id());
            entries.add(new BarEntry(speedModelList.indexOf(item), item.getI_over_speed()));
        }

        BarDataSet barDataSet = new BarDataSet(entries, "");
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        // The seven colors are reused in turn, so bar 8 gets red again.
        barDataSet.setColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.DKGRAY, Color.MAGENTA, Color.GRAY);

        dataSets.add(barDataSet);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        // The animation and invalidate run before setData; the chart is drawn with its new data by
        // the setData call below.
        hBarChartOS.animateX(500);
        hBarChartOS.invalidate();

        XAxis xAxis = hBarChartOS.getXAxis();
        hBarChartOS.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisEmp));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(0.3f);
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawLabels(true);

        YAxis leftAxis = hBarChartOS.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGridLineWidth(0.3f);
        leftAxis.setGranularity(1);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = hBarChartOS.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setGranularity(1);
        rightAxis.setGranularityEnabled(true);

        hBarChartOS.setDrawBarShadow(false);
        hBarChartOS.setDrawValueAboveBar(true);
        hBarChartOS.getDescription().setEnabled(false);
        hBarChartOS.setPinchZoom(false);
        hBarChartOS.setDrawGridBackground(false);

        hBarChartOS.animateY(500);
        hBarChartOS.setFitBars(true);
        Legend legend = hBarChartOS.getLegend();
        // The legend is off because the data set's label is empty.
        legend.setEnabled(false);

        hBarChartOS.getAxisLeft().setAxisMinimum(0f);
        hBarChartOS.getAxisRight().setAxisMinimum(0f);

        hBarChartOS.setData(data);

        // At most five assets are visible at once; the rest are reached by scrolling.
        hBarChartOS.setVisibleXRangeMaximum(5f);
    }

    /**
     * Draws one yellow horizontal bar per asset for its idle value from getIdle_hr_mi, with value
     * axes labelled in thousands.
     */
    private void prepareDataForIdleCurrent(final List<IdlingModel> idlingModels) {

        List<String> xAxisEmp = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();

        for (IdlingModel item : idlingModels) {
            xAxisEmp.add(item.getS_asset_id());
            entries.add(new BarEntry(idlingModels.indexOf(item), item.getIdle_hr_mi()));
        }

        BarDataSet barDataSet = new BarDataSet(entries, "Idling Hrs (Min)");
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        barDataSet.setColor(Color.rgb(255, 204, 0));

        dataSets.add(barDataSet);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        hBarChartICM.animateX(500);
        hBarChartICM.invalidate();

        XAxis xAxis = hBarChartICM.getXAxis();
        hBarChartICM.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisEmp));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGridLineWidth(0.3f);
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawLabels(true);

        YAxis leftAxis = hBarChartICM.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGridLineWidth(0.3f);
        leftAxis.setGranularity(1);
        leftAxis.setGranularityEnabled(true);
        // Shows values in thousands, rounded. For example, 2500 becomes Math.round(2.5f) = 3,
        // giving "3k".
        leftAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%dk", Math.round(value / 1000));
            }
        });

        YAxis rightAxis = hBarChartICM.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setGranularity(1);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%dk", Math.round(value / 1000));
            }
        });

        hBarChartICM.setDrawBarShadow(false);
        hBarChartICM.setDrawValueAboveBar(true);
        hBarChartICM.getDescription().setEnabled(false);
        hBarChartICM.setPinchZoom(false);
        hBarChartICM.setDrawGridBackground(false);

        hBarChartICM.animateY(500);
        hBarChartICM.setFitBars(true);

        hBarChartICM.getAxisLeft().setAxisMinimum(0f);
        hBarChartICM.getAxisRight().setAxisMinimum(0f);

        hBarChartICM.setData(data);

        // At most five assets are visible at once, as in the over-speed chart.
        hBarChartICM.setVisibleXRangeMaximum(5f);
    }

    /**
     * Hides the search action and shows refresh for this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(true);
    }

    /**
     * Refresh reruns init, which resets every date field to its default and refetches everything
     * with the current authKey.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            init();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a picker on today's date and writes the chosen date into the given field as
     * dd-MM-yyyy.
     */
    public void showDateDialog(final TextInputEditText edTxt) {

        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based, hence the +1. Day and month are padded to two digits,
        // so the text matches the dd-MM-yyyy pattern the Go handlers parse.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> edTxt.setText(String.format(Locale.getDefault(), "%02d-%02d-%04d", dayOfMonth, monthOfYear + 1, year)),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        // Future dates cannot be picked.
        dpd.setMaxDate(Calendar.getInstance());
        dpd.show(requireActivity().getFragmentManager(), "date");
    }

    /**
     * Shows the idling spinner and hides the chart only when a request is actually sent; offline,
     * the chart stays as it was.
     */
    private void idlingCurrentMonth(String assetId, String fromDate, String toDate, String limit, String order) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {

            progressICM.setVisibility(View.VISIBLE);
            hBarChartICM.setVisibility(View.GONE);
            locoViewModel.idleCurrentMonth(authKey, assetId, Global.getEntityId(), fromDate, toDate, limit, order);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as idlingCurrentMonth, for the over-speed count chart.
     */
    private void overSpeed(String assetId, String fromDate, String toDate, String limit, String order) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {

            progressOS.setVisibility(View.VISIBLE);
            hBarChartOS.setVisibility(View.GONE);
            locoViewModel.overSpeedCount(authKey, assetId, Global.getEntityId(), fromDate, toDate, limit, order);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern for the daily summary chart.
     */
    private void dailySummary(String assetId, String fromDate, String toDate) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {

            progressDS.setVisibility(View.VISIBLE);
            combineChartDS.setVisibility(View.GONE);
            locoViewModel.dailySummary(authKey, assetId, Global.getEntityId(), fromDate, toDate);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects a dd-MMM-yyyy date, as built by the daily chart's tap listener, and converts it to
     * yyyyMMdd for the request. The answer arrives through the summaryDetails observer, which
     * opens the dialog.
     */
    public void getSummaryDetails(String rptDate) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {
            String date = CommonMethod.setDateParsing(rptDate, "dd-MMM-yyyy", "yyyyMMdd");
            locoViewModel.getSummaryDetails(authKey, date, Global.getEntityId());
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No spinner is shown here; the status spinner is turned on only once this request answers.
     */
    private void getIdlingOverSpeedData() {
        if (InternetConnectivity.isConnectedFast(requireContext())) {

            locoViewModel.getIdlingOverSpeedData(authKey);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends "ALL" along with the asset id list in the request body. The result is appended as the
     * last status card.
     */
    private void fetchUtilization(String startDate, String endDate, UtilRequestBody requestBody) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {

            locoViewModel.fetchUtilization(authKey, Global.getEntityId(), "ALL", startDate, endDate, requestBody);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always passes "{}" as the asset argument; the speed value comes from the caller.
     */
    private void getOverSpeedLoco(String fromDate, String toDate, String speed) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {

            locoViewModel.getOverSpeedLoco(authKey, Global.getEntityId(), fromDate, toDate, "{}", speed);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends "ALL" and the given asset string, and swaps the performance chart for its spinner
     * until summaryLocoResponse fires.
     */
    private void fetchSummaryLoco(String fromDate, String toDate, String assets) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {
            progressSL.setVisibility(View.VISIBLE);
            combineChartSL.setVisibility(View.GONE);
            locoViewModel.fetchSummaryLoco(authKey, Global.getEntityId(), "ALL", fromDate, toDate, assets);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The blocking spinner is shown only when a request is sent; offline, only the toast appears
     * and no data is loaded until a refresh succeeds after authentication.
     */
    private void authenticateUser(AuthRequestBody requestBody) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {
            progressDialog.setMessage("Authenticating.. Please wait..");
            progressDialog.show();
            commandViewModel.authenticate(requestBody);
        } else {
            Toast.makeText(requireContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Immutable card model for the status grid. viewPosition is the sort key, title also selects
     * the filter in generateStatusData, value is the displayed count and color is a color resource
     * id.
     */
    public static class CustomStatus {
        private final int viewPosition;
        private final String title;
        private final int value;
        private final int color;

        public CustomStatus(int viewPosition, String title, int value, int color) {
            this.viewPosition = viewPosition;
            this.title = title;
            this.value = value;
            this.color = color;
        }

        public int getViewPosition() {
            return viewPosition;
        }

        public int getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        public int getValue() {
            return value;
        }

        /**
         * Prints only the title and value; the sort position and color are left out.
         */
        @Override
        public String toString() {
            return "CustomStatus{" +
                    "title='" + title + '\'' +
                    ", value=" + value +
                    '}';
        }
    }
}

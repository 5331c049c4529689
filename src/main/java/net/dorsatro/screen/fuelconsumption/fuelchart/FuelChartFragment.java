/*
 * Draws a fuel-level line chart for one vehicle over a time window given in the fragment
 * arguments. onViewCreated reads the arguments, asks VolumeViewModel for the volume data and
 * observes its LiveData. Each response is flattened from tanks into one list of readings and
 * passed to populateLineChart. That method builds a raw series and a smoothed series of equal
 * length, stores them in static fields and sets up the chart, axes and marker. The static getters
 * read those fields by chart x index, so they only return data once a chart has been populated.
 */
package net.dorsatro.screen.fuelconsumption.fuelchart;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.CustomMarkerView;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.FuelLevel;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.VolumeModel;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.VolumeViewModel;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class FuelChartFragment extends Fragment {

    public static final String PAGE_NAME = "PAGE_NAME";
    /**
     * Argument keys: BEGIN_DATE and END_DATE carry the window bounds as strings, and
     * VEHICLE_HASH_ID carries a serialized HashMap whose first key is sent as the vehicle number.
     */
    public static final String BEGIN_DATE = "PAGE_TYPE";
    public static final String END_DATE = "DEVICE_ID";
    public static final String VEHICLE_HASH_ID = "VEHICLE_HASH_NO";

    private String beginTime = "", endTime = "";
    private LineChart lineChart;
    /**
     * Raw readings of the chart drawn last, in the same order as its x values; static so
     * getTimeStampFuel can read them without an instance.
     */
    private static List<FuelLevel> rVList;
    /**
     * LineData set on the chart last: data set 0 is the raw series and data set 1 the smoothed
     * series.
     */
    private static LineData data;
    private VolumeModel volumeModel;
    private List<VolumeModel.TankData.Data> tankDataList;
    private List<VolumeModel.TankData> tankList;
    private VolumeViewModel volumeViewModel;
    private ProgressDialog progressDialog;

    public FuelChartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fuel_chart, container, false);
        lineChart = view.findViewById(R.id.lineChart);

        // Created here, shown by getFuelVolume before a request and dismissed by the observer when
        // a response arrives.
        progressDialog = new ProgressDialog(requireActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Scoped to this fragment, so the ViewModel and its LiveData belong to this screen rather
        // than being shared with the activity.
        volumeViewModel = new ViewModelProvider(FuelChartFragment.this).get(VolumeViewModel.class);
        tankList = new ArrayList<>();
        tankDataList = new ArrayList<>();
        HashMap<String, String> vehicleHashMap;
        Bundle bundle = getArguments();
        if (bundle != null) {
            vehicleHashMap = (HashMap<String, String>) bundle.getSerializable(VEHICLE_HASH_ID);
            beginTime = bundle.getString(BEGIN_DATE);
            endTime = bundle.getString(END_DATE);
            // Only the first key the map's iterator yields is used as the vehicle number.
            getFuelVolume(vehicleHashMap.keySet().iterator().next(), beginTime, endTime);
        }

        // Bound to the view lifecycle, so observation stops with the view; a recreated view
        // receives the last value again and redraws from it.
        volumeViewModel.volumeResponse.observe(FuelChartFragment.this.getViewLifecycleOwner(), volumeModel -> {
            // Dismissed on every delivery, including a null one, so a failed request does not
            // leave the dialog up.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (volumeModel != null) {
                this.volumeModel = volumeModel;
                tankList.clear();
                tankDataList.clear();
                if (volumeModel.getStatus().getCode() == 0) {
                    this.volumeModel = volumeModel;
                    // Each response replaces the lists, so a repeated delivery draws the same
                    // data.
                    tankList.addAll(volumeModel.getTankData());
                    for (VolumeModel.TankData data : tankList) {
                        tankDataList.addAll(data.getData());
                    }
                }
                // Runs even when the status code is not 0, which leaves the chart empty.
                populateLineChart(tankDataList);

            } else {
                Toast.makeText(requireActivity(), "Data not found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static Float getSmoothFuel(float positionX) {
        // Index 1 is the smoothed set, added second in populateLineChart; the float x is
        // truncated, so 4.7 reads entry 4.
        Entry e = data.getDataSets().get(1).getEntryForIndex((int) positionX);
        return e.getY();
    }

    public static Long getTimeStampFuel(int positionX) {
        // The timestamp is in seconds; callers multiply it by 1000 before building a Date.
        return rVList.get((int) positionX).getTimeStamp();
    }

    private void populateLineChart(List<VolumeModel.TankData.Data> volumeModel) {

        // A new list replaces the static one on each call, so the getters always see the series
        // drawn last.
        rVList = new ArrayList<>();
        List<FuelLevel> aVList = new ArrayList<>();

        // Rows with a null raw value are skipped, so the two series share length and index.
        for (VolumeModel.TankData.Data data : volumeModel) {
            if (data.getrV() == null) {
                continue;
            }
            rVList.add(new FuelLevel(data.getrV(), data.geteD()));
            if (data.getaV() != null) {
                aVList.add(new FuelLevel(data.getaV(), data.geteD()));
            } else {
                // Repeat the previous smoothed level; with none yet, fall back to the raw value
                try {
                    // With smoothed values 10, null, null the series becomes 10, 10, 10; if the
                    // first row has no smoothed value, get(-1) throws and the raw value, say 12,
                    // is used instead.
                    aVList.add(new FuelLevel(aVList.get(aVList.size() - 1).getLevel(), data.geteD()));
                } catch (Exception e) {
                    aVList.add(new FuelLevel(data.getrV(), data.geteD()));
                }
            }
        }
        ArrayList<Entry> entryList, entryList1;
        entryList = new ArrayList<>();
        entryList1 = new ArrayList<>();
        List<String> timeStamps = new ArrayList<>();
        if (rVList.isEmpty()) {
            lineChart.clear();
            return;
        }
        float yMax = Double.valueOf(rVList.get(0).getLevel()).floatValue();
        for (FuelLevel fuelLevel : rVList) {
            if (yMax < Double.valueOf(fuelLevel.getLevel()).floatValue()) {
                yMax = Double.valueOf(fuelLevel.getLevel()).floatValue();
            }
            // The x value is the position in rVList, which is the index getTimeStampFuel and the
            // axis formatter use to look up the timestamp.
            entryList.add(new Entry(rVList.indexOf(fuelLevel), Double.valueOf(fuelLevel.getLevel()).floatValue()));
            timeStamps.add(String.valueOf(fuelLevel.getTimeStamp()));
        }
        for (FuelLevel fuelLevel : aVList) {
            entryList1.add(new Entry(aVList.indexOf(fuelLevel), Double.valueOf(fuelLevel.getLevel()).floatValue()));
        }

        // Raw series: thin purple line with a red vertical highlight when touched.
        LineDataSet set = new LineDataSet(entryList, "Raw Data");
        set.setHighLightColor(ContextCompat.getColor(requireActivity(), android.R.color.holo_red_dark));

        set.setHighlightLineWidth(1.5f);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawCircles(false);
        int[] colors = {ContextCompat.getColor(requireActivity(), android.R.color.holo_purple)};
        set.setColors(colors);
        set.disableDashedLine();
        set.setDrawValues(false);
        set.setHighlightEnabled(true);
        set.setLineWidth(1f);

        // Smoothed series: thicker black line with highlighting turned off, so a touch highlights
        // only the raw series.
        LineDataSet set1 = new LineDataSet(entryList1, "Smoothed Data");
        set1.setHighLightColor(ContextCompat.getColor(requireActivity(), android.R.color.black));

        set1.setHighlightLineWidth(1.5f);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawCircles(false);
        int[] colors1 = {ContextCompat.getColor(requireActivity(), android.R.color.black)};
        set1.setColors(colors1);
        set1.disableDashedLine();
        set1.setDrawValues(false);
        set1.setHighlightEnabled(false);
        set1.setDrawHighlightIndicators(false);
        set1.setLineWidth(2f);

        ArrayList<ILineDataSet> list1 = new ArrayList<>();
        list1.add(set);
        Collections.sort(timeStamps);
        // The order matters: the raw set goes in first at index 0, and the smoothed set second at
        // index 1, which getSmoothFuel reads.
        data = new LineData(list1);
        data.addDataSet(set1);
        data.setValueTextColor(ContextCompat.getColor(requireActivity(), android.R.color.holo_red_dark));
        lineChart.setData(data);

        lineChart.getDescription().setText("");

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawLabels(true);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(true);
        yAxis.setDrawZeroLine(true);
        yAxis.setXOffset(-30f);
        yAxis.setYOffset(1.5f);

        YAxis yAxis1 = lineChart.getAxisRight();
        yAxis1.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(ContextCompat.getColor(requireActivity(), android.R.color.black));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGridColor(ContextCompat.getColor(requireActivity(), android.R.color.darker_gray));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                Calendar calendar = Calendar.getInstance();
                // The bounds are recomputed on each label request from the current rVList.
                long temp = rVList.get(0).getTimeStamp() * 1000L;
                Date start = new Date(temp);
                temp = rVList.get(rVList.size() - 1).getTimeStamp() * 1000L;
                Date end = new Date(temp);
                // The bounds are the first and last raw timestamps, scaled to milliseconds.
                long diff = end.getTime()-start.getTime();
                // For example, a 2-day span is 172,800,000 ms / 86,400,000 = 2, which is at most 3
                // and gives "HH:mm"; a 5-day span gives "dd/MM/yyyy".
                long diffDays = diff / (24 * 60 * 60 * 1000) % 365;
                // Short ranges show the time of day, longer ones the date
                String pattern = "dd/MM/yyyy";
                if (diffDays<=3)
                    pattern = "HH:mm";

                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

                // The axis value is an x index, mapped back to that reading's timestamp in seconds
                // and then to milliseconds.
                calendar.setTimeInMillis(getTimeStampFuel((int) value)*1000L);

                return sdf.format(calendar.getTime());
            }
        });
        // The marker is given the number of raw entries, which equals the number of smoothed
        // entries.
        int finalI = data.getDataSets().get(0).getEntryCount();
        CustomMarkerView mv = new CustomMarkerView(requireActivity(),
                R.layout.custom_marker_view, "fragment", finalI);
        lineChart.setMarker(mv);
        lineChart.setDrawMarkers(true);
        lineChart.setHardwareAccelerationEnabled(true);
        // Caps vertical zoom at 100 times the unscaled view.
        lineChart.getViewPortHandler().setMaximumScaleY(100f);
        lineChart.getLegend().setEnabled(false);
        lineChart.invalidate();
        lineChart.setBackgroundColor(Color.rgb(255, 255, 255));
    }

    private void getFuelVolume(String vehicleNumber, String beginDate, String endDate) {

        // Without a fast connection only a toast is shown and no request is made, so the chart
        // keeps whatever it showed before.
        if (InternetConnectivity.isConnectedFast(requireActivity())) {
            progressDialog.setMessage("Fetching data, please wait...");
            progressDialog.show();
            volumeViewModel.getFuelVolume(Global.getFuelAuthKey(), vehicleNumber, beginDate, endDate);
        } else {
            Toast.makeText(requireActivity(), R.string.warn_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search and refresh actions while this fragment is showing.
        MenuItem m_search = menu.findItem(R.id.action_search);
        m_search.setVisible(false);
        MenuItem m_act_refresh = menu.findItem(R.id.action_refresh);
        m_act_refresh.setVisible(false);
    }
}

/*
 * Shows one vehicle's fuel volume over a time range as a line chart with a raw series and a
 * smoothed series. onCreate reads the vehicle map and the begin and end strings from the intent.
 * It requests volume data through VolumeViewModel for the map's first key and observes the reply.
 * When the status code is 0, it flattens every tank's records into tankDataList and calls
 * populateLineChart. Chart building keeps rVList, avList and data in static fields, so the static
 * getSmoothFuel and getTimeStampFuel can read them. Those two work only after a chart has been
 * built. On both series, x is the record's position in avList.
 */
package net.dorsatro.screen.fuelconsumption.fuelchart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.CustomMarkerView;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.FuelLevel;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.VolumeModel;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.VolumeViewModel;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class FuelChartActivity extends AppCompatActivity {
  /**
   * Intent extra keys; callers must use these constants, since the string values differ from the
   * constant names.
   */
  public static final String PAGE_NAME = "PAGE_NAME";
  public static final String VEHICLE_HASH_ID = "VEHICLE_HASH_NO";
  public static final String BEGIN_DATE = "PAGE_TYPE";
  public static final String END_DATE = "DEVICE_ID";

  private LineChart lineChart;
  /**
   * Static, so these hold whatever the most recent populateLineChart call built, shared across
   * activity instances.
   */
  private static LineData data;
  private static List<FuelLevel> rVList;
  private static List<FuelLevel> avList;
  private ProgressDialog progressDialog;

  private VolumeViewModel volumeViewModel;
  private List<VolumeModel.TankData> tankList;
  private List<VolumeModel.TankData.Data> tankDataList;
  private VolumeModel volumeModel;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fuel_chart);
    // Throws if the activity's theme provides no action bar.
    ActionBar Ac = Objects.requireNonNull(this.getSupportActionBar());
    Ac.setDisplayShowTitleEnabled(true);
    this.getSupportActionBar().setTitle("Fuel Service");
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    lineChart = findViewById(R.id.lineChart);
    progressDialog = new ProgressDialog(this);
    volumeViewModel = new ViewModelProvider(this).get(VolumeViewModel.class);
    tankList = new ArrayList<>();
    tankDataList = new ArrayList<>();
    Intent intent = getIntent();
    if (intent != null) {
      // The extra must be a serializable Map. A missing map throws at requireNonNull, and an empty
      // map throws at next(). With several keys, the one picked depends on the map's iteration
      // order.
      Map<String, String> hashMap = (Map<String, String>) intent.getSerializableExtra(VEHICLE_HASH_ID);
      String beginTime = intent.getStringExtra(BEGIN_DATE);
      String endTime = intent.getStringExtra(END_DATE);
      System.out.println("hashMap : " + hashMap);
      System.out.println("beginTime : " + beginTime);
      System.out.println("endTime : " + endTime);
      getFuelVolume(Objects.requireNonNull(hashMap).keySet().iterator().next(), beginTime, endTime);

    }

    // Registered after the request starts; LiveData still hands the latest value to a new
    // observer, so an early reply is not lost. The dialog is dismissed whatever the result.
    volumeViewModel.volumeResponse.observe(FuelChartActivity.this, volumeResponse -> {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      if (volumeResponse != null) {
        volumeModel = volumeResponse;
        Log.d("volumeResponse", volumeResponse.toString());

        // Lists are appended and never cleared, so repeated responses accumulate. A non-zero
        // status leaves the chart as it is.
        if (volumeModel.getStatus().getCode() == 0) {
          volumeModel = volumeResponse;
          tankList.addAll(volumeResponse.getTankData());
          for (VolumeModel.TankData tankData : tankList)
            tankDataList.addAll(tankData.getData());

          populateLineChart(tankDataList);
        }
      } else {
        Toast.makeText(FuelChartActivity.this, "Data not found", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Builds avList with exactly one entry per record, so an avList index equals the record index.
   * rVList holds only records with a raw value, and rVIndex keeps each one's record index.
   * Example: records (rV 5, aV 4), (rV null, aV 3), (rV 6, aV null) give rVList [5, 6], rVIndex
   * [0, 2] and avList [4, 3, 3].
   */
  private void populateLineChart(List<VolumeModel.TankData.Data> tankDataList) {
    rVList = new ArrayList<>();
    avList = new ArrayList<>();
    List<Integer> rVIndex = new ArrayList<>();
    for (VolumeModel.TankData.Data eData : tankDataList) {
      if (eData.getrV() != null) {
        rVList.add(new FuelLevel(eData.getrV(), eData.geteD()));
        // Taken before this record's smoothed entry is added, so it is the index that entry is
        // about to get.
        rVIndex.add(avList.size());
      }
      if (eData.getaV() != null) {
        avList.add(new FuelLevel(eData.getaV(), eData.geteD()));
      } else {
        // No smoothed value: repeat the previous one, or fall back to the raw value
        try {
          FuelLevel tempFuel = avList.get(avList.size() - 1);
          avList.add(new FuelLevel(tempFuel.getLevel(), eData.geteD()));
        } catch (Exception e) {
          avList.add(new FuelLevel(eData.getrV(), eData.geteD()));
        }
      }
    }

    List<Entry> rawDataset = new ArrayList<>();
    List<Entry> smoothedDataset = new ArrayList<>();
    List<String> timeStamps = new ArrayList<>();

    // With no raw values the chart is cleared, but avList still keeps the smoothed entries just
    // built.
    if (rVList.isEmpty()) {
      lineChart.clear();
      return;
    }
    float maxY = Double.valueOf(rVList.get(0).getLevel()).floatValue();
    for (FuelLevel entry : rVList) {
      if (maxY < Double.valueOf(entry.getLevel()).floatValue()) {
        maxY = Double.valueOf(entry.getLevel()).floatValue();
      }
      // x comes from rVIndex, so each raw point sits at the same x as the smoothed point for its
      // record.
      rawDataset.add(new Entry(rVIndex.get(rVList.indexOf(entry)), Double.valueOf(entry.getLevel()).floatValue()));
      timeStamps.add(String.valueOf(entry.getTimeStamp()));
    }
    for (FuelLevel entry : avList) {
      // x is the position in avList, which is the record index that getTimeStampFuel and the axis
      // formatter expect.
      smoothedDataset.add(new Entry(avList.indexOf(entry), Double.valueOf(entry.getLevel()).floatValue()));
    }

    LineDataSet lineDataSetRawData = new LineDataSet(rawDataset, "Raw Data");
    lineDataSetRawData.setHighLightColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
    lineDataSetRawData.setHighlightLineWidth(1.5F);
    lineDataSetRawData.setDrawHorizontalHighlightIndicator(false);
    lineDataSetRawData.setDrawCircles(false);
    lineDataSetRawData.setColors(new int[]{ContextCompat.getColor(this, android.R.color.holo_purple)});
    lineDataSetRawData.disableDashedLine();
    lineDataSetRawData.setDrawValues(false);
    // Only the raw series can be highlighted, so a touch selects raw points and the marker is
    // driven by them.
    lineDataSetRawData.setHighlightEnabled(true);
    lineDataSetRawData.setLineWidth(1f);

    LineDataSet lineDataSetSmoothedData = new LineDataSet(smoothedDataset, "Smoothed Data");
    lineDataSetSmoothedData.setHighLightColor(ContextCompat.getColor(this, android.R.color.black));
    lineDataSetSmoothedData.setHighlightLineWidth(1.5F);
    lineDataSetSmoothedData.setDrawHorizontalHighlightIndicator(false);
    lineDataSetSmoothedData.setDrawCircles(false);
    lineDataSetSmoothedData.setColors(new int[]{ContextCompat.getColor(this, android.R.color.black)});
    lineDataSetSmoothedData.disableDashedLine();
    lineDataSetSmoothedData.setDrawValues(false);
    lineDataSetSmoothedData.setHighlightEnabled(false);
    lineDataSetSmoothedData.setDrawHighlightIndicators(false);
    lineDataSetSmoothedData.setLineWidth(2f);

    List<ILineDataSet> lineDataSets = new ArrayList<>();
    lineDataSets.add(lineDataSetRawData);
    Collections.sort(timeStamps);
    // The raw set becomes data set 0 and the smoothed set data set 1; getSmoothFuel and the
    // marker's entry count depend on that order.
    data = new LineData(lineDataSets);
    data.addDataSet(lineDataSetSmoothedData);


    data.setValueTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
    lineChart.setData(data);
    lineChart.getDescription().setText("");

    YAxis yAxisLeft = lineChart.getAxisLeft();
    yAxisLeft.setDrawLabels(true);
    yAxisLeft.setDrawAxisLine(false);
    yAxisLeft.setDrawGridLines(true);
    yAxisLeft.setDrawZeroLine(true);
    yAxisLeft.setXOffset(-30f);
    yAxisLeft.setYOffset(1.5f);

    YAxis yAxisRight = lineChart.getAxisRight();
    yAxisRight.setEnabled(false);

    XAxis xAxisLeft = lineChart.getXAxis();
    xAxisLeft.setTextColor(ContextCompat.getColor(this, android.R.color.black));
    xAxisLeft.setAvoidFirstLastClipping(true);
    xAxisLeft.setGridColor(ContextCompat.getColor(this, android.R.color.darker_gray));
    xAxisLeft.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxisLeft.setValueFormatter(new IndexAxisValueFormatter() {
      @Override
      public String getFormattedValue(float value) {
        Calendar calendar = Calendar.getInstance();
        // The bounds are the first and last record timestamps, scaled to milliseconds.
        long dateTime = avList.get(0).getTimeStamp() * 1000L;
        Date Date1 = new Date(dateTime);
        long dateTime2 = avList.get(avList.size() - 1).getTimeStamp() * 1000L;
        Date Date2 = new Date(dateTime2);
        long mDifference = Date2.getTime() - Date1.getTime();
        // Example: first record at 1,000,000 s and last at 1,259,200 s span 259,200 s, which is 3
        // days, so labels use HH:mm. Because of % 365, a 366-day span also counts as 1 day.
        long dayCount = TimeUnit.DAYS.convert(mDifference, TimeUnit.MILLISECONDS) % 365;
        SimpleDateFormat dateFormat;
        if (dayCount <= 3) {
          dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
          dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        }
        // The label is the timestamp of the record at this index, in seconds, converted to
        // milliseconds.
        calendar.setTimeInMillis(getTimeStampFuel((int) value) * 1000L);
        return dateFormat.format(calendar.getTime());
      }
    });

    // The number of raw points, passed to the marker together with the layout.
    int pos = lineChart.getLineData().getDataSetByIndex(0).getEntryCount();
    CustomMarkerView cMkv = new CustomMarkerView(this, R.layout.custom_marker_view, "activity", pos);
    lineChart.setMarker(cMkv);
    lineChart.setDrawMarkers(true);


    lineChart.setHardwareAccelerationEnabled(true);
    // Limits vertical zoom to 100 times.
    lineChart.getViewPortHandler().setMaximumScaleY(100f);

    lineChart.getLegend().setEnabled(false);

    lineChart.invalidate();
    lineChart.setBackgroundColor(Color.rgb(255, 255, 255));

  }

  /**
   * Reads the chart data from the last populateLineChart call; data is null before the first one,
   * and an index past the smoothed set's end finds no entry.
   */
  public static Float getSmoothFuel(float xAxis) {
    // Both series use the record index as x, so the same index refers to the same record.
    Entry entry = data.getDataSets().get(1).getEntryForIndex((int) xAxis);
    return entry.getY();
  }
  /**
   * The index must lie in 0 to avList.size() - 1. The axis formatter passes chart x values
   * truncated to int.
   */
  public static Long getTimeStampFuel(int xAxis){
    return avList.get(xAxis).getTimeStamp();
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every menu item, not only the Up arrow, goes back.
    super.onBackPressed();
    return super.onOptionsItemSelected(item);
  }

  /**
   * Uses the auth key that the login screen stored in Global. Without a connection, only a toast
   * is shown and the chart stays empty.
   */
  private void getFuelVolume(String hashNo, String beginTime, String endTime) {
    if (InternetConnectivity.isConnectedFast(this)) {
      progressDialog.setMessage("Fetching data, please wait...");
      progressDialog.show();
      volumeViewModel.getFuelVolume(Global.getFuelAuthKey(), hashNo, beginTime, endTime);
    } else {
      Toast.makeText(this, R.string.warn_internet, Toast.LENGTH_SHORT).show();
    }
  }
}

/*
 * Drives a dashboard screen of gauges and bar charts built from a shared list of vehicles.
 * populateData reads that list from AppSettings, fills four arc gauges with status counts, draws a
 * delayed versus on-time horizontal chart when any status matches, and asks MainActivityViewModel
 * for VIVO data; the vivoResponse observer then draws a grouped bar chart per origin. A date
 * button picks a day whose journeys are read from JourneyDao. When the DAO has none, the nested
 * JourneyService fetches them over the network, and the result is stored in the DAO and re-read to
 * chart distance per vehicle. onViewCreated fixes this order, and dao must be assigned before any
 * journey fetch.
 */
package net.dorsatro.screen.dashboard;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.db.JourneyDao;
import net.dorsatro.models.DataModel;
import net.dorsatro.models.JourneyModel;
import net.dorsatro.models.VIVOData;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.home.MainActivityViewModel;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends BaseFragment implements OnChartValueSelectedListener
{
	private Button btnDate;
	private ProgressBar progress;
	private CardView cardViewVIVO;

	/**
	 * Four gauges that all share the same maximum, the size of the vehicle list, so each arc shows
	 * its count as a share of all vehicles.
	 */
	private ArcProgress arcProgressMoving, arcProgressTotal, arcProgressStopped, arcProgressTrip;
	private HorizontalBarChart hBarChart;
	private BarChart barChart;
	private BarChart barChartVIVO;
	private LinearLayout llTotal;

	private MainActivityViewModel mainActivityViewModel;
	private List<DataModel> data;
	/**
	 * Bar labels for the horizontal chart; their order fixes the meaning of the indexes in the
	 * array built by setDataForCharts.
	 */
	protected String[] runningStatus = new String[]{"Delayed", "On Time"};
	private JourneyDao dao;
	/**
	 * Set to true by setDataForCharts when any vehicle status matches. Nothing here sets it back
	 * to false, so once true it stays true for this fragment instance.
	 */
	private boolean showHBarChart = false;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.dashboard, container, false);
		hBarChart = view.findViewById(R.id.hBarChart);
		barChart = view.findViewById(R.id.barChart);
		barChartVIVO = view.findViewById(R.id.barChartVIVO);
		btnDate = view.findViewById(R.id.btnDatePicker);
		progress = view.findViewById(R.id.progress);

		cardViewVIVO = view.findViewById(R.id.cardViewVIVO);

		// The ViewModel is scoped to this fragment. It is created here because the vivoResponse
		// observer in onViewCreated and getVivoData both rely on it.
		mainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
		arcProgressTotal = view.findViewById(R.id.arcProgressTotal);
		arcProgressMoving = view.findViewById(R.id.arcProgressMoving);
		arcProgressStopped = view.findViewById(R.id.arcProgressStopped);
		arcProgressTrip = view.findViewById(R.id.arcProgressTrip);

		llTotal = view.findViewById(R.id.llTotal);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
	{
		// Search does not apply to the dashboard. This callback only runs because onViewCreated
		// calls setHasOptionsMenu(true).
		MenuItem item = menu.findItem(R.id.action_search);
		item.setVisible(false);
	}

	@Override
	public void populateData()
	{
		// Gauges are refreshed on every call, even for an empty list. The horizontal chart is
		// cleared first so stale bars are gone when no status matches.
		data = AppSettings.getInstance().getData();
		getProgressChartData(data);
		hBarChart.clear();
		if (data.size() > 0)
		{
			float[] value = setDataForCharts();
			if (showHBarChart)
				setHorizontalBarChart(value);
		}
		// VIVO data is requested only when an auth key exists and contains the "_LVV" marker.
		// Otherwise the VIVO card keeps whatever visibility it had.
		if (Global.getAuthKey() != null && Global.getAuthKey().contains("_LVV"))
		{
			getVivoData(Global.getEntityId(), Global.getAuthKey());
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);
		ViewGroup.LayoutParams params = llTotal.getLayoutParams();
		Resources r = Resources.getSystem();
		DisplayMetrics dm = r.getDisplayMetrics();
		// Sizes the gauge row at about a quarter of the screen width plus a margin. For example, a
		// width of 1080 px gives (1080 + 40) / 4 = 280 px.
		params.height = (dm.widthPixels + 40) / 4;
		llTotal.setLayoutParams(params);
		arcProgressMoving.setProgress(55);
		arcProgressTotal.setBottomText("Total");
		arcProgressMoving.setBottomText("Moving");
		arcProgressStopped.setBottomText("Stopped");
		arcProgressTrip.setBottomText("Trip");
		Calendar calendar = Calendar.getInstance();
		// The default day is two days back, the same limit the picker later sets as its maximum,
		// so the initial date is one the picker can also choose.
		calendar.add(Calendar.DAY_OF_MONTH, -2);
		btnDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime()));
		btnDate.setOnClickListener(datePickerListener);
		// populateData does not touch dao, so it can run before dao is assigned.
		// fetchJourneyDataFromDB below does need dao, which is why the assignment comes first.
		populateData();
		dao = AppSettings.getInstance().getJourneyDao();
		try
		{
			// Parses back the text just written to the button. The same pattern is used on both
			// sides, so a parse failure would only be logged and no journey fetch would happen.
			Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(btnDate.getText().toString());
			fetchJourneyDataFromDB(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// Receives the result of getVivoData. A non-empty list shows the card and redraws the
		// chart from a copy of the list, using the hr value from the same response. An empty list
		// hides the card.
		mainActivityViewModel.vivoResponse.observe(getViewLifecycleOwner(), data ->
		{

			if (data.getData().size() > 0)
			{
				cardViewVIVO.setVisibility(View.VISIBLE);
				barChartVIVO.clear();
				setVIVOBarChart(new ArrayList<>(data.getData()), data.getHr());
			}
			else
			{
				cardViewVIVO.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Counts statuses in one pass. Codes 1 and 3 count as moving, and 2 and 4 as stopped. Any
	 * other code counts as neither. Trip counts every record whose consignor text lacks "N/A",
	 * whatever its status. For example, 10 vehicles with 4 moving show 4 out of 10 on the moving
	 * arc.
	 */
	private void getProgressChartData(List<DataModel> data)
	{
		int countMoving = 0, countStopped = 0, countTrip = 0;
		for (DataModel model : data)
		{
			if (model.getVehicleStatus() == 1 || model.getVehicleStatus() == 3)
			{
				countMoving++;
			}
			if (model.getVehicleStatus() == 4 || model.getVehicleStatus() == 2)
			{
				countStopped++;
			}
			if (!model.getConsignor().contains("N/A"))
				countTrip++;
		}

		arcProgressTotal.setMax(data.size());
		arcProgressTotal.setProgress(data.size());
		arcProgressTotal.setSuffixText("");

		arcProgressMoving.setMax(data.size());
		arcProgressMoving.setProgress(countMoving);
		arcProgressMoving.setSuffixText("");

		arcProgressStopped.setMax(data.size());
		arcProgressStopped.setProgress(countStopped);
		arcProgressStopped.setSuffixText("");

		arcProgressTrip.setMax(data.size());
		arcProgressTrip.setProgress(countTrip);
		arcProgressTrip.setSuffixText("");
	}

	/**
	 * Only starts the request. The result arrives later through vivoResponse, which is observed in
	 * onViewCreated. Without a fast connection, a toast is shown and no request is made.
	 */
	public void getVivoData(String EntityId, String key)
	{
		if (InternetConnectivity.isConnectedFast(getActivity()))
		{
			mainActivityViewModel.vivoData(Global.getToken(), EntityId, key);
		}
		else
		{
			Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens a date picker that starts at the day currently shown on the button. If that text
	 * cannot be parsed, the calendar stays at today.
	 */
	View.OnClickListener datePickerListener = view ->
	{
		Calendar calender = Calendar.getInstance();
		try
		{
			Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(((Button) view).getText().toString());
			Objects.requireNonNull(date);
			calender.setTime(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// monthOfYear is zero-based, so it is shown as month + 1. The Calendar passed to
		// fetchJourneyDataFromDB keeps today's time of day and only changes day, month and year.
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
				(dialog, year, monthOfYear, dayOfMonth) ->
				{
					((Button) view).setText(String.format(Locale.getDefault(), "%02d/%02d/%04d", dayOfMonth, monthOfYear + 1, year));
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					calendar.set(Calendar.MONTH, monthOfYear);
					calendar.set(Calendar.YEAR, year);
					fetchJourneyDataFromDB(calendar.getTime());
					dialog.dismiss();
				}

				, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));

		// The latest day the picker allows is two days before today, matching the default chosen
		// in onViewCreated.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -2);
		datePickerDialog.setMaxDate(calendar);

		// The earliest day the picker allows is a fixed day. The time of day is left at the
		// current time.
		Calendar minCalendar = Calendar.getInstance();
		minCalendar.set(Calendar.DAY_OF_MONTH, 1);
		minCalendar.set(Calendar.MONTH, Calendar.APRIL);
		minCalendar.set(Calendar.YEAR, 2020);
		datePickerDialog.setMinDate(minCalendar);

		datePickerDialog.show(requireActivity().getFragmentManager(), "date");
	};

	/**
	 * Reads the DAO first and only goes to the network when no rows exist for that day. The DAO
	 * call runs on the calling thread, which is the UI thread for both callers here.
	 */
	public void fetchJourneyDataFromDB(Date date)
	{
		List<JourneyModel> journeyData = dao.getAll(CommonMethod.extractDate(date));
		System.out.println("journeyDataSize : " + journeyData.size());
		if (journeyData.isEmpty())
		{
			fetchJourneyDataFromService(date);
		}
		else
		{
			prepareDataForJourneyChart(journeyData);
		}
	}

	/**
	 * Each call creates a new JourneyService and a new observer tied to the view lifecycle. The
	 * progress bar replaces the chart until the first value is posted.
	 */
	public void fetchJourneyDataFromService(final Date date)
	{
		progress.setVisibility(View.VISIBLE);
		barChart.setVisibility(View.GONE);
		JourneyService journeyService = new JourneyService();
		journeyService.journeyData.observe(getViewLifecycleOwner(), journeyModels ->
		{
			// Fetched rows are saved and then read back through the DAO by date, so the chart
			// always reflects what the DAO returns for that day. A failed fetch posts an empty
			// list, which leads to prepareDataForJourneyChart clearing the chart.
			dao.insertAll(journeyModels);
			System.out.println("journeyModelsSize : " + journeyModels.size());
			prepareDataForJourneyChart(dao.getAll(CommonMethod.extractDate(date)));
			progress.setVisibility(View.GONE);
			barChart.setVisibility(View.VISIBLE);
		});
		journeyService.fetchJourneyData(date);
	}

	/**
	 * Makes one bar per journey, in list order. Bar i is labelled with the vehicle at index i
	 * through IndexAxisValueFormatter, so bars and labels must be built in the same loop.
	 */
	public void prepareDataForJourneyChart(List<JourneyModel> journeyModels)
	{
		if (!journeyModels.isEmpty())
		{
			float distanceInKiloMeters;
			List<BarEntry> journeyDistances = new ArrayList<>(journeyModels.size());
			List<String> vehicles = new ArrayList<>(journeyModels.size());

			for (int i = 0; i < journeyModels.size(); i++)
			{
				// Distance is divided by 1000 to give the kilometre value shown on the bar. For
				// example, 12500 becomes 12.5.
				distanceInKiloMeters = journeyModels.get(i).getDistance() / 1000f;
				journeyDistances.add(new BarEntry(i, distanceInKiloMeters));
				vehicles.add(journeyModels.get(i).getVehicle());
			}

			BarDataSet barDataSet = new BarDataSet(journeyDistances, "Distance in KM");
			List<IBarDataSet> iBarDataSets = new ArrayList<>();
			iBarDataSets.add(barDataSet);

			BarData barData = new BarData(iBarDataSets);
			barData.setValueTextSize(10);

			barChart.getXAxis().setLabelRotationAngle(90);

			Description description = barChart.getDescription();
			description.setText("Distance Travelled");

			barChart.animateY(500);
			XAxis xAxis = barChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setDrawAxisLine(true);
			xAxis.setDrawGridLines(true);
			xAxis.setGranularity(1f);
			xAxis.setGranularityEnabled(true);
			xAxis.setDrawLabels(true);

			// This block reconfigures the same XAxis object as the block above, so the TOP
			// position set here is the one that takes effect.
			xAxis = barChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.TOP);
			xAxis.setDrawAxisLine(true);
			xAxis.setDrawGridLines(true);
			xAxis.setGranularity(1f);
			xAxis.setGranularityEnabled(true);
			xAxis.setDrawLabels(true);
			barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(vehicles));

			YAxis yAxis = barChart.getAxisLeft();
			yAxis.setDrawAxisLine(true);
			yAxis.setDrawGridLines(true);
			yAxis.setAxisMinimum(0f);
			yAxis.setGridLineWidth(0.3f);
			yAxis.setGranularity(1f);
			yAxis.setGranularityEnabled(true);

			yAxis = barChart.getAxisRight();
			yAxis.setDrawAxisLine(true);
			yAxis.setDrawGridLines(false);
			yAxis.setAxisMinimum(0f);
			yAxis.setGranularity(1f);
			yAxis.setGranularityEnabled(true);

			barChart.getAxisLeft().setAxisMinimum(0f);
			barChart.getAxisRight().setAxisMinimum(0f);
			barChart.setData(barData);
			// Shows at most 8 bars at once, and further vehicles are reached by scrolling. This is
			// set after setData so that it applies to the new data.
			barChart.setVisibleXRangeMaximum(8);
		}
		else
		{
			barChart.clear();
		}
	}

	/**
	 * Expects the two-element array from setDataForCharts. It styles the axes first, then hands
	 * the counts to setHorizontalBarChartData, and then sets up animation and the legend.
	 */
	public void setHorizontalBarChart(float[] data)
	{
		hBarChart.setDrawBarShadow(false);
		hBarChart.setDrawValueAboveBar(true);
		hBarChart.getDescription().setEnabled(false);

		// if more than 60 entries are displayed in the chart, no values will be
		// drawn
		hBarChart.setMaxVisibleValueCount(60);

		// scaling can now only be done on x- and y-axis separately
		hBarChart.setPinchZoom(false);

		hBarChart.setDrawGridBackground(false);

		XAxis xLabels = hBarChart.getXAxis();
		hBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(runningStatus));
		xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
		xLabels.setDrawAxisLine(true);
		xLabels.setDrawGridLines(true);
		xLabels.setGridLineWidth(0.3f);
		xLabels.setGranularity(1f);
		xLabels.setGranularityEnabled(true);
		xLabels.setDrawLabels(true);

		final YAxis leftAxis = hBarChart.getAxisLeft();
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawGridLines(true);
		leftAxis.setAxisMinimum(0f);
		leftAxis.setGridLineWidth(0.3f);
		leftAxis.setGranularity(1f);
		leftAxis.setGranularityEnabled(true);

		final YAxis rightAxis = hBarChart.getAxisRight();
		rightAxis.setDrawAxisLine(true);
		rightAxis.setDrawGridLines(false);
		rightAxis.setAxisMinimum(0f);
		rightAxis.setGranularity(1f);
		rightAxis.setGranularityEnabled(true);

		setHorizontalBarChartData(data);

		hBarChart.animateY(500);
		hBarChart.setFitBars(true);

		Legend l = hBarChart.getLegend();
		l.setHorizontalAlignment(LegendHorizontalAlignment.LEFT);
		l.setOrientation(LegendOrientation.HORIZONTAL);
		l.setForm(LegendForm.SQUARE);
		l.setFormSize(8f);
		l.setTextSize(4f);
		l.setXEntrySpace(4f);
	}

	/**
	 * data must hold at least runningStatus.length values. Index 0 is drawn red under "Delayed"
	 * and index 1 green under "On Time".
	 */
	public void setHorizontalBarChartData(float[] data)
	{
		ArrayList<BarEntry> entries = new ArrayList<>();
		ArrayList<String> chartLabels = new ArrayList<>();
		for (int i = 0; i < runningStatus.length; i++)
		{
			chartLabels.add(runningStatus[i]);
			entries.add(new BarEntry(i, data[i]));
		}

		BarDataSet set;
		set = new BarDataSet(entries, "Legend");
		set.setColors(ColorTemplate.createColors(new int[]{Color.RED, Color.GREEN}));

		ArrayList<IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(set);

		BarData barData = new BarData(dataSets);
		barData.setValueTextSize(10f);
		hBarChart.setData(barData);
	}

	/**
	 * Builds a fixed list of six VIVO records in memory on each call, with no network or database
	 * access.
	 */
	public List<VIVOData> getManualData()
	{
		List<VIVOData> list = new ArrayList<>();
		list.add(new VIVOData("OR00A1001", "27-JUL-21 19:20", "NORTH_QUARRY_SITE", "ALPHA_STEEL_PLANT", "BLUE ROAD LOGISTICS", "28-JUL-21 11:37", "WEIGH BRIDGE 1,2,4-ASP-OR/82.0 m", "977"));
		list.add(new VIVOData("OD00B1002", "27-JUL-21 20:20", "GREENFIELD MINERALS", "ALPHA_STEEL_PLANT", "SWIFT HAUL CARRIERS", "28-JUL-21 11:37", "EXTERNAL PARKING-GATE 3-ASP-OR/150.0 m", "917"));
		list.add(new VIVOData("OR00C1003", "27-JUL-21 21:40", "GREENFIELD MINERALS", "ALPHA_STEEL_PLANT", "SWIFT HAUL CARIERS", "27-JUL-21 12:19", "ASP GATE 3-EAST GATE-OR/19.0 m", "837"));
		list.add(new VIVOData("OR00D1004", "28-JUL-21 10:46", "NORTH_QUARRY_SITE", "ALPHA_STEEL_PLANT", "BLUE ROAD LOGISTICS", "28-JUL-21 11:00", "NQS EXIT GATE-OR/159.0 m", "51"));
		list.add(new VIVOData("OR00E1005", "28-JUL-21 10:47", "NORTH_QUARRY_SITE", "ALPHA_STEEL_PLANT", "BLUE ROAD LOGISTICS", "28-JUL-21 11:36", "ASP MINES EXIT GATE-OR/28.0 m", "50"));
		list.add(new VIVOData("OR00C10035", "27-JUL-21 21:40", "SAMPLE_TEST_DATA", "ALPHA_STEEL_PLANT", "SWIFT HAUL CARIERS", "27-JUL-21 12:19", "ASP GATE 3-EAST GATE-OR/19.0 m", "837"));
		return list;
	}

	/**
	 * Sets up axes and legend for the VIVO chart before building its data. The right axis is
	 * disabled, so only the left axis carries the counts.
	 */
	public void setVIVOBarChart(List<VIVOData> data, String hr)
	{
		barChartVIVO.setDrawBarShadow(false);
		barChartVIVO.setDrawValueAboveBar(true);
		barChartVIVO.getDescription().setEnabled(false);

		barChartVIVO.setMaxVisibleValueCount(60);
		barChartVIVO.setPinchZoom(false);
		barChartVIVO.setDrawGridBackground(false);

		XAxis xLabels = barChartVIVO.getXAxis();
		xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
		xLabels.setDrawGridLines(false);
		xLabels.setGranularity(1f);
		xLabels.setGranularityEnabled(true);

		final YAxis leftAxis = barChartVIVO.getAxisLeft();
		leftAxis.setLabelCount(8, false);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
		leftAxis.setGranularity(1f);
		leftAxis.setGranularityEnabled(true);

		final YAxis rightAxis = barChartVIVO.getAxisRight();
		rightAxis.setEnabled(false);

		Legend l = barChartVIVO.getLegend();
		l.setHorizontalAlignment(LegendHorizontalAlignment.LEFT);
		l.setForm(LegendForm.SQUARE);
		l.setFormSize(6f);
		l.setTextSize(8f);
		l.setXEntrySpace(10f);

		setVIVOBarChartData(data, hr);
		barChartVIVO.setExtraBottomOffset(10f);
	}

	/**
	 * hours must be an integer string. It is parsed outside any try block, so a non-numeric value
	 * throws out of this method.
	 */
	public void setVIVOBarChartData(List<VIVOData> vivoDataArrayList, String hours)
	{
		if (vivoDataArrayList.size() != 0)
		{
			int hr = Integer.parseInt(hours);
			ArrayList<String> arrayRefferenceList = new ArrayList<>();
			ArrayList<VIVOChartDataModel> chartDataModel;

			ArrayList<ArrayList<VIVOChartDataModel>> listObjChartDataModel = new ArrayList<ArrayList<VIVOChartDataModel>>();
			// Collects distinct origins in first-seen order, using exact comparison. The counting
			// loops below match with equalsIgnoreCase, so origins that differ only in case each
			// count the records of both.
			for (VIVOData vivoData : vivoDataArrayList)
				if (!(arrayRefferenceList.contains(vivoData.getOrigin())))
					arrayRefferenceList.add(vivoData.getOrigin());

			// Each origin gets three counts: all of its records, records whose transit time
			// divided by 60 exceeds hr, and the rest. For example, with hr 12, a transit time of
			// 900 gives 15, which counts as above.
			for (int i = 0; i < arrayRefferenceList.size(); i++) // Iterate Reference Array
			{

				chartDataModel = new ArrayList<>();

				VIVOChartDataModel objChartDataModel = new VIVOChartDataModel();
				int itemListCount = 0;

				for (int j = 0; j < vivoDataArrayList.size(); j++)
				{
					Log.d("vivoDataArrgetOrigin()", vivoDataArrayList.get(j).getOrigin());
					try
					{
						if (arrayRefferenceList.get(i).equalsIgnoreCase(vivoDataArrayList.get(j).getOrigin()))
						{
							itemListCount++;
							objChartDataModel.setLabel(arrayRefferenceList.get(i));
							objChartDataModel.setValue(itemListCount);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				chartDataModel.add(objChartDataModel);
				objChartDataModel = new VIVOChartDataModel();

				itemListCount = 0;

				for (int j = 0; j < vivoDataArrayList.size(); j++)
				{
					try
					{
						if (arrayRefferenceList.get(i).equalsIgnoreCase(vivoDataArrayList.get(j).getOrigin()))
						{
							// A transit time that fails to parse throws, is caught below, and that
							// record is left out of this count only.
							if (Double.parseDouble(vivoDataArrayList.get(j).getTransitTime()) / 60 > hr)
							{
								itemListCount++;
							}

							objChartDataModel.setLabel(arrayRefferenceList.get(i));
							objChartDataModel.setValue(itemListCount);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				chartDataModel.add(objChartDataModel);
				objChartDataModel = new VIVOChartDataModel();

				itemListCount = 0;

				for (int j = 0; j < vivoDataArrayList.size(); j++)
				{
					try
					{
						if (arrayRefferenceList.get(i).equalsIgnoreCase(vivoDataArrayList.get(j).getOrigin()))
						{
							// This test is the complement of the one above, so for an origin whose
							// transit times all parse, the second and third counts add up to the
							// first.
							if (Double.parseDouble(vivoDataArrayList.get(j).getTransitTime()) / 60 <= hr)
							{
								itemListCount++;
							}
							objChartDataModel.setLabel(arrayRefferenceList.get(i));
							objChartDataModel.setValue(itemListCount);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				chartDataModel.add(objChartDataModel);
				listObjChartDataModel.add(chartDataModel);
			}

			try
			{
				ArrayList<List<BarEntry>> yvaluelist = new ArrayList<List<BarEntry>>();

				ArrayList<BarEntry> yvalues;

				// Turns each origin's three counts into bars at x = 0, 1 and 2, which line up with
				// the labels "All", ">hr" and "<=hr" below.
				for (int i = 0; i < listObjChartDataModel.size(); i++)
				{

					yvalues = new ArrayList<>();
					for (int j = 0; j < listObjChartDataModel.get(i).size(); j++)
					{
						yvalues.add(new BarEntry(j, listObjChartDataModel.get(i).get(j).getValue()));
					}
					yvaluelist.add(yvalues);
				}
				ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
				for (int i = 0; i < yvaluelist.size(); i++)
				{
					barChartVIVO.getXAxis().setSpaceMin(25f);
					// Data set colours alternate by origin index, and each data set is named after
					// its origin label in the legend.
					if (i % 2 == 0)
					{
						if (yvaluelist.get(i) == null)
						{
							barDataSets.add(null);
						}
						else
						{
							BarDataSet set = new BarDataSet(yvaluelist.get(i), listObjChartDataModel.get(i).get(0).getLabel());
							set.setColor(Color.rgb(10, 115, 181));
							barDataSets.add(set);
						}
					}
					else
					{
						if (yvaluelist.get(i) == null)
						{
							barDataSets.add(null);
						}
						else
						{
							BarDataSet set2 = new BarDataSet(yvaluelist.get(i), listObjChartDataModel.get(i).get(0).getLabel());
							set2.setColor(Color.rgb(138, 125, 2));
							barDataSets.add(set2);
						}
					}
				}


				ArrayList<String> labels = new ArrayList<>();
				labels.add("All");
				labels.add(">" + hr);
				labels.add("<=" + hr);

				BarData data = new BarData(barDataSets);
				// With more than one origin, axis labels are centred and bars are narrowed so the
				// groups fit. A single origin gets wider bars and more left padding.
				if (barDataSets.size() > 1)
				{
					barChartVIVO.getXAxis().setCenterAxisLabels(true);
					barChartVIVO.getXAxis().setAxisMinimum(-0.25f);
					data.setBarWidth(0.32f);
				}
				else
				{
					barChartVIVO.getXAxis().setAxisMinimum(-0.8f);
					data.setBarWidth(0.5f);
				}
				data.setValueTextSize(10f);
				barChartVIVO.animateY(500);
				barChartVIVO.setData(data);
				barChartVIVO.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
				barChartVIVO.setFitBars(true);

				// groupBars starts at x = 0 with a group space of 0.2 and a bar space of 0.05.
				// With the bar width of 0.32 this makes each x slot a group of origin bars.
				if (barDataSets.size() >= 2)
					barChartVIVO.groupBars(0f, 0.2f, 0.05f);
				barChartVIVO.notifyDataSetChanged();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Toast.makeText(requireActivity(), "Data not found.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Holds one count for one origin. getValue widens the int count to float because BarEntry
	 * takes float values.
	 */
	static class VIVOChartDataModel
	{
		String label;
		int value;

		public String getLabel()
		{
			return label;
		}

		public void setLabel(String label)
		{
			this.label = label;
		}

		public float getValue()
		{
			return value;
		}

		public void setValue(int value)
		{
			this.value = value;
		}
	}

	/**
	 * Counts vehicles by running status. A status containing "Delay" is checked first and goes to
	 * index 0; otherwise one containing "Time" goes to index 1. Any other status is skipped. For
	 * example, Delayed, On Time, Delayed gives [2, 1].
	 */
	public float[] setDataForCharts()
	{
		float[] value = new float[runningStatus.length];
		System.out.println("data : " + data.size());
		for (DataModel model : data)
		{
			if (model.getRunningStatus().contains("Delay"))
			{
				value[0] += 1;
				showHBarChart = true;
			}
			else if (model.getRunningStatus().contains("Time"))
			{
				showHBarChart = true;
				value[1] += 1;
			}
		}
		System.out.println("data : " + Arrays.toString(value));
		System.out.println("data : " + value.length);
		return value;
	}

	@Override
	public void onValueSelected(Entry e, Highlight h)
	{
	}

	/**
	 * Part of OnChartValueSelectedListener. It only logs a message.
	 */
	@Override
	public void onNothingSelected()
	{
		Log.i("PieChart", "nothing selected");
	}

	/**
	 * Fetches one day of journeys and publishes the result through journeyData. Every outcome
	 * posts a value: the body on success, or an empty list on an unsuccessful response or a
	 * failure.
	 */
	static class JourneyService
	{
		private final MutableLiveData<List<JourneyModel>> journeyData = new MutableLiveData<>();
		private final ApiInterface service;

		public JourneyService()
		{
			service = ApiClient.getClientWithDate().create(ApiInterface.class);
		}

		public void fetchJourneyData(Date date)
		{
			// The same yyyyMMdd string, formatted in Locale.US, is sent as both ends of the range,
			// so the request covers only the one day.
			String formattedDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
			Call<List<JourneyModel>> call = service.getJourney(Global.getToken(), Global.getEntityId(), formattedDate, formattedDate);
			LogUtil.logPrint("Dashboard", "journeyUrl", call.request().url().toString());
			call.enqueue(
					new Callback<List<JourneyModel>>()
					{
						@Override
						public void onResponse(@NonNull Call<List<JourneyModel>> call, @NonNull Response<List<JourneyModel>> response)
						{
							if (response.isSuccessful())
							{
								List<JourneyModel> responseFromServer = response.body();
								System.out.println("responseFromServer : " + responseFromServer.size());
								// postValue is used because Retrofit callbacks can arrive off the
								// main thread. LiveData delivers the value to the fragment's
								// observer on the main thread.
								journeyData.postValue(response.body());
							}
							else
							{
								journeyData.postValue(new ArrayList<>(0));
							}
						}

						@Override
						public void onFailure(@NonNull Call<List<JourneyModel>> call, @NonNull Throwable t)
						{
							String message = String.valueOf(t.getMessage());
							Log.e("JOURNEY", message);
							journeyData.postValue(new ArrayList<>(0));
						}
					});
		}
	}
}

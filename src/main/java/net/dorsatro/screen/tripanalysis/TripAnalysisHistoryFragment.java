/*
 * Turns the GPS points posted to the activity-scoped TripAnalysisViewModel into a newest-first
 * list of alternating moving and stopped segments, with running time, stopped time and distance
 * totals shown above it. onCreateView binds the views, and onViewCreated wires up the adapter, the
 * filter toggle, the threshold seek bar and the LiveData observer, which rebuilds everything on
 * each emission. The floating button and the seek bar share the stoppageFilter and stoppage fields
 * and pass them to the adapter through filterSpeedWise, while setFilterValue only redraws the
 * threshold label. Each new emission turns the filter off and sets the seek bar's maximum to the
 * longest stop.
 */
package net.dorsatro.screen.tripanalysis;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.CustomLinearLayoutManager;

public class TripAnalysisHistoryFragment extends BaseFragment {

    private RecyclerView recyclerViewHistory;
    private TripAnalysisHistoryAdapter tripAnalysisHistoryAdapter;
    private List<TripAnalysisHistoryData> tripAnalysisHistoryDataList;
    private TextView tvEmpty;
    private TextView tvRunDuration;
    private TextView tvStopDuration;
    private TextView tvDistance;

    private FloatingActionButton fab;
    private LinearLayout llFilterStoppage;
    private TextView tvFilterStoppageValue;
    private SeekBar seekBarStoppage;
    /**
     * Whether the stop-length filter is on; the button flips it and every emission resets it to
     * false.
     */
    private boolean stoppageFilter;
    /**
     * The current threshold on the seek bar's scale, which matches the segment durations because
     * the bar's maximum is maxStoppage.
     */
    private int stoppage;
    /**
     * Duration of the longest stopped segment, truncated to int, recomputed from zero on each
     * emission and used as the seek bar's maximum.
     */
    private int maxStoppage;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_trip_analysis_history, container, false);
        recyclerViewHistory = view.findViewById(R.id.recyclerViewHistory);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        tvRunDuration = view.findViewById(R.id.tvRunDuration);
        tvStopDuration = view.findViewById(R.id.tvStopDuration);
        tvDistance = view.findViewById(R.id.tvDistance);
        fab = view.findViewById(R.id.fab);
        llFilterStoppage = view.findViewById(R.id.llFilterStoppage);
        tvFilterStoppageValue = view.findViewById(R.id.tvFilterStoppageValue);
        seekBarStoppage = view.findViewById(R.id.seekBarStoppage);
        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // The observer later clears and refills this same list object instead of replacing it, so
        // the adapter keeps the list it was built with.
        tripAnalysisHistoryDataList = new ArrayList<>();
        tripAnalysisHistoryAdapter = new TripAnalysisHistoryAdapter(getActivity(), tripAnalysisHistoryDataList);
        recyclerViewHistory.setItemAnimator(new DefaultItemAnimator());
        recyclerViewHistory.setLayoutManager(new CustomLinearLayoutManager(requireActivity()));
        recyclerViewHistory.setAdapter(tripAnalysisHistoryAdapter);
        // Scoped to the activity, so this is the same instance the timeline fragment observes, and
        // one getVehiclePolyline call feeds both screens.
        TripAnalysisViewModel tripAnalysisViewModel = new ViewModelProvider(requireActivity()).get(TripAnalysisViewModel.class);

        // Toggles the filter: turning it on starts at a threshold of 30 and shows the filter
        // panel, and turning it off sets the threshold to 0 and hides the panel.
        fab.setOnClickListener(v -> {
            if (stoppageFilter) {
                stoppageFilter = false;
                stoppage = 0;
                llFilterStoppage.setVisibility(View.GONE);
            } else {
                stoppageFilter = true;
                stoppage = 30;
                llFilterStoppage.setVisibility(View.VISIBLE);
            }
            // When the progress actually changes, SeekBar calls onProgressChanged at once, which
            // rewrites stoppage before the two calls below read it.
            seekBarStoppage.setProgress(stoppage);
            setFilterValue(stoppage);
            filterSpeedWise(stoppage, stoppageFilter);
        });


        seekBarStoppage.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Dragging only updates the label, with a floor of 5; the adapter is filtered
                // once, on release, in onStopTrackingTouch.
                stoppage = progress;
                if (stoppage <= 5) {
                    stoppage = 5;
                }
                setFilterValue(stoppage);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                filterSpeedWise(stoppage, stoppageFilter);
            }
        });


        // Each emission starts from a clean state: the filter is off, the panel is hidden and the
        // segment list is emptied before it is rebuilt from the new points.
        tripAnalysisViewModel.listResponse.observe(getViewLifecycleOwner(), polylineData -> {
            progressBar.setVisibility(View.VISIBLE);
            maxStoppage = 0;
            stoppageFilter = false;
            tripAnalysisHistoryDataList.clear();
            tripAnalysisHistoryAdapter.isFilterable = stoppageFilter;
            llFilterStoppage.setVisibility(View.GONE);

            List<PolylineData> polylineDataMovingList = new ArrayList<>();
            List<PolylineData> polylineDataStoppageList = new ArrayList<>();
            double distance = 0.0;

            // Group consecutive points into alternating moving and stopped segments
            for (int i = 0; i < polylineData.size(); i++) {
                // A new record is made for every point, but it is only added when this point ends
                // the run of the other kind before it.
                TripAnalysisHistoryData tripAnalysisHistoryData = new TripAnalysisHistoryData();
                PolylineData obj = polylineData.get(i);

                // Only the exact text "0" counts as stopped; any other speed string is treated as
                // moving.
                if (obj.getSpeed().equalsIgnoreCase("0")) {
                    polylineDataStoppageList.add(obj);

                    // A stopped point closes the moving run, which ends at this point's time. For
                    // example, speeds 10, 20, 0, 0, 15 close a moving segment from point 1 to
                    // point 3 here, a stopped segment from point 3 to point 5 below, and leave
                    // point 5 for the trailing block.
                    if (polylineDataMovingList.size() > 0) {
                        tripAnalysisHistoryData.setStartTime(polylineDataMovingList.get(0).getMessage());
                        tripAnalysisHistoryData.setEndTime(obj.getMessage());
                        tripAnalysisHistoryData.setMovingStatus(true);
                        // The summed per-point distances are scaled by 1000, so 0.40 + 0.35 is
                        // stored as 750.
                        tripAnalysisHistoryData.setDistanceCover(distance * 1000);
                        tripAnalysisHistoryData.setAvgSpeed(CommonMethod.avgSpeed(polylineDataMovingList));
                        tripAnalysisHistoryData.setDuration(CommonMethod.duration(polylineDataMovingList.get(0).getMessage(), obj.getMessage(), "dd-MMM-yy HH:mm:ss"));
                        tripAnalysisHistoryData.setWaypoint1(obj.getLocation1());
                        tripAnalysisHistoryDataList.add(tripAnalysisHistoryData);
                        polylineDataMovingList.clear();
                        distance = 0.0;
                    }

                } else {
                    // The last two characters of getDist (a unit suffix) are dropped before
                    // parsing, so "0.40km" adds 0.40. A value that is not numeric throws
                    // NumberFormatException.
                    distance = distance + Double.parseDouble(obj.getDist().substring(0, obj.getDist().length() - 2));
                    polylineDataMovingList.add(obj);

                    // distance is not reset when a stop closes, so this moving point's distance,
                    // which was already added above, carries into the next moving segment.
                    if (polylineDataStoppageList.size() > 0) {
                        tripAnalysisHistoryData.setStartTime(polylineDataStoppageList.get(0).getMessage());
                        tripAnalysisHistoryData.setEndTime(obj.getMessage());
                        tripAnalysisHistoryData.setMovingStatus(false);
                        tripAnalysisHistoryData.setDistanceCover(CommonMethod.distanceCover(polylineDataStoppageList));
                        tripAnalysisHistoryData.setAvgSpeed(CommonMethod.avgSpeed(polylineDataStoppageList));
                        tripAnalysisHistoryData.setDuration(CommonMethod.duration(polylineDataStoppageList.get(0).getMessage(), obj.getMessage(), "dd-MMM-yy HH:mm:ss"));
                        tripAnalysisHistoryData.setWaypoint1(obj.getLocation1());
                        tripAnalysisHistoryDataList.add(tripAnalysisHistoryData);
                        polylineDataStoppageList.clear();
                    }
                }
            }

            // After the loop, at most one of the two lists holds points, because each point clears
            // the other list when it closes a run. This tail segment ends at its own last point
            // and takes its waypoint from its first point.
            if (polylineDataMovingList.size() > 0) {
                TripAnalysisHistoryData tripAnalysisHistoryData = new TripAnalysisHistoryData();
                tripAnalysisHistoryData.setStartTime(polylineDataMovingList.get(0).getMessage());
                tripAnalysisHistoryData.setEndTime(polylineDataMovingList.get(polylineDataMovingList.size() - 1).getMessage());
                tripAnalysisHistoryData.setMovingStatus(true);
                tripAnalysisHistoryData.setDistanceCover(distance * 1000);
                tripAnalysisHistoryData.setAvgSpeed(CommonMethod.avgSpeed(polylineDataMovingList));
                tripAnalysisHistoryData.setDuration(CommonMethod.duration(polylineDataMovingList.get(0).getMessage(), polylineDataMovingList.get(polylineDataMovingList.size() - 1).getMessage(), "dd-MMM-yy HH:mm:ss"));
                tripAnalysisHistoryData.setWaypoint1(polylineDataMovingList.get(0).getLocation1());
                tripAnalysisHistoryDataList.add(tripAnalysisHistoryData);
                polylineDataMovingList.clear();
            }

            if (polylineDataStoppageList.size() > 0) {
                TripAnalysisHistoryData tripAnalysisHistoryData = new TripAnalysisHistoryData();
                tripAnalysisHistoryData.setStartTime(polylineDataStoppageList.get(0).getMessage());
                tripAnalysisHistoryData.setEndTime(polylineDataStoppageList.get(polylineDataStoppageList.size() - 1).getMessage());
                tripAnalysisHistoryData.setMovingStatus(false);
                tripAnalysisHistoryData.setDistanceCover(CommonMethod.distanceCover(polylineDataStoppageList));
                tripAnalysisHistoryData.setAvgSpeed(CommonMethod.avgSpeed(polylineDataStoppageList));
                tripAnalysisHistoryData.setDuration(CommonMethod.duration(polylineDataStoppageList.get(0).getMessage(), polylineDataStoppageList.get(polylineDataStoppageList.size() - 1).getMessage(), "dd-MMM-yy HH:mm:ss"));
                tripAnalysisHistoryData.setWaypoint1(polylineDataStoppageList.get(0).getLocation1());
                tripAnalysisHistoryDataList.add(tripAnalysisHistoryData);
                polylineDataStoppageList.clear();
            }

            // Segments are built oldest first, so reversing them puts the newest at the top.
            Collections.reverse(tripAnalysisHistoryDataList);

            double movingDuration = 0;
            double stopDuration = 0;
            double totalDistance = 0;

            // Running time and distance are summed only over moving segments, and stopped time and
            // the longest stop only over stopped segments.
            for (TripAnalysisHistoryData obj : tripAnalysisHistoryDataList) {
                if (obj.isMovingStatus()) {
                    movingDuration = movingDuration + obj.getDuration();
                    totalDistance = totalDistance + obj.getDistanceCover();
                } else {
                    stopDuration = stopDuration + obj.getDuration();
                    if (obj.getDuration() > maxStoppage)
                        maxStoppage = (int)(obj.getDuration());
                }
            }

            // The spans enlarge and darken characters 0–1 and 3–4 of the convertTime text; setSpan
            // throws if that text is shorter than five characters.
            SpannableString rdur = new SpannableString(CommonMethod.convertTime((long) movingDuration));
            rdur.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
            rdur.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, 0);
            rdur.setSpan(new RelativeSizeSpan(1.5f), 3, 5, 0);
            rdur.setSpan(new ForegroundColorSpan(Color.BLACK), 3, 5, 0);
            tvRunDuration.setText(rdur);

            SpannableString sdur = new SpannableString(CommonMethod.convertTime((long) stopDuration));
            sdur.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
            sdur.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, 0);
            sdur.setSpan(new RelativeSizeSpan(1.5f), 3, 5, 0);
            sdur.setSpan(new ForegroundColorSpan(Color.BLACK), 3, 5, 0);
            tvStopDuration.setText(sdur);

            // The total comes from the last raw point's cumulative distance, not from the segment
            // sums. Its two-character suffix is replaced with "km", and the spans cover everything
            // except "km". With no points, the text is just "km".
            String totalDistanceStr = "";
            if (polylineData.size() > 0) {
                PolylineData obj = polylineData.get(polylineData.size()-1);
                totalDistanceStr = obj.getCummulative_dist().substring(0, obj.getCummulative_dist().length() - 2);
            }
            SpannableString dist = new SpannableString(totalDistanceStr+"km");
            dist.setSpan(new RelativeSizeSpan(1.5f), 0, dist.length()-2, 0);
            dist.setSpan(new ForegroundColorSpan(Color.BLACK), 0, dist.length()-2, 0);
            tvDistance.setText(dist);

            // Re-runs the adapter's filter with isFilterable now false, passing whatever stoppage
            // value was left over.
            tripAnalysisHistoryAdapter.getFilter().filter(String.valueOf(stoppage));
            seekBarStoppage.setMax(maxStoppage);
            // Empty state depends on the unfiltered segment list, so an empty response shows
            // tvEmpty.
            if (tripAnalysisHistoryDataList.size() > 0) {
                tvEmpty.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
            }

            progressBar.setVisibility(View.GONE);
        });

    }

    /**
     * Sets the adapter's isFilterable flag first, then starts the adapter's filter with the
     * threshold as its text constraint.
     */
    public void filterSpeedWise(int stoppage, boolean isStoppageFilter) {
        tripAnalysisHistoryAdapter.isFilterable = isStoppageFilter;
        tripAnalysisHistoryAdapter.getFilter().filter(String.valueOf(stoppage));
    }

    public void setFilterValue(int stoppage) {
        // Shows the threshold through the same convertTime format as the totals, with the same
        // five-character span positions.
        SpannableString filterStoppageValue = new SpannableString(CommonMethod.convertTime(stoppage));
        filterStoppageValue.setSpan(new RelativeSizeSpan(1.4f), 0, 2, 0);
        filterStoppageValue.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, 0);
        filterStoppageValue.setSpan(new RelativeSizeSpan(1.4f), 3, 5, 0);
        filterStoppageValue.setSpan(new ForegroundColorSpan(Color.BLACK), 3, 5, 0);
        tvFilterStoppageValue.setText(filterStoppageValue);
    }

}

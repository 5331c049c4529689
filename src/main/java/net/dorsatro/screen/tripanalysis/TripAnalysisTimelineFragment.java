/*
 * Lists every GPS point from the shared TripAnalysisViewModel, newest first, and lets the user
 * hide points below a chosen speed. onViewCreated wires the adapter to polylineDataList, which the
 * observer refills in place on each emission. The floating button and the seek bar share
 * speedFilter and speed with filterSpeedWise. Each emission turns the filter off, resets the
 * adapter's view to the full list and sets the seek bar's maximum to the highest speed seen.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.CustomLinearLayoutManager;

public class TripAnalysisTimelineFragment extends BaseFragment {

    private RecyclerView recyclerViewTimeline;
    private TripAnalysisTimeLineAdapter tripAnalysisTimeLineAdapter;
    private List<PolylineData> polylineDataList;
    private TextView tvEmpty;
    private FloatingActionButton fab;
    private LinearLayout llFilterSpeed;
    private TextView tvFilterSpeedValue;
    private SeekBar seekBarSpeed;
    /**
     * Whether the speed filter is on; the button flips it and every emission resets it to false.
     */
    private boolean speedFilter;
    private int speed;
    /**
     * Highest integer speed in the current points, used as the seek bar's maximum.
     */
    private int maxSpeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_trip_analysis_timeline, container, false);
        recyclerViewTimeline = view.findViewById(R.id.recyclerViewTimeline);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        fab = view.findViewById(R.id.fab);
        llFilterSpeed = view.findViewById(R.id.llFilterSpeed);
        tvFilterSpeedValue = view.findViewById(R.id.tvFilterSpeedValue);
        seekBarSpeed = view.findViewById(R.id.seekBarSpeed);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // This exact list object is the adapter's full list, so it must be changed in place and
        // never reassigned.
        polylineDataList = new ArrayList<>();
        tripAnalysisTimeLineAdapter = new TripAnalysisTimeLineAdapter(polylineDataList);
        recyclerViewTimeline.setItemAnimator(new DefaultItemAnimator());
        recyclerViewTimeline.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerViewTimeline.setAdapter(tripAnalysisTimeLineAdapter);

        TripAnalysisViewModel tripAnalysisViewModel = new ViewModelProvider(requireActivity()).get(TripAnalysisViewModel.class);

        // Turning the filter on starts at 50 km/h and shows the panel; turning it off sets 0 and
        // hides the panel.
        fab.setOnClickListener(v -> {
            if (speedFilter) {
                speedFilter = false;
                speed = 0;
                llFilterSpeed.setVisibility(View.GONE);
            } else {
                speedFilter = true;
                speed = 50;
                llFilterSpeed.setVisibility(View.VISIBLE);
            }
            // A change in progress calls onProgressChanged at once, which rewrites speed with a
            // floor of 5 before the calls below read it.
            seekBarSpeed.setProgress(speed);

            setFilterValue(speed);
            filterSpeedWise(speed, speedFilter);
        });

        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only the label follows the drag; the adapter is filtered on release.
                speed = progress;
                if (speed <= 5) {
                    speed = 5;
                }
                setFilterValue(speed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                filterSpeedWise(speed, speedFilter);
            }
        });

        tripAnalysisViewModel.listResponse.observe(getViewLifecycleOwner(), polylineData -> {
            maxSpeed = 0;
            speedFilter = false;
            tripAnalysisTimeLineAdapter.isFilterable = speedFilter;
            llFilterSpeed.setVisibility(View.GONE);
            polylineDataList.clear();
            polylineDataList.addAll(polylineData);
            // The points arrive oldest first, so reversing them shows the newest at the top.
            Collections.reverse(polylineDataList);
            tripAnalysisTimeLineAdapter.notifyDataSetChanged();

            for (PolylineData pdata : polylineDataList) {
                // Speeds are parsed as int, so a non-integer speed string throws
                // NumberFormatException here.
                if (Integer.parseInt(pdata.getSpeed()) > maxSpeed) {
                    maxSpeed = Integer.parseInt(pdata.getSpeed());
                }
            }

            // An empty constraint makes the adapter show the full list again, whatever threshold
            // was active before.
            tripAnalysisTimeLineAdapter.getFilter().filter("");
            seekBarSpeed.setMax(maxSpeed);

            if (polylineDataList.size() > 0) {
                tvEmpty.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * tvEmpty follows the unfiltered list, because the filtered result only arrives later on the
     * main thread.
     */
    public void filterSpeedWise(int speed, boolean speedFilter) {
        tripAnalysisTimeLineAdapter.isFilterable = speedFilter;
        tripAnalysisTimeLineAdapter.getFilter().filter(String.valueOf(speed));

        if (polylineDataList.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void setFilterValue(int speed) {
        // "##0" prints a whole number with no grouping, so 50 becomes "50km/h", and the span
        // enlarges everything except the four-character "km/h".
        DecimalFormat numberFormat = new DecimalFormat("##0");
        SpannableString filterSpeedValue = new SpannableString(numberFormat.format(speed) + "km/h");
        filterSpeedValue.setSpan(new RelativeSizeSpan(1.4f), 0, filterSpeedValue.length() - 4, 0);
        filterSpeedValue.setSpan(new ForegroundColorSpan(Color.BLACK), 0, filterSpeedValue.length() - 4, 0);
        tvFilterSpeedValue.setText(filterSpeedValue);
    }

}

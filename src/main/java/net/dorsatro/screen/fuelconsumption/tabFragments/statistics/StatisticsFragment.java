/*
 * Shows fuel or movement statistics for the vehicles and date range passed in the fragment
 * arguments. onViewCreated reads the vehicle keys, sorts them into a bracketed list, requests data
 * through StatViewModel and observes its LiveData. Each non-null response replaces the cached
 * statList and statModelData and rebuilds dataList for the active tab. The two tab TextViews
 * switch between fuel and movement rows, rebuilding from the cache with no new request. dataList
 * is the same instance the adapter renders, so every rebuild clears and refills it and then calls
 * notifyDataSetChanged.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.statistics;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import net.dorsatro.R;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class StatisticsFragment extends Fragment {

    /**
     * Argument keys. Their string values differ from the constant names, so callers must use these
     * constants rather than the literal strings.
     */
    public static final String VEHICLE_HASH_ID = "VEHICLE_HASH_NO";
    public static final String BEGIN_DATE = "PAGE_TYPE";
    public static final String END_DATE = "DEVICE_ID";

    private TextView tvFuelConsumption, tvMovement;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;

    /**
     * Raw per-vehicle entries from the latest response. Single-vehicle fuel rows are built from
     * this list.
     */
    private List<StatisticsModel.Data.VehicleDataList> statList;
    /**
     * Shared by reference with the adapter. After onViewCreated it is only cleared and refilled,
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<StatRowItemData> dataList;

    private StatViewModel statViewModel;
    /**
     * Data from the latest non-null response. It stays null until the first one arrives, and until
     * then the builders that take it return empty lists.
     */
    private StatisticsModel.Data statModelData = null;
    private StatisticsRowItemAdapter adapter;

    /**
     * Both flags start false even though the fuel tab is drawn highlighted, so the first tap on
     * either tab still rebuilds the rows. After any tap, exactly one of them is true.
     */
    private boolean isFuelActive = false;
    private boolean isMoveActive = false;
    /**
     * True when fewer than two vehicle keys were passed. It is set only when arguments exist and
     * decides which builders the tab clicks use.
     */
    private boolean isSingleVehicle;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_statistics, container, false);
        tvFuelConsumption = root.findViewById(R.id.tvFuelConsumption);
        tvMovement = root.findViewById(R.id.tvMovement);
        recyclerView = root.findViewById(R.id.recyclerView);
        // Created here because it needs the activity. getStatData shows it and the response
        // observer dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        statList = new ArrayList<>();
        dataList = new ArrayList<>();
        // Reset whenever the view is recreated, because the fragment instance and its fields can
        // outlive its view.
        isFuelActive = false;
        isMoveActive = false;
        // The view model is scoped to this fragment. A pending or finished response therefore
        // survives view recreation, and the observer registered below receives the last posted
        // value when it becomes active.
        statViewModel = new ViewModelProvider(this).get(StatViewModel.class);
        // The fuel tab is highlighted at start to match the fuel rows that the observer builds
        // when no tab has been chosen.
        tvFuelConsumption.setBackgroundColor(requireActivity().getResources().getColor(R.color.quantum_orange900));
        tvFuelConsumption.setTextColor(requireActivity().getResources().getColor(R.color.white));
        tvFuelConsumption.setOnClickListener(onClickListener);
        tvMovement.setOnClickListener(onClickListener);
        adapter = new StatisticsRowItemAdapter(dataList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        if (getArguments() != null) {
            statList.clear();
            // Only the keys of this map are used. A missing map makes keySet throw a
            // NullPointerException.
            HashMap<String, String> dataMap = (HashMap<String, String>) getArguments().getSerializable(VEHICLE_HASH_ID);
            String beginDate = getArguments().getString(BEGIN_DATE);
            String endDate = getArguments().getString(END_DATE);
            Set<String> keySet = dataMap.keySet();
            // An empty map also counts as single, but the first-key lookup below then throws
            // NoSuchElementException.
            isSingleVehicle = keySet.size() < 2;
            // sort keys in ascending order
            TreeSet<String> keyTreeSet = new TreeSet<>(keySet);
            List<String> keyList = new ArrayList<>(keyTreeSet);
            // build a bracketed, comma-separated list of vehicle hash numbers
            StringBuilder vehicleHashNumbers = new StringBuilder("[");
            // The keys of a TreeSet are unique, so indexOf identifies the last element correctly.
            // For example, keys {"b","a","c"} give "[a,b,c]" and a single key "x" gives "[x]".
            for (String key : keyList) {
                if (keyList.indexOf(key) == keyList.size() - 1) {
                    vehicleHashNumbers.append(key).append("]");
                } else {
                    vehicleHashNumbers.append(key).append(",");
                }
            }
            // The id argument is the first key from the HashMap's iterator, not the first sorted
            // key. With several vehicles, which key is sent depends on hash order.
            getStatData(isSingleVehicle, keySet.iterator().next(), beginDate, endDate, vehicleHashNumbers.toString());
        }
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and
        // added again with the next view.
        statViewModel.statResponse.observe(getViewLifecycleOwner(), response -> {
            // The dialog is dismissed for both a data value and a null error value.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null response keeps the rows already shown. The adapter is still notified.
            if (response != null) {
                statModelData = response.getData();
                // Replaces the rows kept from earlier responses.
                statList.clear();
                dataList.clear();
                statList.addAll(response.getData().getVehicleDataList());
                if (isMoveActive) {
                    // Which builder runs depends on the single-vehicle flag the view model copied
                    // into the response. The tab listener uses the isSingleVehicle field, and both
                    // values come from the same key count.
                    dataList.addAll(response.getSingleVehicle() ? addItemsForMovementSingle(statModelData)
                            : addItemsForMovementMultiple(statModelData));
                } else if (response.getSingleVehicle()) {
                    // Rendered as fuel rows unless the movement tab is active, matching the tab
                    // highlighted at start.
                    dataList.addAll(Objects.requireNonNull(addStatisticsItemsForFuelSingle(statList)));
                } else {
                    dataList.addAll(addStatisticsItemsForFuelMultiple(response.getData()));
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    /**
     * When the connection check fails, no request is made and no dialog is shown. Only a toast
     * appears, so the observer never fires and the list stays as it was.
     */
    private void getStatData(Boolean isSingleVehicle, String vhsKey, String beginDate, String endDate, String vhsStat) {
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Fetching data, Please wait...");
            progressDialog.show();
            // Both data groups are requested in one call, so switching tabs can rebuild rows from
            // the cached response without another request.
            statViewModel.getStatData(isSingleVehicle, Global.getFuelAuthKey(), vhsKey, beginDate, endDate,
                    "v1", "[mw,fuel]", vhsStat);
        } else {
            Toast.makeText(requireActivity(), "Internet not connected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each branch acts only when its tab is not already active. It restyles both tabs and rebuilds
     * dataList from the cached statList or statModelData. Before the first response, those caches
     * yield empty lists.
     */
    View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.tvFuelConsumption:
                if (!isFuelActive) {
                    isFuelActive = true;
                    isMoveActive = false;
                    tvFuelConsumption.setBackgroundColor(requireActivity().getResources().getColor(R.color.quantum_orange900));
                    tvFuelConsumption.setTextColor(requireActivity().getResources().getColor(R.color.white));
                    tvMovement.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                    tvMovement.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                    dataList.clear();
                    if (isSingleVehicle) {
                        dataList.addAll(addStatisticsItemsForFuelSingle(statList));
                    } else {
                        dataList.addAll(addStatisticsItemsForFuelMultiple(statModelData));
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tvMovement:
                if (!isMoveActive) {
                    isFuelActive = false;
                    isMoveActive = true;
                    tvMovement.setBackgroundColor(requireActivity().getResources().getColor(R.color.quantum_orange900));
                    tvMovement.setTextColor(requireActivity().getResources().getColor(R.color.white));
                    tvFuelConsumption.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                    tvFuelConsumption.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                    dataList.clear();
                    if (isSingleVehicle) {
                        dataList.addAll(addItemsForMovementSingle(statModelData));
                    } else {
                        dataList.addAll(addItemsForMovementMultiple(statModelData));
                    }
                    adapter.notifyDataSetChanged();
                }
        }
    };

    /**
     * Builds one block of rows for each vehicle entry, adding a row only for each non-null fuel
     * field. Raw values are divided by 10 and shown with two decimals in the default locale, so
     * 1234 becomes "123.40 L". An entry with a null fuel object throws a NullPointerException.
     */
    private List<StatRowItemData> addStatisticsItemsForFuelSingle(List<StatisticsModel.Data.VehicleDataList> statList) {
        List<StatRowItemData> dataList = new ArrayList<>();
        for (StatisticsModel.Data.VehicleDataList statModel : statList) {
            StatisticsModel.Data.VehicleDataList.Fuel fuel = statModel.getFuel();
            if (fuel.getStartVolume() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_fuel_initial_volume),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getStartVolume() / 10)));
            }
            if (fuel.getEndVolume() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_fuel_final_volume),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getEndVolume() / 10)));
            }
            if (fuel.getFuelConsumption() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_fuel_actual_consumption),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getFuelConsumption() / 10)));
            }
            if (fuel.getRefuelling() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_refueling_volume),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getRefuelling() / 10)));
            }
            if (fuel.getDraining() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_drained_volume),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getDraining() / 10)));
            }
            if (fuel.getMinVolume() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_min_volume),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getMinVolume() / 10)));
            }
            if (fuel.getMaxVolume() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_max_volume),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getMaxVolume() / 10)));
            }
            if (fuel.getFuelCons100() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_actual_consumption_100km),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getFuelCons100() / 10)));
            }
            if (fuel.getFuelConsumptionOnMove100() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_actual_consumption_movement_100km),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getFuelConsumptionOnMove100() / 10)));
            }
            if (fuel.getFuelConsumptionOnMove() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_actual_consumption_movement),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getFuelConsumptionOnMove() / 10)));
            }
            if (fuel.getFuelConsumptionWOMovement() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_actual_consumption_without_movement),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getFuelConsumptionWOMovement() / 10)));
            }
            if (fuel.getNormCons100() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_consumption_deviation_100km),
                        String.format(Locale.getDefault(), "%.2f L", (double) fuel.getNormCons100() / 10)));
            }
        }
        return dataList;
    }

    /**
     * Builds rows from the aggregate totals, scaled the same way: 505 becomes "50.50 L". A null
     * data object returns an empty list, but a null totalFuel inside it throws a
     * NullPointerException.
     */
    private List<StatRowItemData> addStatisticsItemsForFuelMultiple(StatisticsModel.Data data) {
        List<StatRowItemData> dataList = new ArrayList<>();
        if (data != null) {
            StatisticsModel.Data.TotalFuel totalFuel = data.getTotalFuel();
            if (totalFuel.getTotalConsumption() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_fuel_actual_consumption),
                        String.format(Locale.getDefault(), "%.2f L", totalFuel.getTotalConsumption() / 10.0)));
            }
            if (totalFuel.getAverageConsumption() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_fuelConsumptionActualAverage_multiple),
                        String.format(Locale.getDefault(), "%.2f L", totalFuel.getAverageConsumption() / 10.0)));
            }
            if (totalFuel.getTotalRefuelling() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_refueling_volume),
                        String.format(Locale.getDefault(), "%.2f L", totalFuel.getTotalRefuelling() / 10.0)));
            }
            if (totalFuel.getTotalDraining() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_drained_volume),
                        String.format(Locale.getDefault(), "%.2f L", totalFuel.getTotalDraining() / 10.0)));
            }
            if (totalFuel.getAverageConsumption100() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_avg_actual_consumption_100km),
                        String.format(Locale.getDefault(), "%.2f L", totalFuel.getAverageConsumption100() / 10.0)));
            }
            if (totalFuel.getAverageConsumptionOnMove100() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_avg_actual_fuel_consumption_move_100km),
                        String.format(Locale.getDefault(), "%.2f L", totalFuel.getAverageConsumptionOnMove100() / 10.0)));
            }
            if (totalFuel.getTotalConsumptionOnMove() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_total_actual_fuel_consumption_move),
                        String.format(Locale.getDefault(), "%.2f L", totalFuel.getTotalConsumptionOnMove() / 10.0)));
            }
            if (totalFuel.getTotalConsumptionWOMovement() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_total_actual_fuel_consumption_without_move),
                        String.format(Locale.getDefault(), "%.2f L", totalFuel.getTotalConsumptionWOMovement() / 10.0)));
            }
            if (totalFuel.getAverageConsumptionMH() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_avg_consumption_engine_hour),
                        String.format(Locale.getDefault(), "%.2f L", totalFuel.getAverageConsumptionMH() / 10.0)));
            }
            if (totalFuel.getAverageConsumptionMHWOMovement() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_avg_consumption_engine_hour_without_move),
                        String.format(Locale.getDefault(), "%.2f L", totalFuel.getAverageConsumptionMHWOMovement() / 10.0)));
            }
        }
        return dataList;
    }

    /**
     * Builds movement rows from the aggregate totals. Unlike the fuel rows, these values are
     * formatted as received with no division by 10. A null data object returns an empty list.
     */
    private List<StatRowItemData> addItemsForMovementSingle(StatisticsModel.Data data) {
        List<StatRowItemData> dataList = new ArrayList<>();
        if (data != null) {
            StatisticsModel.Data.TotalMw totalMw = data.getTotalMw();
            if (totalMw.getTotalMileage() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_mileage),
                        String.format(Locale.getDefault(), "%.2f km", totalMw.getTotalMileage())));
            }
            if (totalMw.getTotalMileageSpeeding() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_move_speeding_mileage),
                        String.format(Locale.getDefault(), "%.2f km", totalMw.getTotalMileageSpeeding())));
            }
            if (totalMw.getAverageSpeed() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_move_avg_min_speed),
                        String.format(Locale.getDefault(), "%.2f km/h", totalMw.getAverageSpeed())));
            }
            if (totalMw.getMaxSpeed() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_move_max_speed),
                        String.format(Locale.getDefault(), "%.2f km/h", totalMw.getMaxSpeed())));
            }
            // The move time is split into hours, minutes and seconds with no zero padding, so 3725
            // becomes "1:2:5". The move-time percentage follows in parentheses with two decimals.
            if (totalMw.getTotalMoveTime() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_move_movement_time),
                        String.format(Locale.getDefault(), "%d:%d:%d (%.2f %%)", totalMw.getTotalMoveTime() / 3600,
                                totalMw.getTotalMoveTime() % 3600 / 60, totalMw.getTotalMoveTime() % 60, totalMw.getTotalMoveTimePercent())));
            }
        }
        return dataList;
    }

    /**
     * Compared with the single-vehicle list, this adds average mileage and average move time and
     * leaves out the speed rows.
     */
    private List<StatRowItemData> addItemsForMovementMultiple(StatisticsModel.Data data) {
        List<StatRowItemData> dataList = new ArrayList<>();
        if (data != null) {
            StatisticsModel.Data.TotalMw totalMw = data.getTotalMw();
            if (totalMw.getTotalMileage() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_mileage),
                        String.format(Locale.getDefault(), "%.2f km", totalMw.getTotalMileage())));
            }
            if (totalMw.getAverageMileage() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_avg_mileage),
                        String.format(Locale.getDefault(), "%.2f km", totalMw.getAverageMileage())));
            }
            if (totalMw.getTotalMileageSpeeding() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_total_speeding_mileage),
                        String.format(Locale.getDefault(), "%.2f km", totalMw.getTotalMileageSpeeding())));
            }
            // Uses the same hour, minute and second split as the single-vehicle builder: 7384
            // becomes "2:3:4".
            if (totalMw.getTotalMoveTime() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_move_movement_time),
                        String.format(Locale.getDefault(), "%d:%d:%d (%.2f %%)", totalMw.getTotalMoveTime() / 3600,
                                totalMw.getTotalMoveTime() % 3600 / 60, totalMw.getTotalMoveTime() % 60, totalMw.getTotalMoveTimePercent())));
            }
            // The percentage shown beside the average time comes from getTotalMoveTimePercent, the
            // same value used in the total move-time row.
            if (totalMw.getAverageMoveTime() != null) {
                dataList.add(new StatRowItemData(getString(R.string.statistics_total_movement_time),
                        String.format(Locale.getDefault(), "%d:%d:%d (%.2f %%)", totalMw.getAverageMoveTime() / 3600,
                                totalMw.getAverageMoveTime() % 3600 / 60, totalMw.getAverageMoveTime() % 60, totalMw.getTotalMoveTimePercent())));
            }
        }
        return dataList;
    }

}

/*
 * Shows a live vehicle list and refreshes it every 30 seconds. The keys of the map passed under
 * VEHICLE_HASH_ID are sorted and sent in a MonitorRequestBody. callLiveTracking fetches at once
 * and starts a CountDownTimer whose onFinish restarts it and fetches again. Responses arrive
 * through MonitorViewModel's LiveData, observed with the view lifecycle. The observer rebuilds
 * monitorModelList in place, carries each vehicle's selection over by registration number, and
 * notifies the adapter that shares the list. onStop cancels the timer and onStart restarts it, so
 * polling pauses while the fragment is stopped.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.monitor;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.tabFragments.monitor.MonitorData.MonitorModel;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class MonitorFragment extends Fragment {

    /**
     * Argument bundle keys. Callers must store the values under these exact string values, since
     * they are read back with the same constants.
     */
    public static final String VEHICLE_HASH_ID = "VEHICLE_HASH_NO";
    public static final String BEGIN_DATE = "PAGE_TYPE";
    public static final String END_DATE = "DEVICE_ID";
    private MonitorViewModel monitorViewModel;
    private RecyclerView recyclerView;
    private List<MonitorModel> monitorModelList;

    private ProgressDialog progressDialog;
    private MonitorAdapter monitorAdapter;
    private CountDownTimer cTimer = null;
    /**
     * True until the first response is handled. It controls whether the progress dialog shows and
     * whether selections are carried over.
     */
    private Boolean isFirstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressDialog = new ProgressDialog(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        monitorModelList = new ArrayList<>();
        // Scoped to this fragment, so the ViewModel and its LiveData outlive a configuration
        // change of the fragment.
        monitorViewModel = new ViewModelProvider(this).get(MonitorViewModel.class);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        monitorAdapter = new MonitorAdapter(getActivity(), monitorModelList);
        recyclerView.setAdapter(monitorAdapter);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Unchecked cast: the stored value must be a Map with String keys. A missing map is
            // null and makes keySet throw.
            Map<String, String> vehicleHashMap = (Map<String, String>) bundle.getSerializable(VEHICLE_HASH_ID);
            String pageType = bundle.getString(BEGIN_DATE);
            String id = bundle.getString(END_DATE);

            System.out.println("hashMap : " + vehicleHashMap);
            System.out.println("beginTime : " + pageType);
            System.out.println("endTime : " + id);

            Set<String> stringSet = vehicleHashMap.keySet();

            // TreeSet sorts the keys in natural String order, so {"b","a","c"} is sent as
            // ["a","b","c"] and the request order stays the same from call to call.
            TreeSet<String> sortedSet = new TreeSet<>(stringSet);
            ArrayList<String> vehicleList = new ArrayList<>(sortedSet);

            MonitorRequestBody requestBody = new MonitorRequestBody(vehicleList);
            callLiveTracking(requestBody);
        }

        // Holds a copy of the previous list. It is created once and reused by every callback.
        List<MonitorModel> tempList = new ArrayList<>();
        monitorViewModel.getMonitorData.observe(getViewLifecycleOwner(), monitorData -> {
            //Dismiss progress dialog
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The copy must be taken before clearing, because monitorModelList is the adapter's
            // own list; clearing first would lose the old selections.
            if (monitorModelList != null) {
                tempList.clear();
                tempList.addAll(monitorModelList);
            }

            // Clear previous data
            if (monitorModelList != null)
                monitorModelList.clear();

            // On null the list stays empty and a toast is shown. isFirstTime still becomes false,
            // so later loads show no dialog.
            if (monitorData != null) {
                if (isFirstTime) {
                    for (MonitorModel newModel : monitorData.getData()) {
                        newModel.setSelected(false);
                        monitorModelList.add(newModel);
                    }
                } else {
                    // Keep the selection state of vehicles already shown
                    for (MonitorModel newModel : monitorData.getData()) {
                        newModel.setSelected(false);
                        // Each new model is checked against every old one. equalsIgnoreCase makes
                        // "ab12" match "AB12". If two old models share a number, the last one
                        // decides.
                        for (MonitorModel oldModel : tempList) {
                            if (newModel.getRegNumb().equalsIgnoreCase(oldModel.getRegNumb())) {
                                newModel.setSelected(oldModel.isSelected());
                            }
                        }
                        monitorModelList.add(newModel);
                    }
                }
            } else {
                Toast.makeText(requireActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
            }
            isFirstTime = false;
            monitorAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Any running timer is cancelled first, so repeated calls do not leave two timers polling.
     */
    public void callLiveTracking(MonitorRequestBody requestBody) {
        if (cTimer != null)
            cTimer.cancel();

        //call api on every 30 seconds
        cTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                cTimer.start();
                getFuelMonitorData(requestBody);
            }
        };
        cTimer.start();
        getFuelMonitorData(requestBody);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cTimer != null)
            cTimer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarting resets the countdown to a full 30 s, and no fetch happens here. cTimer is
        // null only when no arguments were given.
        if (cTimer != null) {
            cTimer.cancel();
            cTimer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer is restarted in onStart.
        if (cTimer != null)
            cTimer.cancel();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Hides two items from the options menu. The menu must contain both ids, since findItem
        // returns null for a missing item.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    public void getFuelMonitorData(MonitorRequestBody requestBody) {

        // When offline, only a toast is shown. The timer keeps running, so the fetch is tried
        // again on the next finish.
        if (InternetConnectivity.isConnectedFast(getActivity())) {

            // The dialog is shown only for the first load, so the periodic refreshes run without
            // it.
            if (isFirstTime) {
                progressDialog.setMessage("Fetching data, Please wait...");
                progressDialog.show();
            }

            Gson gson = new Gson();
            System.out.println(gson.toJson(requestBody));
            // The auth key is read from Global on each fetch.
            monitorViewModel.getFuelMonitorData(Global.getFuelAuthKey(), requestBody);
        } else {
            Toast.makeText(requireActivity(), R.string.warn_internet, Toast.LENGTH_SHORT).show();
        }

    }
}

/*
 * Shows live ignition status for the fleet in a filtered list that refreshes itself every minute.
 * Once the view exists, a sixty-second CountDownTimer counts down on screen and, each time it
 * ends, restarts and asks MainActivityViewModel for ignition data. The observer on
 * ignitionResponse keeps only records whose asset id matches a locally stored DataModel, copies
 * that model's asset type onto them and rebuilds the type choices; filterList then applies the
 * search text, the chosen asset type and the two ignition checkboxes in that order, updates the on
 * and off counts and hands the result to the adapter. arrayList is the unfiltered source every
 * filter reads from, and populateData reloads stored models and fetches again.
 */
package net.dorsatro.screen.ignitionStatus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.home.MainActivityViewModel;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class IgnitionStatusFragment extends BaseFragment {
    private MainActivityViewModel mainActivityViewModel;
    private FloatingActionButton fab;
    private IgnitionStatusAdapter recyclerAdapter;
    private TextView tv_title, tv_count_on, tv_count_off, tv_timer;
    /**
     * Counts shown in the header; filterList resets and recomputes them, so the values the
     * observer tallies are overwritten.
     */
    private int onCount, offCount;
    private ProgressDialog progressDialog;
    /**
     * Unfiltered joined records; the adapter starts on this same list, but each filterList call
     * gives it a separate filtered list.
     */
    private ArrayList<IgnitionData> arrayList;
    private CountDownTimer cTimer = null;
    /**
     * Stored asset records used as the join table for incoming ignition data; a response record is
     * kept only if its asset id matches one of these.
     */
    private List<DataModel> dataModels = new ArrayList<>();
    /**
     * Starts with "ALL", followed by each distinct asset type seen in the latest response in
     * arrival order.
     */
    private final ArrayList<String> assetTypeFilterList = new ArrayList<>();
    /**
     * first_time_ignition_loading gates the progress dialog so that only the first fetch shows it;
     * the observer sets it false.
     */
    private Boolean ignitionOn = true, ignitionOff = true, first_time_ignition_loading = true;
    /**
     * "ALL", in any case, disables the type filter.
     */
    private String selectedAssetType = "ALL";
    private String searchText = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_ignition_status, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager recyce_layout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(recyce_layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        arrayList = new ArrayList<>();
        // A null search text turns off highlighting in the adapter; search here filters rows
        // instead.
        recyclerAdapter = new IgnitionStatusAdapter(getActivity(), arrayList , null);
        recyclerView.setAdapter(recyclerAdapter);

        CheckBox checkBox_on = rootView.findViewById(R.id.checkbox_on);
        checkBox_on.setChecked(ignitionOn);
        CheckBox checkBox_off = rootView.findViewById(R.id.checkbox_off);
        checkBox_off.setChecked(ignitionOff);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_count_on = rootView.findViewById(R.id.tv_count_on);
        tv_count_off = rootView.findViewById(R.id.tv_count_off);
        tv_timer = rootView.findViewById(R.id.tv_timer);

        // Each checkbox change re-runs the whole filter chain over arrayList.
        checkBox_on.setOnCheckedChangeListener((compoundButton, b) -> {
            ignitionOn = b;
            filterList();
        });

        checkBox_off.setOnCheckedChangeListener((compoundButton, b) -> {
            ignitionOff = b;
            filterList();
        });

        fab = rootView.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");

        return rootView;
    }

    /**
     * Created with the fragment but attached in onViewCreated, once fab has been found.
     */
    View.OnClickListener fabClickListener = view -> showFilterList();

    public void showFilterList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Asset Type Filter");
        ListAdapter adapter = new AssetTypeFilterArrayAdapter(getActivity(), R.layout.list_view_items, assetTypeFilterList);
        builder.setAdapter(adapter, (dialog, which) -> {
            // The bounds check ignores a click index beyond the current list of choices.
            if (assetTypeFilterList.size() > which) {
                selectedAssetType = assetTypeFilterList.get(which);
                filterList();
            }
            dialog.dismiss();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void filterList() {
        onCount = 0;
        offCount = 0;
        ArrayList<IgnitionData> searchResults = new ArrayList<>();
        ArrayList<IgnitionData> typeResults = new ArrayList<>();
        ArrayList<IgnitionData> finalList = new ArrayList<>();
        // The query is uppercased and contains is case-sensitive, so "ab1" matches "XAB12" but not
        // "xab12".
        if(searchText.length()>0) {
            searchText = searchText.toUpperCase();
            for (IgnitionData d : arrayList) {
                if (d.getAssetId().contains(searchText)) {
                    searchResults.add(d);
                }
            }
        } else {
            searchResults.addAll(arrayList);
        }
        // The search and type filters run in sequence, each narrowing the previous result; an
        // empty search keeps every record.
        if(selectedAssetType.equalsIgnoreCase("ALL")) {
            typeResults.addAll(searchResults);
        } else {
            for (IgnitionData d : searchResults) {
                if (d.getAssetType().equalsIgnoreCase(selectedAssetType)) {
                    typeResults.add(d);
                }
            }
        }
        // The two tests are exact opposites, so with both boxes checked each record is added once
        // and counted once as on or off; with neither checked the list is empty and both counts
        // stay zero.
        if(ignitionOn && ignitionOff){
            for (IgnitionData d : typeResults) {
                if (!d.getIo().trim().isEmpty() && d.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {
                    finalList.add(d);
                    onCount++;
                }
                if (d.getIo().trim().isEmpty() || !d.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {
                    finalList.add(d);
                    offCount++;
                }
            }
        } else if(ignitionOn) {
            for (IgnitionData d : typeResults) {
                if (!d.getIo().trim().isEmpty() && d.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {
                    finalList.add(d);
                    onCount++;
                }
            }
        } else if(ignitionOff) {
            for (IgnitionData d : typeResults) {
                if (d.getIo().trim().isEmpty() || !d.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {
                    finalList.add(d);
                    offCount++;
                }
            }
        }
        // The header and counts always describe the filtered list, not the full response.
        tv_title.setText(selectedAssetType);
        tv_count_on.setText(String.valueOf(onCount));
        tv_count_off.setText(String.valueOf(offCount));
        recyclerAdapter.refresh( finalList);
        Toast.makeText(getActivity(),"Data loaded successfully",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        fab.setOnClickListener(fabClickListener);
        dataModels.clear();
        dataModels = AppSettings.getInstance().getData();
        // 1000 * 60 is 60000 ms with a tick every 1000 ms, so tv_timer counts whole seconds down
        // from 59; onFinish restarts the timer before fetching, so refreshes repeat every minute
        // until onDestroyView cancels it.
        cTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_timer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                cTimer.start();
                ignitionData(Global.getEntityId(), Global.getAuthKey());
            }
        };
        cTimer.start();
        // The first fetch runs at once rather than waiting for the first countdown to end.
        ignitionData(Global.getEntityId(), Global.getAuthKey());
        setHasOptionsMenu(true);
        // Observed with the view lifecycle owner, so updates stop once the view is destroyed.
        mainActivityViewModel.ignitionResponse.observe(getViewLifecycleOwner(), baseResponse -> {
            try {
                first_time_ignition_loading = false;
                arrayList.clear();
                assetTypeFilterList.clear();
                assetTypeFilterList.add("ALL");
                onCount = 0;
                offCount = 0;
                String assetId;
                // A record is appended once for every stored model it matches, so duplicate asset
                // numbers in dataModels give duplicate rows and counts.
                for (IgnitionData d1 : baseResponse) {
                    for (int i=0;i<dataModels.size();i++) {
                        assetId = dataModels.get(i).getAssetNo();
                        String assetType = dataModels.get(i).getAssetType();
                        // Matching ignores case; response records with no stored match are
                        // dropped.
                        if (d1.getAssetId().equalsIgnoreCase(assetId)) {
                            if (!d1.getIo().trim().isEmpty() && d1.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {
                                onCount++;
                            }
                            if (d1.getIo().trim().isEmpty() || !d1.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {
                                offCount++;
                            }
                            d1.setAssetType(assetType);
                            arrayList.add(d1);
                            if(!assetTypeFilterList.contains(assetType)) {
                                assetTypeFilterList.add(assetType);
                            }
                        }
                    }

                }
                // filterList touches views and shows a Toast, so it runs only while an activity is
                // attached.
                if (getActivity() != null) {
                    if (recyclerAdapter != null) {
                        filterList();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs even when processing throws, so a bad response cannot leave the dialog on
                // screen.
                if (getActivity() != null) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        });


}


    public void ignitionData(String EntityId, String key) {
        // When offline, only a warning toast is shown; the timer keeps restarting and the next
        // cycle tries again.
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            if (getActivity() != null) {
                if (progressDialog != null) {
                    // Later timer refreshes run without the dialog, since the observer clears
                    // first_time_ignition_loading after the first response.
                    if (first_time_ignition_loading) {
                        progressDialog.setMessage("Fetching data, Please wait...");
                        progressDialog.show();
                    }
                }
            }
            // The token comes from Global here, while the entity id and key come from the caller.
            mainActivityViewModel.ignitionData(Global.getToken(), EntityId, key);
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu must already contain action_search, since this method inflates nothing and
        // findItem returns null otherwise.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.hint_asset));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke re-filters at once; returning false leaves default handling to
                // the SearchView.
                searchText = newText.trim();
                filterList();
                return false;
            }
        });
    }

    /**
     * Reloads the stored asset records before fetching, so newly stored assets are joined on the
     * next response.
     */
    @Override
    public void populateData() {
        try {
            dataModels.clear();
            dataModels = AppSettings.getInstance().getData();
            ignitionData(Global.getEntityId(), Global.getAuthKey());
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops both the countdown ticks and the self-restarting refresh once the views
        // are gone.
        if(cTimer!=null) {
            cTimer.cancel();
        }
    }

}

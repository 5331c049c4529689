/*
 * Lists drivers and lets the user search them, call one, open one or start adding a new one. The
 * adapter and this fragment share one list: every loader clears and refills driverList, then
 * notifies the adapter. fetchDriverList runs from onViewCreated and again from onResume. It shows
 * what the local database holds and asks the activity-scoped DriverViewModel only when that table
 * is empty, and the service result is written to the database before it is shown. Searching
 * re-reads the database on each keystroke, and the refresh menu item forces a service fetch
 * guarded by the loading flag.
 */
package net.dorsatro.screen.driver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.db.DriverDao;
import net.dorsatro.models.DriverModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.LogUtil;

public class DriverListFragment extends BaseFragment {

    /**
     * Taken from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity and survives configuration changes.
     */
    private DriverViewModel driverViewModel;
    private FloatingActionButton fabNewDriver;

    /**
     * The same list instance the adapter displays; its contents are replaced, never the reference,
     * so the adapter keeps seeing updates.
     */
    private List<DriverModel> driverList;
    private RecyclerView recyclerView;
    private TextView tvNotFound;
    private DriverListAdapter driverListAdapter;
    private DriverDao dao;

    /**
     * True while a service request is outstanding. It is set in fetchDriverListFromService and
     * cleared in its observer, and it stops the refresh item from starting a second request.
     */
    private boolean loading = false;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DriverListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_driver_list, container, false);
        // Created before the adapter so the adapter can be handed this reference.
        driverList = new LinkedList<>();

        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list);
        tvNotFound = view.findViewById(R.id.tvNotFound);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        driverListAdapter = new DriverListAdapter(getActivity(), driverList);
        recyclerView.setAdapter(driverListAdapter);

        fabNewDriver = view.findViewById(R.id.fab);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        driverViewModel = new ViewModelProvider(requireActivity()).get(DriverViewModel.class);

        dao = AppSettings.getInstance().getDriverDao();

        // Stays hidden unless a service fetch comes back empty.
        tvNotFound.setVisibility(View.GONE);

        // position is the adapter position passed up from the row's ViewHolder. It indexes
        // driverList because the adapter displays that very list.
        driverListAdapter.setClickListener((view1, position) -> {

            if (view1.getId() == R.id.ibCall) {
                showCallDialog(position);
            } else if (view1.getId() == R.id.relativeLayout) {
                System.out.println("DriverListFragment : driverNo " + driverList.get(position).getDriverNo());

                Bundle bundle = new Bundle();
                Intent intent = new Intent(requireContext(), DriverActivity.class);
                // 2 = view an existing driver
                intent.putExtra("ACTION", 2);
                // The details screen reads this number back under the same key and looks the
                // driver up through the DAO.
                intent.putExtra("driverNo", driverList.get(position).getDriverNo());
                requireContext().startActivity(intent);

                ((Activity) requireContext()).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });


        fabNewDriver.setOnClickListener(view12 -> {
            Intent intent = new Intent(getContext(), DriverActivity.class);
            // 1 = add a new driver
            intent.putExtra("ACTION", 1);
            requireActivity().startActivity(intent);

            requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        });

        // Runs once here and again in onResume, which follows straight after on first display.
        fetchDriverList();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // A tap while a request is in flight is ignored; the toast shows only when a new
            // request starts.
            if (!loading) {
                Toast.makeText(getContext(), "Loading drivers list", Toast.LENGTH_LONG).show();
                fetchDriverListFromService();
                loading = true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // findItem returns null if the menu has no action_search item, so that item must already
        // be in the menu when this runs.
        MenuItem item = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.hint_search_driver));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Example: typing " Ram " becomes "ram", which matches "Ramesh" and "Shriram" but
                // not "Suresh".
                String matchString = s.trim().toLowerCase();

                driverList.clear();

                // Filtering starts from the full database contents each time, so deleting
                // characters widens the result again.
                List<DriverModel> tempDriverList = dao.getAll();

                // An empty or all-space query restores the whole list.
                if (matchString.length() > 0) {
                    for (DriverModel driverDetails : tempDriverList) {
                        if (driverDetails.getDriverName().toLowerCase().contains(matchString)) {
                            driverList.add(driverDetails);
                        }
                    }
                } else {
                    driverList.addAll(tempDriverList);
                }

                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                return false;
            }
        });
    }

    private void fetchDriverList() {
        // The service is asked only when the database has no drivers.
        if (!fetchDriverListFromDB())
            fetchDriverListFromService();
    }

    private boolean fetchDriverListFromDB() {
        List<DriverModel> tempDriverList = dao.getAll();
        if (!tempDriverList.isEmpty()) {
            driverList.clear();
            driverList.addAll(tempDriverList);
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        }

        // Reports whether the database had any rows; on an empty table the list and adapter are
        // left untouched.
        return !tempDriverList.isEmpty();
    }

    private void fetchDriverListFromService() {
        // Set here as well as by the refresh item, so the first automatic load also blocks
        // refresh.
        loading = true;
        driverViewModel.fetchDriverData();
        // The observer stores the service result with insertAll before replacing the list, so the
        // next fetchDriverList is served from the database.
        driverViewModel.driverData.observe(getViewLifecycleOwner(), driverModels -> {
            LogUtil.logPrint("driverListFragment", "driverList", driverModels.toString());
            dao.insertAll(driverModels);
            driverList.clear();
            driverList.addAll(driverModels);

            // An empty response shows the not-found text.
            if (driverList.isEmpty()) {
                tvNotFound.setVisibility(View.VISIBLE);
            }
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

            loading = false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchDriverList();
    }

    /**
     * positon is read again when CALL is pressed, so it refers to whatever driverList holds at
     * that index by then.
     */
    public void showCallDialog(int positon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Call");
        builder.setIcon(R.drawable.ic_icon_phone);
        builder.setMessage(String.format("Do you want to call \n%s ?", driverList.get(positon).getDriverName()));

        builder.setPositiveButton("CALL", (dialog, which) -> {
            if (checkPermission()) {
                Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                // The tel: URI is built from the raw numeric phone value.
                phoneIntent.setData(Uri.parse("tel:" + driverList.get(positon).getPhoneNo()));
                startActivity(phoneIntent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Returns false after requesting CALL_PHONE with request code 1, so that press places no call.
     */
    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        } else {
            return true;
        }
    }
}

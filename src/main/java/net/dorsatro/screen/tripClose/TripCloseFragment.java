/*
 * Lists trips from the local database and lets the user close one through a dialog that sends a
 * request to the server. Refresh goes through TripsViewModel: its statusMessage observer hides the
 * progress dialog and rereads the database into both lists. Tapping a row's button opens the close
 * dialog; Submit builds the request text and passes it to TripCloseViewModel, whose
 * closeTripResponse observer reports the outcome and, on success, dismisses the dialog and fetches
 * trips again. tripList is the same object the adapter shows, so it must be edited in place, never
 * replaced; tripOriginalList holds the full set that the search filters.
 */
package net.dorsatro.screen.tripClose;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.TripModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.tripView.TripsViewModel;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

public class TripCloseFragment extends BaseFragment {
    private TripsViewModel tripsViewModel;
    /**
     * Holds the most recently opened close dialog, which the success branch of the response
     * observer dismisses.
     */
    private Dialog dialog;
    private TripCloseAdapter tripCloseAdapter;
    private List<TripModel> tripList, tripOriginalList;
    private ProgressDialog progressDialog;
    private TripCloseViewModel tripCloseViewModel;
    /**
     * Remark placed in the request; starts as the first spinner entry and changes whenever the
     * spinner reports a selection.
     */
    private String reason = "Ok by App";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View root = inflater.inflate(R.layout.fragment_trip_close, container, false);

        tripsViewModel = new ViewModelProvider(this).get(TripsViewModel.class);
        tripCloseViewModel = new ViewModelProvider(this).get(TripCloseViewModel.class);

        progressDialog = new ProgressDialog(getActivity());
        tripList = new ArrayList<>();
        tripOriginalList = new ArrayList<>();

        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The match string starts as null and is only replaced by search input.
        tripCloseAdapter = new TripCloseAdapter(getActivity(), tripList, null);
        recyclerView.setAdapter(tripCloseAdapter);

        return root;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rows show at once from the database, but tripOriginalList stays empty until the first
        // loadData, so a non-empty search before a refresh finishes matches nothing.
        tripList.addAll(AppSettings.getInstance().getDB().tripViewEntityDao().getAll());

        tripCloseAdapter.setClickListener((view1, position) -> {
            // Position indexes tripList, the filtered list the adapter is bound to, so the trip
            // matches the tapped row even while a search is active.
            TripModel tm = tripList.get(position);
            if (view1.getId() == R.id.imgBtn)
                showCloseTripDialog(requireActivity(), tm);
        });

        tripsViewModel.statusMessage.observe(getViewLifecycleOwner(), message -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Any status message, success or not, leads to a reload from the database before the
            // toast.
            loadData();

            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        });

        tripCloseViewModel.closeTripResponse.observe(getViewLifecycleOwner(), response -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // A null value is ignored: no toast, and the dialog stays open.
            if (response != null) {
                // Success is judged by the text containing "SUCCESS" anywhere; any other non-null
                // text shows the failure toast and keeps the dialog open.
                if (response.contains("SUCCESS")) {
                    Toast.makeText(getActivity(), "Trip closed successfully", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();

                    // Starts a new fetch, whose statusMessage then reloads the list.
                    getTrips();
                } else
                    Toast.makeText(getActivity(), "Trip close failed", Toast.LENGTH_SHORT).show();
            }
        });

        getTrips();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.findItem(R.id.action_search).setVisible(true);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            getTrips();
        } else if (id == R.id.action_search) {
            // The SearchView's listener is set when the search item is selected, so filtering
            // starts only after that first tap.
            SearchView search = (SearchView) item.getActionView();
            search.setQueryHint(getString(R.string.lbl_vehicleno));
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String string) {
                    try {
                        tripList.clear();
                        // Matching is case sensitive on the stored number: the query is
                        // upper-cased, so typing "ab1" matches a vehicle number holding "AB1" but
                        // not one holding "ab1".
                        if (string.length() > 0) {
                            for (TripModel asm : tripOriginalList) {
                                if (asm.getVehicleNo().contains(string.toUpperCase()))
                                    tripList.add(asm);
                            }
                        } else
                            tripList.addAll(AppSettings.getInstance().getDB().tripViewEntityDao().getAll());

                        tripCloseAdapter.setMatchString(string);
                        tripCloseAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    private void showCloseTripDialog(Context context, TripModel tm) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_trip_close);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvHeading = dialog.findViewById(R.id.text_dialog);
        TextView tvVehicleNo = dialog.findViewById(R.id.tvVehicleNo);
        TextView tvDeptDate = dialog.findViewById(R.id.tvDepartureDate);
        TextView tvCloseDate = dialog.findViewById(R.id.tvCloseDate);
        tvHeading.setText(getString(R.string.title_trip_close));
        tvVehicleNo.setText(tm.getVehicleNo());
        tvDeptDate.setText(tm.getTripStart());

        Calendar c = Calendar.getInstance();
        // This pattern both shows the close time and parses the trip start on Submit, so tripStart
        // must be in this same form for the request to be sent.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault());
        tvCloseDate.setText(format.format(c.getTime()));

        Button btn_Submit = dialog.findViewById(R.id.btn_Submit);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Spinner spinner = dialog.findViewById(R.id.spinner_reason);

        ArrayList<String> list = new ArrayList<>();
        list.add("Ok by App");
        list.add("Wrong upload");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen text into the fragment-level reason, which Submit reads when
                // it builds the request.
                reason = list.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_Submit.setOnClickListener(view -> {
            try {
                // A start or close text that does not parse throws, the catch below only prints
                // the trace, and no request or progress dialog follows.
                Date depDate = format.parse(Objects.requireNonNull(tvDeptDate.getText()).toString());
                Date cloDate = format.parse(Objects.requireNonNull(tvCloseDate.getText()).toString());

                // Date and time are split into separate fields: a parsed 14:30 gives a time of
                // "143000", with seconds always 00 since the display pattern has no seconds.
                String DepartureDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(Objects.requireNonNull(depDate));
                String TripCloseDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(Objects.requireNonNull(cloDate));
                String DepartureTime = new SimpleDateFormat("HHmmss", Locale.US).format(depDate);
                String TripCloseTime = new SimpleDateFormat("HHmmss", Locale.US).format(cloDate);

                // Values are inserted as they are between single quotes; with only %s placeholders
                // the default locale does not change the output.
                String str = String.format(Locale.getDefault(), "{'offloadTrip':[{'ShipmentID':'%s','ConsignorId':'%s','Vehicle':'%s','DepartureDate':'%s','DepartureTime':'%s','TripCloseDate':'%s','TripCloseTime':'%s','CloseRemark':'%s'}]}",
                        tm.getShipmentId(), tm.getConsignorId(), tm.getVehicleNo(), DepartureDate, DepartureTime, TripCloseDate, TripCloseTime, reason);
                LogUtil.logPrint("TripCloseFragment", "requestBody", str);

                saveTripClose(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Cancel only dismisses the dialog; no request is built.
        btn_cancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        // The window is sized after show so it spans the screen width and fits its content in
        // height.
        Window window = dialog.getWindow();
        if (window != null)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void saveTripClose(String jsonString) {
        // Without a fast connection only a warning toast shows; the progress dialog is shown first
        // so the response observer can hide it.
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Closing trip, Please wait...");
            progressDialog.show();

            tripCloseViewModel.tripClose(Global.getToken(), Global.getEntityId(), Global.getAuthKey(), jsonString);
        } else
            Toast.makeText(getActivity(), R.string.warn_internet, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadData() {
        // Both lists are refilled from two separate database reads, and any search filter is
        // dropped.
        tripList.clear();

        tripOriginalList.clear();
        tripOriginalList.addAll(AppSettings.getInstance().getDB().tripViewEntityDao().getAll());

        tripList.addAll(AppSettings.getInstance().getDB().tripViewEntityDao().getAll());
        tripCloseAdapter.notifyDataSetChanged();
    }

    private void getTrips() {
        // Same connectivity gate as saveTripClose; when offline nothing reloads and the current
        // rows stay.
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            tripsViewModel.getTripView(Global.getToken(), Global.getEntityId());
        } else
            Toast.makeText(getActivity(), R.string.warn_internet, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Lists trips cached in the local database and refreshes them from the network at most once an
 * hour when the screen opens, or whenever refresh is chosen. The user can narrow the list by a
 * field value, departure date, running status or vehicle-number search, and can call a trip's
 * driver. Two lists are kept: tripModelOriginalList holds every trip from the database, and
 * tripResponseList holds the rows TripsListAdapter shows. Each filter clears the shown list,
 * refills it from the full list and notifies the adapter. Fetch results arrive through the view
 * model's statusMessage, which reloads both lists from the database.
 */
package net.dorsatro.screen.tripView;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import net.dorsatro.R;
import net.dorsatro.adapter.CustomListAdapter;
import net.dorsatro.adapter.FilterArrayAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.TripModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.livetracking.LiveTrackActivity;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.ItemClickListener;

public class TripViewListFragment extends BaseFragment {

    /**
     * The adapter is given this list instance, so it is only ever cleared and refilled in place,
     * never replaced.
     */
    private final List<TripModel> tripResponseList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private TripsListAdapter tripsListAdapter;
    private TripsViewModel tripsViewModel;
    /**
     * The unfiltered set that every filter and search reads from; loadData replaces it with a
     * fresh DAO result.
     */
    private List<TripModel> tripModelOriginalList = new ArrayList<>();
    private Dialog dialog;
    private TextView tvFilterInfo;
    private LinearLayout ll_fitterInfo;
    private String dateTimeString;
    private FloatingActionButton fab;
    /**
     * Position indexes the shown, possibly filtered list, so the model matches the tapped row.
     * Live tracking opens only when the activity exists and the device id is non-empty; otherwise
     * an error toast is shown.
     */
    private final ItemClickListener onItemClick = (view, position) -> {
        TripModel model = tripResponseList.get(position);
        if (view.getId() == R.id.ibLiveTracking) {
            String vehicleNo = model.getVehicleNo();
            String deviceId = model.getDeviceId();
            Intent intent = new Intent(getActivity(), LiveTrackActivity.class);
            intent.putExtra("PAGE_TYPE", "tripView");
            intent.putExtra("ASSET_NO", vehicleNo);
            intent.putExtra("DEVICE_ID", deviceId);
            if (getActivity() != null && (deviceId != null && deviceId.length() > 0)) {
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {
                Toast.makeText(getContext(), "Error...", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.ibCall) {
            showCall(position);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_trip_view_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ll_fitterInfo = view.findViewById(R.id.ll_fitterInfo);
        tvFilterInfo = view.findViewById(R.id.tvFilterInfo);
        fab = view.findViewById(R.id.fab);
        tripsViewModel = new ViewModelProvider(this).get(TripsViewModel.class);
        progressDialog = new ProgressDialog(getActivity());
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built over the still-empty shown list; rows appear once onViewCreated
        // fills it.
        tripsListAdapter = new TripsListAdapter(getActivity(), tripResponseList, null);
        recyclerView.setAdapter(tripsListAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tripsListAdapter.setClickListener(onItemClick);
        // Cached trips are shown at once, before any network refresh finishes.
        tripModelOriginalList.addAll(AppSettings.getInstance().getDB().tripViewEntityDao().getAll());
        tripResponseList.addAll(tripModelOriginalList);

        // A status message means a fetch has ended. The list is rebuilt from the database, so the
        // shown list returns to all trips even if a filter was active.
        tripsViewModel.statusMessage.observe(getViewLifecycleOwner(), message -> {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            loadData();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        });

        fab.setOnClickListener(view1 -> showFilterList());

        // The stored loading time works as an expiry. If it is 10:00 and the screen opens at
        // 10:30, the cache is used. At 11:05 the expiry moves to 12:05 and a fetch starts.
        try {
            Date c = Calendar.getInstance().getTime();
            Date expDate = new Date(Global.getTripViewLoadingTime());
            if (c.after(expDate)) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.add(Calendar.HOUR, 1);
                Global.setTripViewLoadingTime(newCalendar.getTime().getTime());
                getTripView();
            } else {
                loadData();
            }
        } catch (Exception e) {
            // Any failure reading or comparing the stored time falls back to a fetch, without
            // moving the expiry forward.
            getTripView();
        }
    }


    /**
     * The shown list is cleared before the refill so that trips are not listed twice.
     */
    private void loadData() {
        tripResponseList.clear();
        tripModelOriginalList = AppSettings.getInstance().getDB().tripViewEntityDao().getAll();
        tripResponseList.addAll(tripModelOriginalList);
        tripsListAdapter.notifyDataSetChanged();
    }

    private void showFilterList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Filter");
        // The index handed to applyFilterOnData is the row of R.array.trip_filter_list, so the
        // order of that array must match the cases there.
        final FilterArrayAdapter listAdapter = new FilterArrayAdapter(getActivity(), R.array.trip_filter_list, R.array.trip_filter_list_icon);
        builder.setAdapter(listAdapter, (dialog, which) -> {
            applyFilterOnData(which);
            dialog.dismiss();
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * 0 clears any filter and hides the banner. 1, 2 and 4 to 7 pick from a field's distinct
     * values. 3 picks a departure date. 8 and 9 keep trips whose running status contains "Time" or
     * "Delay". Any other index does nothing.
     */
    public void applyFilterOnData(int which) {
        switch (which) {
            case 0:
                tripResponseList.clear();
                filteredInfo(View.GONE, "");
                tripResponseList.addAll(tripModelOriginalList);
                tripsListAdapter.notifyDataSetChanged();
                break;
            case 1:
                showFilterDialog("Origin");
                break;
            case 2:
                showFilterDialog("Destination");
                break;
            case 3:
                showDateDialog("departure");
                break;
            case 4:
                showFilterDialog("Transporter");
                break;
            case 5:
                showFilterDialog("Tracking Type");
                break;
            case 6:
                showFilterDialog("Consignor");
                break;
            case 7:
                showFilterDialog("Consignee");
                break;
            case 8:
                showOnTimeDelay("Time");
                break;
            case 9:
                showOnTimeDelay("Delay");
                break;
        }
    }

    private void showOnTimeDelay(String status) {
        tripResponseList.clear();
        for (TripModel model : tripModelOriginalList) {
            // This is a plain substring test: any running status containing the word matches,
            // wherever it appears.
            if (model.getRunningStatus().contains(status)) {
                tripResponseList.add(model);
            }
        }
        tripsListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a dialog listing the distinct values of the given field and filters the trips by the chosen one
     */
    private void showFilterDialog(final String sortType) {
        dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_transporter);
        TextView header = dialog.findViewById(R.id.text_dialog);
        header.setText(String.format("%s List", sortType));
        dialog.setCanceledOnTouchOutside(true);
        // A set lists each value once in the picker, however many trips share it. For Transporter,
        // an empty name is shown as "No Transporter" so it can still be picked.
        Set<String> stringSet = new HashSet<>();
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView_transporterList);
        for (TripModel model : tripModelOriginalList) {

            switch (sortType) {
                case "Origin":
                    stringSet.add(model.getOrigin());
                    break;
                case "Destination":
                    stringSet.add(model.getDestNodename());
                    break;
                case "Consignor":
                    stringSet.add(model.getShipper());
                    break;
                case "Consignee":
                    stringSet.add(model.getConsignee());
                    break;
                case "Tracking Type":
                    stringSet.add(model.getTag());
                    break;
                case "Transporter":
                    String transporterName = model.getTransporter().equals("") ? "No Transporter" : model.getTransporter();
                    stringSet.add(transporterName);
                    break;
            }
        }
        // Removes the "NA" entry if there is one. The loop stops right after the removal, because
        // iterating a HashSet further after removing from it directly throws
        // ConcurrentModificationException.
        for (String name : stringSet) {
            if (name.equals("NA")) {
                stringSet.remove(name);
                break;
            }
        }
        // Passing the set through a TreeSet sorts it in natural String order, so "Beta", "alpha",
        // "Alpha" become "Alpha", "Beta", "alpha"; uppercase sorts before lowercase.
        ArrayList<String> shipperList = new ArrayList<>(new TreeSet<>(stringSet));
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        SortingAdapter sortingAdapter = new SortingAdapter(shipperList);
        recyclerView.setAdapter(sortingAdapter);
        sortingAdapter.setClickListener((view, pos) -> {
            // The picked value is read back from the tapped text view, not looked up by position.
            // Trips are kept whose field equals it exactly, using the same field sortType chose
            // when the picker was built.
            if (view.getId() == R.id.txtShipper) {
                TextView txtShipper = view.findViewById(R.id.txtShipper);
                tripResponseList.clear();
                filteredInfo(View.VISIBLE, String.format("%s : %s", sortType, txtShipper.getText().toString()));
                for (TripModel model : tripModelOriginalList) {
                    if (sortType.equals("Origin")) {

                        if (model.getOrigin().equals(txtShipper.getText().toString())) {
                            tripResponseList.add(model);
                        }
                    } else if (sortType.equals("Destination")) {

                        if (model.getDestNodename().equals(txtShipper.getText().toString())) {
                            tripResponseList.add(model);
                        }
                    } else if (sortType.equals("Consignor")) {

                        if (model.getShipper().equals(txtShipper.getText().toString())) {
                            tripResponseList.add(model);
                        }
                    } else if (sortType.equals("Consignee")) {

                        if (model.getConsignee().equals(txtShipper.getText().toString())) {
                            tripResponseList.add(model);
                        }
                    } else if (sortType.equals("Tracking Type")) {

                        if (model.getTag().equals(txtShipper.getText().toString())) {
                            tripResponseList.add(model);
                        }
                    } else if (sortType.equals("Transporter")) {

                        // "No Transporter" stands for an empty transporter field, so it matches
                        // trips with an empty name; any other value must match the name exactly.
                        // The two checks exclude each other, so each trip is added at most once.
                        String data = txtShipper.getText().toString();
                        if (data.equals("No Transporter") && model.getTransporter().equals("")) {
                            tripResponseList.add(model);
                        }
                        if (!data.equals("No Transporter") && model.getTransporter().equals(data)) {
                            tripResponseList.add(model);
                        }
                    }
                }
            }

            // Refreshes the main list and closes the picker once the filter is applied.
            tripsListAdapter.notifyDataSetChanged();
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        Window window = dialog.getWindow();
        // Makes the picker span the full width, with its height following its content.
        if (window != null) window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Shows a date picker and filters the trips by the chosen departure date
     */
    public void showDateDialog(final String dateType) {
        Calendar now = Calendar.getInstance();
        // Calendar months are zero-based, hence monthOfYear + 1: picking 5 March 2024 gives
        // monthOfYear 2 and "05-03-2024". This string and each trip's start date are parsed with
        // the same dd-MM-yyyy format, each giving midnight of its day. Date.equals therefore
        // matches trips starting on the picked day whatever their start time.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            dateTimeString = String.format(Locale.UK, "%02d-%02d-%04d", dayOfMonth, monthOfYear + 1, year);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date d1 = null;
            try {
                d1 = sdf.parse(dateTimeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            tripResponseList.clear();

            for (TripModel model : tripModelOriginalList) {
                try {

                    // If the picked string fails to parse, d1 stays null and no trip is added,
                    // while the banner still shows the date.
                    if (d1 != null) {
                        // The trip start is converted from the "dd-MMM-yyyy HH:mm" pattern to
                        // "dd-MM-yyyy" before parsing. A trip whose start cannot be parsed is
                        // skipped by the catch, and the loop goes on.
                        if (dateType.equals("departure")
                                && d1.equals(sdf.parse(CommonMethod.setDateParsing(model.getTripStart(), "dd-MMM-yyyy HH:mm", "dd-MM-yyyy")))) {
                            tripResponseList.add(model);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            filteredInfo(View.VISIBLE, String.format("Departure Date : %s", dateTimeString));
            tripsListAdapter.notifyDataSetChanged();

        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setOnDismissListener(DialogInterface::dismiss);
        datePickerDialog.show(requireActivity().getFragmentManager(), "date");
    }

    /**
     * The banner text always gets the "Filtered by " prefix; with GONE the text is still set, just
     * hidden.
     */
    public void filteredInfo(int visibility, String appliedFilterValue) {
        ll_fitterInfo.setVisibility(visibility);
        tvFilterInfo.setText(String.format("Filtered by %s", appliedFilterValue));
    }

    /**
     * @param position position of the trip whose driver's name and mobile number are shown
     */
    private void showCall(int position) {

        List<String> mobileNoList = new ArrayList<>();
        String driverMob = tripResponseList.get(position).getDriverMobile();
        String driverName = tripResponseList.get(position).getDriverName();
        // A driver name of "NA" is shown as "Driver". The entry takes the form " name : number",
        // which showPhoneDialog splits on ":" to recover the number.
        mobileNoList.add(" " + (driverName.equals("NA") ? "Driver" : driverName) + " : " + driverMob);


        showPhoneDialog(mobileNoList);
    }

    /**
     * @param myList entries of the form "name : mobile number" to show in the dialog
     */
    public void showPhoneDialog(List<String> myList) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Setting Dialog Title
        alertDialog.setTitle("Contact");
        View convertView = getLayoutInflater().inflate(R.layout.main_list, null);
        alertDialog.setView(convertView);
        // Every entry gets the same call icon, one per entry, so icons and texts line up by index.
        String[] array = myList.toArray(new String[0]);
        List<Integer> icons = new ArrayList<>();
        for (int index = 0; index < myList.size(); index++) {
            icons.add(R.drawable.ic_call_green_24dp);
        }

        ListView lv = convertView.findViewById(R.id.list);
        CustomListAdapter adapter = new CustomListAdapter(getActivity(), array, icons);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, arg1, position, arg3) -> {
            // If CALL_PHONE is not granted, a permission request starts and this tap places no
            // call; the user must tap again after granting.
            if (checkPermission()) {
                String item = adapter.getItem(position);
                if (item != null) {
                    String[] splitData = item.split(":");
                    // Index 1 is the text after the colon: " Driver : 98765" gives "98765" after
                    // trim. ACTION_CALL dials at once rather than opening the dialer, which is why
                    // CALL_PHONE is checked first.
                    String phone = splitData[1].trim();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }
        });

        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        final AlertDialog alert = alertDialog.create();
        alert.show();
        Window window = alert.getWindow();
        // requireNonNull throws if the shown dialog has no window.
        Objects.requireNonNull(window).setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The request runs asynchronously, so this call reports false even if the user grants
            // the permission afterwards.
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        } else return true;
    }

    public void getTripView() {
        // Without a fast connection only a toast is shown, and the cached list stays as it is.
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // The progress dialog stays up until statusMessage emits.
            tripsViewModel.getTripView(Global.getToken(), Global.getEntityId());
        } else {
            Toast.makeText(getActivity(), R.string.warn_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_refresh) {
            getTripView();
        } else if (id == R.id.action_search) {
            // A new query listener is attached each time the search item is selected, replacing
            // the previous one.
            SearchView searchView = (SearchView) item.getActionView();
            searchView.setQueryHint(getString(R.string.lbl_vehicleno));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        tripResponseList.clear();

                        if (newText.length() > 0) {

                            for (TripModel model : tripModelOriginalList) {
                                // The query is uppercased before the contains check, so typing
                                // "mh12" matches a vehicle number containing "MH12"; the stored
                                // number is not case-folded.
                                if (model.getVehicleNo().contains(newText.toUpperCase())) {
                                    tripResponseList.add(model);
                                }
                            }

                        } else {
                            // An empty query refills the list from the database rather than from
                            // tripModelOriginalList, so any earlier filter is dropped too.
                            tripResponseList.addAll(AppSettings.getInstance().getDB().tripViewEntityDao().getAll());
                        }
                        // The adapter receives the current query text as well, including an empty
                        // one.
                        tripsListAdapter.setMatchString(newText);
                        tripsListAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the SearchView's default handling in place.
                    return false;
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

}

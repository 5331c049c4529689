/*
 * Shows the fuel home screen: a tree of vehicle groups with checkboxes, a from/to date range and a
 * horizontal tab bar that opens one of the fuel report screens. On view creation it fills the
 * dates with today's 00:00 to 23:59, builds both lists, registers observers on the two view models
 * and then calls getVehicleList. That call logs in first when no fuel auth key is stored. A login
 * or token-refresh response stores the new keys and calls getVehicleList again, so the vehicle
 * tree arrives only after authentication. Tapping a tab gathers the checked vehicles from the
 * shared parentList, checks the dates and passes the vehicle map and both times in seconds to the
 * chosen report fragment.
 */
package net.dorsatro.screen.fuelconsumption.fuelHome;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.fuelLogin.FLoginRequestBody;
import net.dorsatro.screen.fuelconsumption.fuelLogin.FLoginViewModel;
import net.dorsatro.screen.fuelconsumption.fuelLogin.FuelLoginFragment;
import net.dorsatro.screen.fuelconsumption.tabFragments.events.EventFragment;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.FuelVolumeFragment;
import net.dorsatro.screen.fuelconsumption.tabFragments.monitor.MonitorFragment;
import net.dorsatro.screen.fuelconsumption.tabFragments.refuelling.RefuellingFragment;
import net.dorsatro.screen.fuelconsumption.tabFragments.statistics.StatisticsFragment;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class FuelHomeFragment extends BaseFragment {
    private static final String TAG = "FuelServiceFragment : ";

    private int h, w;
    private final boolean safe = true;
    private TextInputEditText txtFromDate, txtToDate;
    /**
     * Built up across the two picker callbacks: the date callback writes the date part and the
     * time callback appends the time, so it must outlive both lambdas.
     */
    private String dateTimeString;
    /**
     * Shown by getVehicleList and dismissed by the message and vehicle observers; login and
     * refresh responses do not dismiss it because they lead straight into another vehicle request.
     */
    private ProgressDialog progressDialog;

    private RecyclerView rvFuelItem, rvBottomItem;
    private FLoginViewModel loginViewModel;
    private FHomeViewModel fHomeViewModel;

    private FuelChildrenAdapter fuelChildrenAdapter;

    /**
     * Refilled by getSelectedVehicles on each tab tap: terminal id as text mapped to vehicle name.
     */
    private Map<String, String> vehHashMap;
    /**
     * Tab entries; the item names are matched verbatim by the switch in the click listener, so
     * renaming one here needs the matching case changed too.
     */
    private List<BottomItems> itemsList;
    /**
     * Root level of the group tree shown in rvFuelItem. This list object is handed to
     * fuelChildrenAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<FuelVehicleModel> parentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fuel_home, container, false);

        txtFromDate = view.findViewById(R.id.txtFromDate);
        txtToDate = view.findViewById(R.id.txtToDate);

        progressDialog = new ProgressDialog(getActivity());
        rvFuelItem = view.findViewById(R.id.rvFuelItem);
        rvBottomItem = view.findViewById(R.id.rvBottomItem);
        txtFromDate = view.findViewById(R.id.txtFromDate);
        txtToDate = view.findViewById(R.id.txtToDate);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Runs before the lists and observers are set up; it needs only the two date fields found
        // in onCreateView.
        loadDateTime();

        // Both view models are scoped to this fragment rather than to the activity.
        loginViewModel = new ViewModelProvider(this).get(FLoginViewModel.class);
        fHomeViewModel = new ViewModelProvider(this).get(FHomeViewModel.class);
        vehHashMap = new HashMap<>();
        itemsList = new ArrayList<>();
        parentList = new ArrayList<>();
        // The first tab starts selected; the click listener later moves the selection to the
        // tapped index.
        itemsList.add(new BottomItems("icon_home", "Home", true));
        itemsList.add(new BottomItems("icon_monitoring", "Monitoring", false));
        itemsList.add(new BottomItems("icon_refueling", "Refueling and Draining", false));
        itemsList.add(new BottomItems("icon_fuel_volume", "Fuel Volume", false));
        itemsList.add(new BottomItems("icon_statistics", "Statistics", false));
        itemsList.add(new BottomItems("icon_events", "Events", false));

        rvBottomItem.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvBottomItem.setItemAnimator(new DefaultItemAnimator());
        BottomItemAdapter adapter = new BottomItemAdapter(requireActivity(), itemsList);
        rvBottomItem.setAdapter(adapter);

        rvFuelItem.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvFuelItem.setItemAnimator(new DefaultItemAnimator());
        fuelChildrenAdapter = new FuelChildrenAdapter(parentList, requireActivity());
        rvFuelItem.setAdapter(fuelChildrenAdapter);

        // Checks run in a fixed order (vehicle, from date, to date, date order) and only the first
        // failure is reported; the tab highlight changes only after every check passes.
        adapter.setClickListener((view1, position) -> {
            BottomItems item = itemsList.get(position);
            Date fDate = null, tDate = null;

            Editable fromDateE = txtFromDate.getText();
            Objects.requireNonNull(fromDateE);
            String fDateStr = fromDateE.toString();

            Editable toDateE = txtToDate.getText();
            Objects.requireNonNull(toDateE);
            String tDateStr = toDateE.toString();

            final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
            txtToDate.setError(null);
            // Cleared before gathering so that vehicles unchecked since the previous tap drop out.
            vehHashMap.clear();
            getSelectedVehicles(parentList, 0);

            if (vehHashMap.isEmpty()) {
                Toast.makeText(requireActivity(), "Please select Vehicle", Toast.LENGTH_SHORT).show();
            } else if (fDateStr.isEmpty()) {
                Toast.makeText(requireActivity(), "Please select From date", Toast.LENGTH_SHORT).show();
            } else if (tDateStr.isEmpty()) {
                Toast.makeText(requireActivity(), "Please select To date", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // parse reads only the leading dd-MM-yyyy HH:mm part, so the seconds the time
                    // picker appends, as in text ending 09:07:00, are ignored; text that does not
                    // match throws and lands in the catch below, which only prints the stack
                    // trace.
                    fDate = formatter.parse(fDateStr);
                    tDate = formatter.parse(tDateStr);

                    // Equal times pass; only a from time strictly later than the to time is
                    // rejected.
                    if (fDate != null && fDate.after(tDate)) {
                        txtToDate.requestFocus();
                        txtToDate.setError("To date should be greater than from date");
                        Toast.makeText(getContext(), "To Date should be greater than From Date", Toast.LENGTH_LONG).show();
                    } else {
                        // Exactly one tab ends up selected: the one at the tapped position.
                        for (int i = 0; i < itemsList.size(); i++) {
                            if (i == position) itemsList.get(i).setSelected(true);
                            else itemsList.get(i).setSelected(false);
                        }
                        adapter.notifyDataSetChanged();

                        //noinspection ConstantConditions
                        long fTime = fDate.getTime();
                        Objects.requireNonNull(tDate);
                        long tTime = tDate.getTime();

                        // Only taps on the row's llMain view navigate; taps on other views still
                        // move the highlight above.
                        if (view1.getId() == R.id.llMain) {
                            Fragment fragment;
                            Bundle bundle = new Bundle();

                            switch (item.getItemName()) {
                                // popBackStack is asynchronous, so the count stays fixed while the
                                // loop runs and one pop is queued for each entry, emptying the
                                // back stack.
                                case "Home":
                                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                                    System.out.println("getBackStackEntryCount : " + fragmentManager.getBackStackEntryCount());
                                    for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                                        fragmentManager.popBackStack();
                                    }
                                    break;
                                case "Monitoring":
                                    fragment = new MonitorFragment();
                                    bundle.putSerializable("VEHICLE_HASH_NO", (Serializable) vehHashMap);
                                    // Both times go as whole seconds in strings: 90,500 ms becomes
                                    // "90". PAGE_TYPE carries the from time and DEVICE_ID the to
                                    // time, and every report case below uses these same keys.
                                    bundle.putString("PAGE_TYPE", String.valueOf(fTime / 1000L));
                                    bundle.putString("DEVICE_ID", String.valueOf(tTime / 1000L));
                                    fragment.setArguments(bundle);
                                    CommonMethod.moveToFuelFragment(requireActivity(), fragment);
                                    break;
                                case "Refueling and Draining":
                                    fragment = new RefuellingFragment();
                                    bundle.putSerializable("VEHICLE_HASH_NO", (Serializable) vehHashMap);
                                    bundle.putString("PAGE_TYPE", String.valueOf(fTime / 1000L));
                                    bundle.putString("DEVICE_ID", String.valueOf(tTime / 1000L));
                                    fragment.setArguments(bundle);
                                    CommonMethod.moveToFuelFragment(requireActivity(), fragment);
                                    break;
                                case "Fuel Volume":
                                    fragment = new FuelVolumeFragment();
                                    bundle.putSerializable("VEHICLE_HASH_NO", (Serializable) vehHashMap);
                                    bundle.putString("PAGE_TYPE", String.valueOf(fTime / 1000L));
                                    bundle.putString("DEVICE_ID", String.valueOf(tTime / 1000L));
                                    fragment.setArguments(bundle);
                                    CommonMethod.moveToFuelFragment(requireActivity(), fragment);
                                    break;
                                case "Statistics":
                                    fragment = new StatisticsFragment();
                                    bundle.putSerializable("VEHICLE_HASH_NO", (Serializable) vehHashMap);
                                    bundle.putString("PAGE_TYPE", String.valueOf(fTime / 1000L));
                                    bundle.putString("DEVICE_ID", String.valueOf(tTime / 1000L));
                                    fragment.setArguments(bundle);
                                    CommonMethod.moveToFuelFragment(requireActivity(), fragment);
                                    break;
                                case "Events":
                                    fragment = new EventFragment();
                                    bundle.putSerializable("VEHICLE_HASH_NO", (Serializable) vehHashMap);
                                    bundle.putString("PAGE_TYPE", String.valueOf(fTime / 1000L));
                                    bundle.putString("DEVICE_ID", String.valueOf(tTime / 1000L));
                                    fragment.setArguments(bundle);
                                    CommonMethod.moveToFuelFragment(requireActivity(), fragment);
                                    break;
                                default:
                                    FuelHomeFragment homeFragment = new FuelHomeFragment();
                                    CommonMethod.moveToFragment(requireActivity(), homeFragment);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        txtFromDate.setOnClickListener(v -> showDateDialog(txtFromDate));
        txtToDate.setOnClickListener(v -> showDateDialog(txtToDate));

        // A successful login stores both tokens with a "JWT " prefix and repeats getVehicleList,
        // which now takes the vehicle request branch because the auth key is set.
        loginViewModel.loginResponse.observe(getViewLifecycleOwner(), response -> {
            if (response != null) {
                Global.setFuelAuthKey("JWT " + response.getJwt());
                Global.setFuelRefreshToken("JWT " + response.getRefresh());
                getVehicleList();
            }
        });

        // Any login message dismisses the dialog. Only the two listed codes clear the auth key,
        // hide the tab bar and swap in the login screen; other messages change nothing else.
        loginViewModel.message.observe(getViewLifecycleOwner(), msg -> {
            if (progressDialog.isShowing()) progressDialog.dismiss();

            if (msg != null) {
                if (msg.equalsIgnoreCase("auth.user.notfound") ||
                        msg.equalsIgnoreCase("auth.wrongWl")) {
                    Global.setFuelAuthKey(null);

                    rvBottomItem.setVisibility(View.GONE);
                    FuelLoginFragment fuelLoginFragment = new FuelLoginFragment();
                    FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, fuelLoginFragment);
                    transaction.commit();
                }
            }
        });

        // Handled like a login response: the refreshed tokens replace the stored ones and the
        // vehicle list is requested again.
        fHomeViewModel.refreshResponse.observe(getViewLifecycleOwner(), response -> {
            if (response != null) {
                Global.setFuelAuthKey("JWT " + response.getJwt());
                Global.setFuelRefreshToken("JWT " + response.getRefresh());
                getVehicleList();
            }
        });

        // Only "jwt expired", in any letter case, leads to a token refresh; any other message,
        // null included, clears the auth key and replaces this screen with the login fragment.
        fHomeViewModel.message.observe(getViewLifecycleOwner(), msg -> {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            if (msg != null && msg.equalsIgnoreCase("jwt expired")) refreshToken();
            else {
                Global.setFuelAuthKey(null);
                FuelLoginFragment fuelLoginFragment = new FuelLoginFragment();
                FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fuelLoginFragment);
                transaction.commit();
            }
        });

        // A null model keeps the old tree but still refreshes the adapter; a non-null model
        // becomes the sole root.
        fHomeViewModel.getVehicleResponse.observe(getViewLifecycleOwner(), fuelVehicleModel -> {
            if (progressDialog.isShowing()) progressDialog.dismiss();

            if (fuelVehicleModel != null) {
                parentList.clear();
                parentList.add(fuelVehicleModel);
            }

            fuelChildrenAdapter.notifyDataSetChanged();
        });

        // First request on every view creation; the observers above are registered before it so
        // that its replies are handled.
        getVehicleList();
    }

    /**
     * Walks the group tree depth first, a node's subgroups before its own vehicles, and puts each
     * checked vehicle into vehHashMap keyed by its terminal id as text: terminal 42 named Truck A
     * gives "42" -> "Truck A". A terminal id seen twice keeps the last name found. children and
     * objects must be non-null at every node, since both are read without a check.
     */
    private void getSelectedVehicles(List<FuelVehicleModel> fuelVehicleModelList, int parentPos) {
        for (FuelVehicleModel parent : fuelVehicleModelList) {
            if (parent.getChildren().size() > 0) {
                getSelectedVehicles(parent.getChildren(), parentPos);
                parentPos++;
            }

            List<FuelVehicleModel.VehicleObject> vehicleList = parent.getObjects();
            for (FuelVehicleModel.VehicleObject vehicle : vehicleList) {
                if (vehicle.isVehSelected())
                    vehHashMap.put(String.valueOf(vehicle.getTerminal_id()), vehicle.getName());
            }
        }
    }

    /**
     * Chains a date picker into a time picker, both starting at the current moment; the chosen
     * value reaches edTxt only when the time picker closes.
     */
    private void showDateDialog(final EditText edTxt) {
        final Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> {
            // monthOfYear is zero-based, hence the + 1: day 5 with month index 2 gives "05-03-"
            // followed by the four-digit year.
            dateTimeString = String.format(Locale.UK, "%02d-%02d-%04d", dayOfMonth, monthOfYear + 1, year);

            // The true argument selects 24-hour mode, matching the HH in the parse pattern.
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance((view12, hourOfDay, minute, second) -> {
                // Hour 9, minute 7, second 0 gives "09:07:00", so the field text becomes date,
                // space, time.
                String time = String.format(Locale.UK, "%02d:%02d:%02d", hourOfDay, minute, second);
                dateTimeString = dateTimeString + " " + time;
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
            // This also fires if the time picker is cancelled; the field then keeps its text, as
            // a date without a time would fail to parse on the next tab tap.
            timePickerDialog.setOnDismissListener(dialogInterface -> {
                if (dateTimeString.contains(" ")) edTxt.setText(dateTimeString);
            });
            timePickerDialog.show(requireActivity().getFragmentManager(), "time");
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(requireActivity().getFragmentManager(), "date");
    }

    /**
     * Defaults the range to the whole current day, 00:00 to 23:59, in the dd-MM-yyyy HH:mm form
     * that the tab listener parses.
     */
    private void loadDateTime() {
        final Calendar now = Calendar.getInstance();
        // Locale.UK, as the picker uses, so the formatter can read the text back.
        String fDateStr = String.format(Locale.UK, "%02d-%02d-%04d 00:00",
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        String tDateStr = String.format(Locale.UK, "%02d-%02d-%04d 23:59",
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));

        txtFromDate.setText(fDateStr);
        txtToDate.setText(tDateStr);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search and refresh actions on this screen; the inflated menu must contain both
        // ids, as findItem's result is used unchecked.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    /**
     * Sends the stored refresh token, "JWT " prefix included; the reply arrives through
     * refreshResponse or message. When offline, only a toast is shown and no request is made.
     */
    private void refreshToken() {
        if (InternetConnectivity.isConnectedFast(requireActivity())) {
            fHomeViewModel.refreshToken(Global.getFuelRefreshToken());
        } else
            Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * A null auth key means no session, so it logs in with the stored credentials first; otherwise
     * it requests the vehicles with the stored key. When offline it shows a toast and never shows
     * the dialog.
     */
    private void getVehicleList() {
        if (InternetConnectivity.isConnectedFast(requireActivity())) {
            progressDialog.setMessage("Fetching data, Please wait...");
            progressDialog.show();
            if (Global.getFuelAuthKey() == null) {
                FLoginRequestBody requestBody = new FLoginRequestBody(Global.getLoginId(), Global.getPassword());
                loginViewModel.doLogin(requestBody);
            } else fHomeViewModel.getVehicleList(Global.getFuelAuthKey());

        } else Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
    }
}

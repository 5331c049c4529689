/*
 * Shows the fleet's vehicles in a searchable, filterable list, with a horizontally auto-scrolling
 * strip of fuel prices above it. Vehicle rows come from AppSettings into dataModelsOriginal, and
 * modelArrayList is the subset that the adapter renders; each filter, search or stoppage result
 * rebuilds it from the original and then notifies the adapter. The active filter is kept in
 * selectedFilter so populateData can replay it when the data reloads, on resume or when the view
 * model publishes a new response. When list scrolling settles, the visible rows are refreshed from
 * the live tracking API, written to the local database and redrawn in place. Floating buttons open
 * the filter dialog and the share screen, and the buttons on each row open the tracking, call,
 * history and details screens.
 */
package net.dorsatro.screen.vehicleList;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import net.dorsatro.R;
import net.dorsatro.adapter.CustomListAdapter;
import net.dorsatro.adapter.FilterArrayAdapter;
import net.dorsatro.adapter.TransporterAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.models.KeyValueDataModel;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.home.MainActivityViewModel;
import net.dorsatro.screen.livetracking.LiveTrackActivity;
import net.dorsatro.screen.livetracking.TrackData;
import net.dorsatro.screen.tripanalysis.TripAnalysisActivity;
import net.dorsatro.screen.vehicleList.dieselPrice.DieselActivity;
import net.dorsatro.screen.vehicleList.dieselPrice.DieselPriceAdapter;
import net.dorsatro.screen.vehicleList.dieselPrice.DieselViewModel;
import net.dorsatro.screen.vehicleList.dieselPrice.FuelPriceModel;
import net.dorsatro.screen.vehicleList.shareVehicles.ShareActivity;
import net.dorsatro.screen.vehicleList.vehicleDetails.DetailsActivity;
import net.dorsatro.screen.vehicleList.vehicleDetails.DetailsViewModel;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.ItemClickListener;
import net.dorsatro.utils.LogUtil;
import net.dorsatro.utils.RecyclerItemClickListerner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the transporter picker dialog, through onClick below.
 */
public class VehicleListFragment extends BaseFragment implements ItemClickListener {
    public static final String TAG = "VehicleListFragment";
    private RecyclerView recyclerViewDiesel;
    private DieselPriceAdapter dieselPriceAdapter;
    /**
     * Backing list of the price strip's adapter. The fuel price observer fills it and
     * autoScrollAnother doubles it in place, so it is mutated and never replaced.
     */
    private List<FuelPriceModel> metroFuelPriceList;
    /**
     * modelArrayList is the list handed to the adapter, so it is cleared and refilled in place and
     * never reassigned. dataModelsOriginal holds the full unfiltered set and is replaced on every
     * populateData.
     */
    private VehicleListAdapter recyclerAdapter;
    private List<DataModel> modelArrayList, dataModelsOriginal;
    private FloatingActionButton fab, fab1, fab2;
    private LinearLayout ll_fitterInfo;
    private TextView tvFilterInfo;
    /**
     * Holds the stoppage, transporter or asset-type dialog that is open. Each show method
     * overwrites it, and the selection handlers dismiss through it.
     */
    private Dialog dialog;
    /**
     * Hold the last stoppage dialog inputs as text, and their total in minutes.
     */
    private int minutes;
    private String daysString, hoursString;
    /**
     * Layout manager of the price strip; onResume replaces it with one that has a slower smooth
     * scroller.
     */
    LinearLayoutManager layoutManager;
    /**
     * Next adapter position that the auto-scroll moves the price strip to.
     */
    int scrollCount = 0;
    private final List<StoppageResponse> stoppageList = new ArrayList<>();
    private DetailsViewModel detailsViewModel;
    private MainActivityViewModel mainActivityViewModel;
    private DieselViewModel dieselViewModel;
    private ProgressBar progressBar;
    /**
     * Runs the repeating price-strip scroll; onPause clears it.
     */
    private final Handler autoScrollHandler = new Handler();
    /**
     * Filter to replay after a data reload. Keys Status and RunningStatus carry an int value, and
     * Asset Type and Transporter carry text; null means every vehicle is shown.
     */
    private KeyValueDataModel selectedFilter = null;

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.vehiclelist, container, false);
        RecyclerView recyclerView = rootview.findViewById(R.id.recyclerview);
        recyclerViewDiesel = rootview.findViewById(R.id.recyclerViewDiesel);
        ll_fitterInfo = rootview.findViewById(R.id.ll_fitterInfo);
        tvFilterInfo = rootview.findViewById(R.id.tvFilterInfo);
        progressBar = rootview.findViewById(R.id.progressBar);

        // ViewModelProvider(this) scopes all three view models to this fragment, so their LiveData
        // lasts as long as the fragment, not the activity.
        detailsViewModel = new ViewModelProvider(this).get(DetailsViewModel.class);
        mainActivityViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        dieselViewModel = new ViewModelProvider(this).get(DieselViewModel.class);

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        modelArrayList = new ArrayList<>();
        dataModelsOriginal = new ArrayList<>();
        // The adapter is given modelArrayList itself, which is why the filters below mutate that
        // list in place and then call notifyDataSetChanged.
        recyclerAdapter = new VehicleListAdapter(getActivity(), modelArrayList, null);
        recyclerView.setAdapter(recyclerAdapter);
        // Each time scrolling stops, scrollListener refreshes the visible rows from the live
        // tracking API.
        recyclerView.addOnScrollListener(scrollListener);

        // diesel recycler view
        metroFuelPriceList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The price adapter is created here but is attached to recyclerViewDiesel only in
        // onResume, after the custom layout manager has been set.
        dieselPriceAdapter = new DieselPriceAdapter(getActivity(), metroFuelPriceList, "VehicleListFragment");
        recyclerViewDiesel.setLayoutManager(layoutManager);

        fab = rootview.findViewById(R.id.fab);
        fab1 = rootview.findViewById(R.id.fab1);
        fab2 = rootview.findViewById(R.id.fab2);

        return rootview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search box gets wired.
        setHasOptionsMenu(true);

        recyclerAdapter.setClickListener(onItemClick);

        // Only the main button's click reveals fab1 and fab2, so hiding it also removes access to
        // the filter and share buttons.
        fab.setVisibility(Global.getAuthKey().contains("~EXT") ? View.GONE : View.VISIBLE);

        fab.setOnClickListener(fabClickListener);
        fab1.setOnClickListener(fabClickListener);
        fab2.setOnClickListener(fabClickListener);

        // A tap on any price item opens the full price screen; the position is not used.
        recyclerViewDiesel.addOnItemTouchListener(new RecyclerItemClickListerner(getActivity(), recyclerViewDiesel, new RecyclerItemClickListerner.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getActivity(), DieselActivity.class));
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // Each new birds-eye response hides the spinner and rebuilds the list, replaying the
        // active filter.
        mainActivityViewModel.birdsEyeViewResponse.observe(getViewLifecycleOwner(), birdsEyeViewResponse -> {
            progressBar.setVisibility(View.GONE);
            populateData();
        });
        detailsViewModel.stoppageResponse.observe(getViewLifecycleOwner(), stoppageResponseObserver);

        // A non-null price list is appended rather than swapped in, so a second emission adds its
        // items after the first; null hides the strip.
        dieselViewModel.fuelPriceResponse.observe(getViewLifecycleOwner(), metroFuelPriceResponses -> {
            if (metroFuelPriceResponses != null) {
                metroFuelPriceList.addAll(metroFuelPriceResponses);
                dieselPriceAdapter.notifyDataSetChanged();
            } else {
                recyclerViewDiesel.setVisibility(View.GONE);
            }
        });

        // The result arrives through the fuelPriceResponse observer set up just above.
        getMetroFuelPrice();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the data each time the fragment returns, replaying selectedFilter.
        populateData();

        // diesel recycler view
        layoutManager = new LinearLayoutManager(getContext()) {
            // Overrides only the scroll speed; the LinearSmoothScroller still computes where the
            // target position is.
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                try {
                    LinearSmoothScroller linearSmoothScroller =
                            new LinearSmoothScroller(VehicleListFragment.this.requireContext()){
                                private static final float SPEED = 3500f;

                                @Override
                                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                    // Milliseconds per pixel. Dividing by densityDpi gives 3500 ms
                                    // per inch on any screen, for example 3500 / 420 ≈ 8.3 ms per
                                    // pixel at 420 dpi, much slower than the library default.
                                    return SPEED / displayMetrics.densityDpi;
                                }
                            };
                    linearSmoothScroller.setTargetPosition(position);
                    startSmoothScroll(linearSmoothScroller);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The first scroll runs only after 2 seconds, by which time the layout manager and adapter
        // set below are attached.
        autoScrollAnother();

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewDiesel.setLayoutManager(layoutManager);

        recyclerViewDiesel.setHasFixedSize(true);
        recyclerViewDiesel.setItemViewCacheSize(1000);
        recyclerViewDiesel.setDrawingCacheEnabled(true);
        recyclerViewDiesel.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerViewDiesel.setAdapter(dieselPriceAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the repeating price-strip scroll; onResume starts it again with the count reset.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the prices, so the strip stays empty until the next fuel price response fills it.
        metroFuelPriceList.clear();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewDiesel.setLayoutManager(layoutManager);
    }

    public void autoScrollAnother() { // scrolls the diesel price list one item every 2 sec
        // Resetting the counter makes each resume start from the first price. Each call posts one
        // repeating runnable, replacing any one posted earlier.
        scrollCount = 0;
        autoScrollHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Post-increment: the strip scrolls to the current count before the count
                // advances, so the first tick moves to position 0.
                recyclerViewDiesel.smoothScrollToPosition(scrollCount++);
                // Near the end of the list, the list is appended to itself so the scroll can
                // continue. With 10 prices, the tick that scrolls to position 5 leaves the count
                // at 6, which equals 10 - 4, so the list grows to 20, and to 40 when the count
                // reaches 16. With four items or fewer the target is zero or below and is never
                // reached, so the list is not extended.
                if (scrollCount == dieselPriceAdapter.getItemCount() - 4) {
                    // ArrayList.addAll on itself copies the current contents first, so this
                    // doubles the list instead of looping.
                    metroFuelPriceList.addAll(metroFuelPriceList);
                    dieselPriceAdapter.notifyDataSetChanged();
                }
                // Re-posting from inside run keeps the loop alive until removeCallbacksAndMessages
                // clears the handler, in onPause or on the next call.
                autoScrollHandler.postDelayed(this, 2000L);
            }
        }, 2000L);
    }

    /**
     * Requests fuel prices only when connected; the result arrives through the fuelPriceResponse
     * observer set up in onViewCreated.
     */
    private void getMetroFuelPrice() {
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            dieselViewModel.getFuelPrice(Global.getToken(), "states");
        } else {
            Toast.makeText(getActivity(), R.string.warn_internet, Toast.LENGTH_SHORT).show();
        }

    }

    private void getDieselPrice() {
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            dieselViewModel.getDieselPrice();
        } else {
            Toast.makeText(getActivity(), R.string.warn_internet, Toast.LENGTH_SHORT).show();
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only once the scroll has settled, so a fling causes one refresh rather than one
            // per frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Assumes the list's layout manager is a LinearLayoutManager. Both positions are
                // -1 when nothing is visible, and the next check filters that out.
                int firstVisibleItem = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (firstVisibleItem >= 0 && lastVisibleItem >= 0) {
                    updateLive(firstVisibleItem, lastVisibleItem);
                }
                // The price strip shows only while the first vehicle is at the top.
                if (firstVisibleItem > 0) {
                    recyclerViewDiesel.setVisibility(View.GONE);
                } else {
                    recyclerViewDiesel.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isShown reflects fab1's current visibility, so the main button toggles both
            // secondary buttons together.
            if (v.getId() == R.id.fab) {
                if (fab1.isShown()) {
                    fab1.hide();
                    fab2.hide();
                } else {
                    fab1.show();
                    fab2.show();
                }
            } else if (v.getId() == R.id.fab1) {
                showFilterList();
            } else if (v.getId() == R.id.fab2) {
                requireActivity().startActivity(new Intent(v.getContext(), ShareActivity.class));
            }
        }
    };

    /**
     * Handles the buttons inside each vehicle row. position indexes modelArrayList, so it refers
     * to the filtered list as shown. Any exception, for example from a malformed contact string in
     * showCall, is caught and printed.
     */
    private final ItemClickListener onItemClick = new ItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            try {
                if (view.getId() == R.id.ibLiveTracking) {
                    String assetNo = modelArrayList.get(position).getAssetNo();
                    String deviceId = modelArrayList.get(position).getDeviceId();
                    Intent mapIntent = new Intent(getActivity(), LiveTrackActivity.class);
                    mapIntent.putExtra("PAGE_TYPE", "vehicleList");
                    mapIntent.putExtra("ASSET_NO", assetNo);
                    mapIntent.putExtra("DEVICE_ID", deviceId);
                    if (getActivity() != null) {
                        getActivity().startActivity(mapIntent);
                        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        Toast.makeText(getContext(), "Error...", Toast.LENGTH_SHORT).show();
                    }
                } else if (view.getId() == R.id.ibCall) {
                    showCall(position);
                } else if (view.getId() == R.id.ibHistory) {
                    String vehicle = modelArrayList.get(position).getAssetNo();
                    String deviceId = modelArrayList.get(position).getDeviceId();
                    Intent intent = new Intent(getActivity(), TripAnalysisActivity.class);
                    intent.putExtra("ASSET_NO", vehicle);
                    intent.putExtra("DEVICE_ID", deviceId);
                    intent.putExtra("POSITION", position);
                    requireActivity().startActivity(intent);
                    requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else if (view.getId() == R.id.cardViewBody) {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("vehicle", modelArrayList.get(position).getAssetNo());
                    intent.putExtra("POSITION", position);
                    requireActivity().startActivity(intent);
                    requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Parses the contact field as at least three '|'-separated parts, each of the form
     * 'label-value': part 0 holds transporter numbers, part 1 driver numbers and part 2 driver
     * names. Numbers and names are split by '/', and NA means none. For example,
     * 'X-111/222|Y-333|Z-NA' gives 'Transporter : 111', 'Transporter : 222' and ' Driver : 333'.
     */
    private void showCall(int position) {
        String contact = modelArrayList.get(position).getContactNo();
        String[] arrayContact = contact.split("\\|");
        String[] transporterContact = arrayContact[0].split("-");
        String[] driverContact = arrayContact[1].split("-");
        // When both values are NA there is nothing to show, so only a toast appears.
        if (transporterContact[1].trim().equals("NA") && driverContact[1].trim().equals("NA")) {
            Toast.makeText(getActivity(), "Phone numbers not available", Toast.LENGTH_SHORT).show();
        } else {
            List<String> phoneNumbers = new ArrayList<>(5);
            if (!transporterContact[1].trim().equals("NA")) {
                String[] transporterNumbers = transporterContact[1].split("/");
                for (String transporterNumber : transporterNumbers)
                    phoneNumbers.add("Transporter : " + transporterNumber);
            }
            if (!driverContact[1].trim().equals("NA")) {
                String[] driverNumbers = driverContact[1].split("/");
                // Driver names are read only when there are driver numbers. They need at least as
                // many '/' entries as the numbers, because each number takes the name at the same
                // index.
                String[] driverType = arrayContact[2].split("-");
                String[] drivers = driverType[1].split("/");
                for (int index = 0; index < driverNumbers.length; index++)
                    phoneNumbers.add(String.format(" %s : %s", drivers[index].trim().equals("NA") ? "Driver" : drivers[index], driverNumbers[index]));
            }
            showPhoneDialog(phoneNumbers);
        }


    }

    /**
     * Lists each entry with a call icon; a tap dials the text after the first ':' directly.
     */
    public void showPhoneDialog(List<String> phoneNumberArray) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Contact");
        LayoutInflater inflater = this.getLayoutInflater();
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.main_list, null);
        dialogBuilder.setView(dialogView);

        String[] phoneNumbers = phoneNumberArray.toArray(new String[0]);
        // imageId gets one call icon per number, so it lines up with phoneNumbers by index.
        List<Integer> imageId = new ArrayList<>();
        for (int index = 0; index < phoneNumberArray.size(); index++)
            imageId.add(R.drawable.ic_call_green_24dp);

        ListView phoneNumbersListView = dialogView.findViewById(R.id.list);
        CustomListAdapter adapter = new CustomListAdapter(getActivity(), phoneNumbers, imageId);
        phoneNumbersListView.setAdapter(adapter);
        phoneNumbersListView.setOnItemClickListener((parent, view1, position, id) -> {
            // If the permission is missing, the tap only triggers the request, so the user has to
            // tap again after granting it.
            if (checkPermission()) {
                String selectedItem = adapter.getItem(position);
                if (selectedItem != null) {
                    // ' Driver : 333' splits into ' Driver ' and ' 333', which gives '333'.
                    // ACTION_CALL dials without a confirmation screen, which is why CALL_PHONE is
                    // checked first.
                    String contactNumber = selectedItem.split(":")[1].trim();
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + contactNumber));
                    startActivity(callIntent);
                }
            }
        });
        dialogBuilder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog alert = dialogBuilder.create();
        alert.show();
        Objects.requireNonNull(alert.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Returns true only if CALL_PHONE is already granted. Otherwise it asks for the permission
     * with request code 1 and returns false at once, without waiting for the answer.
     */
    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        } else
            return true;
    }

    /**
     * The picked row index is passed straight to applyFilterOnData, so the order of
     * R.array.filter_list has to match its switch cases.
     */
    public void showFilterList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Filter");
        builder.setAdapter(new FilterArrayAdapter(getActivity(), R.array.filter_list, R.array.filter_list_icon),
                (dialog, selectedIndex) -> {
                    applyFilterOnData(selectedIndex);
                    dialog.dismiss();
                }).setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @SuppressLint("DefaultLocale")
    public void applyFilterOnData(int selectedItem) {
        // Cleared first, so the options that only open a dialog (stoppage, transporter, asset
        // type) replay nothing until a choice is made there.
        selectedFilter = null;
        switch (selectedItem) {
            // Index 0 removes all filtering and hides the banner.
            case 0:
                modelArrayList.clear();
                filteredInfo(View.GONE, "");
                modelArrayList.addAll(dataModelsOriginal);
                recyclerAdapter.notifyDataSetChanged();
                break;

            case 1:
                // Opens the stoppage dialog. The list changes when the stoppage response arrives,
                // and no filter is stored for replay.
                sortDataOnStoppage();
                break;

            case 2:
                filteredInfo(View.VISIBLE, "Moving(Loaded)");
                // Status codes 1 to 4 follow these labels (moving or stopped, loaded or unloaded)
                // and are the same codes that updateLive computes.
                sortDataOnStatus(1);
                selectedFilter = new KeyValueDataModel("Status", 1);
                break;

            case 3:
                filteredInfo(View.VISIBLE, "Stopped(Loaded)");
                sortDataOnStatus(2);
                selectedFilter = new KeyValueDataModel("Status", 2);
                break;

            case 4:
                filteredInfo(View.VISIBLE, "Moving(Unloaded)");
                sortDataOnStatus(3);
                selectedFilter = new KeyValueDataModel("Status", 3);
                break;

            case 5:
                filteredInfo(View.VISIBLE, "Stopped(Unloaded)");
                sortDataOnStatus(4);
                selectedFilter = new KeyValueDataModel("Status", 4);
                break;

            case 6:
                // The transporter dialog does not block, so the full list is restored and shown at
                // once. It is narrowed only when a transporter is picked and handled in onClick.
                sortDataOnTransporter();
                modelArrayList.clear();
                modelArrayList.addAll(dataModelsOriginal);
                break;
            case 7:
                filteredInfo(View.VISIBLE, "On-Time");
                sortDataOnRunningStatus(1);
                selectedFilter = new KeyValueDataModel("RunningStatus", 1);
                break;

            case 8:
                filteredInfo(View.VISIBLE, "Delayed");
                sortDataOnRunningStatus(2);
                selectedFilter = new KeyValueDataModel("RunningStatus", 2);
                break;

            case 9:
                // Only shows the asset type picker; the label and the stored filter are replaced
                // once a type is chosen.
                filteredInfo(View.VISIBLE, "Asset Type");
                sortDataOnAssetType();
                break;
        }

    }

    /**
     * Passing View.GONE hides the banner, though the text is still set.
     */
    @SuppressLint("SetTextI18n")
    public void filteredInfo(int show, String type) {
        ll_fitterInfo.setVisibility(show);
        tvFilterInfo.setText(String.format("Filtered by %s", type));
    }

    public void sortDataOnStoppage() {
        showStoppageDialog();
    }

    public void sortDataOnTransporter() {
        showTransporterDialog();
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for a stoppage threshold in days and hours and requests the vehicles stopped at least
     * that long. The request result is handled by stoppageResponseObserver.
     */
    public void showStoppageDialog() {
        dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_stoppage);

        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(getString(R.string.title_stoppage));
        dialog.setCanceledOnTouchOutside(true);
        Button submit = dialog.findViewById(R.id.btn_Submit);
        Button cancel = dialog.findViewById(R.id.btn_cancel);

        EditText daysEditText = dialog.findViewById(R.id.etDays);
        EditText hoursEditText = dialog.findViewById(R.id.etHours);

        hoursEditText.requestFocus();

        submit.setOnClickListener(view -> {
            daysString = daysEditText.getText().toString();
            hoursString = hoursEditText.getText().toString();
            if (daysString.isEmpty()) daysString = "0";
            if (hoursString.isEmpty()) hoursString = "0";

            // Total threshold in minutes: 1 day and 5 hours gives 1440 + 300 = 1740.
            // Integer.parseInt throws on text that is not a whole number.
            minutes = (Integer.parseInt(daysString) * 24 * 60) + (Integer.parseInt(hoursString) * 60);

            // A zero total sends no request. The dismiss below runs on every path, so the dialog
            // closes either way.
            if (minutes == 0) {
                hoursEditText.requestFocus();
            } else {
                if (!daysString.equals("0")) {
                    filteredInfo(View.VISIBLE, "Stoppage from " + daysString + " Days " + hoursString + " hrs");
                } else {
                    filteredInfo(View.VISIBLE, "Stoppage from " + hoursString + " hrs");
                }

                // The spinner shown here is hidden again by stoppageResponseObserver.
                if (InternetConnectivity.isConnectedFast(getActivity())) {
                    CommonMethod.hideKeyboard(requireActivity());
                    setProgressBar();
                    detailsViewModel.getStoppage(Global.getToken(), Global.getEntityId(), String.valueOf(minutes));
                } else {
                    Toast.makeText(getActivity(), R.string.warn_internet1, Toast.LENGTH_SHORT).show();
                }
            }
            dialog.dismiss();
        });

        cancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the displayed list in the order of the stoppage response, keeping only vehicles
     * found in dataModelsOriginal. Each match gets a 'Delayed By' text written to the database,
     * while the row added is the in-memory object. A null or empty response leaves the list
     * unchanged but still closes the dialog and the spinner.
     */
    private final Observer<List<StoppageResponse>> stoppageResponseObserver = stoppageResponses -> {
        if (stoppageResponses != null && !stoppageResponses.isEmpty()) {
            stoppageList.clear();
            stoppageList.addAll(stoppageResponses);
            modelArrayList.clear();
            for (StoppageResponse sr : stoppageList) {
                for (DataModel dataModel : dataModelsOriginal) {
                    if (sr.getVehicle().equals(dataModel.getAssetNo())) {
                        // Duration is treated as minutes, so 135 gives 'Delayed By 2 hr 15 mins'.
                        String remainingTime = "Delayed By " + (sr.getDuration() / 60) + " hr " + (sr.getDuration() % 60) + " mins";
                        AppSettings.getInstance().getDB().dataModelDao().update(sr.getLocation(), sr.getUpdatedOn(), remainingTime, sr.getVehicle());
                        modelArrayList.add(dataModel);
                        // Stops at the first vehicle with that asset number, so each stoppage adds
                        // at most one row.
                        break;
                    }
                }
            }
            recyclerAdapter.notifyDataSetChanged();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        progressBar.setVisibility(View.GONE);
    };

    /**
     * Builds the picker from the distinct asset types in the full list, sorted by TreeSet.
     * TreeSet's natural order is case-sensitive, so upper-case names sort before lower-case ones,
     * and a null type would throw. Picking a type stores an Asset Type filter and narrows the
     * list.
     */
    private void showAssetTypeDialog() {
        dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_transporter);

        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText("Asset Type");
        dialog.setCanceledOnTouchOutside(true);

        Set<String> assetTypeSet = new HashSet<>();
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView_transporterList);
        for (DataModel model : dataModelsOriginal) {
            assetTypeSet.add(model.getAssetType());
        }
        TreeSet<String> assetTypeSortedSet = new TreeSet<>(assetTypeSet);

        List<String> assetTypeList = new ArrayList<>(assetTypeSortedSet);

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This local adapter shadows the field of the same name; the list narrowed on a pick is
        // the field's.
        TransporterAdapter recyclerAdapter = new TransporterAdapter(assetTypeList);

        recyclerView.setAdapter(recyclerAdapter);

        recyclerAdapter.setClickListener((view, position) -> {
            if (view.getId() == R.id.txtShipper) {
                // The chosen text is read back from the tapped row view rather than looked up in
                // assetTypeList by position.
                String assetType = ((TextView) view.findViewById(R.id.txtShipper)).getText().toString();

                filteredInfo(View.VISIBLE, "Asset Type " + assetType);
                selectedFilter = new KeyValueDataModel("Asset Type", assetType);
                sortDataOnAssetType(assetType);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        Button cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Same picker as the asset type one, built from distinct shipper names; picks are handled by
     * this fragment's onClick.
     */
    public void showTransporterDialog() {
        dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_transporter);

        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(getString(R.string.title_transporter_list));
        dialog.setCanceledOnTouchOutside(true);

        Set<String> shipperNameSet = new HashSet<>();
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView_transporterList);
        for (DataModel dataModel : dataModelsOriginal) {
            shipperNameSet.add(dataModel.getShipperName());
        }
        TreeSet<String> shipperNameSortedSet = new TreeSet<>(shipperNameSet);

        List<String> transporterList = new ArrayList<>(shipperNameSortedSet);

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        TransporterAdapter recyclerAdapter = new TransporterAdapter(transporterList);

        recyclerView.setAdapter(recyclerAdapter);

        recyclerAdapter.setClickListener(this);

        Button cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Keeps vehicles whose status equals the code exactly, in their original order.
     */
    public void sortDataOnStatus(int status) {
        modelArrayList.clear();
        for (DataModel dataModel : dataModelsOriginal) {
            if (dataModel.getVehicleStatus() == status)
                modelArrayList.add(dataModel);
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    public void sortDataOnAssetType() {
        showAssetTypeDialog();
    }

    /**
     * Code 1 keeps running-status text containing 'Time' and code 2 keeps text containing 'Delay'.
     * The match is case-sensitive, and any other code leaves the list empty.
     */
    public void sortDataOnRunningStatus(int runningStatus) {
        modelArrayList.clear();
        for (DataModel dataModel : dataModelsOriginal) {
            if (runningStatus == 1 && dataModel.getRunningStatus().contains("Time")) {
                modelArrayList.add(dataModel);
            } else if (runningStatus == 2 && dataModel.getRunningStatus().contains("Delay")) {
                modelArrayList.add(dataModel);
            }
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu is not inflated here, so action_search must already be in it; otherwise item is
        // null and the next line throws.
        MenuItem item = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.hint_search_vehicle));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String queryText) {
                try {
                    modelArrayList.clear();
                    // Only the query is uppercased, so matching ignores case only if asset and
                    // invoice numbers are stored in upper case. An empty query restores the full
                    // list and does not reapply selectedFilter.
                    if (queryText.length() > 0) {
                        for (DataModel s : dataModelsOriginal) {
                            if (s.getAssetNo().contains(queryText.toUpperCase()) || (s.getInvoiceNo().contains(queryText.toUpperCase()))) {
                                modelArrayList.add(s);
                            }

                        }

                    } else {
                        modelArrayList.addAll(dataModelsOriginal);
                    }
                    recyclerAdapter.setMatchString(queryText);
                    recyclerAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets the SearchView keep its default handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                return false;
            }
        });
    }

    /**
     * Rebuilds modelArrayList from the latest AppSettings data and replays selectedFilter. The
     * filter helpers called here notify the adapter themselves, and the final notify covers the
     * unfiltered case.
     */
    @Override
    public void populateData() {
        modelArrayList.clear();
        // dataModelsOriginal is reloaded first, so the filter branches work on the fresh data.
        dataModelsOriginal = AppSettings.getInstance().getData();
        if (selectedFilter == null) {
            modelArrayList.addAll(dataModelsOriginal);
        } else {
            switch (selectedFilter.getKey()) {
                case "Status":
                    sortDataOnStatus(selectedFilter.getIntValue());
                    break;
                case "Asset Type":
                    sortDataOnAssetType(selectedFilter.getValue());
                    break;
                case "RunningStatus":
                    sortDataOnRunningStatus(selectedFilter.getIntValue());
                    break;
                case "Stoppage":
                    sortDataOnStoppage(selectedFilter.getIntValue());
                    break;
                case "Transporter":
                    // Relies on the clear at the top, since sortDataOnTransporterName only
                    // appends.
                    sortDataOnTransporterName(selectedFilter.getValue());
                    break;
            }
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from the transporter picker. The clear runs before the id check, on any tap the
     * picker reports.
     */
    @Override
    public void onClick(View view, int position) {
        modelArrayList.clear();
        if (view.getId() == R.id.txtShipper) {
            filteredInfo(View.VISIBLE, "Transporter");
            String shipperName = ((TextView) view.findViewById(R.id.txtShipper)).getText().toString();

            // Replaces the label set just above with one that includes the chosen name.
            filteredInfo(View.VISIBLE, "Transporter " + shipperName);
            selectedFilter = new KeyValueDataModel("Transporter", shipperName);
            sortDataOnTransporterName(shipperName);
        }

        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Matches asset type ignoring case and notifies the adapter.
     */
    public void sortDataOnAssetType(String assetType) {
        modelArrayList.clear();
        for (DataModel dataModel : dataModelsOriginal) {
            if (dataModel.getAssetType().equalsIgnoreCase(assetType))
                modelArrayList.add(dataModel);
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so callers clear modelArrayList first, as onClick and populateData
     * do.
     */
    public void sortDataOnTransporterName(String shipperName) {
        for (DataModel dataModel : dataModelsOriginal) {
            if (dataModel.getShipperName().equalsIgnoreCase(shipperName))
                modelArrayList.add(dataModel);
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    public void sortDataOnStoppage(int duration) {
        LogUtil.printLog("i", "Duration", String.valueOf(duration));
    }

    /**
     * Refreshes each visible row from the live tracking API when CommonMethod reports a positive
     * minute gap between now and the row's current time; rows without a device id are skipped.
     * Each row gets its own asynchronous request, and every outcome stamps the row's time in the
     * database through updateTime.
     */
    public void updateLive(int firstVisibleItem, int lastVisibleItem) {
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            DataModel dm = modelArrayList.get(i);
            if (CommonMethod.getDurationInMinutes(Calendar.getInstance().getTime(), dm.getCurrentTime()) > 0) {
                if (dm.getDeviceId() != null) {
                    // Captured for the callback, which may run after the list has been filtered or
                    // reloaded, hence the position checks below.
                    final int position = i;
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    apiService.liveTracking(Global.getToken(), dm.getDeviceId(), "jsonpCallback", "json").enqueue(new Callback<TrackData>() {
                        @Override
                        public void onResponse(@NonNull Call<TrackData> call, @NonNull Response<TrackData> response) {
                            if (response.isSuccessful()) {
                                TrackData trackData = response.body();
                                if (trackData != null) {
                                    try {
                                        Date deviceTime = CommonMethod.parseDateFromJava(trackData.getDeviceDateTime());
                                        Date displayTime = CommonMethod.parseDateFromDisplay(dm.getUpdatedOn());
                                        // Only a device reading newer than the displayed update
                                        // time is applied.
                                        if (displayTime != null && displayTime.before(deviceTime)) {
                                            int vehicleStatus = 0;
                                            // Statuses 1 and 2 start from 0 and statuses 3 and 4
                                            // from 2; then 1 is added if speed is above zero, else
                                            // 2. For example, status 3 with speed 0 becomes 2 + 2
                                            // = 4, stopped unloaded in the filter labels.
                                            if (dm.getVehicleStatus() > 2) {
                                                vehicleStatus = 2;
                                            }
                                            int speedStatus = trackData.getSpeed() > 0 ? 1 : 2;
                                            AppSettings.getInstance().getDB().dataModelDao().update(CommonMethod.formatDisplayDate(deviceTime), vehicleStatus + speedStatus,
                                                    String.valueOf(trackData.getSpeed()), String.valueOf(trackData.getLatitude()), String.valueOf(trackData.getLongitude())
                                                    , Calendar.getInstance().getTime(), trackData.getIo(), dm.getAssetNo());
                                            // Reads the row back so that the in-memory model gets
                                            // exactly what was stored.
                                            DataModel model = AppSettings.getInstance().getDB().dataModelDao().findByAssetNo(dm.getAssetNo());
                                            if (modelArrayList.size() > position) {
                                                // The row at the saved position is updated and
                                                // redrawn only if it still holds the same asset.
                                                if (modelArrayList.get(position).getAssetNo().equals(model.getAssetNo())) {
                                                    modelArrayList.get(position).updateModel(model);
                                                    recyclerAdapter.notifyItemChanged(position);
                                                }
                                            } else {
                                                // When the list has shrunk, the matching model is
                                                // updated without a redraw notification.
                                                for (DataModel m : modelArrayList) {
                                                    if (m.getAssetNo().equals(model.getAssetNo())) {
                                                        m.updateModel(model);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Runs for every response, successful or not, and onFailure does the
                            // same, so the time is stamped after each attempt.
                            AppSettings.getInstance().getDB().dataModelDao().updateTime(Calendar.getInstance().getTime(), dm.getAssetNo());
                        }

                        @Override
                        public void onFailure(@NonNull Call<TrackData> call, @NonNull Throwable t) {
                            LogUtil.logPrint("VehicleAdapter", "Throwable", t.toString());
                            AppSettings.getInstance().getDB().dataModelDao().updateTime(Calendar.getInstance().getTime(), dm.getAssetNo());
                        }
                    });
                }
            }
        }
    }

}

/*
 * Shows the vehicles linked to a login id, lets the user delete one after a confirmation dialog,
 * and filters the rows with a search box in the action bar. The login id comes from the intent
 * extras and is sent, with the global token, to DetailsViewModel for both the list request and the
 * delete request. Two LiveData observers receive the results, hide the progress bar and update two
 * lists. custVehLists holds the full result and modelArrayList holds the rows on screen. The
 * adapter reads modelArrayList directly, so each change to it must be followed by
 * notifyDataSetChanged.
 */
package net.dorsatro.screen.vehicleList.customerList.customerVehicle;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.vehicleList.vehicleDetails.DetailsViewModel;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class CustVehicleListActivity extends AppCompatActivity {
    /**
     * Extra key under which the launching intent passes the login id read in onCreate.
     */
    public static final String LOGIN_ID = "LOGINID";
    MenuItem searchMenu;
    /**
     * Rows currently on screen, possibly filtered. The adapter keeps this same list object, so it
     * is edited in place and never reassigned.
     */
    ArrayList<CustomerVehicle> modelArrayList = new ArrayList<>();
    private CustVehicleListAdapter custVehicleAdapter;

    private TextView tvNotFound;
    private DetailsViewModel detailsViewModel;
    private ProgressBar progressBar;

    /**
     * Stays null when the intent has no extras, and is then passed unchanged to the list and
     * delete requests.
     */
    private String userId = null;
    /**
     * Master copy used by the search filter. It is replaced when a list arrives, and an empty
     * response clears it.
     */
    private final List<CustomerVehicle> custVehLists= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_vehicle);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Customer Vehicle");

        // ViewModel scoped to this activity. The two observers below and both request methods
        // share this instance.
        detailsViewModel = new ViewModelProvider(this).get(DetailsViewModel.class);
        RecyclerView recyclerViewVehicle = findViewById(R.id.recyclerviewVehList);
        tvNotFound = findViewById(R.id.tvNotFound);
        progressBar = findViewById(R.id.progressBar);

        recyclerViewVehicle.setLayoutManager(new CustomLinearLayoutManager(this));
        recyclerViewVehicle.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no match string, so vehicle numbers are drawn without
        // highlighting until the search text changes.
        custVehicleAdapter = new CustVehicleListAdapter(this, modelArrayList, null);
        recyclerViewVehicle.setAdapter(custVehicleAdapter);
        // Only the delete button registers a click listener in the holder. The position indexes
        // the filtered list, so the vehicle chosen is the row the user sees.
        custVehicleAdapter.setClickListener((view, position) -> {
            if (view.getId() == (R.id.ibDelete)) {
                CustomerVehicle cv = custVehicleAdapter.getItem(position);
                showCloseDialog(cv.getVehicle(),"Delete Vehicle","Do you want to Delete this Vehicle\n Vehicle No : "+cv.getVehicle()+" ?");
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            userId = bundle.getString(LOGIN_ID);

        detailsViewModel.custVehListResponse.observe(this, vehiclePJs -> {
            progressBar.setVisibility(View.GONE);

            // An empty result clears the rows and shows the not-found text, while a null result
            // keeps the old rows. A later non-empty response hides the text again.
            if (vehiclePJs != null && vehiclePJs.size() > 0) {
                tvNotFound.setVisibility(View.GONE);
                // Both lists are refilled from the response, so any active search filter is
                // dropped until the query text changes again.
                custVehLists.clear();
                modelArrayList.clear();
                custVehLists.addAll(vehiclePJs);
                modelArrayList.addAll(vehiclePJs);
            } else {
                if (vehiclePJs != null) {
                    custVehLists.clear();
                    modelArrayList.clear();
                }
                tvNotFound.setVisibility(View.VISIBLE);
            }
            custVehicleAdapter.notifyDataSetChanged();
        });

        // The success toast and a full reload run whenever a delete response arrives, whatever its
        // contents. The reload then replaces both lists through the list observer.
        detailsViewModel.delVehResponse.observe(this, vehPJS -> {
            progressBar.setVisibility(View.GONE);

            if (vehPJS != null && vehPJS.size() > 0) {
                for (VehicleResponse vr: vehPJS) {
                    for (CustomerVehicle cv: modelArrayList) {
                        // Only the first row whose vehicle number equals a returned vehicle is
                        // removed for each returned item.
                        if (cv.getVehicle().equals(vr.getVehicle())) {
                            modelArrayList.remove(cv);
                            // Breaking right after the remove is required. Continuing the for-each
                            // over a list just modified would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
            }
            Toast.makeText(this, "Vehicle Deleted Successfully.", Toast.LENGTH_SHORT).show();
            getCustVehList(userId);
            custVehicleAdapter.notifyDataSetChanged();
        });

        // The first fetch runs after both observers are registered, so its result is not missed.
        getCustVehList(userId);
    }

    /**
     * The progress bar is shown only when a request is actually sent. The observers hide it when
     * the result arrives. When offline, only a toast appears.
     */
    public void getCustVehList(String loginId) {
        if (InternetConnectivity.isConnectedFast(this)) {
            progressBar.setVisibility(View.VISIBLE);
            detailsViewModel.getCustVehList(Global.getToken(),loginId);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    public void showCloseDialog(final String vehicleNo, String title, String desc) {
        final Dialog dialog = new Dialog(CustVehicleListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_delete_vehicle);

        TextView tv_title = dialog.findViewById(R.id.tv_title_dialog);
        tv_title.setText(title);
        TextView tv_desc = dialog.findViewById(R.id.tv_desc_dialog);
        tv_desc.setText(desc);
        Button dialogYes =  dialog.findViewById(R.id.btn_dialog_yes);
        Button dialogNo =  dialog.findViewById(R.id.btn_dialog_no);

        // When offline, the dialog stays open so the user can confirm again once connected. When
        // online, it closes right after the request is sent.
        dialogYes.setOnClickListener(v -> {
            if (InternetConnectivity.isConnectedFast(CustVehicleListActivity.this)) {
                progressBar.setVisibility(View.VISIBLE);
                detailsViewModel.deleteVehicle(Global.getToken(), userId, vehicleNo);
                dialog.dismiss();
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
            }
        });
        dialogNo.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The shared main menu is reused, showing only search and hiding refresh.
        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(false);

        searchMenu = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenu.getActionView();
        searchView.setQueryHint(getString(R.string.hint_asset));
        searchView.setActivated(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Rebuilds the visible rows from the master list on every keystroke. Matching
                    // is a case-sensitive substring test on the raw text, and trim only decides
                    // whether the query counts as empty. Example: with MH12AB and KA05CD loaded,
                    // typing "12" keeps MH12AB only, while "  " shows both.
                    modelArrayList.clear();
                    if (newText.trim().toUpperCase().length() > 0) {
                        for (CustomerVehicle objModel : custVehLists) {
                            if (objModel.getVehicle().contains(newText)) {
                                modelArrayList.add(objModel);
                            }
                        }
                    } else {
                        modelArrayList.addAll(custVehLists);
                    }
                    // The adapter highlights this same text inside each matching vehicle number.
                    custVehicleAdapter.setMatchString(newText);
                    custVehicleAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

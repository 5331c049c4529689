/*
 * Shows the vehicles fetched through a view model shared with the host activity and lets the user
 * narrow the list by sent status or by an asset-id search. Tapping a row opens its details, its
 * modification screen or one of its two images, or sends its data through sendDataToFCI. The send
 * result arrives in the sendFCISaveResponse observer, which marks the matching row and then calls
 * updateDataOnServer with that result as JSON. The adapter keeps a reference to vehicleList, so
 * every filter clears and refills that list in place from mainVehicleList and then notifies the
 * adapter. A single progress dialog is shown by each network call, and each of the four observers
 * dismisses it.
 */
package net.dorsatro.screen.fci.fciVehicleList;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.adapter.FilterArrayAdapter;
import net.dorsatro.screen.fci.fciRegistration.FCIViewModel;
import net.dorsatro.screen.fci.fciVehicleDetails.FCIVehicleDetailsActivity;
import net.dorsatro.screen.fci.vehicleModify.VehicleModificationActivity;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

public class FCIVehiclesFragment extends Fragment {

    private RecyclerView recyclerView;
    private FloatingActionButton fabFilter;
    private TextView tvNotFound;

    private FCIViewModel fciViewModel;
    private FCIVehiclesAdapter vehiclesAdapter;
    /**
     * vehicleList is the adapter's backing list and must be mutated in place, never reassigned.
     * mainVehicleList holds the full result of the last non-empty fetch, and search and filter
     * rebuild from it.
     */
    private List<FCIVehicleModel> vehicleList, mainVehicleList;

    /**
     * One dialog is shared by getVehicles, sendDataToFCI and updateDataOnServer, so its message
     * shows whichever call ran last.
     */
    private ProgressDialog progressDialog;

    private FCIVehicleModel data = null;

    /**
     * Set just after sendDataToFCI is called, and read in the sendFCISaveResponse observer to name
     * the vehicle in the status update.
     */
    private FCIVehicleModel sentData = null;

    public FCIVehiclesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fci_vehicles, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        fabFilter = view.findViewById(R.id.fabFilter);
        tvNotFound = view.findViewById(R.id.tvNotFound);

        // The dialog is built here, so it already exists when onViewCreated starts the first
        // fetch.
        progressDialog = new ProgressDialog(requireActivity());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // The instance is scoped to the host activity, so other screens of the same activity share
        // it. The observers below use the view lifecycle owner, so they are removed when this view
        // is destroyed.
        fciViewModel = new ViewModelProvider(requireActivity()).get(FCIViewModel.class);

        vehicleList = new ArrayList<>();
        mainVehicleList = new ArrayList<>();

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(requireActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets vehicleList itself, which is why the code later calls
        // notifyDataSetChanged after changing that list rather than passing a new list.
        vehiclesAdapter = new FCIVehiclesAdapter(vehicleList, requireActivity());
        recyclerView.setAdapter(vehiclesAdapter);

        fabFilter.setOnClickListener(v -> showFilterList());

        vehiclesAdapter.setClickListener((v, position) -> {
            // Stored in the field for the branches below; the row that was sent is kept in sentData.
            data = vehiclesAdapter.getItem(position);

            if (v.getId() == R.id.btnModify) {
                Bundle bundle = new Bundle();
                // The whole row goes to the next screen as a Serializable extra under the key
                // "FCI_VEHICLE".
                bundle.putSerializable("FCI_VEHICLE", data);

                Intent mIntent = new Intent(requireActivity(), VehicleModificationActivity.class);
                mIntent.putExtras(bundle);
                requireActivity().startActivity(mIntent);
                requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (v.getId() == R.id.btnSendFCI) {
                // Double.parseDouble throws on a null or non-numeric capacity, and such a row is
                // not sent. The two file URLs are built by appending the rc and vehicle names to
                // a fixed base path.
                double capacity;
                try {
                    capacity = Double.parseDouble(data.getS_vehicle_capacity());
                } catch (NumberFormatException | NullPointerException e) {
                    Toast.makeText(requireActivity(), "Invalid vehicle capacity", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The two 0 arguments are fixed values, and the capacity is the parsed double. The
                // request goes out only when sendDataToFCI finds a fast connection; otherwise it
                // only shows a toast.
                sendDataToFCI(new FCISendRequestBody(0, data.getS_mode_of_transport(), data.getS_asset_id(),
                        data.getS_engine_number(), data.getS_chassis_number(), data.getS_device_id(), data.getS_driver_name(),
                        data.getS_driver_mobile_number(), capacity,
                        data.getS_company_code(), "https://files-host.example:46573/eTransExternalAccess/file/view/v5/" + data.getS_rc_en(),
                        "https://files-host.example:46573/eTransExternalAccess/file/view/v5/" + data.getS_vehicle_en(), 0,
                        data.getS_device_SimNumber(), data.getDt_device_DataValidity()));
                // This runs even when sendDataToFCI only showed the offline toast.
                sentData = data;
            } else if (v.getId() == R.id.cardViewRC) {
                showImageDialog(data.getS_upload_rc_copy());
            } else if (v.getId() == R.id.cardViewVH) {
                showImageDialog(data.getS_upload_vehicle_photo());
            } else {
                // Any other clicked view in the row, including the row itself, opens the details
                // screen with the same extra.
                Bundle bundle = new Bundle();
                bundle.putSerializable("FCI_VEHICLE", data);

                Intent mIntent = new Intent(requireActivity(), FCIVehicleDetailsActivity.class);
                mIntent.putExtras(bundle);
                requireActivity().startActivity(mIntent);
                requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        // A null result only dismisses the dialog. Otherwise the matching row is tagged, the
        // result is posted back through updateDataOnServer, and the list is redrawn.
        fciViewModel.sendFCISaveResponse.observe(getViewLifecycleOwner(), data -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (data != null) {
                if (data.isSuccess()) {
                    Toast.makeText(requireActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // initialize var
                boolean isFound = false;
                // index counts the rows passed before the match. For example, a match in the third
                // row leaves index at 2, which then selects that row.
                int index = 0;
                FCIVehicleModel model = null;

                // find data
                for (FCIVehicleModel modelTemp: vehicleList) {
                    // Matches on device id. A row without a device id never matches; an
                    // unmatched id leaves isFound false and no row is changed.
                    if (modelTemp.getS_device_id() != null && modelTemp.getS_device_id().equals(data.getDeviceId())) {
                        isFound = true;
                        break;
                    }

                    index++;
                }

                if (isFound) {
                    model = vehicleList.get(index);
                    // Storing the result's string form on the row lets the adapter show it after
                    // the notify below.
                    model.setS_api_response(data.toString());
                }

                try {
                    Gson gson = new Gson();
                    String jsonData = gson.toJson(data);

                    // If the user id is not numeric, parseInt throws. That exception, like any
                    // other in this block, is caught below, and no update is sent.
                    Integer userId = Integer.parseInt(Global.getUserId());
                    String sendStatus = data.isSuccess() ? "Y" : "N";
                    // Reads the fragment field sentData (the row last sent), not the lambda's
                    // data parameter. So the status update names the vehicle that was sent.
                    String assetId = this.sentData.getS_asset_id();

                    updateDataOnServer(new UpdateRequestBody(jsonData, userId, sendStatus, assetId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whether or not a row matched.
                vehiclesAdapter.notifyDataSetChanged();
            }
        });

        fciViewModel.message.observe(getViewLifecycleOwner(), message -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (message != null) {
                Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });

        // Only shows the message. It does not change the lists.
        fciViewModel.saveResponse.observe(getViewLifecycleOwner(), data -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (data != null) {
                Toast.makeText(requireActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // A null response leaves both lists unchanged. An empty response shows the not-found text
        // but keeps the rows already shown. In every case, the finally block dismisses the dialog
        // and redraws the list.
        fciViewModel.getVehicleResponse.observe(getViewLifecycleOwner(), response -> {
            try {
                if (response != null) {
                    if (!response.isEmpty()) {
                        tvNotFound.setVisibility(View.GONE);

                        mainVehicleList.clear();
                        mainVehicleList.addAll(response);

                        vehicleList.clear();
                        vehicleList.addAll(mainVehicleList);
                    } else {
                        tvNotFound.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                vehiclesAdapter.notifyDataSetChanged();
            }
        });
        // The fetch starts only after all observers are registered.
        getVehicles();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // A new listener is attached each time the search item is selected, replacing the
            // previous one.
            SearchView searchView = (SearchView) item.getActionView();
            searchView.setQueryHint(getString(R.string.lbl_vehicleno));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String str) {
                    try {
                        // clear data first
                        vehicleList.clear();

                        // The query is upper-cased and matched as a substring of the asset id. For
                        // example, "ab12" becomes "AB12" and matches "XAB123". The search starts
                        // from mainVehicleList, so it drops any sent-status filter. An empty query
                        // restores every row.
                        if (str.length() > 0) {
                            for (FCIVehicleModel model : mainVehicleList) {
                                if (model.getS_asset_id().contains(str.toUpperCase())) {
                                    vehicleList.add(model);
                                }
                            }
                        } else {
                            vehicleList.addAll(mainVehicleList);
                        }

                        vehiclesAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the default SearchView handling in place.
                    return false;
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    public void showFilterList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Filter");
        // which is the position of the tapped entry in fci_filter_list, passed straight to
        // applyFilterOnData.
        builder.setAdapter(new FilterArrayAdapter(getActivity(), R.array.fci_filter_list, R.array.fci_filter_list_icon), (dialog, which) -> {
            applyFilterOnData(which);
            dialog.dismiss();
        }).setNegativeButton("Cancel", (dialog, i) -> dialog.dismiss());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void applyFilterOnData(int index) {
        vehicleList.clear();

        // 0 restores all rows, 1 keeps rows whose sent status is "Y", and 2 keeps those with "N".
        // Rows with a null status appear only under 0. Any other index leaves the list cleared
        // without notifying the adapter.
        switch (index) {
            case 0:
                vehicleList.addAll(mainVehicleList);
                vehiclesAdapter.notifyDataSetChanged();
                break;
            case 1:
                for (FCIVehicleModel model: mainVehicleList) {
                    if (model.getC_sent_status() != null && model.getC_sent_status().equals("Y")) {
                        vehicleList.add(model);
                    }
                }
                vehiclesAdapter.notifyDataSetChanged();
                break;
            case 2:
                for (FCIVehicleModel model: mainVehicleList) {
                    if (model.getC_sent_status() != null && model.getC_sent_status().equals("N")) {
                        vehicleList.add(model);
                    }
                }
                vehiclesAdapter.notifyDataSetChanged();
                break;
        }

    }

    public void showImageDialog(String imgName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams") View viewDialog = getLayoutInflater().inflate(R.layout.picture_dialog, null);

        ImageView imgViewDialog = viewDialog.findViewById(R.id.imgUpload);

        // When Global.isEmpty reports the name as empty, no image is loaded into the dialog's
        // view.
        if (!Global.isEmpty(imgName)) {
            // The stored name is appended to a fixed image path to form the URL.
            String imgId = String.format("https://files-host.example/images/%s", imgName);

            // The no_document drawable shows while loading and on failure. A half-size thumbnail
            // is requested first.
            Glide.with(requireContext())
                    .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.no_document).error(R.drawable.no_document))
                    .load(imgId)
                    .thumbnail(0.5f)
                    .into(imgViewDialog);
        }

        builder.setView(viewDialog);
        builder.setNegativeButton("OK", (dialog, i) -> dialog.dismiss());
        builder.show();
    }

    private void updateDataOnServer(UpdateRequestBody body) {
        // Offline, the request is skipped and only a toast appears, so no observer runs and the
        // dialog never opens.
        if (InternetConnectivity.isConnectedFast(requireContext())) {
            progressDialog.setMessage("Fetching data.. please wait..!");
            progressDialog.show();
            // Logs the full body through toString before sending it.
            LogUtil.logPrint("TAG", "body", body.toString());
            fciViewModel.updateDataOnServer(Global.getToken(), body);
        } else {
            Toast.makeText(requireActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendDataToFCI(FCISendRequestBody body) {
        if (InternetConnectivity.isConnectedFast(requireContext())) {
            progressDialog.setMessage("Sending data.. please wait..!");
            progressDialog.show();
            // The result comes back through sendFCISaveResponse, handled in onViewCreated.
            fciViewModel.sendDataToFCI(body);
        } else {
            Toast.makeText(requireActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void getVehicles() {
        if (InternetConnectivity.isConnectedFast(requireContext())) {
            progressDialog.setMessage("Fetching data.. please wait..!");
            progressDialog.show();
            // The rows come back through getVehicleResponse, handled in onViewCreated.
            fciViewModel.getVehicles(Global.getToken(), Global.getEntityId());
        } else {
            Toast.makeText(requireActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }
}

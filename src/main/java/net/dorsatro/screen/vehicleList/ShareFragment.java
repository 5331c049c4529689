/*
 * Lets the user pick vehicles, each with a number of days, and one or more customers, then sends
 * one mapping entry per selected customer and shows the results in a dialog. onViewCreated wires
 * everything. getCustomerList fills the customer lists through custListResponse. Choosing a
 * vehicle adds a chip and an entry in assetChips. The submit button sends the request through
 * mappingCustomer, and the mapResponse observer gathers the results, resets the chips and
 * selections, and opens showResultDialog. The submit button is coloured as active only when at
 * least one chip exists and a customer in the visible list is selected.
 */
package net.dorsatro.screen.vehicleList;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.adapter.AutoCompleteArrayAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.vehicleList.customerList.Customer;
import net.dorsatro.screen.vehicleList.customerList.CustomerListAdapter;
import net.dorsatro.screen.vehicleList.customerList.customerVehicle.CustVehicleListActivity;
import net.dorsatro.screen.vehicleList.vehicleDetails.DetailsViewModel;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class ShareFragment extends Fragment  {

    private DetailsViewModel detailsViewModel;
    private View rootView;
    private AppCompatAutoCompleteTextView autoCompleteVehicleList;
    /**
     * Read once when the fragment is built. It feeds the autocomplete suggestions and is the list
     * a chosen asset number must appear in.
     */
    private final List<DataModel> data = AppSettings.getInstance().getData();
    /**
     * A HashSet, so whether a vehicle-and-days pair counts as a duplicate depends on
     * MappingRequstBody's equals and hashCode.
     */
    private final HashSet<MappingRequstBody> assetChips = new HashSet<>();
    private RecyclerView recyclerViewCustomer;
    private EditText etNumber;
    private CustomerListAdapter customerListAdapter;
    private MappingRequstBody mappingRequstBody;
    private ChipGroup chip_group;
    /**
     * The list the adapter shows, narrowed by the search box. modelArrayList below keeps the full
     * list. Both hold the same Customer objects, so a selection made through one is seen in the
     * other.
     */
    private final ArrayList<Customer> customerLists = new ArrayList<>();
    private final ArrayList<Customer> modelArrayList = new ArrayList<>();
    /**
     * Results from every response are added here. The same list is handed to MappedVehicleAdapter,
     * which reads it directly.
     */
    private final List<MapResponseBody> mapResponseList = new ArrayList<>();
    private MappedVehicleAdapter mappedVehicleAdapter;
    private TextView tvCustError;
    /**
     * Set on submit when at least one customer in the full list is selected, and reset after a
     * mapping response.
     */
    private boolean selected = false;
    public static final String TAG = "ShareFragment";

    public ShareFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_share, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // creating a ViewModel and observing if there are any changes
        detailsViewModel = new ViewModelProvider(this).get(DetailsViewModel.class);

        recyclerViewCustomer = rootView.findViewById(R.id.recyclerViewCustomer);
        autoCompleteVehicleList = rootView.findViewById(R.id.autoCompleteVehicleList);
        SearchView simpleSearchView = rootView.findViewById(R.id.customerSearch);
        etNumber = rootView.findViewById(R.id.etNumber);
        chip_group = rootView.findViewById(R.id.chip_group);
        tvCustError = rootView.findViewById(R.id.tvCustError);
        Button submit = rootView.findViewById(R.id.btnSubmit);

        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(ShareFragment.this.getActivity());
        recyclerViewCustomer.setLayoutManager(mLayoutManager);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        customerListAdapter = new CustomerListAdapter(customerLists);
        recyclerViewCustomer.setAdapter(customerListAdapter);

        // Drops results kept from an earlier view of this fragment, since the field outlives the
        // view.
        mapResponseList.clear();

//      Click event for view and cardView
        customerListAdapter.setClickListener((view1, position) -> {
            // The eye icon opens the customer's vehicle list, passing the login id under the key
            // "LOGINID".
            if (view1.getId() == R.id.ivView){
                String id = customerListAdapter.getItem(position).getLoginId();
                Bundle bundle = new Bundle();
                bundle.putString("LOGINID", id);
                Intent intent = new Intent(getActivity(), CustVehicleListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }else if (view1.getId() == R.id.cardViewBody){

                // Tapping the card toggles the customer's selection and tints the card to match.
                Customer checkCust = customerListAdapter.getItem(position);
                checkCust.setSelected(!checkCust.isSelected());
                view1.setBackgroundColor(checkCust.isSelected() ? Color.parseColor("#99cbd6") : Color.WHITE);
                // The submit button is recoloured only while chips exist; with none it is left as
                // it was. The loop stops at the first selected customer in the visible list and
                // sets the primary colour. If none is selected it ends on grey, so a selected
                // customer hidden by the search does not count.
                if(!assetChips.isEmpty()) {
                    for (Customer customer : customerLists) {
                        // Resetting the background each pass gives a fresh drawable to tint. The
                        // cast needs submit_bg to be a shape drawable.
                        submit.setBackgroundResource(R.drawable.submit_bg);
                        GradientDrawable drawable = (GradientDrawable) submit.getBackground();
                        if (customer.isSelected()) {
                            drawable.setColor(getResources().getColor(R.color.colorPrimary));
                            submit.setTextColor(getResources().getColor(android.R.color.white));
                            break;
                        }else{
                            drawable.setColor(getResources().getColor(R.color.quantum_grey300));
                            submit.setTextColor(getResources().getColor(android.R.color.black));
                        }
                    }
                }
            }

        });

        final AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(getActivity(), data);
        autoCompleteVehicleList.setAdapter(adapter);
        autoCompleteVehicleList.setThreshold(0);
        autoCompleteVehicleList.setAllCaps(true);
        autoCompleteVehicleList.setError(null);
        // Picking a suggestion replaces the text with that item's asset number and then checks the
        // day count before adding a chip.
        autoCompleteVehicleList.setOnItemClickListener((parent, view1, position, id) -> {
            //show selected value
            autoCompleteVehicleList.setText(Objects.requireNonNull(adapter.getItem(position)).getAssetNo());

            String vehicleNumber = autoCompleteVehicleList.getText().toString();
            String days = etNumber.getText().toString();

            if(vehicleNumber.isEmpty()){
                autoCompleteVehicleList.setText("");
                autoCompleteVehicleList.setError(getString(R.string.error_empty));
                autoCompleteVehicleList.requestFocus();
            }
            else if(days.isEmpty()){
                autoCompleteVehicleList.setText("");
                etNumber.setError(getString(R.string.error_empty));
                etNumber.requestFocus();
            }
            else if(Integer.parseInt(days) <= 0){
                autoCompleteVehicleList.setText("");
                etNumber.setError("It should be greater than 0.");
                etNumber.requestFocus();
            } else{
                mappingRequstBody = new MappingRequstBody(vehicleNumber,Integer.parseInt(days));

                int found = 0;

                // check entered value if present in autocompletetextview
                for(DataModel str: data){
                    if(str.getAssetNo().equalsIgnoreCase(vehicleNumber)){
                        found = 1;
                        break;
                    }
                }

//                  already present in autocompletetextview value
                if(found == 1) {
                    // The value of found means: 0 for not in data, 1 for in data but already
                    // chosen with the same days, and 2 for a new chip.
                    boolean isFound = assetChips.add(mappingRequstBody);
                    if (isFound) {
                        found = 2;
                    } else {
                        autoCompleteVehicleList.setError("Vehicle No already present");
                        autoCompleteVehicleList.requestFocus();
                    }
                } else{
                    autoCompleteVehicleList.setText("");
                    autoCompleteVehicleList.setError("Enter valid asset no");
                    autoCompleteVehicleList.requestFocus();
                }

//              if new valid vehicle value
                if(found == 2) {
                    // The label has the form "vehicle | days", for example "AB123 | 5". The close
                    // handler below parses it back, so the two formats must match.
                    Chip chip = new Chip(requireActivity());
                    chip.setText(String.format(Locale.getDefault(),
                            "%s | %d",
                            mappingRequstBody.getVehicle(),
                            mappingRequstBody.getDays()));
                    chip.setChipIcon(ContextCompat.getDrawable(requireContext(),R.drawable.chip_round_icon));
                    chip.setChecked(true);
                    chip.setCloseIcon(ContextCompat.getDrawable(requireContext(),R.drawable.ic_icon_close));
                    chip.setCloseIconVisible(true);

                    autoCompleteVehicleList.setText("");
                    chip.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    });

                    // Splits the label on "|", which is escaped because split takes a regex. It
                    // then rebuilds the body from the trimmed parts and removes it from the set.
                    // This works only if the rebuilt body equals the one added.
                    chip.setOnCloseIconClickListener(v -> {
                        Chip chip1 = (Chip) v;
                        String str = chip1.getText().toString();
                        String[] parts = str.split("\\|");

                        MappingRequstBody mappingRequstBody1 = new MappingRequstBody(parts[0].trim(), Integer.parseInt(parts[1].trim()));
                            assetChips.remove(mappingRequstBody1);
                            chip_group.removeView(v);

                    });
                    // New chips go at the front of the group.
                    chip_group.addView(chip, 0);
                }

                // Same recolouring rule as the card tap, so the button also updates when a chip is
                // added.
                if(!assetChips.isEmpty()) {
                    for (Customer customer : customerLists) {
                        submit.setBackgroundResource(R.drawable.submit_bg);
                        GradientDrawable drawable = (GradientDrawable) submit.getBackground();
                        if (customer.isSelected()) {
                            drawable.setColor(getResources().getColor(R.color.colorPrimary));
                            submit.setTextColor(getResources().getColor(android.R.color.white));
                            break;
                        }else{
                            drawable.setColor(getResources().getColor(R.color.quantum_grey300));
                            submit.setTextColor(getResources().getColor(android.R.color.black));
                        }
                    }
                }
            }

        });

        submit.setOnClickListener(v -> {

            CommonMethod.hideKeyboard(requireActivity());

            // Clears the previous results before a new request. The adapter exists only after a
            // result dialog has been shown once.
            if (mappedVehicleAdapter != null) {
                mapResponseList.clear();
                mappedVehicleAdapter.notifyDataSetChanged();
            }

            if (assetChips.isEmpty()) {
                autoCompleteVehicleList.setText("");
                autoCompleteVehicleList.requestFocus();
                Toast.makeText(getActivity(), "Please select Vehicle", Toast.LENGTH_SHORT).show();

            } else {
                // One map per selected customer. Every map holds the same assetChips set, not a
                // copy, so all customers get the same vehicles.
                List<Map<String, Object>> requestBody = new ArrayList<>();
                selected = false;
                // Walks the full list, so a customer who is selected but hidden by the search is
                // still included.
                for (int i = 0; i < modelArrayList.size(); i++) {
                    Customer customer = modelArrayList.get(i);
                    if (customer.isSelected()) {
                        selected = true;
                        Map<String,Object> map = new HashMap<>();
                        map.put("userId", customer.getLoginId());
                        map.put("vehicles", assetChips);
                        requestBody.add(map);
                    }
                }

                Log.d("request_body : ", requestBody.toString());

                if (!selected) {
                    Toast.makeText(getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
                }else{
                    Gson gson = new Gson();
                    gson.toJsonTree(requestBody);
                    Log.d("request body : ", gson.toJsonTree(requestBody).toString());

                    // The reply arrives later through the mapResponse observer, not as a return
                    // value.
                    mappingCustomer(requestBody);

                }

            }

        });

        simpleSearchView.setActivated(false);
        simpleSearchView.setIconifiedByDefault(false);
        simpleSearchView.setIconified(true);
        simpleSearchView.setQueryHint("Enter Customer Name");// hint

        simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    customerLists.clear();
                    // The query is upper-cased and then matched with a case-sensitive contains. So
                    // "abc" becomes "ABC", which matches "ABC LTD" but not "Abc Ltd".
                    newText = newText.trim().toUpperCase();
                    if (newText.length() > 0) {
                        for (Customer customer : modelArrayList) {
                            if (customer.getCustomerName().contains(newText)) {
                                customerLists.add(customer);
                            }
                        }
                    } else {
                        // An empty query shows every customer again.
                        customerLists.addAll(modelArrayList);
                    }
                    customerListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

    //  Getting customer list along with customer name
        detailsViewModel.custListResponse.observe(getViewLifecycleOwner(), customers -> {
            // A non-empty reply replaces both lists. A null or empty reply leaves them as they
            // are, hides the list and shows the error text instead.
            if (customers != null && customers.size() > 0){
                customerLists.clear();
                modelArrayList.clear();
                customerLists.addAll(customers);
                modelArrayList.addAll(customers);
            }else{
                recyclerViewCustomer.setVisibility(View.GONE);
                tvCustError.setVisibility(View.VISIBLE);
            }
            customerListAdapter.notifyDataSetChanged();
        });

    //  Getting response after selecting customer, vehicle and day
        detailsViewModel.mapResponse.observe(getViewLifecycleOwner(),mapResponseBodies -> {

            if (mapResponseBodies != null && mapResponseBodies.size() > 0){
                // The reply is a list of lists, and each inner list is added to the shared result
                // list.
                for (List<MapResponseBody> mapResponse : mapResponseBodies){
                    mapResponseList.addAll(mapResponse);
                }
            }
            // After a reply the chips, the set behind them and every customer selection are
            // cleared, ready for the next mapping.
            chip_group.removeAllViews();
            assetChips.clear();
            for (int i = 0; i < modelArrayList.size(); i++) {
                Customer customer = modelArrayList.get(i);
                if (customer.isSelected()) {
                    customer.setSelected(false);
                    selected = false;
                }
            }
            customerListAdapter.notifyDataSetChanged();
            // showResultDialog makes a new MappedVehicleAdapter, so the next line notifies that
            // new adapter.
            showResultDialog();
            mappedVehicleAdapter.notifyDataSetChanged();
        });


        getCustomerList();
    }

    /**
     * Each call builds a new dialog and a new adapter over mapResponseList. Names are resolved
     * against customerLists, so a customer hidden by the current search shows the placeholder.
     */
    public void showResultDialog(){

        final Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_vehicle_mapped);

        // set the custom dialog components - text, list and button
        TextView dialogTitle = dialog.findViewById(R.id.text_dialog);
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerviewResponse);

        dialogTitle.setText(getString(R.string.title_mapped_vehicle));

        dialog.setCanceledOnTouchOutside(true);

        // setting RecyclerView
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mappedVehicleAdapter = new MappedVehicleAdapter(mapResponseList,customerLists);
        recyclerView.setAdapter(mappedVehicleAdapter);

        cancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        Window window = dialog.getWindow();
        if(window !=null){
            // The width is set after show so the dialog fills the screen width and fits its height
            // to the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sends the request only if the connection check passes, and otherwise only shows a toast.
     */
    public void mappingCustomer(List<Map<String, Object>> requestBodyList){

        if(InternetConnectivity.isConnectedFast(getActivity())) {
            detailsViewModel.mapCustomer(Global.getToken(),requestBodyList);
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The result arrives through custListResponse. Without a connection the toast is shown and the
     * customer list stays empty.
     */
    public void getCustomerList(){
        if(InternetConnectivity.isConnectedFast(getActivity())) {
            detailsViewModel.getCustomerList(Global.getToken(),Global.getEntityId());
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1),
                    Toast.LENGTH_SHORT).show();
        }

    }


}

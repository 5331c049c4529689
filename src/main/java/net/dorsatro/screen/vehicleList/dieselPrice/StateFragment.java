/*
 * Shows state-level fuel prices. A spinner lists fixed states, and picking any entry after the
 * placeholder at index 0 asks DieselViewModel for that state's prices while a progress dialog is
 * shown. Results arrive through fuelPriceResponse, whose observer closes the dialog, fills the
 * shared dieselPriceList in reverse order and refreshes DieselPriceAdapter. The adapter uses its
 * vertical layout because it is given "DieselActivity". onViewCreated relies on the dialog,
 * ViewModel and view references that the framework's earlier onCreateView call has set up.
 */
package net.dorsatro.screen.vehicleList.dieselPrice;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class StateFragment extends Fragment {
    public static final String TAG = "CityFragment";
    private DieselPriceAdapter dieselPriceAdapter;
    private List<FuelPriceModel> dieselPriceList;
    private DieselViewModel dieselViewModel;
    private RecyclerView recyclerView;
    private Spinner spinnerCity;
    private ProgressDialog progressDialog;
    private List<StateModel> stateList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city, container, false);
        progressDialog = new ProgressDialog(requireContext());
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it is kept across
        // configuration changes.
        dieselViewModel = new ViewModelProvider(this).get(DieselViewModel.class);
        spinnerCity = view.findViewById(R.id.spinnerCity);
        recyclerView = view.findViewById(R.id.recyclerview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both lists are created here and passed by reference to the adapters, so later edits show
        // up after a notify call.
        dieselPriceList = new ArrayList<>();
        stateList = new ArrayList<>();
        stateList.addAll(generateData());


        recyclerView.setLayoutManager(new CustomLinearLayoutManager(requireContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Any pageLink other than "VehicleListFragment" selects the vertical row layout with
        // dates, changes and two-decimal prices.
        dieselPriceAdapter = new DieselPriceAdapter(requireActivity(), dieselPriceList, "DieselActivity");
        recyclerView.setAdapter(dieselPriceAdapter);

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select State" placeholder: its text is greyed and no request
                // is made. The spinner also reports its initial selection after the adapter is
                // set, which lands here without fetching.
                if (i == 0) {
                    ((TextView) view).setTextColor(ContextCompat.getColor(requireActivity(), R.color.quantum_grey));
                } else {
                    ((TextView) view).setTextColor(ContextCompat.getColor(requireActivity(), R.color.black_overlay));
                    // Spinner positions index stateList directly because the same list backs the
                    // ArrayAdapter, so position 2 gives the slug "assam".
                    String state = stateList.get(i).getState();
                    getFuelPrice(state);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The ArrayAdapter shows each StateModel through toString, which returns its display
        // label.
        ArrayAdapter<StateModel> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, stateList);
        spinnerCity.setAdapter(adapter);
        // Any list posted, including the empty one from a failed request, replaces the rows. A
        // response [A, B, C] is shown as C, B, A after the reverse.
        dieselViewModel.fuelPriceResponse.observe(requireActivity(), FuelPriceModelList -> {
            // Dismissed on every result, so the dialog from getFuelPrice closes whether or not the
            // request succeeded.
            if (progressDialog.isShowing()) progressDialog.dismiss();

            if (FuelPriceModelList != null) {
                dieselPriceList.clear();
                dieselPriceList.addAll(FuelPriceModelList);
                Collections.reverse(dieselPriceList);
                dieselPriceAdapter.notifyDataSetChanged();
            }
        });
    }

    //Get fuel price
    private void getFuelPrice(String stateName) {
        // Without a fast connection no request is sent and no dialog is shown; a short toast
        // appears and the current rows stay.
        if (InternetConnectivity.isConnectedFast(requireActivity())) {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // stateName here is the slug from StateModel.getState(), not the display label.
            dieselViewModel.getFuelPrice(Global.getToken(), stateName);
        } else {
            Toast.makeText(requireActivity(), R.string.warn_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Index 0 is the placeholder and indexes 1 to 22 are states, each pairing a request slug with
     * the label the spinner shows.
     */
    private List<StateModel> generateData() {
        List<StateModel> stateList = new ArrayList<>();
        stateList.add(new StateModel("4", "Select State"));
        stateList.add(new StateModel("andhra-pradesh", "Andhra Pradesh"));
        stateList.add(new StateModel("assam", "Assam"));
        stateList.add(new StateModel("bihar", "Bihar"));
        stateList.add(new StateModel("chhattisgarh", "Chhattisgarh"));
        stateList.add(new StateModel("gujarat", "Gujarat"));
        stateList.add(new StateModel("haryana", "Haryana"));
        stateList.add(new StateModel("himachal-pradesh", "Himachal Pradesh"));
        stateList.add(new StateModel("jammu-and-kashmir", "Jammu And Kashmir"));
        stateList.add(new StateModel("jharkhand", "Jharkhand"));
        stateList.add(new StateModel("karnataka", "Karnataka"));
        stateList.add(new StateModel("kerala", "Kerala"));
        stateList.add(new StateModel("madhya-pradesh", "Madhya Pradesh"));
        stateList.add(new StateModel("maharashtra", "Maharashtra"));
        stateList.add(new StateModel("nct-of-delhi", "Delhi"));
        stateList.add(new StateModel("odisha", "Odisha"));
        stateList.add(new StateModel("punjab", "Punjab"));
        stateList.add(new StateModel("rajasthan", "Rajasthan"));
        stateList.add(new StateModel("tamil-nadu", "Tamil Nadu"));
        stateList.add(new StateModel("telangana", "Telangana"));
        stateList.add(new StateModel("uttar-pradesh", "Uttar Pradesh"));
        stateList.add(new StateModel("uttarakhand", "Uttarakhand"));
        stateList.add(new StateModel("west-bengal", "West Bengal"));
        return stateList;
    }

    /**
     * The constructor's first argument becomes state, the request slug, and the second becomes
     * stateName, the display label.
     */
    public static class StateModel {
        private String stateName;
        private String state;

        public StateModel(String city, String cityName) {
            this.state = city;
            this.stateName = cityName;
        }

        public String getState() {
            return state;
        }

        public void setState(String city) {
            this.state = city;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String cityName) {
            this.stateName = cityName;
        }

        @Override
        public String toString() {
            // Returning the label is what gives the spinner readable entries.
            return this.stateName;
        }
    }
}

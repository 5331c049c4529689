/*
 * Lets the user choose a city from a fixed spinner list and shows fuel prices fetched for that
 * city in a RecyclerView. Choosing any entry except the placeholder calls getFuelPrice. That
 * method checks connectivity, shows a progress dialog and asks DieselViewModel for prices using
 * the city's lowercase key. The observer on fuelPriceResponse dismisses the dialog and refills the
 * adapter's list in reverse order. Views are looked up in onCreateView, while lists, adapters,
 * listeners and the observer are set up in onViewCreated.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class CityFragment extends Fragment {
    public static final String TAG = "CityFragment";
    private Spinner spinnerCity;
    private RecyclerView recyclerView;
    private DieselPriceAdapter dieselPriceAdapter;
    /**
     * Backing list of DieselPriceAdapter. It is cleared and refilled in place so the adapter keeps
     * seeing the same object.
     */
    private List<FuelPriceModel> dieselPriceList;
    private DieselViewModel dieselViewModel;
    /**
     * Spinner entries. The index in this list equals the spinner position, which onItemSelected
     * relies on.
     */
    private List<CityModel> cityList;
    /**
     * One dialog reused for every request. It is shown in getFuelPrice and dismissed by the
     * observer.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city, container, false);
        progressDialog = new ProgressDialog(requireContext());
        // ViewModel scoped to this fragment.
        dieselViewModel = new ViewModelProvider(this).get(DieselViewModel.class);

        spinnerCity = view.findViewById(R.id.spinnerCity);
        recyclerView = view.findViewById(R.id.recyclerview);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dieselPriceList = new ArrayList<>();
        cityList = new ArrayList<>();
        // Filled before the spinner adapter is created, so every position has a matching entry.
        cityList.addAll(generateData());// add all city data in arrayList

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(requireContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        dieselPriceAdapter = new DieselPriceAdapter(requireActivity(), dieselPriceList, "DieselActivity");
        recyclerView.setAdapter(dieselPriceAdapter);

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select City" placeholder. It is greyed and sends no request,
                // so the initial selection the spinner reports when first shown fetches nothing.
                // Example: position 1 sends "agra" and darkens the text.
                try {
                    String city;
                    if (position == 0) {
                        ((TextView) view).setTextColor(ContextCompat.getColor(requireActivity(), R.color.quantum_grey));
                    } else {
                        ((TextView) view).setTextColor(ContextCompat.getColor(requireActivity(), R.color.black_overlay));
                        city = cityList.get(position).getCity();
                        getFuelPrice(city);
                    }
                } catch (Exception e) {
                    // Any failure here, including the cast of the row view, is printed, and the
                    // selection is otherwise ignored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // ArrayAdapter shows each entry through toString, which returns the display name rather
        // than the request key.
        ArrayAdapter<CityModel> stateAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, cityList);
        spinnerCity.setAdapter(stateAdapter);

        // The observer is tied to the hosting activity's lifecycle. A null response still closes
        // the dialog but leaves the previous rows unchanged.
        dieselViewModel.fuelPriceResponse.observe(requireActivity(), fuelPriceResponse -> {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            if (fuelPriceResponse != null) {
                dieselPriceList.clear();
                dieselPriceList.addAll(fuelPriceResponse);
                // The rows are shown in the opposite order to the response. Example: a response of
                // A, B, C is displayed as C, B, A.
                Collections.reverse(dieselPriceList);
                dieselPriceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The dialog appears only when a request is actually sent. Offline, a toast is shown and the
     * current rows stay.
     */
    private void getFuelPrice(String strCity) {
        if (InternetConnectivity.isConnectedFast(requireActivity())) {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            dieselViewModel.getFuelPrice(Global.getToken(), strCity);
        } else {
            Toast.makeText(requireActivity(), R.string.warn_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the spinner entries in display order. The first entry is the placeholder with an
     * empty key, which onItemSelected never sends. The rest pair a lowercase request key with a
     * display name.
     */
    private List<CityModel> generateData() {
        List<CityModel> fuelPriceList = new ArrayList<>();

        fuelPriceList.add(new CityModel("", "Select City"));
        fuelPriceList.add(new CityModel("agra", "Agra"));
        fuelPriceList.add(new CityModel("ahmedabad", "Ahmedabad"));
        fuelPriceList.add(new CityModel("allahabad", "Allahabad"));
        fuelPriceList.add(new CityModel("aurangabad", "Aurangabad"));
        fuelPriceList.add(new CityModel("bangalore", "Bangalore"));
        fuelPriceList.add(new CityModel("bhopal", "Bhopal"));
        fuelPriceList.add(new CityModel("bhubaneswar", "Bhubaneswar"));
        fuelPriceList.add(new CityModel("chandigarh", "Chandigarh"));
        fuelPriceList.add(new CityModel("chennai", "Chennai"));
        fuelPriceList.add(new CityModel("coimbatore", "Coimbatore"));
        fuelPriceList.add(new CityModel("dehradun", "Dehradun"));
        fuelPriceList.add(new CityModel("delhi", "Delhi"));
        fuelPriceList.add(new CityModel("erode", "Erode"));
        fuelPriceList.add(new CityModel("faridabad", "Faridabad"));
        fuelPriceList.add(new CityModel("ghaziabad", "Ghaziabad"));
        fuelPriceList.add(new CityModel("gurgaon", "Gurgaon"));
        fuelPriceList.add(new CityModel("guwahati", "Guwahati"));
        fuelPriceList.add(new CityModel("hyderabad", "Hyderabad"));
        fuelPriceList.add(new CityModel("indore", "Indore"));
        fuelPriceList.add(new CityModel("jaipur", "Jaipur"));
        fuelPriceList.add(new CityModel("jalgaon", "Jalgaon"));
        fuelPriceList.add(new CityModel("jammu", "Jammu"));
        fuelPriceList.add(new CityModel("jamshedpur", "Jamshedpur"));
        fuelPriceList.add(new CityModel("kanpur", "Kanpur"));
        fuelPriceList.add(new CityModel("kolhapur", "Kolhapur"));
        fuelPriceList.add(new CityModel("kolkata", "Kolkata"));
        fuelPriceList.add(new CityModel("kozhikode", "Kozhikode"));
        fuelPriceList.add(new CityModel("lucknow", "Lucknow"));
        fuelPriceList.add(new CityModel("ludhiana", "Ludhiana"));
        fuelPriceList.add(new CityModel("madurai", "Madurai"));
        fuelPriceList.add(new CityModel("mangalore", "Mangalore"));
        fuelPriceList.add(new CityModel("mumbai", "Mumbai"));
        fuelPriceList.add(new CityModel("mysore", "Mysore"));
        fuelPriceList.add(new CityModel("nagpur", "Nagpur"));
        fuelPriceList.add(new CityModel("nashik", "Nashik"));
        fuelPriceList.add(new CityModel("noida", "Noida"));
        fuelPriceList.add(new CityModel("patna", "Patna"));
        fuelPriceList.add(new CityModel("pune", "Pune"));
        fuelPriceList.add(new CityModel("raipur", "Raipur"));
        fuelPriceList.add(new CityModel("rajkot", "Rajkot"));
        fuelPriceList.add(new CityModel("ranchi", "Ranchi"));
        fuelPriceList.add(new CityModel("salem", "salem"));
        fuelPriceList.add(new CityModel("shimla", "Shimla"));
        fuelPriceList.add(new CityModel("srinagar", "Srinagar"));
        fuelPriceList.add(new CityModel("surat", "Surat"));
        fuelPriceList.add(new CityModel("thane", "Thane"));
        fuelPriceList.add(new CityModel("thiruvananthapuram", "Thiruvananthapuram"));
        fuelPriceList.add(new CityModel("trichy", "Trichy"));
        fuelPriceList.add(new CityModel("vadodara", "Vadodara"));
        fuelPriceList.add(new CityModel("varanasi", "Varanasi"));
        fuelPriceList.add(new CityModel("visakhapatnam", "Visakhapatnam"));
        return fuelPriceList;
    }


    /**
     * Pairs the key sent in fuel price requests with the name shown in the spinner.
     */
    public static class CityModel {
        private String city;
        private String cityName;

        public CityModel(String city, String cityName) {
            super();
            this.city = city;
            this.cityName = cityName;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        // To show object as a string in spinner
        @NonNull
        @Override
        public String toString() {
            return cityName;
        }
    }

}

/*
 * Issues fuel price requests through a Retrofit ApiInterface and publishes each result on a
 * LiveData field that screens observe. getMetroFuelPrice and getFuelPrice both feed
 * fuelPriceResponse and turn every failure or missing body into an empty list. getDieselPrice and
 * getDieselPriceState post null on failure to dieselResponse and dieselStateResponse. Each method
 * logs its request URL, enqueues the call and returns at once, so results arrive later through
 * postValue. Because two methods share fuelPriceResponse, observers cannot tell which request a
 * list came from, and the last one to post wins.
 */
package net.dorsatro.screen.vehicleList.dieselPrice;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.vehicleList.dieselPrice.dieselPriceState.DistrictPrice;
import net.dorsatro.screen.vehicleList.dieselPrice.dieselPriceState.DistrictPriceModel;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DieselViewModel extends AndroidViewModel {
    public static final String TAG = "DieselViewModel";
    /**
     * Receives null when the request fails or returns an HTTP error; otherwise it receives the
     * parsed body, which may itself be null.
     */
    public MutableLiveData<DieselPriceModel> dieselResponse = new MutableLiveData<>();
    /**
     * Carries only the districts list taken from DistrictPriceModel, or null on any failure.
     */
    public MutableLiveData<List<DistrictPrice>> dieselStateResponse = new MutableLiveData<>();
    /**
     * Shared by getMetroFuelPrice and getFuelPrice, which never post null to it, only a list that
     * may be empty.
     */
    public MutableLiveData<List<FuelPriceModel>> fuelPriceResponse = new MutableLiveData<>();
    private final ApiInterface scalarService;

    public DieselViewModel(@NonNull Application application) {
        super(application);
        // Built once per ViewModel and reused by all four request methods.
        scalarService = ApiClient.getClient().create(ApiInterface.class);
    }

    public void getMetroFuelPrice(String token) {
        Call<List<FuelPriceModel>> metroFuelPrice = scalarService.getMetroFuelPrice(token);
        // request() builds the request without sending it, so its URL can be logged before enqueue
        // starts the call.
        LogUtil.logPrint(TAG, "fuelPriceMetroUrl", metroFuelPrice.request().url().toString());
        // enqueue runs the call asynchronously. postValue is used because it may be called from
        // any thread. If several values are posted before the main thread handles one, only the
        // last is delivered.
        metroFuelPrice.enqueue(new Callback<List<FuelPriceModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<FuelPriceModel>> call, @NonNull Response<List<FuelPriceModel>> response) {
                // An unsuccessful response posts an empty list, so observers of fuelPriceResponse
                // are always notified and any waiting progress dialog can close.
                if (response.isSuccessful()) {
                    List<FuelPriceModel> FuelPriceModel = response.body();
                    if (FuelPriceModel != null) {
                        fuelPriceResponse.postValue(FuelPriceModel);
                    } else {
                        fuelPriceResponse.postValue(new ArrayList<>());
                    }
                } else {
                    fuelPriceResponse.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<FuelPriceModel>> call, @NonNull Throwable t) {
                fuelPriceResponse.postValue(new ArrayList<>());
            }
        });
    }

    public void getFuelPrice(String tokenKey, String state) {
        Call<List<FuelPriceModel>> fuelPrice = scalarService.getFuelPrice(tokenKey, state);
        // Follows the same flow as getMetroFuelPrice, adding the state slug chosen in
        // StateFragment, such as "tamil-nadu", to the request.
        LogUtil.logPrint(TAG, "fuelPriceUrl", fuelPrice.request().url().toString());
        fuelPrice.enqueue(new Callback<List<FuelPriceModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<FuelPriceModel>> call, @NonNull Response<List<FuelPriceModel>> response) {
                if (response.isSuccessful()) {
                    List<FuelPriceModel> FuelPriceModel = response.body();
                    if (FuelPriceModel != null) {
                        fuelPriceResponse.postValue(FuelPriceModel);
                    } else {
                        fuelPriceResponse.postValue(new ArrayList<>());
                    }
                } else {
                    fuelPriceResponse.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<FuelPriceModel>> call, @NonNull Throwable t) {
                fuelPriceResponse.postValue(new ArrayList<>());
            }
        });
    }

    public void getDieselPrice() {
        // Passes two fixed string arguments, a key and a host value, and takes no caller input.
        Call<DieselPriceModel> dieselPrice = scalarService.getDieselPrice("YOUR_RAPIDAPI_KEY", "newsrain-petrol-diesel-prices-india-v1.p.rapidapi.com");
        LogUtil.logPrint(TAG, "dieselPriceCountryUrl", dieselPrice.request().url().toString());
        dieselPrice.enqueue(new Callback<DieselPriceModel>() {
            @Override
            public void onResponse(@NonNull Call<DieselPriceModel> call, @NonNull Response<DieselPriceModel> response) {
                if (response.isSuccessful()) {
                    DieselPriceModel dieselPriceModel = response.body();
                    // A successful response with no body posts null, the same as the error paths,
                    // so observers must handle null in every case.
                    dieselResponse.postValue(dieselPriceModel);
                } else {
                    dieselResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DieselPriceModel> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "dieselPriceResponse", t.toString());
                dieselResponse.postValue(null);
            }
        });
    }

    public void getDieselPriceState(String stateCode) {
        // stateCode is passed on unchanged after the same key and host values used by
        // getDieselPrice.
        Call<DistrictPriceModel> dieselPriceState = scalarService.getDieselPriceState("YOUR_RAPIDAPI_KEY", "newsrain-petrol-diesel-prices-india-v1.p.rapidapi.com", stateCode);
        LogUtil.logPrint(TAG, "dieselPriceStateUrl", dieselPriceState.request().url().toString());
        dieselPriceState.enqueue(new Callback<DistrictPriceModel>() {
            @Override
            public void onResponse(@NonNull Call<DistrictPriceModel> call, @NonNull Response<DistrictPriceModel> response) {
                if (response.isSuccessful()) {
                    DistrictPriceModel districtPriceModel = response.body();
                    // response.body() may be null on success; observers then receive null, as on
                    // an HTTP error or failure.
                    dieselStateResponse.postValue(districtPriceModel != null ? districtPriceModel.getDistricts() : null);
                } else {
                    dieselStateResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DistrictPriceModel> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "districtPriceModel", t.toString());
                dieselStateResponse.postValue(null);
            }
        });
    }
}

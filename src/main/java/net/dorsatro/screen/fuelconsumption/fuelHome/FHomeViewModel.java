/*
 * Runs the fuel home screen's two network calls through Retrofit and publishes their outcomes as
 * LiveData that the screen observes. refreshToken sends a refresh token and posts the returned
 * login response, and getVehicleList sends an access token and posts the vehicle group tree. Both
 * calls share the message LiveData for failures, where a null value means an error with no text to
 * show. Both requests run asynchronously via enqueue, so the result arrives only through the
 * observed fields.
 */
package net.dorsatro.screen.fuelconsumption.fuelHome;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.fuelconsumption.fuelLogin.FLoginResponse;
import net.dorsatro.utils.LogUtil;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class FHomeViewModel extends AndroidViewModel {

    /**
     * postValue is used for all three fields, so results can be set from the callback thread and
     * observers receive them on the main thread.
     */
    public MutableLiveData<FLoginResponse> refreshResponse = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();
    public MutableLiveData<FuelVehicleModel> getVehicleResponse = new MutableLiveData<>();

    private final ApiInterface apiInterface;
    private static final String TAG = "FHomeViewModel";

    public FHomeViewModel(@NonNull Application application) {
        super(application);

        // One API proxy per ViewModel, built from the shared client and reused for both calls.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }


    public void refreshToken(String refreshToken) {

        Call<FLoginResponse> refreshCall = apiInterface.refreshToken(refreshToken);

        // request() builds the request without sending it, so the URL can be logged before
        // enqueue.
        LogUtil.logPrint(TAG, "refreshUrl", refreshCall.request().url().toString());

        //Get Response from server
        refreshCall.enqueue(new Callback<FLoginResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<FLoginResponse> call, Response<FLoginResponse> response) {

                if (response.isSuccessful()) {
                    LogUtil.logPrint(TAG, "refreshResponse", response.body().toString());
                    refreshResponse.postValue(response.body());
                } else {
                    // Any non-2xx reply, whatever its body, is reported as a null message.
                    message.postValue(null);
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<FLoginResponse> call, Throwable t) {
                LogUtil.logPrint(TAG, "refreshException", t.toString());
                message.postValue(null);
            }
        });
    }

    //GetVehicleList
    public void getVehicleList(String token) {
        Call<FuelVehicleModel> vehicleListCall = apiInterface.getFuelVehicles(token);

        //request
        LogUtil.logPrint(TAG, "getVehicleListUrl", vehicleListCall.request().url().toString());

        //response
        vehicleListCall.enqueue(new Callback<FuelVehicleModel>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<FuelVehicleModel> call, Response<FuelVehicleModel> response) {

                if (response.isSuccessful()) {
                    FuelVehicleModel fuelVehicleModel = response.body();

                    getVehicleResponse.postValue(fuelVehicleModel);

                } else if (response.errorBody() != null) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                        // The error body must be a JSON object with an "error" string; a missing
                        // key or invalid JSON falls to the catch and posts null.
                        message.postValue(jsonObject1.getString("error"));
                    } catch (Exception e) {

                        e.printStackTrace();
                        message.postValue(null);
                    }
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<FuelVehicleModel> call, Throwable t) {
                // A transport failure posts null as the vehicle result instead of a message, so
                // observers of getVehicleResponse must handle null.
                getVehicleResponse.postValue(null);
                LogUtil.logPrint(TAG, "getVehicleList", t.toString());
            }
        });
    }
}

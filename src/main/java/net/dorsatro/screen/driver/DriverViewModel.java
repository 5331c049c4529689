/*
 * Runs the network calls for the driver screens through a Gson-backed Retrofit ApiInterface and
 * publishes their results as LiveData. saveDriver posts the server's DriverSaveResponse to
 * saveDriverResponse, and fetchDriverData posts the driver list to driverData. Both calls run
 * asynchronously through enqueue and publish with postValue, which may be called from any thread.
 */
package net.dorsatro.screen.driver;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.dorsatro.models.DriverModel;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class DriverViewModel extends AndroidViewModel {

    /**
     * Null means the save failed at the HTTP or network level, so observers must check for it.
     */
    public MutableLiveData<DriverSaveResponse> saveDriverResponse = new MutableLiveData<>();
    /**
     * A failed request posts an empty list here rather than null.
     */
    public MutableLiveData<List<DriverModel>> driverData = new MutableLiveData<>();

    private final ApiInterface apiInterface;
    private static final String TAG = "DriverViewModel";

    public DriverViewModel(Application application) {
        super(application);
        // Each view model instance creates its own Retrofit service.
        apiInterface = ApiClient.getClientWithGson().create(ApiInterface.class);
    }

    public void saveDriver(String token, DriverModel driverModel) {

        final Call<DriverSaveResponse> saveCall = apiInterface.saveDriver(token,driverModel);
        // request() builds the request without sending it, so the URL can be logged before
        // enqueue.
        LogUtil.logPrint(TAG, "saveDriverUrl", saveCall.request().url().toString());
        LogUtil.logPrint(TAG, "saveDriverRequestBody", driverModel.toString());
        saveCall.enqueue(new Callback<DriverSaveResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<DriverSaveResponse> call, Response<DriverSaveResponse> response) {
                // An HTTP error or a network failure posts null, so the screen closes its dialog.
                if (response.isSuccessful()) {
                    // requireNonNull throws if a successful response has no body.
                    LogUtil.logPrint(TAG, "saveDriverResponse", Objects.requireNonNull(response.body()).getMessage());
                    saveDriverResponse.postValue(response.body());
                } else {
                    saveDriverResponse.postValue(null);
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<DriverSaveResponse> call, Throwable t) {
                LogUtil.logPrint(TAG, "saveDriverException", t.toString());
                LogUtil.logPrint(TAG, "saveDriverException", call.toString());
                saveDriverResponse.postValue(null);
            }
        });
    }

    public void fetchDriverData() {

        // Uses the token and entity id stored globally.
        Call<List<DriverModel>> call = apiInterface.getDrivers(Global.getToken(), Global.getEntityId());
        LogUtil.logPrint("DriverListFragment", "driverListUrl", call.request().url().toString());

        call.enqueue(new Callback<List<DriverModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<DriverModel>> call, @NonNull Response<List<DriverModel>> response) {
                if (response.isSuccessful()) {
                    // A successful response with no body posts null.
                    driverData.postValue(response.body());
                } else {
                    driverData.postValue(new ArrayList<>(0));
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<DriverModel>> call, @NonNull Throwable t) {
                String msg = t.getMessage();
                // A Throwable without a message is logged as "null", and the empty list
                // below is still posted.
                Log.e("Driver", String.valueOf(msg));
                driverData.postValue(new ArrayList<>(0));
            }
        });
    }
}

/*
 * Sends a device-unmap request through a Retrofit client built with Gson and reports the outcome
 * through two LiveData fields. saveUnmapDevice enqueues the call. A successful reply's body goes
 * to unmapResponse, a non-2xx reply posts "Request Failed" to message, and a transport failure
 * posts an empty string to unmapResponse. Observers must therefore read an empty unmapResponse as
 * a failure rather than as a reply.
 */
package net.dorsatro.screen.unmapping;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class UnmapViewModel extends AndroidViewModel {
    private final String TAG = "UnmapViewModel";

    public MutableLiveData<String> unmapResponse = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();

    final ApiInterface apiInterface;

    public UnmapViewModel(Application application) {
        super(application);

        apiInterface = ApiClient.getClientWithGson().create(ApiInterface.class);
    }

    public void saveUnmapDevice(String token, UnmapRequestBody requestBody) {
        Call<String> saveUnmapVehicle = apiInterface.saveDeviceUnmapping(token, requestBody);

        // The URL comes from request() before enqueueing, so it is logged even when the call later
        // fails.
        LogUtil.logPrint(TAG, "saveUnmapVehicleUrl", saveUnmapVehicle.request().url().toString());
        LogUtil.logPrint(TAG, "saveUnmapVehicleRequestBody", requestBody.toString());
        saveUnmapVehicle.enqueue(new Callback<String>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                System.out.println(response.code());
                System.out.println(response.body());

                if (response.isSuccessful()) {
                    unmapResponse.postValue(response.body());
                } else {
                    message.postValue("Request Failed");
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.logPrint(TAG, "saveUnmapVehicle", t.toString());
                // An empty string, not a message, marks a transport failure;
                // DeviceUnmappingFragment's observer turns it into a no-response toast.
                unmapResponse.postValue("");
            }
        });
    }
}

/*
 * Fetches the device status of one vehicle through Retrofit and exposes the result in the
 * statusResponse LiveData. getDeviceStatus builds the call, logs its headers and URL, and enqueues
 * it. The callback then posts either the response body or null to the LiveData.
 */
package net.dorsatro.screen.deviceStatus;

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

public class StatusViewModel extends AndroidViewModel {
    final String TAG = "StatusViewModel";
    /**
     * Public so the fragment can observe it. It lives as long as the view model, so the last
     * result survives configuration changes.
     */
    public MutableLiveData<StatusResponse> statusResponse = new MutableLiveData<>();
    final ApiInterface apiInterface;

    public StatusViewModel(Application application) {
        super(application);
        // Creates the Retrofit service proxy once for each view model instance; every call reuses
        // it.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    public void getDeviceStatus(String username, String password, String vehicle) {
        Call<StatusResponse> deviceStatus = apiInterface.getDeviceStatus(username, password, vehicle);
        // request() builds the HTTP request without sending it, so its headers and URL can be
        // logged before enqueue.
        LogUtil.logPrint(TAG, "deviceStatusHeaders", deviceStatus.request().headers().toString());
        LogUtil.logPrint(TAG, "deviceStatusUrl", deviceStatus.request().url().toString());
        deviceStatus.enqueue(new Callback<StatusResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // Successful HTTP responses post the body. postValue is used because the
                // callback may run off the main thread. A failed response or a network failure
                // posts null, so the caller can dismiss its progress dialog.
                if (response.isSuccessful()) {
                    // The body can be null even on a successful response, for example when the
                    // body is empty. Null is then posted, and the fragment's observer only closes
                    // its dialog.
                    StatusResponse statusResponse1 = response.body();
                    statusResponse.postValue(statusResponse1);
                } else {
                    LogUtil.logPrint(TAG, "deviceStatusError", String.valueOf(response.code()));
                    statusResponse.postValue(null);
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                LogUtil.logPrint(TAG, "deviceStatusFailure", String.valueOf(t));
                statusResponse.postValue(null);
            }
        });
    }
}

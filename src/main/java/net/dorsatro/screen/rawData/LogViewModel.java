/*
 * Runs the two requests behind the raw log screen and publishes their outcomes through LiveData
 * that LogFragment observes: the device list into marketDevice, the log text split into lines into
 * logData, and failure text into message. Two ApiInterface instances are created, one from
 * ApiClient.getClient() for the device list and one from getClientWithGson() for the log request,
 * whose body is taken as a String. Callbacks use postValue, so results can be published from any
 * thread.
 */
package net.dorsatro.screen.rawData;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class LogViewModel extends AndroidViewModel {
    private final String TAG = "LogViewModel";
    /**
     * Each successful load replaces the previous value; observers see only the most recent list.
     */
    public MutableLiveData<List<DeviceData>> marketDevice = new MutableLiveData<>();
    public MutableLiveData<String[]> logData = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();
    final ApiInterface scalarGsonService;
    final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

    public LogViewModel(@NonNull Application application) {
        super(application);
        scalarGsonService = ApiClient.getClientWithGson().create(ApiInterface.class);
    }

    public void getMarketDevice(String token, String entity_id, String key) {
        Call<List<DeviceData>> call = apiInterface.getMarketDevice(token, entity_id, key);
        // call.request() builds the request for logging without sending it; enqueue below does the
        // actual send.
        LogUtil.logPrint(TAG, "getMarketDeviceUrl", call.request().url().toString());

        call.enqueue(new Callback<List<DeviceData>>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<List<DeviceData>> call, Response<List<DeviceData>> response) {
                if (response.isSuccessful()) {
                    marketDevice.postValue(response.body());
                } else {
                    // Non-2xx responses produce a message; transport failures in onFailure
                    // post the same message after logging.
                    message.postValue("Request Failed");
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<List<DeviceData>> call, Throwable t) {
                LogUtil.logPrint(TAG, "response", t.toString());
                message.postValue("Request Failed");
            }

        });
    }

    public void getLogData(String token, String device, String date, String port, String line) {
        Call<String> call = scalarGsonService.getLogData(token, device, date, port, line);
        LogUtil.logPrint(TAG, "getLogDataUrl", call.request().url().toString());
        call.enqueue(new Callback<String>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    System.out.println(response.body());
                    // Split on "\n", so "a\nb\n" gives ["a", "b"] because String.split drops
                    // trailing empty strings; a null body gives an empty array, which the fragment
                    // reports as no data.
                    logData.postValue(response.body() != null ? response.body().split("\n") : new String[0]);
                } else {
                    message.postValue("Request Failed");
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.logPrint(TAG, "getLogDataException", t.toString());
                // The same text as for non-2xx responses, so the observer cannot tell a transport
                // failure from a server error.
                message.postValue("Request Failed");
            }
        });

    }


}

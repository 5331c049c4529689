/*
 * Sends the monitor request body with an auth key through Retrofit and publishes the parsed
 * MonitorData on getMonitorData. An error status and a transport failure both post null, which
 * MonitorFragment turns into a toast. Each fetch enqueues its own call, so overlapping fetches
 * post in the order they complete.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.monitor;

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

public class MonitorViewModel extends AndroidViewModel {

    private static final String TAG = "MonitorViewModel";

    /**
     * A LiveData field, not a method. It keeps the last posted value, so an observer that
     * registers later receives it at once.
     */
    public MutableLiveData<MonitorData> getMonitorData = new MutableLiveData<>();

    private final ApiInterface apiInterface;

    public MonitorViewModel(Application application) {
        super(application);

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    public void getFuelMonitorData(String authKey, MonitorRequestBody requestBody) {

        Call<MonitorData> fuelMonitorData = apiInterface.getFuelMonitorData(authKey, requestBody);

        LogUtil.logPrint(TAG, "monitorUrl", fuelMonitorData.request().url().toString());

        fuelMonitorData.enqueue(new Callback<MonitorData>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<MonitorData> call, Response<MonitorData> response) {

                if (response.isSuccessful()) {
                    // body() can be null even on success. MonitorFragment treats that the same as
                    // a failure.
                    getMonitorData.postValue(response.body());
                } else {
                    getMonitorData.postValue(null);
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<MonitorData> call, Throwable t) {
                LogUtil.logPrint(TAG, "getFuelMonitorData", t.toString());
                getMonitorData.postValue(null);
            }
        });
    }
}

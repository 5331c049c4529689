/*
 * Fetches fuel and movement statistics through the REST client and publishes the result through a
 * LiveData field that a screen observes. getStatData builds the call, logs its URL and enqueues
 * it. The callback marks the parsed body with the caller's single-vehicle flag and posts it. On an
 * HTTP error code or a transport failure it posts null instead, so null is the only error signal
 * observers get.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.statistics;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatViewModel extends AndroidViewModel {

    /**
     * Holds a StatisticsModel after a successful call and null after any failure, so observers
     * must check for null. Values are set with postValue, which may be called from any thread.
     */
    public MutableLiveData<StatisticsModel> statResponse = new MutableLiveData<>();
    private static final String TAG = "StatViewModel";
    /**
     * Built once per view model from the shared client.
     */
    private final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

    public StatViewModel(@NonNull Application application) {
        super(application);
    }

    public void getStatData(Boolean isSingleVehicle, String authKey, String id, String beginTime, String endTime,
                            String vNo, String dataGroups, String vehicles) {
        Call<StatisticsModel> statCall = apiInterface.getStatData(authKey, id, beginTime, endTime, vNo, dataGroups, vehicles);
        LogUtil.logPrint(TAG, "statDataUrl", statCall.request().url().toString());
        statCall.enqueue(new Callback<StatisticsModel>() {
            @Override
            public void onResponse(Call<StatisticsModel> call, Response<StatisticsModel> response) {
                if (response.isSuccessful()) {
                    // A successful response with no body throws a NullPointerException inside the
                    // callback here instead of posting null.
                    StatisticsModel statisticsModel = Objects.requireNonNull(response.body());
                    // The flag is not part of the server reply. It is copied from the request
                    // arguments so the observer can choose between single-vehicle and
                    // multi-vehicle row builders.
                    statisticsModel.setSingleVehicle(isSingleVehicle);
                    LogUtil.logPrint(TAG, "statResponse", statisticsModel.toString());
                    statResponse.postValue(statisticsModel);
                } else {
                    LogUtil.logPrint(TAG, "statError", String.valueOf(response.code()));
                    statResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<StatisticsModel> call, Throwable t) {
                LogUtil.logPrint(TAG, "statException", t.toString());
                statResponse.postValue(null);
            }
        });
    }
}

/*
 * Runs two asynchronous Retrofit requests, live tracking for a device and an address lookup for a
 * coordinate, and publishes their results through public MutableLiveData fields that screens
 * observe. Results are set with postValue, which may be called from any thread. The two calls
 * handle errors differently. Tracking posts null on any error. The address lookup posts nothing,
 * so an observer keeps its last address.
 */
package net.dorsatro.screen.livetracking;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.vehicleList.Address;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveTrackingViewModel extends AndroidViewModel {

    private static final String TAG = "LiveTrackingViewModel";

    public MutableLiveData<TrackData> trackResponse;
    public MutableLiveData<Address> addressResponse;
    /**
     * Built once per view model from ApiClient's client and used for both requests.
     */
    private final ApiInterface scalarService;

    public LiveTrackingViewModel(@NonNull Application application) {
        super(application);
        trackResponse = new MutableLiveData<>();
        addressResponse = new MutableLiveData<>();
        scalarService = ApiClient.getClient().create(ApiInterface.class);
    }

    public void liveTracking(String token, String deviceId) {
        Call<TrackData> updateCall = scalarService.liveTracking(token, deviceId, "jsonpCallback", "json");
        // request() gives the built request before it is sent, so the full URL can be logged.
        LogUtil.logPrint(TAG, "liveTrackingUrl", "" + updateCall.request().url());
        updateCall.enqueue(new Callback<TrackData>() {
            @Override
            public void onResponse(@NonNull Call<TrackData> call, @NonNull Response<TrackData> response) {
                // A non-2xx response posts null, as a network failure does.
                if (response.isSuccessful()) {
                    // The body can still be null on a successful response and is posted as is, so
                    // observers must handle null in every case.
                    TrackData model = response.body();
                    try {
                        trackResponse.postValue(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    trackResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TrackData> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "call", call.toString());
                LogUtil.logPrint(TAG, "Throwable", t.toString());
                // Posting null lets an observer stop waiting and treat the fetch as failed.
                trackResponse.postValue(null);
            }
        });
    }

    public void getAddress(String json, double latitude, double longitude) {
        Call<Address> updateCall = scalarService.getAddress(json, latitude, longitude);
        updateCall.enqueue(new Callback<Address>() {
            @Override
            public void onResponse(@NonNull Call<Address> call, @NonNull Response<Address> response) {
                // Only a successful reply is posted; a non-2xx reply or a failure leaves
                // addressResponse unchanged.
                if (response.isSuccessful()) {
                    Address model = response.body();
                    addressResponse.postValue(model);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Address> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "call", call.toString());
                LogUtil.logPrint(TAG, "Throwable", t.toString());
            }
        });
    }
}

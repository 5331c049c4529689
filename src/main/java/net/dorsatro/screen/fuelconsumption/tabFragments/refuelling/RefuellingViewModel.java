/*
 * Runs one asynchronous event request per call, for one vehicle and time range. Each reply is
 * tagged with the requested vehicle id and sent to a single LiveData on the main thread. Failed or
 * unsuccessful calls send null instead. Several calls can be in flight at once, and each one
 * produces exactly one delivery.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.refuelling;

import android.app.Application;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.fuelconsumption.tabFragments.events.EventModel;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefuellingViewModel extends AndroidViewModel {

    /*Private Final Data Type*/
    private final String TAG = "RefuellingViewModel";

    /*Private Data Type*/
    private final ApiInterface apiInterface;

    /*Public Data Type*/
    public MutableLiveData<EventModel> eventResponse = new MutableLiveData<>();

    public RefuellingViewModel(@NonNull Application application) {
        super(application);
        // The API interface is built once per view model and reused for every request.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    public void getEventData(String authKey, final String id, String stTime, String enTime, int parameters) {
        // The vehicle id fills two of the API call's parameters.
        Call<EventModel> eventCall = apiInterface.getEventData(authKey, id, id, stTime, enTime, parameters);
        LogUtil.logPrint(TAG, "eventDataUrl", eventCall.request().url().toString());

        eventCall.enqueue(new Callback<EventModel>() {
            @Override
            public void onResponse(@NonNull Call<EventModel> call, @NonNull Response<EventModel> response) {
                if (response.isSuccessful()) {
                    // A successful reply with an empty body throws here instead of delivering
                    // null.
                    EventModel eventSyncModel = Objects.requireNonNull(response.body());
                    // Stamps the requested id on the reply so the observer can match it to a
                    // vehicle and replace that vehicle's earlier events.
                    eventSyncModel.setVehicleId(id);

                    LogUtil.logPrint("RefuelingViewModel", "eventResponse", eventSyncModel.toString());
                    deliver(eventSyncModel);
                } else {
                    // A non-successful HTTP status is reported as null, the same as a network
                    // failure.
                    deliver(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<EventModel> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "eventDataUrl", toString());
                // Transport failures also deliver null, so the observer still runs once for this
                // request.
                deliver(null);
            }
        });
    }

    /**
     * Posted to the main looper one by one: postValue would keep only the last pending reply of
     * the parallel per-vehicle requests.
     */
    private void deliver(EventModel model) {
        new Handler(Looper.getMainLooper()).post(() -> eventResponse.setValue(model));
    }
}

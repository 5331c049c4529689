/*
 * Fetches events for one device per call through Retrofit and republishes each reply on
 * eventResponse. Every reply is stamped with the requested device id, and null stands for any
 * failure: a network error, an unsuccessful status or an empty body.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.events;

import android.app.Application;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventViewModel extends AndroidViewModel {

    private final String TAG = "EventViewModel";
    /**
     * Outlives the fragment's view, so it still holds the last reply when a new view registers;
     * this is why the fragment skips the value it finds at registration.
     */
    public MutableLiveData<EventModel> eventResponse;
    private final ApiInterface apiInterface;

    public EventViewModel(@NonNull Application application) {
        super(application);
        eventResponse = new MutableLiveData<>();
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    public void getEventData(String authKey, final String id, String beginTime, String endTime, int Parameters) {
        // The same id fills two parameters of the request.
        Call<EventModel> eventDataCall = apiInterface.getEventData(authKey, id, id, beginTime, endTime, Parameters);
        // Logs the request URL before the call is enqueued.
        LogUtil.logPrint(TAG, "eventDataUrl", eventDataCall.request().url().toString());
        eventDataCall.enqueue(new Callback<EventModel>() {
            @Override
            public void onResponse(@NonNull Call<EventModel> call, @NonNull Response<EventModel> response) {
                if (response.isSuccessful()) {
                    EventModel responseModel = response.body();
                    if (responseModel != null) {
                        // Stamping the id lets the observer tell which of several parallel
                        // requests this reply answers.
                        responseModel.setVehicleId(id);
                    }
                    deliver(responseModel);
                } else {
                    deliver(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<EventModel> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "eventDataUrl", toString());
                deliver(null);
            }
        });
    }

    /** Each reply reaches the observer: postValue would keep only the last pending one. */
    private void deliver(EventModel model) {
        // Posting to the main looper makes setValue legal from whichever thread the callback runs
        // on, and observers see the replies in arrival order.
        new Handler(Looper.getMainLooper()).post(() -> eventResponse.setValue(model));
    }
}

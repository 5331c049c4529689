/*
 * Fetches the distance-journey records for one asset and date range through Retrofit. It reports
 * through two LiveData fields: distanceJourney carries the record list, and message carries a text
 * for a false status, an HTTP error or a network failure. Each getDistanceJourney call enqueues
 * one request, and its callback posts to one field or the other.
 */
package net.dorsatro.screen.distanceJourney;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Objects;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class DistanceJourneyViewModel extends AndroidViewModel {
    /**
     * Both fields are observed by the fragment. postValue lets the callback update them from any
     * thread.
     */
    public MutableLiveData<List<DistanceResponse.DistanceJourney>> distanceJourney = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();
    private final ApiInterface apiInterface;

    public DistanceJourneyViewModel(Application application) {
        super(application);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    public void getDistanceJourney(String token, String entityId, String assetId, String fromDate, String toDate, String authKey){
        Call<DistanceResponse> call=apiInterface.getDistanceJourney(token, entityId, assetId, fromDate, toDate, authKey);
        // Logs the request URL with an empty tag and key before the call is enqueued.
        LogUtil.logPrint("","",call.request().url().toString());

        call.enqueue(new Callback<DistanceResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<DistanceResponse> call, Response<DistanceResponse> response) {
                if (response.isSuccessful()){
                    // A successful response with no body throws here, so nothing is posted.
                    DistanceResponse distanceResponse= Objects.requireNonNull(response.body());
                    LogUtil.logPrint("","distanceResponse",distanceResponse.toString());
                    // Only a true status posts the list. A false status posts a message instead.
                    if (Objects.requireNonNull(distanceResponse).isStatus()){
                        distanceJourney.postValue(distanceResponse.getDistanceJourney());

                    } else {
                        // A false status from the server becomes the fixed text "No data found".
                        message.postValue("No data found");
                    }

                } else {
                    // Any non-2xx HTTP response is reported as "Server not responding", the same
                    // text used for network failures.
                    message.postValue("Server not responding");
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<DistanceResponse> call, Throwable t) {
                LogUtil.logPrint("DistanceJourneyViewModel","getDistanceJourneyException",t.toString());
                // Failures only update message; distanceJourney is not posted.
                message.postValue("Server not responding");

            }
        });
    }
}

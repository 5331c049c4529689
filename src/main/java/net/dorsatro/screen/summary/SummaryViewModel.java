/*
 * Fetches journey and history data as raw strings and publishes each result on its own LiveData
 * field. Each fetch builds a Retrofit call, logs its URL, and enqueues it without blocking. The
 * callback posts either the response body or the server_not_responding text to the same field.
 * Observers therefore get data and error messages through one channel and must tell them apart.
 */
package net.dorsatro.screen.summary;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import net.dorsatro.R;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SummaryViewModel extends AndroidViewModel {

    public static final String TAG = "SummaryViewModel";
    /**
     * Built once in the constructor from the string client, so response bodies arrive as unparsed
     * text.
     */
    private final ApiInterface scalarStringService;
    /**
     * Holds the latest history body, or the server_not_responding text on failure.
     */
    public MutableLiveData<String> historyResponse = new MutableLiveData<>();
    public MutableLiveData<String> journeyResponse = new MutableLiveData<>();


    public SummaryViewModel(@NonNull Application application) {
        super(application);
        scalarStringService = ApiClient.getStringClient().create(ApiInterface.class);
    }

    public void fetchJourneyData(String token, String entityId, String authKey,
                                 final String assetNo, final String fromDate, final String toDate) {
        // The dates and asset number are passed as given; the method does not check them.
        Call<String> causeList = scalarStringService.fetchJourneyData(token, entityId, authKey, assetNo, fromDate, toDate);
        // request() reads the URL before enqueue, without sending anything.
        LogUtil.logPrint(TAG, "journeyUrl", causeList.request().url().toString());
        causeList.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A non-2xx response posts a message, as a network failure does.
                if (response.isSuccessful()) {
                    String jsonString = response.body();
                    // postValue can be called from any thread; observers get the value later on
                    // the main thread.
                    journeyResponse.postValue(jsonString);
                } else {
                    journeyResponse.postValue(getApplication().getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network failure gets the same text as a non-2xx reply, so the error cause is
                // not passed on.
                journeyResponse.postValue(getApplication().getString(R.string.server_not_responding));
            }
        });
    }

    public void fetchHistoryData(String token, String param, String entityId) {
        // The interface method takes entityId before param, the reverse of this method's own
        // parameter order.
        Call<String> causeList = scalarStringService.fetchHistoryData(token, entityId, param);
        LogUtil.logPrint(TAG, "historyUrl", causeList.request().url().toString());
        causeList.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String jsonString = response.body();
                    historyResponse.postValue(jsonString);
                } else {
                    historyResponse.postValue(getApplication().getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                historyResponse.postValue(getApplication().getString(R.string.server_not_responding));
            }
        });
    }
}

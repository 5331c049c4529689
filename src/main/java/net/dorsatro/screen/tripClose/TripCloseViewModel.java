/*
 * Sends a trip-close request to the server and publishes the outcome as text in closeTripResponse,
 * which the fragment observes. tripClose builds a Retrofit call from the interface made in the
 * constructor, logs its URL, and enqueues it, so the method returns before the reply arrives.
 */
package net.dorsatro.screen.tripClose;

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

public class TripCloseViewModel extends AndroidViewModel {
    private static final String TAG = "TripCloseViewModel";

    /**
     * Receives the server body on success and a "server not responding" text on an HTTP error or
     * network failure.
     */
    public MutableLiveData<String> closeTripResponse = new MutableLiveData<>();

    private final ApiInterface apiInterface;

    public TripCloseViewModel(@NonNull Application application) {
        super(application);

        // Uses the client from getStringClient, so replies are read as plain text and the fragment
        // can search the body for a status word.
        apiInterface = ApiClient.getStringClient().create(ApiInterface.class);
    }

    public void tripClose(String token, String entityId, String authKey, String requestBody) {
        Call<String> request = apiInterface.tripClose(token, entityId, authKey, requestBody);
        LogUtil.logPrint(TAG, "tripCloseUrl", request.request().url().toString());
        request.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Only 2xx statuses post the body; a null body posts null, which the fragment
                // ignores.
                if (response.isSuccessful()) {
                    String baseResponse = response.body();
                    LogUtil.logPrint(TAG, "baseResponse", baseResponse);
                    closeTripResponse.postValue(baseResponse);
                } else {
                    closeTripResponse.postValue(getApplication().getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                LogUtil.logPrint("", "response", t.toString());
                // postValue delivers on the main thread; if several values are posted before it
                // runs, observers see only the last.
                closeTripResponse.postValue(getApplication().getString(R.string.server_not_responding));
            }
        });
    }
}

/*
 * Fetches the due bills for a code from the REST service and publishes the outcome through
 * billResponse. On success it posts the parsed body, and on a non-2xx reply or a network failure
 * it posts null. The fragment calls getBills and observes billResponse. The call runs
 * asynchronously through enqueue, and postValue hands each result to observers from the callback,
 * since postValue is allowed from any thread.
 */
package net.dorsatro.screen.dueBills;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DueBillViewModel extends AndroidViewModel {
    private final String TAG = "BillingViewModel";

    private final ApiInterface scalarService;
    /**
     * Public so the fragment can observe it; each getBills call posts exactly one value, from
     * either onResponse or onFailure.
     */
    public MutableLiveData<DueResponse> billResponse = new MutableLiveData<>();

    public DueBillViewModel(@NonNull Application application) {
        super(application);
        // Built once per ViewModel, so the service lives as long as the ViewModel does, across
        // view recreation.
        scalarService = ApiClient.getClient().create(ApiInterface.class);
    }

    public void getBills(String sapCode) {
        Call<DueResponse> billingCall = scalarService.getBills(sapCode);
        // Logs the full request URL, including the code, before the call is queued.
        LogUtil.logPrint(TAG, "billingUrl", billingCall.request().url().toString());
        billingCall.enqueue(new Callback<DueResponse>() {
            @Override
            public void onResponse(@NonNull Call<DueResponse> call, @NonNull Response<DueResponse> response) {
                // A non-2xx response posts null, so the observer treats it as a failed request.
                if (response.isSuccessful()) {
                    billResponse.postValue(response.body());
                } else {
                    billResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DueResponse> call, @NonNull Throwable t) {
                // Network and parsing failures also post null, so observers can't tell them apart
                // from a non-2xx reply.
                LogUtil.logPrint(TAG, "Exception", t.toString());
                billResponse.postValue(null);
            }
        });

    }
}

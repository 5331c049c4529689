/*
 * Fetches a vehicle's GPS points for a time range through Retrofit and publishes them on
 * listResponse, which the history and timeline fragments observe through the activity-scoped
 * instance. getVehiclePolyline enqueues the request and returns at once. Its callback later posts
 * the list, or an empty list when the request fails.
 */
package net.dorsatro.screen.tripanalysis;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripAnalysisViewModel extends AndroidViewModel {

    private final static String TAG = "TripAnalysisViewModel";
    /**
     * postValue may be called from any thread and delivers to observers on the main thread. If
     * several posts land before delivery, observers see only the last one.
     */
    public MutableLiveData<List<PolylineData>> listResponse = new MutableLiveData<>();
    /**
     * Built once per ViewModel from ApiClient.getClient(), so repeated fetches reuse the same
     * service.
     */
    private final ApiInterface scalarService = ApiClient.getClient().create(ApiInterface.class);

    public TripAnalysisViewModel(@NonNull Application application) {
        super(application);
    }

    public void getVehiclePolyline(
            final String token,
            final String entityId,
            final String assetId,
            final String fromDate,
            final String toDate
    ) {
        Call<List<PolylineData>> call = scalarService.getVehiclePolyline(token, entityId, assetId, fromDate, toDate);
        // Logs the full request URL, query values included.
        LogUtil.logPrint(TAG, "getVehiclePolyline", call.request().url().toString());
        call.enqueue(new Callback<List<PolylineData>>() {
            @Override
            public void onResponse(@NonNull Call<List<PolylineData>> call, @NonNull Response<List<PolylineData>> response) {
                // An unsuccessful HTTP response posts nothing, so observers keep their previous
                // data; a successful one posts the body, or an empty list when there is none.
                if (response.isSuccessful()) {
                    List<PolylineData> body = response.body();
                    listResponse.postValue(body != null ? body : new ArrayList<PolylineData>(0));
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PolylineData>> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "call", call.toString());
                LogUtil.logPrint(TAG, "Throwable", t.toString());
                // A failed request posts an empty list, so both fragments clear their lists and
                // show their empty state.
                listResponse.postValue(new ArrayList<>(0));
            }
        });
    }

}

/*
 * Fetches the trip list for a token and entity from the REST service asynchronously, stores it in
 * the local database and reports the outcome through statusMessage. A successful response first
 * clears the stored trips, then inserts the new list if it has any entries.
 */
package net.dorsatro.screen.tripView;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.TripModel;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripsViewModel extends AndroidViewModel {
    public static final String TAG = "TripsViewModel";

    /**
     * Receives "Success", the data-not-found string or the server-not-responding string.
     */
    public MutableLiveData<String> statusMessage = new MutableLiveData<>();

    /**
     * One Retrofit service per view model, created when the view model is built.
     */
    private final ApiInterface scalarService = ApiClient.getClient().create(ApiInterface.class);

    public TripsViewModel(Application application) {
        super(application);
    }

    public void getTripView(String token, String entityId) {
        Call<List<TripModel>> tripViewCall = scalarService.getTripView(token, entityId);
        // Logs the request URL before the call is queued.
        LogUtil.logPrint(TAG, "tripViewUrl", "" + tripViewCall.request().url());

        tripViewCall.enqueue(new Callback<List<TripModel>>() {
            @Override
            public void onResponse(Call<List<TripModel>> call, Response<List<TripModel>> response) {
                // An unsuccessful HTTP response posts the not-responding status and leaves the
                // stored data untouched.
                if (response.isSuccessful()) {
                    List<TripModel> tripList = response.body();

                    // Cleared before the empty check, so an empty or null body also removes the
                    // previously stored trips.
                    AppSettings.getInstance().getDB().tripViewEntityDao().deleteAll();

                    if (tripList == null || tripList.isEmpty()) {
                        statusMessage.postValue(getApplication().getString(R.string.data_not_found));
                    } else {
                        AppSettings.getInstance().getDB().tripViewEntityDao().insertAll(tripList);

                        statusMessage.postValue("Success");
                    }
                } else {
                    statusMessage.postValue(getApplication().getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<List<TripModel>> call, Throwable t) {
                // Network failures report the same message as an unsuccessful HTTP response.
                statusMessage.postValue(getApplication().getString(R.string.server_not_responding));
            }
        });
    }
}

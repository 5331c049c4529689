/*
 * Fetches drop-down lists and submits a trip upload through a Retrofit service whose calls return
 * plain strings. It hands each asynchronous result to observers through LiveData fields.
 * fetchDDList sends one request per list type and routes the reply body to the field that matches
 * that type. saveData posts either the reply body or a localized error text to saveDataResponse.
 * Both methods enqueue their calls and deliver results with postValue, which can be called from
 * any thread.
 */
package net.dorsatro.screen.tripupload;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import net.dorsatro.R;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripUploadViewModel extends AndroidViewModel {
    public static final String TAG = "TripUploadViewModel";

    /**
     * Holds the body of the last successful saveData reply, or the server-not-responding text
     * after a non-2xx reply or a transport failure.
     */
    public MutableLiveData<String> saveDataResponse = new MutableLiveData<>();
    /**
     * Each of these five fields keeps the last successful fetchDDList body for one type string.
     * The choice is made in onResponse below.
     */
    public MutableLiveData<String> orgnResponse = new MutableLiveData<>();
    public MutableLiveData<String> destResponse = new MutableLiveData<>();
    public MutableLiveData<String> cnsrResponse = new MutableLiveData<>();
    public MutableLiveData<String> cnseResponse = new MutableLiveData<>();
    public MutableLiveData<String> transResponse = new MutableLiveData<>();

    /**
     * Every call it builds is a Call<String>, so reply bodies are forwarded as raw strings without
     * parsing.
     */
    private final ApiInterface scalarStringService;

    public TripUploadViewModel(Application application) {
        super(application);
        scalarStringService = ApiClient.getStringClient().create(ApiInterface.class);
    }

    public void fetchDDList(String token, String entity_id, String type) {
        Call<String> call = scalarStringService.fetchDDList(token, entity_id, type);

        // The URL is read from request() before the call is queued, so it is logged even if the
        // call later fails.
        LogUtil.logPrint(TAG, "tripDataUrl", call.request().url().toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx reply posts nothing, so observers keep whatever value they last
                // received.
                if (response.isSuccessful()) {
                    String result = response.body();

                    // Type matching ignores case, so "dest" and "DEST" both go to destResponse.
                    // Any type other than the four listed falls through to transResponse.
                    if (type.equalsIgnoreCase("DEST")) {
                        destResponse.postValue(result);
                    } else if (type.equalsIgnoreCase("ORGN")) {
                        orgnResponse.postValue(result);
                    } else if (type.equalsIgnoreCase("CNR")) {
                        cnsrResponse.postValue(result);
                    } else if (type.equalsIgnoreCase("CNE")) {
                        cnseResponse.postValue(result);
                    } else {
                        transResponse.postValue(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * A non-2xx reply or a transport failure posts the "server not responding" text.
     */
    public void saveData(String token, String entity_id, String key, String tripDataUrl) {
        Call<String> call = scalarStringService.saveTripUpload(token, entity_id, key, tripDataUrl);

        LogUtil.logPrint(TAG, "tripDataUrl", call.request().url().toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String result = response.body();
                    LogUtil.logPrint(TAG, "baseResponse", result);
                    saveDataResponse.postValue(result);
                } else {
                    saveDataResponse.postValue(getApplication().getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                saveDataResponse.postValue(getApplication().getString(R.string.server_not_responding));
            }
        });
    }
}

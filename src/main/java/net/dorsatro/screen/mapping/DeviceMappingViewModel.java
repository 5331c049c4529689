/*
 * Runs the Retrofit calls behind the mapping screen and publishes outcomes on LiveData fields
 * instead of returning them. Each call logs its URL, is enqueued, and its callbacks post values
 * that observers receive on the main thread. Lists and mapping replies travel as raw strings, with
 * "NA" or the server-not-responding string marking failure, while states arrive as parsed
 * StateModel objects.
 */
package net.dorsatro.screen.mapping;

import android.app.Application;
import android.util.JsonReader;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.StringReader;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.models.StateModel;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceMappingViewModel extends AndroidViewModel {

    private static final String TAG = "DeviceMappingViewModel";
    /**
     * Carries the server's mapping reply text, or the server-not-responding string on failure.
     */
    public MutableLiveData<String> mappingResponse = new MutableLiveData<>();
    public MutableLiveData<String> deviceResponse = new MutableLiveData<>();
    public MutableLiveData<String> entityResponse = new MutableLiveData<>();
    public MutableLiveData<List<StateModel>> stateResponse = new MutableLiveData<>();
    /**
     * Holds the "message" field of a failed state request, or null when that error body cannot be
     * parsed.
     */
    public MutableLiveData<String> message = new MutableLiveData<>();

    /**
     * Three services built from different ApiClient factories: the plain one fetches states, the
     * string one the device and entity lists, and the Gson one posts the mapping body.
     */
    private final ApiInterface scalarService = ApiClient.getClient().create(ApiInterface.class);
    private final ApiInterface scalarStringService = ApiClient.getStringClient().create(ApiInterface.class);
    private final ApiInterface scalarServiceGson = ApiClient.getClientWithGson().create(ApiInterface.class);

    public DeviceMappingViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchState(String token) {
        Call<List<StateModel>> call = scalarService.fetchStates(token);
        // The URL is read from the request before enqueueing, for logging only.
        LogUtil.logPrint(TAG, "stateUrl", call.request().url().toString());

        call.enqueue(new Callback<List<StateModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<StateModel>> call, @NonNull Response<List<StateModel>> response) {
                // A failed response with no error body posts nothing, and neither does a network
                // failure below, so observers then receive no value.
                if (response.isSuccessful()) {
                    stateResponse.postValue(response.body());
                } else if (response.errorBody() != null) {
                    try {
                        // Expects a JSON object with a "message" key; any parse or read error is
                        // printed and null is posted.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        message.postValue(jsonObject.getString("message"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        message.postValue(null);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<StateModel>> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "fetchStatesException", t.toString());
            }
        });
    }

    public void fetchData(String value, String entityId, String token) {
        Call<String> call;
        // Any value other than "device", compared ignoring case, selects the entity endpoint and,
        // later, entityResponse.
        if (value.equalsIgnoreCase("device"))
            call = scalarStringService.fetchDeviceData(token, entityId);
        else
            call = scalarStringService.fetchEntityData(token, entityId);
        LogUtil.logPrint(TAG, "fetchDataUrl", call.request().url().toString());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Non-successful responses post "NA", as failures do.
                if (response.isSuccessful()) {
                    Log.d("baseStringResponse", response.body());
                    // The body is posted unchanged; the fragment does the splitting into lines and
                    // fields.
                    if (value.equalsIgnoreCase("device"))
                        deviceResponse.postValue(response.body());
                    else
                        entityResponse.postValue(response.body());
                } else if (value.equalsIgnoreCase("device")) {
                    deviceResponse.postValue("NA");
                } else {
                    entityResponse.postValue("NA");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On failure "NA" is posted, which the fragment reads as an empty list.
                if (value.equalsIgnoreCase("device"))
                    deviceResponse.postValue("NA");
                else
                    entityResponse.postValue("NA");
            }
        });
    }

    public void mappingDevice(String token, DeviceMapRequestBody deviceMapRequestBody) {
        Call<String> call = scalarServiceGson.mappingDevice(token, deviceMapRequestBody);
        LogUtil.logPrint(TAG, "mappingDeviceUrl", call.request().url().toString());
        // Logs the full request body text, built by its toString.
        LogUtil.logPrint(TAG, "requestBody", deviceMapRequestBody.toString());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A non-successful response posts the not-responding string, as a failure does.
                if (response.isSuccessful()) {
                    JsonReader jsonReader = new JsonReader(new StringReader(response.body()));
                    jsonReader.setLenient(true);
                    LogUtil.logPrint(TAG, "baseResponse", response.body());
                    // The raw reply is posted; the fragment treats "NA" as a server error and
                    // looks for "Installed" to detect success.
                    mappingResponse.postValue(response.body());
                } else {
                    mappingResponse.postValue(getApplication().getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A failure is logged and reported with the same text as an unsuccessful response,
                // so the fragment cannot tell the two apart.
                LogUtil.logPrint(TAG, "mappingDeviceException", t.toString());
                mappingResponse.postValue(getApplication().getString(R.string.server_not_responding));
            }
        });
    }
}

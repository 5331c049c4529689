/*
 * Runs three asynchronous calls against one Retrofit service and publishes each reply in its own
 * LiveData for screens to observe. A caller logs in first with authenticate, then passes the key
 * from that reply as auth to getImmobilizerStatus and saveDeviceOff. The view model keeps no key
 * of its own. Each failure is also logged under its method's name.
 */
package net.dorsatro.screen.vehicleList.immobilizer;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Map;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Device commands on the map server: login (authenticate), a device's immobilizer state and
 * sending a command. Each LiveData gets null when the request fails.
 */
public class CommandViewModel extends AndroidViewModel {
    private static final String TAG = "CommandViewModel";
    /**
     * These are public so the screen can observe them. Values are posted from Retrofit callbacks,
     * and postValue hands them to the main thread; if several posts arrive before it runs, only
     * the last is delivered.
     */
    public MutableLiveData<AuthResponse> authResponse = new MutableLiveData<>();
    public MutableLiveData<CommandResponseBody> deviceOfResponse = new MutableLiveData<>();
    public MutableLiveData<Map<String, String>> statusResponse = new MutableLiveData<>();
    private final ApiInterface service;

    public CommandViewModel(@NonNull Application application) {
        super(application);
        // The service is built once per view model, which outlives configuration changes, so one
        // instance serves every call from the screen.
        service = ApiClient.getClient().create(ApiInterface.class);
    }

    public void authenticate(AuthRequestBody body) {
        service.authenticate(body).enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(@NonNull Call<AuthResponse> call, @NonNull Response<AuthResponse> response) {
                // Retrofit's body() is null for a non-2xx reply, so an HTTP error reaches
                // observers as null, just like a network failure.
                authResponse.postValue(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<AuthResponse> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "authenticate", t.toString());
                authResponse.postValue(null);
            }
        });
    }

    public void saveDeviceOff(String auth, CommandRequestBody body) {
        service.saveDeviceOff(auth, body).enqueue(new Callback<CommandResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<CommandResponseBody> call, @NonNull Response<CommandResponseBody> response) {
                deviceOfResponse.postValue(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<CommandResponseBody> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "saveDeviceOff", t.toString());
                deviceOfResponse.postValue(null);
            }
        });
    }

    /**
     * Takes a list of devices; the reply maps each device id to its state text, and
     * ImmobilizerActivity looks up its single device in that map.
     */
    public void getImmobilizerStatus(String auth, List<String> devices) {
        service.getImmobilizerStatus(auth, devices).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(@NonNull Call<Map<String, String>> call, @NonNull Response<Map<String, String>> response) {
                statusResponse.postValue(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<Map<String, String>> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "getImmobilizerStatus", t.toString());
                statusResponse.postValue(null);
            }
        });
    }
}

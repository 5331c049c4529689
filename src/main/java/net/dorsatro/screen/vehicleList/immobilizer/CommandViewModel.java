package net.dorsatro.screen.vehicleList.immobilizer;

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

/**
 * Device commands: authenticate for an auth key, then send a command with it. A failed or
 * unsuccessful request posts null.
 */
public class CommandViewModel extends AndroidViewModel {
    private static final String TAG = "CommandViewModel";
    public MutableLiveData<AuthResponse> authResponse = new MutableLiveData<>();
    public MutableLiveData<CommandResponseBody> deviceOfResponse = new MutableLiveData<>();

    private final ApiInterface apiInterface;

    public CommandViewModel(@NonNull Application application) {
        super(application);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    public void authenticate(AuthRequestBody body) {
        apiInterface.authenticate(body).enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(@NonNull Call<AuthResponse> call, @NonNull Response<AuthResponse> response) {
                authResponse.postValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(@NonNull Call<AuthResponse> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "authenticate", t.toString());
                authResponse.postValue(null);
            }
        });
    }

    public void saveDeviceOff(String auth, CommandRequestBody body) {
        apiInterface.saveDeviceOff(auth, body).enqueue(new Callback<CommandResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<CommandResponseBody> call, @NonNull Response<CommandResponseBody> response) {
                deviceOfResponse.postValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(@NonNull Call<CommandResponseBody> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "saveDeviceOff", t.toString());
                deviceOfResponse.postValue(null);
            }
        });
    }
}

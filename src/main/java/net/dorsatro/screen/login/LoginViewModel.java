package net.dorsatro.screen.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import net.dorsatro.R;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the login request; a reply reaches loginResponse, any error a text in message (never null:
 * LauncherActivity reads it as it is). services gets the user's menu.
 */
public class LoginViewModel extends AndroidViewModel {
    private static final String TAG = "LoginViewModel";

    public MutableLiveData<LoginResponse> loginResponse = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();
    public MutableLiveData<ServiceResponse> services = new MutableLiveData<>();

    private final ApiInterface apiInterface;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    public void doLogin(String appVersion, LoginRequestBody requestBody) {
        Call<LoginResponse> call = apiInterface.login(appVersion, requestBody);
        LogUtil.logPrint(TAG, "loginUrl", call.request().url().toString());
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    loginResponse.postValue(response.body());
                } else {
                    // The server explains a refusal in the "message" of its error body.
                    String text = getApplication().getString(R.string.server_not_responding);
                    try {
                        text = new JSONObject(response.errorBody().string()).getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    message.postValue(text);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "loginException", t.toString());
                message.postValue(getApplication().getString(R.string.server_not_responding));
            }
        });
    }

    /**
     * Posts the user's menu, or null when it can't be had.
     */
    public void getServices(String authKey, String userId) {
        apiInterface.getServices(authKey, userId).enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServiceResponse> call, @NonNull Response<ServiceResponse> response) {
                services.postValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(@NonNull Call<ServiceResponse> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "servicesException", t.toString());
                services.postValue(null);
            }
        });
    }
}

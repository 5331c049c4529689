package net.dorsatro.screen.vehicleList.immobilizer;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

/**
 * Talks to the fleet portal's command service: authenticate posts the reply on authResponse, or
 * null on an HTTP error or failure, so observers always hear back.
 */
public class CommandViewModel extends AndroidViewModel {

    private final ApiInterface apiInterface;
    public MutableLiveData<AuthResponse> authResponse = new MutableLiveData<>();

    public CommandViewModel(@NonNull Application application) {
        super(application);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    public void authenticate(AuthRequestBody body) {
        apiInterface.authenticate(body).enqueue(new Callback<AuthResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                authResponse.postValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                authResponse.postValue(null);
            }
        });
    }
}

/*
 * Sends the fuel login request through Retrofit and reports the outcome on two LiveData fields
 * that the login screen observes. doLogin enqueues the call and returns at once. A successful
 * response posts its body to loginResponse. An error response with a body is parsed as JSON, and
 * its "error" string is posted to message. A response with no error body, or a transport failure,
 * posts null to loginResponse.
 */
package net.dorsatro.screen.fuelconsumption.fuelLogin;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FLoginViewModel extends AndroidViewModel {
  private static final String TAG = "FLoginViewModel";

  /**
   * Carries the parsed body on success, and null when the call failed or returned no error body.
   */
  public MutableLiveData<FLoginResponse> loginResponse = new MutableLiveData<>();
  /**
   * Carries the server's "error" text, or null when the error body could not be read as JSON or
   * had no "error" key.
   */
  public MutableLiveData<String> message = new MutableLiveData<>();

  private final ApiInterface apiInterface;

  public FLoginViewModel(@NonNull Application application) {
    super(application);
    apiInterface = ApiClient.getClient().create(ApiInterface.class);
  }

  public void doLogin(FLoginRequestBody requestBody) {
    Call<FLoginResponse> call = apiInterface.doFuelLogin(requestBody,1);
    LogUtil.logPrint(TAG, "fuelLoginUrl", call.request().url().toString());
    call.enqueue(new Callback<FLoginResponse>() {
      @Override
      public void onResponse(@NonNull Call<FLoginResponse> call, @NonNull Response<FLoginResponse> response) {
        if (response.isSuccessful()) {
          FLoginResponse loginResult = (FLoginResponse) Objects.requireNonNull(response.body());
          LogUtil.logPrint(TAG, "loginResponse", loginResult.toString());
          FLoginResponse fLoginResponse = response.body();
          LogUtil.logPrint("", "fLoginResponse", fLoginResponse.toString());
          loginResponse.postValue(fLoginResponse);
        } else if (response.errorBody() != null) {
          ResponseBody errorResult = (ResponseBody) Objects.requireNonNull(response.errorBody());
          // Only the object's toString is logged here, so the body stream is still unread for
          // string() below.
          LogUtil.logPrint(TAG, "loginResponse", errorResult.toString());
          try {
            // string() consumes the body, so it can be read only once per response.
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            message.postValue(jsonObject.getString("error"));
          } catch (Exception e) {
            e.printStackTrace();
            message.postValue(null);
          }
        } else
          loginResponse.postValue(null);
      }

      @Override
      public void onFailure(@NonNull Call<FLoginResponse> call, @NonNull Throwable t) {
        LogUtil.logPrint(TAG, "loginException", t.toString());
        loginResponse.postValue(null);
      }
    });
  }

}

/*
 * Sends vehicle registration, vehicle list, FCI send and update requests through one Retrofit
 * ApiInterface, and publishes the outcomes as LiveData for a screen to observe. Each public method
 * builds a Call, logs request details for most operations, and enqueues it. Its callback then
 * routes a successful body into the LiveData for that operation. Failures from all four operations
 * share the single message field, so an observer of message cannot tell which request produced a
 * given text. Registration and update both publish into saveResponse.
 */
package net.dorsatro.screen.fci.fciRegistration;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.models.BaseErrorResponse;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.fci.fciVehicleList.FCISaveResponse;
import net.dorsatro.screen.fci.fciVehicleList.FCISendRequestBody;
import net.dorsatro.screen.fci.fciVehicleList.FCIVehicleModel;
import net.dorsatro.screen.fci.fciVehicleList.UpdateRequestBody;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class FCIViewModel extends AndroidViewModel {
    private static final String TAG = "FCIViewModel";
    /**
     * Filled by both saveVehicleRegistration and updateDataOnServer, so its observer sees results
     * of either request without knowing which one sent it.
     */
    public MutableLiveData<VehSaveResponse> saveResponse = new MutableLiveData<>();
    /**
     * Can carry a server error text, a fixed English text, the server_not_responding resource
     * string, or null when the vehicle list request fails.
     */
    public MutableLiveData<String> message = new MutableLiveData<>();
    public MutableLiveData<List<FCIVehicleModel>> getVehicleResponse = new MutableLiveData<>();
    /**
     * Holds the FCI reply after sendDataToFCI has stamped it with the GPS device id of the
     * request.
     */
    public MutableLiveData<FCISaveResponse> sendFCISaveResponse = new MutableLiveData<>();

    private final ApiInterface apiInterface;

    public FCIViewModel(Application application) {
        super(application);
        // Built once per ViewModel, and all four request methods reuse this interface.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }


    /**
     * Passes the token through unchanged. A successful response posts its body even when that body
     * is null.
     */
    public void saveVehicleRegistration(String token, VehRegisterRequestBody model) {
        Call<VehSaveResponse> call = apiInterface.saveVehicleRegistration(token, model);
        // call.request() only builds the HTTP request and does not send it, so the URL can be
        // logged before enqueue.
        LogUtil.logPrint(TAG, "registerVehicleUrl", call.request().url().toString());
        LogUtil.logPrint(TAG, "registerVehicleRequestBody", model.toString());

        call.enqueue(new Callback<VehSaveResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<VehSaveResponse> call, Response<VehSaveResponse> response) {
                if (response.isSuccessful()) {
                    VehSaveResponse saveResonse = response.body();
                    saveResponse.postValue(saveResonse);
                } else if (response.errorBody() != null) {

                    // Reads the error body as BaseErrorResponse and posts its message. Any
                    // exception here, such as malformed JSON, is only printed, and nothing reaches
                    // message.
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseErrorResponse>() {
                        }.getType();
                        BaseErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        LogUtil.logPrint(TAG, "getVehiclesError", errorResponse.toString());

                        message.postValue(errorResponse.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached only for an unsuccessful response that also has no error body.
                    message.postValue("Request failed while saving data.");
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<VehSaveResponse> call, Throwable t) {
                LogUtil.logPrint(TAG, "vehRegException", t.toString());
                // Runs on transport or conversion errors, where no HTTP response exists. It posts
                // the localized resource string rather than a fixed English text.
                message.postValue(getApplication().getString(R.string.server_not_responding));
            }
        });

    }


    /**
     * Fetches the vehicles for entityId and posts the list to getVehicleResponse, which receives
     * null if a successful response has no body.
     */
    public void getVehicles(String token, String entityId) {
        Call<List<FCIVehicleModel>> call = apiInterface.getVehicles(token, entityId);
        LogUtil.logPrint(TAG, "getVehiclesUrl", call.request().url().toString());

        call.enqueue(new Callback<List<FCIVehicleModel>>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<List<FCIVehicleModel>> call, Response<List<FCIVehicleModel>> response) {
                if (response.isSuccessful()) {
                    getVehicleResponse.postValue(response.body());
                } else if (response.errorBody() != null) {

                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseErrorResponse>() {
                        }.getType();
                        BaseErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        LogUtil.logPrint(TAG, "getVehiclesError", errorResponse.toString());
                        message.postValue(errorResponse.getMessage());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    message.postValue("Request failed while fetching data.");
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<List<FCIVehicleModel>> call, Throwable t) {
                LogUtil.logPrint(TAG, "exception", t.toString());
                // Posts null rather than a text, so observers of message must accept null.
                message.postValue(null);
            }
        });

    }


    /**
     * Takes no token parameter and always sends the same fixed string as the token. Unlike the
     * other methods, an empty successful body is turned into a message here.
     */
    public void sendDataToFCI(FCISendRequestBody body) {
        Call<FCISaveResponse> call = apiInterface.sendDataToFCI("YOUR_FCI_API_TOKEN", body);
        LogUtil.logPrint(TAG, "sendDataToFCIUrl", call.request().url().toString());
        LogUtil.logPrint(TAG, "sendDataToFCIRequestBody", body.toString());

        call.enqueue(new Callback<FCISaveResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<FCISaveResponse> call, Response<FCISaveResponse> response) {
                if (response.isSuccessful()) {
                    // Logged before the null check below; an empty successful body is reported
                    // through message.
                    LogUtil.logPrint(TAG, "fciResponse", String.valueOf(response.body()));
                    FCISaveResponse saveResponse = response.body();
                    if (saveResponse == null) {
                        message.postValue("Request failed.");
                        return;
                    }
                    // Copies the device id from the request into the reply so an observer can
                    // match it. For example, a body with gpsDeviceId "D1" yields a reply whose
                    // device id is "D1".
                    saveResponse.setDeviceId(body.getGpsDeviceId());
                    sendFCISaveResponse.postValue(saveResponse);
                } else {
                    // Any unsuccessful status gets the same text, and the error body is never
                    // read.
                    message.postValue("Request failed.");
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<FCISaveResponse> call, Throwable t) {
                LogUtil.logPrint(TAG, "exception", t.toString());
                message.postValue(getApplication().getString(R.string.server_not_responding));
            }
        });
    }

    /**
     * Shares saveResponse with registration. An unsuccessful response with no error body posts
     * nothing at all.
     */
    public void updateDataOnServer(String token, UpdateRequestBody body) {
        // Logs neither URL nor body before sending, unlike the other three methods.
        Call<VehSaveResponse> call = apiInterface.updateDataOnServer(token, body);
        call.enqueue(new Callback<VehSaveResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<VehSaveResponse> call, Response<VehSaveResponse> response) {
                if (response.isSuccessful()) {
                    saveResponse.postValue(response.body());
                } else if (response.errorBody() != null) {
                    // Same parsing as registration, except that the parsed error is posted without
                    // being logged.
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseErrorResponse>() {
                        }.getType();
                        BaseErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        message.postValue(errorResponse.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<VehSaveResponse> call, Throwable t) {
                // Logged, and observers are notified through message.
                LogUtil.logPrint(TAG, "exception", t.toString());
                message.postValue(getApplication().getString(R.string.server_not_responding));
            }
        });
    }
}

/*
 * Runs three Retrofit calls, for live tracking, the deployment dropdown and saving a deployment.
 * Each is sent asynchronously with enqueue and publishes its outcome to its own public
 * MutableLiveData. A caller starts a request through one method and observes the matching field
 * for the result. postValue is used because it may be called from any thread and delivers to
 * observers on the main thread. A single ApiInterface, built in the constructor, serves all three
 * calls.
 */
package net.dorsatro.screen.deployment;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.livetracking.TrackData;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

/**
 * Holds one LiveData per request; a failure posts null, so observers must treat null as an error.
 * A non-2xx reply to the tracking or dropdown request posts null too.
 */
public class DeploymentViewModel extends AndroidViewModel {
    private static final String TAG = "DeploymentViewModel";
    /**
     * Created once from ApiClient's client. Each method builds a fresh Call from it, so different
     * requests can be in flight at the same time.
     */
    private final ApiInterface scalarService;
    /**
     * Public and mutable so views can observe it. Each new request overwrites the last posted
     * value, and two postValue calls close together may deliver only the later one.
     */
    public MutableLiveData<TrackData> trackResponse = new MutableLiveData<>();
    public MutableLiveData<DeploymentDropdownResponse> listResponse = new MutableLiveData<>();
    public MutableLiveData<DeploymentResponse> deploymentResponse = new MutableLiveData<>();


    public DeploymentViewModel(Application application) {
        super(application);
        scalarService = ApiClient.getClient().create(ApiInterface.class);
    }


    public void liveTracking(String token, String appVersion, String deviceId) {
        // The fixed "jsonpCallback" and "json" arguments are sent with every tracking request.
        Call<TrackData> call = scalarService.liveTracking(token, deviceId, "jsonpCallback", "json");
        // call.request() builds the request without sending it, which lets the URL be logged
        // before enqueue.
        LogUtil.logPrint(TAG, "liveTracking url", (call.request().url()) + "");
        call.enqueue(new Callback<TrackData>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<TrackData> call, Response<TrackData> response) {
                if (response.isSuccessful()) {
                    // requireNonNull throws if a 2xx reply has no body, so nothing is posted for
                    // that reply.
                    TrackData baseResponse = Objects.requireNonNull(response.body());
                    LogUtil.logPrint(TAG, "baseResponse ", baseResponse.toString());
                    try {
                        trackResponse.postValue(baseResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    trackResponse.postValue(null);
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<TrackData> call, Throwable t) {
                LogUtil.logPrint(TAG, "call", call.toString());
                LogUtil.logPrint(TAG, "Throwable", t.toString());
                trackResponse.postValue(null);
            }
        });
    }

    public void getDeploymentDropDown(String hash, String hash_id, String format) {
        Call<DeploymentDropdownResponse> call = scalarService.getDeploymentDropDown(hash, hash_id, format);
        LogUtil.logPrint(TAG, "getDeploymentUrl", call.request().url().toString());
        call.enqueue(new Callback<DeploymentDropdownResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<DeploymentDropdownResponse> call, Response<DeploymentDropdownResponse> response) {
                if (response.isSuccessful()) {
                    // A 2xx reply with an empty body yields null here, which observers cannot tell
                    // apart from an error.
                    DeploymentDropdownResponse listResponse = response.body();
                    // Qualified with DeploymentViewModel.this because the local variable
                    // listResponse hides the field.
                    DeploymentViewModel.this.listResponse.postValue(listResponse);
                } else {
                    DeploymentViewModel.this.listResponse.postValue(null);
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<DeploymentDropdownResponse> call, Throwable t) {
                LogUtil.logPrint(TAG, "call", call.toString());
                LogUtil.logPrint(TAG, "Throwable", t.toString());
                // No local variable hides the field in this callback, so the plain name refers to
                // the LiveData.
                listResponse.postValue(null);
            }
        });
    }

    public void saveDeployment(String hash, String hash_id, String format, DeploymentRequestBody requestBody) {
        Call<DeploymentResponse> call = scalarService.saveDeployment(hash, hash_id, format, requestBody);
        LogUtil.logPrint(TAG, "saveDeploymentUrl", call.request().url().toString());
        // The whole request body, including the driver name and number, goes to the log through
        // its toString.
        LogUtil.logPrint(TAG, "saveDeploymentRequestBody", requestBody.toString());
        call.enqueue(new Callback<DeploymentResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<DeploymentResponse> call, Response<DeploymentResponse> response) {
                if (response.isSuccessful()) {
                    DeploymentResponse listResponse = response.body();
                    System.out.println("listResponse : " + listResponse);
                    deploymentResponse.postValue(listResponse);
                } else {
                    deploymentResponse.postValue(null);
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<DeploymentResponse> call, Throwable t) {
                LogUtil.logPrint(TAG, "call", call.toString());
                LogUtil.logPrint(TAG, "Throwable", t.toString());
                deploymentResponse.postValue(null);
            }
        });
    }
}

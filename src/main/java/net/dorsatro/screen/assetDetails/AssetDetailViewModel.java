/*
 * Fetches one asset's details in the background through Retrofit and reports the outcome through
 * two LiveData fields that the screen observes. assetResponse carries the parsed body on success
 * and null on an HTTP error status. message carries a short error text for an HTTP error or a
 * network failure. The callbacks use postValue, so observers are updated on the main thread
 * whichever thread Retrofit calls back on.
 */
package net.dorsatro.screen.assetDetails;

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
import retrofit2.internal.EverythingIsNonNull;

public class AssetDetailViewModel extends AndroidViewModel {

    /**
     * Built once per view model from the shared ApiClient client and reused for every lookup.
     */
    private final ApiInterface apiInterface;
    /**
     * Public so the fragment can observe it. A null value means the server answered with a
     * non-success status.
     */
    public MutableLiveData<AssetDetailModel> assetResponse = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();

    public AssetDetailViewModel(@NonNull Application application) {
        super(application);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * The second argument is passed as a fixed value on every call. A non-successful HTTP status
     * posts a null assetResponse and a message, so observers hear back in that case too.
     */
    public void getAssetDetails(String token,String assetNo) {
        Call<AssetDetailModel> call = apiInterface.getAssetDetails(token,"0111",assetNo);
        // Reading the request only builds its URL for the log and does not send anything. The call
        // is sent by enqueue below.
        String url = call.request().url().toString();
        LogUtil.logPrint("AssetDetailViewModel","assetDetailsUrl", url);
        call.enqueue(new Callback<AssetDetailModel>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<AssetDetailModel> call, Response<AssetDetailModel> response) {
                if (response.isSuccessful()) {
                    assetResponse.postValue(response.body());
                    LogUtil.logPrint("AssetDetailViewModel","deviceStatusresponse", response.toString());
                } else {
                    assetResponse.postValue(null);
                    message.postValue("Server error " + response.code());
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<AssetDetailModel> call, Throwable t) {
                // Only message is posted here and assetResponse keeps its last value, so observers
                // of assetResponse are not called after a network failure.
                message.postValue("Server not responding");
            }
        });
    }
}

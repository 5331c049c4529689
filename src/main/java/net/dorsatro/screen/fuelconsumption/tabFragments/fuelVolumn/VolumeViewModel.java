/*
 * Fetches fuel volume data for one hashNo and time range through Retrofit and publishes the
 * outcome on volumeResponse. A successful HTTP response posts its parsed body. An error status and
 * a transport failure both post null, so observers must treat null as a failed fetch. Each call to
 * getFuelVolume enqueues its own request, so overlapping calls post in the order they complete.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VolumeViewModel extends AndroidViewModel {

    private static final String TAG = "VolumeViewModel";

    public MutableLiveData<VolumeModel> volumeResponse = new MutableLiveData<>();

    private final ApiInterface apiInterface;

    public VolumeViewModel(Application application) {
        super(application);
        // The API interface is built once per ViewModel and reused by every request it sends.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    public void getFuelVolume(String authKey, String hashNo, String beginTime, String endTime) {

        Call<VolumeModel> fuelVolumeData = apiInterface.getFuelVolumeData(authKey, hashNo, beginTime, endTime);
        LogUtil.logPrint(TAG, "fuelVolumeUrl", fuelVolumeData.request().url().toString());
        fuelVolumeData.enqueue(new Callback<VolumeModel>() {
            @Override
            public void onResponse(Call<VolumeModel> call, Response<VolumeModel> response) {
                if (response.isSuccessful()) {

                    VolumeModel volumeModel = response.body();

                    // response.body() can itself be null on a successful response with no content,
                    // so a null value does not always mean an error status.
                    volumeResponse.postValue(response.body());
                } else {
                    volumeResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<VolumeModel> call, Throwable t) {
                LogUtil.logPrint(TAG, "fuelVolumeException", t.toString());
                volumeResponse.postValue(null);
            }
        });
    }
}

/*
 * Fetches locomotive dashboard data through Retrofit and publishes each result in its own
 * MutableLiveData field for observers. The constructor creates one shared ApiInterface. Each fetch
 * method builds a call on it, logs the request URL, and enqueues the call asynchronously.
 * Callbacks publish with postValue, which may be called from any thread. Most methods post an
 * empty list on a non-2xx status or a network failure, but getIdlingOverSpeedData and
 * fetchUtilization handle those cases differently. Calling the same method again overwrites the
 * same LiveData, and postValue delivers only the latest pending value.
 */
package net.dorsatro.screen.dashboardLoco;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.dashboardLoco.models.DailySummaryModel;
import net.dorsatro.screen.dashboardLoco.models.IdlingModel;
import net.dorsatro.screen.dashboardLoco.models.IdlingOverSpeedDataModel;
import net.dorsatro.screen.dashboardLoco.models.LocoStatusModel;
import net.dorsatro.screen.dashboardLoco.models.OverSpeedLocoModel;
import net.dorsatro.screen.dashboardLoco.models.OverSpeedModel;
import net.dorsatro.screen.dashboardLoco.models.SummaryDetailModel;
import net.dorsatro.screen.dashboardLoco.models.SummaryLocoModel;
import net.dorsatro.screen.dashboardLoco.models.UtilRequestBody;
import net.dorsatro.screen.dashboardLoco.models.UtilizationModel;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class LocoViewModel extends AndroidViewModel {

    /**
     * Shared by every fetch method in this ViewModel. It is built once from the Retrofit instance
     * that ApiClient.getClient() returns.
     */
    final ApiInterface apiInterface;
    private static final String TAG = "LocoViewModel";

    public LocoViewModel(Application application) {
        super(application);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Each LiveData below holds no value until the matching fetch method's callback posts one.
     * Observers should expect a list, an empty list, or in some cases null.
     */
    public MutableLiveData<List<DailySummaryModel>> dailySummary = new MutableLiveData<>();

    public MutableLiveData<List<LocoStatusModel>> locoStatus = new MutableLiveData<>();

    public MutableLiveData<List<OverSpeedModel>> overSpeed = new MutableLiveData<>();

    public MutableLiveData<List<IdlingModel>> idlingCurrentMonth = new MutableLiveData<>();

    public MutableLiveData<List<SummaryDetailModel>> summaryDetails = new MutableLiveData<>();

    /**
     * The only single-object result. getIdlingOverSpeedData can post null here on a network
     * failure.
     */
    public MutableLiveData<IdlingOverSpeedDataModel> idlingOverSpeedData = new MutableLiveData<>();

    public MutableLiveData<List<OverSpeedLocoModel>> overSpeedLocoResponse = new MutableLiveData<>();

    public MutableLiveData<List<UtilizationModel>> utilizationResponse = new MutableLiveData<>();

    public MutableLiveData<List<SummaryLocoModel>> summaryLocoResponse = new MutableLiveData<>();

    /**
     * The arguments reach getStatusLoco in the order authKey, entityId, asset, not in this
     * method's order. Keep that mapping if either signature changes.
     */
    public void statusLoco(String authKey, String asset, String entityId) {
        Call<List<LocoStatusModel>> statusLocoCall = apiInterface.getStatusLoco(authKey, entityId, asset);
        // request() only builds the HTTP request for logging. Nothing is sent until enqueue.
        LogUtil.logPrint(TAG, "statusLocoUrl", statusLocoCall.request().url().toString());
        statusLocoCall.enqueue(new Callback<List<LocoStatusModel>>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<List<LocoStatusModel>> call, Response<List<LocoStatusModel>> response) {
                // isSuccessful means a 2xx status. body() can still be null, for example on a 204,
                // and that null is posted as is.
                if (response.isSuccessful()) {
                    locoStatus.postValue(response.body());
                } else {
                    // A non-2xx status posts an empty list, so observers see "no data" without the
                    // status code.
                    locoStatus.postValue(new ArrayList<>());
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<List<LocoStatusModel>> call, Throwable t) {
                LogUtil.logPrint(TAG, "dailySummaryException", t.toString());
                locoStatus.postValue(new ArrayList<>());
            }
        });
    }

    public void dailySummary(String authKey, String asset, String entityId, String fromDate, String toDate) {
        // Order sent to the API: authKey, entityId, fromDate, toDate, asset. Results are posted
        // the same way as in statusLoco.
        Call<List<DailySummaryModel>> dailySummaryCall = apiInterface.getDailySummary(authKey, entityId, fromDate, toDate, asset);
        LogUtil.logPrint(TAG, "dailySummaryUrl", dailySummaryCall.request().url().toString());
        dailySummaryCall.enqueue(new Callback<List<DailySummaryModel>>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<List<DailySummaryModel>> call, Response<List<DailySummaryModel>> response) {
                if (response.isSuccessful()) {
                    dailySummary.postValue(response.body());
                } else {
                    dailySummary.postValue(new ArrayList<>());
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<List<DailySummaryModel>> call, Throwable t) {
                LogUtil.logPrint(TAG, "dailySummaryException", t.toString());
                dailySummary.postValue(new ArrayList<>());
            }
        });
    }

    public void overSpeedCount(String authKey, String asset, String entityId, String fromDate, String toDate, String limit, String vType) {
        // limit and vType are forwarded unchanged as strings after asset. An empty list is posted
        // on any error.
        Call<List<OverSpeedModel>> overSpeedCall = apiInterface.getOverSpeedCount(authKey, entityId, fromDate, toDate, asset, limit, vType);
        LogUtil.logPrint(TAG, "overSpeedUrl", overSpeedCall.request().url().toString());
        overSpeedCall.enqueue(new Callback<List<OverSpeedModel>>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<List<OverSpeedModel>> call, Response<List<OverSpeedModel>> response) {
                if (response.isSuccessful()) {
                    overSpeed.postValue(response.body());
                } else {
                    overSpeed.postValue(new ArrayList<>());
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<List<OverSpeedModel>> call, Throwable t) {
                LogUtil.logPrint(TAG, "overSpeedException", t.toString());
                overSpeed.postValue(new ArrayList<>());
            }
        });
    }

    /**
     * This fills idlingCurrentMonth, although the log labels say overSpeed.
     */
    public void idleCurrentMonth(String authKey, String asset, String entityId, String fromDate, String toDate, String limit, String vType) {
        // Takes the same argument order as getOverSpeedCount, and posts an empty list on a non-2xx
        // status or a failure.
        Call<List<IdlingModel>> idlingCall = apiInterface.getIdlingCurrentMonth(authKey, entityId, fromDate, toDate, asset, limit, vType);
        LogUtil.logPrint(TAG, "overSpeedUrl", idlingCall.request().url().toString());
        idlingCall.enqueue(new Callback<List<IdlingModel>>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<List<IdlingModel>> call, Response<List<IdlingModel>> response) {
                if (response.isSuccessful()) {
                    idlingCurrentMonth.postValue(response.body());
                } else {
                    idlingCurrentMonth.postValue(new ArrayList<>());
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<List<IdlingModel>> call, Throwable t) {
                LogUtil.logPrint(TAG, "overSpeedException", t.toString());
                idlingCurrentMonth.postValue(new ArrayList<>());
            }
        });
    }

    public void getSummaryDetails(String auth, String date, String entityId) {
        // Only the auth key, a single date string and the entity id are sent. There is no asset
        // filter.
        Call<List<SummaryDetailModel>> summaryDetailsCall = apiInterface.getSummaryDetails(auth, date, entityId);
        LogUtil.logPrint(TAG, "summaryDetailsUrl", summaryDetailsCall.request().url().toString());
        summaryDetailsCall.enqueue(new Callback<List<SummaryDetailModel>>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<List<SummaryDetailModel>> call, Response<List<SummaryDetailModel>> response) {
                if (response.isSuccessful()) {
                    summaryDetails.postValue(response.body());
                } else {
                    summaryDetails.postValue(new ArrayList<>());
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<List<SummaryDetailModel>> call, Throwable t) {
                LogUtil.logPrint(TAG, "summaryDetailsException", t.toString());
                summaryDetails.postValue(new ArrayList<>());
            }
        });
    }


    /**
     * Unlike the list fetches, a non-2xx status only logs the code and posts nothing, so observers
     * keep their previous value. A network failure posts null, so observers must handle null.
     */
    public void getIdlingOverSpeedData(String auth) {
        Call<IdlingOverSpeedDataModel> idlingOverSpeedDataCall = apiInterface.getIdlingOverSpeedData(auth);
        LogUtil.logPrint(TAG, "idlingOverSpeedDataUrl", idlingOverSpeedDataCall.request().url().toString());
        idlingOverSpeedDataCall.enqueue(new Callback<IdlingOverSpeedDataModel>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<IdlingOverSpeedDataModel> call, Response<IdlingOverSpeedDataModel> response) {
                if (response.isSuccessful()) {
                    idlingOverSpeedData.postValue(response.body());
                } else {
                    LogUtil.logPrint(TAG, "idlingOverSpeedDataError", String.valueOf(response.code()));
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<IdlingOverSpeedDataModel> call, Throwable t) {
                LogUtil.logPrint(TAG, "idlingOverSpeedDataException", t.toString());
                idlingOverSpeedData.postValue(null);
            }
        });
    }

    public void getOverSpeedLoco(String auth, String entityId, String fromDate, String toDate, String assets, String speed) {
        // The literal arguments "1160", "R" and "ALL" are sent unchanged on every call. entityId
        // goes fourth, after fromDate, and assets goes last.
        Call<List<OverSpeedLocoModel>> overSpeedLocoCall = apiInterface.getOverSpeedLoco(auth, "1160", fromDate, entityId, "R", "ALL", speed, toDate, assets);
        LogUtil.logPrint(TAG, "overSpeedLocoUrl", overSpeedLocoCall.request().url().toString());
        overSpeedLocoCall.enqueue(new Callback<List<OverSpeedLocoModel>>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<List<OverSpeedLocoModel>> call, Response<List<OverSpeedLocoModel>> response) {
                if (response.isSuccessful()) {
                    overSpeedLocoResponse.postValue(response.body());
                } else {
                    System.out.println("responseError : " + response.code());
                    // A non-2xx status is printed to standard output, then cleared to an empty
                    // list like the other list fetches.
                    overSpeedLocoResponse.postValue(new ArrayList<>());
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<List<OverSpeedLocoModel>> call, Throwable t) {
                LogUtil.logPrint(TAG, "overSpeedLocoException", t.toString());
                overSpeedLocoResponse.postValue(new ArrayList<>());
            }
        });
    }

    public void fetchUtilization(String auth, String entityId, String shift, String fromDate, String toDate, UtilRequestBody utilRequestBody) {
        // The argument order passed on is auth, entityId, fromDate, shift, toDate, with
        // utilRequestBody last.
        Call<List<UtilizationModel>> utilizationCall = apiInterface.fetchUtilization(auth, entityId, fromDate, shift, toDate, utilRequestBody);
        LogUtil.logPrint(TAG, "utilizationUrl", utilizationCall.request().url().toString());
        utilizationCall.enqueue(new Callback<List<UtilizationModel>>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<List<UtilizationModel>> call, Response<List<UtilizationModel>> response) {
                // Only a 2xx status posts a value. A non-2xx status posts nothing, so observers
                // keep their previous value, while a network failure posts an empty list.
                if (response.isSuccessful()) {
                    utilizationResponse.postValue(response.body());
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<List<UtilizationModel>> call, Throwable t) {
                LogUtil.logPrint(TAG, "utilizationException", t.toString());
                utilizationResponse.postValue(new ArrayList<>());
            }
        });
    }

    public void fetchSummaryLoco(String auth, String entityId, String shift, String fromDate, String toDate, String assets) {
        // The API receives auth, fromDate, toDate, entityId, shift, assets. This differs from this
        // method's parameter order.
        Call<List<SummaryLocoModel>> summaryLocoCall = apiInterface.fetchSummaryLoco(auth, fromDate, toDate, entityId, shift, assets);
        LogUtil.logPrint(TAG, "summaryLocoUrl", summaryLocoCall.request().url().toString());
        summaryLocoCall.enqueue(new Callback<List<SummaryLocoModel>>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<List<SummaryLocoModel>> call, Response<List<SummaryLocoModel>> response) {
                if (response.isSuccessful()) {
                    summaryLocoResponse.postValue(response.body());
                } else {
                    summaryLocoResponse.postValue(new ArrayList<>());
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<List<SummaryLocoModel>> call, Throwable t) {
                LogUtil.logPrint(TAG, "summaryLocoException", t.toString());
                summaryLocoResponse.postValue(new ArrayList<>());
            }
        });
    }

}

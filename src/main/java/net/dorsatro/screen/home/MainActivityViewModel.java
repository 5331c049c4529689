/*
 * Issues Retrofit requests to four endpoints and publishes each outcome through its own public
 * LiveData, so a screen observes a field and then calls the matching method to start a fetch.
 * Every method builds a service from ApiClient, logs the request URL and enqueues the call, so
 * results arrive later through postValue, which LiveData accepts from any thread. The fleet
 * snapshot path is the only one that writes storage: it normalises each DataModel, replaces the
 * stored table through dataModelDao, and posts only a "success" or "failed" string, leaving
 * readers to load the records themselves. Version lookups post null on any failure, while the
 * ignition and vivo paths post only when a successful, non-null body arrives.
 */
package net.dorsatro.screen.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.dashboard.VivoResponse;
import net.dorsatro.screen.ignitionStatus.IgnitionData;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityViewModel extends AndroidViewModel {

    private static final String TAG = "MainActivityViewModel";
    /**
     * Carries just the literal "success" or "failed"; the records themselves go to the database,
     * not into this value.
     */
    public MutableLiveData<String> birdsEyeViewResponse = new MutableLiveData<>();
    public MutableLiveData<List<IgnitionData>> ignitionResponse = new MutableLiveData<>();
    public MutableLiveData<VivoResponse> vivoResponse = new MutableLiveData<>();
    /**
     * Null here means the request failed or returned no body, so observers must check for null.
     */
    public MutableLiveData<VersionResponse> versionResponse = new MutableLiveData<>();
    /**
     * Rebuilt on every request, so it holds whichever service instance the latest call created.
     */
    private ApiInterface scalarService;

    public MainActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public void birdsEyeView(String user,String KEY,String token) {
        scalarService = ApiClient.getClient().create(ApiInterface.class);
        // The last three arguments are fixed constants sent with every request; only token, user
        // and key vary per caller.
        Call<List<DataModel>> call = scalarService.birdsEyeView(token, user, KEY,  "json", "N", "G");
        LogUtil.logPrint(TAG,"birdsEyeView url", call.request().url().toString());
        call.enqueue(new Callback<List<DataModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<DataModel>> call, @NonNull Response<List<DataModel>> response) {
                if (response.isSuccessful() && response.body()!=null) {
                    List<DataModel> baseResponse = response.body();
                    LogUtil.logPrint(TAG,"birdsEyeViewResponse", String.valueOf(baseResponse.size()));
                    // Clearing before inserting makes the table hold exactly the latest response,
                    // so assets absent from it disappear locally.
                    AppSettings.getInstance().getDB().dataModelDao().deleteAll();
                    // The status code comes from two tests, whether consignor equals "N/A" and
                    // whether speed is above zero: consignor "N/A" with speed "12" gives 3, a
                    // named consignor with speed "0" gives 2. Speed must parse as an integer.
                    for (DataModel d:baseResponse){
                        if(d.getConsignor().equals("N/A")){
                            if(Integer.parseInt(d.getSpeed()) > 0){
                                d.setVehicleStatus(3);
                            }else {
                                d.setVehicleStatus(4);
                            }
                        }else {
                            if(Integer.parseInt(d.getSpeed()) > 0){
                                d.setVehicleStatus(1);
                            }else {
                                d.setVehicleStatus(2);
                            }
                        }
                        // Dates longer than seven characters get "20" spliced in after the
                        // seventh, turning a two-digit year into four, e.g. "05-Jan-24 10:15:00"
                        // becomes "05-Jan-2024 10:15:00"; shorter strings go to
                        // CommonMethod.setDateParsing with the two-digit and four-digit year
                        // patterns.
                        if(d.getUpdatedOn().length() > 7){
                            d.setUpdatedOn(d.getUpdatedOn().substring(0, 7)+"20"+d.getUpdatedOn().substring(7));
                        }else {
                            d.setUpdatedOn(CommonMethod.setDateParsing(d.getUpdatedOn(),"dd-MMM-yy HH:mm:ss","dd-MMM-yyyy HH:mm:ss"));
                        }
                    }
                    // Inserting after the loop means the stored rows carry the computed status and
                    // the rewritten date.
                    AppSettings.getInstance().getDB().dataModelDao().insertAll(baseResponse);
                    birdsEyeViewResponse.postValue("success");
                } else {
                    birdsEyeViewResponse.postValue("failed");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<DataModel>> call, @NonNull Throwable t) {
                // A network error posts the same "failed" value as an unsuccessful HTTP response,
                // so observers cannot tell the two apart.
                birdsEyeViewResponse.postValue("failed");
                LogUtil.logPrint(TAG, "call", call.toString());
                LogUtil.logPrint(TAG, "Throwable", t.toString());
            }
        });
    }

    public void getAppVersion( String token){
        scalarService = ApiClient.getClient().create(ApiInterface.class);
        Call<VersionResponse> call = scalarService.appVersion(token);
        LogUtil.logPrint(TAG,"appVersion url", call.request().url().toString());
        call.enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(@NonNull Call<VersionResponse> call, @NonNull Response<VersionResponse> response) {
                if (response.isSuccessful() && response.body()!=null) {

                    VersionResponse baseResponse = response.body();
                    LogUtil.logPrint(TAG,"baseResponse ", baseResponse.toString());
                    versionResponse.postValue(baseResponse);

                } else {
                    versionResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VersionResponse> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "call", call.toString());
                LogUtil.logPrint(TAG, "Throwable", t.toString());
                versionResponse.postValue(null);

            }
        });
    }

    public void ignitionData(String token,String EntityId,String key) {
        scalarService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<IgnitionData>> call = scalarService.ignitionData(token, EntityId, key);
        LogUtil.logPrint(TAG,"ignitionData url", "" + call.request().url());
        call.enqueue(new Callback<List<IgnitionData>>() {
            @Override
            public void onResponse(@NonNull Call<List<IgnitionData>> call, @NonNull Response<List<IgnitionData>> response) {
                // Only a successful, non-null body is posted; an error response or a network
                // failure leaves ignitionResponse unchanged.
                if (response.isSuccessful() && response.body()!=null) {
                    List<IgnitionData> baseResponse = response.body();
                    LogUtil.logPrint(TAG,"baseResponse ", baseResponse.toString());
                    try {
                        ignitionResponse.postValue(baseResponse);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<IgnitionData>> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "call", call.toString());
                LogUtil.logPrint(TAG, "Throwable", t.toString());
            }
        });
    }

    /**
     * Same shape as ignitionData but for VivoResponse; an error response or failure is only
     * logged.
     */
    public void vivoData(String token,String EntityId,String key) {
        scalarService = ApiClient.getClient().create(ApiInterface.class);
        Call<VivoResponse> call = scalarService.vivoData(token, EntityId, key);
        LogUtil.logPrint(TAG,"vivoData url", "" + call.request().url());
        call.enqueue(new Callback<VivoResponse>() {
            @Override
            public void onResponse(@NonNull Call<VivoResponse> call, @NonNull Response<VivoResponse> response) {
                if (response.isSuccessful() && response.body()!=null) {
                    VivoResponse baseResponse = response.body();
                    LogUtil.logPrint(TAG,"baseResponse ", baseResponse.toString());
                    try {
                        vivoResponse.postValue(baseResponse);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<VivoResponse> call, @NonNull Throwable t) {
                LogUtil.logPrint(TAG, "call", call.toString());
                LogUtil.logPrint(TAG, "Throwable", t.toString());
            }
        });
    }

}

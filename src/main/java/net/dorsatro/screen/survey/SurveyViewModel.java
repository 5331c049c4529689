/*
 * Runs two asynchronous Retrofit calls, one fetching survey questions and one saving answers, and
 * publishes each outcome through a public LiveData field that the fragment observes. Both use
 * enqueue and postValue, so results are handed to observers on the main thread. An unsuccessful
 * response or a failure posts null, and observers treat that null as an error.
 */
package net.dorsatro.screen.survey;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import net.dorsatro.models.SurveyModel;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyViewModel extends AndroidViewModel {

    private final String TAG = "SurveyViewModel";
    /**
     * Holds the server's save message, or null when the save did not succeed.
     */
    public MutableLiveData<String> saveMessage;
    /**
     * Holds the fetched questions, or null when the fetch did not succeed.
     */
    public MutableLiveData<List<SurveyModel>> getSurveyData;

    private final ApiInterface scalarService;

    public SurveyViewModel(@NonNull Application application) {
        super(application);
        saveMessage = new MutableLiveData<>();
        getSurveyData = new MutableLiveData<>();
        // The service is created once per view model and reused by both calls.
        scalarService = ApiClient.getClient().create(ApiInterface.class);
    }

    public void getSurveyQuestions()
    {
        // The token is read from Global each time the fetch is started.
        Call<List<SurveyModel>> call = scalarService.fetchSurvey(Global.getToken());
        LogUtil.logPrint(TAG, "fetchSurveyUrl", call.request().url().toString());
        call.enqueue(new Callback<List<SurveyModel>>() {
            @Override
            public void onResponse(Call<List<SurveyModel>> call, Response<List<SurveyModel>> response) {
                if (response.isSuccessful()) {
                    getSurveyData.postValue(response.body());
                } else {
                    // let observers dismiss their progress and report the error
                    getSurveyData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<List<SurveyModel>> call, Throwable t) {
                LogUtil.logPrint(TAG, "Exception", t.toString());
                getSurveyData.postValue(null);
            }
        });
    }

    public void saveSurvey(String token,  List<SaveSurveyRequestBody> requestBodyList) {
        Call<SaveResponse> call = scalarService.saveSurvey(token, requestBodyList);
        LogUtil.logPrint(TAG, "saveSurveyUrl", call.request().url().toString());
        call.enqueue(new Callback<SaveResponse>() {
            @Override
            public void onResponse(Call<SaveResponse> call, Response<SaveResponse> response) {
                if (response.isSuccessful()) {
                    // The fragment compares this message text against its success string to decide
                    // what to do next.
                    LogUtil.logPrint(TAG, "responseBody", response.body().getMessage());
                    saveMessage.postValue(response.body().getMessage());
                } else {
                    // let observers dismiss their progress and report the error
                    saveMessage.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<SaveResponse> call, Throwable t) {
                LogUtil.logPrint(TAG, "Exception", t.toString());
                saveMessage.postValue(null);
            }
        });
    }

}

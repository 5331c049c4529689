/*
 * Exposes a set of REST requests to a screen through LiveData. Each public method builds a
 * Retrofit call from one of two ApiInterface instances made in the constructor, logs the request
 * URL and enqueues the call. Its callback then posts the body to the matching MutableLiveData
 * field with postValue, which may be called from any thread. Five of the seven failure handlers
 * post an empty list so observers still receive a value; the distance call posts a message string
 * instead, and the share call only logs. The calls do not depend on each other, and these fields
 * are the only state they share.
 */
package net.dorsatro.screen.vehicleList.vehicleDetails;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.vehicleList.MapResponseBody;
import net.dorsatro.screen.vehicleList.ShareResponseBody;
import net.dorsatro.screen.vehicleList.StoppageResponse;
import net.dorsatro.screen.vehicleList.customerList.Customer;
import net.dorsatro.screen.vehicleList.customerList.customerVehicle.CustomerVehicle;
import net.dorsatro.screen.vehicleList.customerList.customerVehicle.VehicleResponse;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class DetailsViewModel extends AndroidViewModel {
    public final static String TAG = "DetailsViewModel";
    /**
     * Each field keeps only the latest posted value for one kind of request, so a later response
     * of the same kind replaces the earlier one for every observer.
     */
    public MutableLiveData<List<CustomerVehicle>> custVehListResponse = new MutableLiveData<>();
    public MutableLiveData<List<VehicleResponse>> delVehResponse = new MutableLiveData<>();
    public MutableLiveData<List<StoppageResponse>> stoppageResponse = new MutableLiveData<>();
    public MutableLiveData<List<Customer>> custListResponse = new MutableLiveData<>();
    public MutableLiveData<List<List<MapResponseBody>>> mapResponse = new MutableLiveData<>();
    public MutableLiveData<String> distanceResponse = new MutableLiveData<>();
    public MutableLiveData<ShareResponseBody> shareResponse = new MutableLiveData<>();
    /**
     * Serves every request here except the distance call, and its responses arrive as typed
     * bodies.
     */
    private final ApiInterface scalarService;
    /**
     * Used only by getDistanceData, which reads the response body as a plain String.
     */
    private final ApiInterface scalarStringService;
    public DetailsViewModel(Application application) {
        super(application);
        // Both services are created once for each ViewModel instance and reused by every call it
        // makes.
        scalarService = ApiClient.getClient().create(ApiInterface.class);
        scalarStringService = ApiClient.getStringClient().create(ApiInterface.class);
    }

    public void getDistanceData(String urlToken,String uniqueStorageId){
        Call<String> call = scalarStringService.getDistanceData(urlToken,uniqueStorageId);
        // call.request() builds the request so its URL can be logged; the request is not sent
        // until enqueue.
        LogUtil.logPrint(TAG,TAG,"distanceUrl "+call.request().url());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx response posts the same text as a network failure.
                if (response.isSuccessful()) {
                    // A successful response with an empty body gives null here, and null is what
                    // gets posted.
                    String resp = response.body();
                    try {
                        Log.d("distanceResponse",resp);
                        distanceResponse.postValue(resp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    distanceResponse.postValue("Server not responding");
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.logPrint(TAG,"Throwable",t.toString());
                distanceResponse.postValue("Server not responding");
            }
        });
    }
    /**
     * On success the list is posted, and on a network failure an empty list. On a non-2xx response
     * nothing is posted, so observers keep whatever value they had.
     */
    public void getStoppage(String urlToken, String entityId, String eod){
        Call<List<StoppageResponse>> caller = scalarService.getStoppage(urlToken,entityId,eod);
        LogUtil.logPrint(TAG,"StoppageUrl",""+caller.request().url());
        Log.d("StoppageUrl",caller.request().url()+"");
        caller.enqueue(new Callback<List<StoppageResponse>>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<List<StoppageResponse>> call, Response<List<StoppageResponse>> response) {
                if(response.isSuccessful()) {
                    stoppageResponse.postValue(response.body());
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<List<StoppageResponse>> call, Throwable t) {
                LogUtil.logPrint(TAG,"Throwable",t.toString());
                // An empty list rather than null lets observers handle a failed request like a
                // reply with no stoppages.
                stoppageResponse.postValue(new ArrayList<>(0));
            }
        });
    }

    /**
     * requestStringBody goes to the API unchanged and is also logged. A non-2xx reply is only
     * logged and posts nothing, while a network failure posts an empty list.
     */
    public void deleteVehicle(String urlToken, String entityId,String requestStringBody){
        Call<List<VehicleResponse>> call = scalarService.deleteVehicle(urlToken,entityId,requestStringBody);
        LogUtil.logPrint(TAG,"deleteVehicleUrl",call.request().url().toString());
        LogUtil.logPrint(TAG,"delVehRequestBody",requestStringBody);
        call.enqueue(new Callback<List<VehicleResponse>>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<List<VehicleResponse>> call, Response<List<VehicleResponse>> response) {
                if(response.isSuccessful()) {
                    delVehResponse.postValue(response.body());
                } else {
                    LogUtil.logPrint(TAG,"RequestFailed","Request Failed");
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<List<VehicleResponse>> call, Throwable t) {
                LogUtil.logPrint(TAG,"deleteVehicleThrowable",t.toString());
                delVehResponse.postValue(new ArrayList<>(0));
            }
        });
    }

    /**
     * Follows the same pattern: the body is posted on success, nothing on a non-2xx reply, and an
     * empty list on a network failure.
     */
    public void getCustVehList(String urlToken,String entityId){
        Call<List<CustomerVehicle>> call = scalarService.getCustVehList(urlToken,entityId);
        LogUtil.logPrint(TAG,"","getCustVehicleListUrl"+call.request().url());
        call.enqueue(new Callback<List<CustomerVehicle>>() {
            @Override
            public void onResponse(Call<List<CustomerVehicle>> call, Response<List<CustomerVehicle>> response) {
                if(response.isSuccessful()) {
                    custVehListResponse.postValue(response.body());
                }

            }

            @Override
            public void onFailure(Call<List<CustomerVehicle>> call, Throwable t) {
                LogUtil.logPrint(TAG,"getCustVehicleListException",t.toString());
                custVehListResponse.postValue(new ArrayList<>(0));
            }
        });
    }

    public void getCustomerList(String urlToken,String entityId){
        Call<List<Customer>> call = scalarService.getCustomerList(urlToken,entityId);
        LogUtil.logPrint(TAG,"getCustomerListUrl",call.request().url().toString());
        call.enqueue(new Callback<List<Customer>>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response) {
                // The status code and body are printed before the success check, so failed
                // responses are printed too.
                System.out.println(response.code());
                System.out.println(response.body());
                if(response.isSuccessful()) {
                    custListResponse.postValue(response.body());
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<List<Customer>> call, Throwable t) {
                LogUtil.logPrint(TAG,"getCustomerListException",t.toString());
                custListResponse.postValue(new ArrayList<>(0));
            }
        });
    }

    /**
     * requestBody must be non-null, since its toString is logged before the call is queued. The
     * reply is a list of lists, and the outer list is posted as it stands.
     */
    public void mapCustomer(String urlToken, List<Map<String, Object>> requestBody){
        Call<List<List<MapResponseBody>>> call = scalarService.mapCustomer(urlToken,requestBody);
        LogUtil.logPrint(TAG,"customerMapUrl",""+call.request().url());
        LogUtil.logPrint(TAG,"getCustomerRequestbody  : ", requestBody.toString());
        call.enqueue(new Callback<List<List<MapResponseBody>>>() {
            @Override
            public void onResponse(Call<List<List<MapResponseBody>>> call, Response<List<List<MapResponseBody>>> response) {
                if(response.isSuccessful()) {
                   mapResponse.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<List<MapResponseBody>>> call, Throwable t) {
                
                LogUtil.logPrint(TAG,"customerMapThrowable",t.toString());
                // The empty outer list stands for "no mapping result" on a network failure.
                mapResponse.postValue(new ArrayList<>(0));
            }
        });
    }

    /**
     * On success the body is posted. On a non-2xx reply or a network failure nothing is posted, so
     * an observer of shareResponse gets no signal that the request failed.
     */
    public void shareDataLink(ShareReqBody shareReqModel){
        // The second argument is a fixed key string passed separately from the key field inside
        // shareReqModel.
        Call<ShareResponseBody>caller = scalarService.shareTrip(shareReqModel,"YOUR_SHARE_API_KEY");
        LogUtil.logPrint(TAG,"shareUrl",""+caller.request().url());
        LogUtil.logPrint(TAG,"shareReqModel",shareReqModel.toString());
        caller.enqueue(new Callback<ShareResponseBody>() {
            @Override
            public void onResponse(Call<ShareResponseBody> call, Response<ShareResponseBody> response) {
                if(response.isSuccessful()){
                    ShareResponseBody tripResponseBody = response.body();
                    shareResponse.postValue(tripResponseBody);
                }
            }

            @Override
            public void onFailure(Call<ShareResponseBody> call, Throwable t) {
                LogUtil.logPrint(TAG,"call",call.toString());
                LogUtil.logPrint(TAG,"Throwable",t.toString());
            }
        });
    }
}

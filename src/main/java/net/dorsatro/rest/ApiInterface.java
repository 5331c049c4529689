/*
 * Declares the HTTP requests the app makes through Retrofit, one method per request, for login,
 * device mapping, vehicle and trip reports, dashboard statistics, fuel monitoring, fuel prices and
 * billing. Retrofit builds the implementation from these annotations. Most methods carry an
 * absolute URL that overrides the client's base URL; only startLiveStream and GetDeviceHealth use
 * relative paths that resolve against it. A method only builds a Call: nothing is sent until the
 * caller runs execute() or enqueue(), and a Call runs once, so a retry needs clone(). Credentials
 * are mostly passed per call as header arguments, under header names that differ by host.
 */
package net.dorsatro.rest;

import java.util.List;
import java.util.Map;

import net.dorsatro.models.DataModel;
import net.dorsatro.models.DriverModel;
import net.dorsatro.models.JourneyModel;
import net.dorsatro.models.StateModel;
import net.dorsatro.models.SurveyModel;
import net.dorsatro.models.TripModel;
import net.dorsatro.screen.assetDetails.AssetDetailModel;
import net.dorsatro.screen.dashboard.VivoResponse;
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
import net.dorsatro.screen.deployment.DeploymentDropdownResponse;
import net.dorsatro.screen.deployment.DeploymentRequestBody;
import net.dorsatro.screen.deployment.DeploymentResponse;
import net.dorsatro.screen.deviceStatus.StatusResponse;
import net.dorsatro.screen.distanceJourney.DistanceResponse;
import net.dorsatro.screen.driver.DriverSaveResponse;
import net.dorsatro.screen.dueBills.DueResponse;
import net.dorsatro.screen.fci.fciRegistration.VehRegisterRequestBody;
import net.dorsatro.screen.fci.fciRegistration.VehSaveResponse;
import net.dorsatro.screen.fci.fciVehicleList.FCISaveResponse;
import net.dorsatro.screen.fci.fciVehicleList.FCISendRequestBody;
import net.dorsatro.screen.fci.fciVehicleList.FCIVehicleModel;
import net.dorsatro.screen.fci.fciVehicleList.UpdateRequestBody;
import net.dorsatro.screen.fuelconsumption.fuelHome.FuelVehicleModel;
import net.dorsatro.screen.fuelconsumption.fuelLogin.FLoginRequestBody;
import net.dorsatro.screen.fuelconsumption.fuelLogin.FLoginResponse;
import net.dorsatro.screen.fuelconsumption.tabFragments.events.EventModel;
import net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn.VolumeModel;
import net.dorsatro.screen.fuelconsumption.tabFragments.monitor.MonitorData;
import net.dorsatro.screen.fuelconsumption.tabFragments.monitor.MonitorRequestBody;
import net.dorsatro.screen.fuelconsumption.tabFragments.statistics.StatisticsModel;
import net.dorsatro.screen.home.VersionResponse;
import net.dorsatro.screen.ignitionStatus.IgnitionData;
import net.dorsatro.screen.livetracking.TrackData;
import net.dorsatro.screen.login.LoginRequestBody;
import net.dorsatro.screen.login.LoginResponse;
import net.dorsatro.screen.login.ServiceResponse;
import net.dorsatro.screen.mapping.DeviceMapRequestBody;
import net.dorsatro.screen.rawData.DeviceData;
import net.dorsatro.screen.survey.SaveResponse;
import net.dorsatro.screen.survey.SaveSurveyRequestBody;
import net.dorsatro.screen.tripanalysis.PolylineData;
import net.dorsatro.screen.unmapping.UnmapRequestBody;
import net.dorsatro.screen.vehicleList.Address;
import net.dorsatro.screen.vehicleList.MapResponseBody;
import net.dorsatro.screen.vehicleList.ShareResponseBody;
import net.dorsatro.screen.vehicleList.StoppageResponse;
import net.dorsatro.screen.vehicleList.customerList.Customer;
import net.dorsatro.screen.vehicleList.customerList.customerVehicle.CustomerVehicle;
import net.dorsatro.screen.vehicleList.customerList.customerVehicle.VehicleResponse;
import net.dorsatro.screen.vehicleList.dieselPrice.DieselPriceModel;
import net.dorsatro.screen.vehicleList.dieselPrice.FuelPriceModel;
import net.dorsatro.screen.vehicleList.dieselPrice.dieselPriceState.DistrictPriceModel;
import net.dorsatro.screen.vehicleList.immobilizer.AuthRequestBody;
import net.dorsatro.screen.vehicleList.immobilizer.AuthResponse;
import net.dorsatro.screen.vehicleList.immobilizer.CommandRequestBody;
import net.dorsatro.screen.vehicleList.immobilizer.CommandResponseBody;
import net.dorsatro.screen.vehicleList.vehicleDetails.ShareReqBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit.create turns this interface into a proxy. The converters registered on that Retrofit
 * instance decide how String, model, list and map types are read and written, so the Call<String>
 * methods depend on a converter that accepts plain text.
 */
public interface ApiInterface {
    /**
     * The relative path is resolved against the base URL set on the Retrofit builder. How the
     * String body is written, as-is or as a quoted JSON string, depends on which converter handles
     * String.
     */
    @POST("start_live_stream")
    Call<String> startLiveStream(@Body String json);

    /**
     * Retrofit leaves a query parameter out when its argument is null. A null key therefore sends
     * the request with only entityId, and it does not fail on the client.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/getMarketDevice")
    Call<List<DeviceData>> getMarketDevice(@Header("Authorization") String auth, @Query("entityId") String entityId, @Query("key") String key);

    /**
     * Sends the userId query with the Authorization header and parses the reply into a single
     * ServiceResponse.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/menu")
    Call<ServiceResponse> getServices(@Header("Authorization") String authkey, @Query("userId") String userId);

    /**
     * The fixed format, zoom and addressdetails parameters stay in the URL, and lat and lon are
     * appended after them as text. For example, 12.5 and 77.25 add "&lat=12.5&lon=77.25".
     */
    @GET("https://fleetportal.example/nominatim/reverse?format=json&zoom=18&addressdetails=1")
    Call<Address> getAddress(@Header("Authorization") String auth, @Query("lat") double lat, @Query("lon") double lon);

    /**
     * The static Accept and Content-Type headers are merged with the dynamic Authorization header,
     * and the converter writes the DriverModel as the body.
     */
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/driver")
    Call<DriverSaveResponse> saveDriver(@Header("Authorization") String auth, @Body DriverModel model);

    /**
     * The Java argument entityId goes out under the query name "entity", not "entityId" or "eid".
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/trips")
    Call<List<TripModel>> getTripView(@Header("Authorization") String auth, @Query("entity") String entityId);

    /**
     * Returns the raw response text unparsed, so the caller must decode it. fetchEntityData below
     * works the same way on a different path.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/GetDeviceList")
    Call<String> fetchDeviceData(@Header("Authorization") String authkey, @Query("eid") String entityId);

    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/GetEntityList")
    Call<String> fetchEntityData(@Header("Authorization") String authkey, @Query("eid") String entityId);

    /**
     * Takes only the Authorization header and expects a JSON array of SurveyModel items.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/question")
    Call<List<SurveyModel>> fetchSurvey(@Header("Authorization") String auth);

    /**
     * Like fetchSurvey, this takes only the Authorization header and returns a list, here of
     * StateModel items.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/states")
    Call<List<StateModel>> fetchStates(@Header("Authorization") String auth);

    /**
     * Sends eid and type together; the reply comes back as raw text for the caller to parse.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/GetDropDownValue")
    Call<String> fetchDDList(@Header("Authorization") String authkey, @Query("eid") String entityId, @Query("type") String type);

    /**
     * The whole list is written as one JSON array body, so an empty list still sends a request
     * with an empty array.
     */
    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/surveydata")
    Call<SaveResponse> saveSurvey(@Header("Authorization") String auth, @Body List<SaveSurveyRequestBody> list);

    /**
     * The Java argument asset_id is sent under the same query name, and the reply is raw text.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/JourneyDistance")
    Call<String> getDistanceData(@Header("Authorization") String authkey, @Query("asset_id") String asset_id);

    /**
     * The dashboard endpoints on this host take the token in a header named "Auth". HTTP header
     * names are case-insensitive, so "Auth" here and "auth" further down reach the server as the
     * same header.
     */
    @GET("https://fleetportal.example/api/dashboard/vehicle/statusloco")
    Call<List<LocoStatusModel>> getStatusLoco(@Header("Auth") String auth, @Query("entityid") String entityId, @Query("asset") String asset);

    /**
     * Date strings are sent exactly as the caller formats them; no date type or conversion is
     * involved.
     */
    @GET("https://fleetportal.example/api/dashboard/vehicle/daily/summaryDetails")
    Call<List<SummaryDetailModel>> getSummaryDetails(@Header("Auth") String auth, @Query("date") String date, @Query("entityId") String entityId);

    /**
     * The range arrives as two separate strings, fromdate and todate, alongside entityid and
     * asset.
     */
    @GET("https://fleetportal.example/api/dashboard/vehicle/dailysummaryloco")
    Call<List<DailySummaryModel>> getDailySummary(@Header("Auth") String auth, @Query("entityid") String entityId, @Query("fromdate") String fromDate, @Query("todate") String toDate, @Query("asset") String asset);

    /**
     * Retrofit appends query parameters in declaration order, and limit and state travel as
     * strings. A null limit or state is left out of the URL.
     */
    @GET("https://fleetportal.example/api/dashboard/idlecountloco")
    Call<List<IdlingModel>> getIdlingCurrentMonth(@Header("Auth") String auth, @Query("entityid") String entityId, @Query("fromdate") String fromDate, @Query("todate") String toDate, @Query("asset") String asset, @Query("limit") String limit, @Query("state") String state);

    /**
     * Takes the same parameters as getIdlingCurrentMonth but calls the overspeed count endpoint
     * and parses OverSpeedModel items.
     */
    @GET("https://fleetportal.example/api/dashboard/overspeedcountloco")
    Call<List<OverSpeedModel>> getOverSpeedCount(@Header("Auth") String auth, @Query("entityid") String entityId, @Query("fromdate") String fromDate, @Query("todate") String toDate, @Query("asset") String asset, @Query("limit") String limit, @Query("state") String state);

    /**
     * The Java argument fromDate is sent as "date", while toDate keeps the name "todate". The
     * parameters are ordered alphabetically by query name, not by meaning, so argument order must
     * follow the declaration exactly.
     */
    @GET("https://fleetportal.example/api/dashboard/overspeedloco")
    Call<List<OverSpeedLocoModel>> getOverSpeedLoco(@Header("Auth") String auth, @Query("alert") String alert, @Query("date") String fromDate, @Query("entityId") String entityId, @Query("flag") String flag, @Query("shift") String shift, @Query("speed") String speed, @Query("todate") String toDate, @Query("vehicles") String vehicles);

    /**
     * Sends no Authorization header, only appVersion, and writes the login form as the body.
     */
    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/UserLogin")
    Call<LoginResponse> login(@Header("appVersion") String appVersion, @Body LoginRequestBody loginForm);

    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/MapDevice")
    @Headers("Content-Type: application/json")
    Call<String> mappingDevice(@Header("Authorization") String auth, @Body DeviceMapRequestBody mapRequestBody);

    /**
     * The FCI registration list is fetched by the eid query and parsed into FCIVehicleModel items.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/fciVehicleRegistrationDetails")
    Call<List<FCIVehicleModel>> getVehicles(@Header("Authorization") String auth, @Query("eid") String entityId);

    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/ShipmentUpload/UserID={entityId}&PSWD={authKey}")
    Call<String> saveTripUpload(@Header("Authorization") String auth, @Path("entityId") String entityId, @Path("authKey") String authKey, @Body String json);

    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/ShipmentOffload/UserID={entityId}&PSWD={authKey}")
    Call<String> tripClose(@Header("Authorization") String auth, @Path("entityId") String entityId, @Path("authKey") String authKey, @Body String json);

    /**
     * The Java argument from is sent as "fromDate", next to "toDate" and "entity".
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/journey")
    Call<List<JourneyModel>> getJourney(@Header("Authorization") String auth, @Query("entity") String entityId, @Query("fromDate") String from, @Query("toDate") String toDate);

    /**
     * Shares the VehSaveResponse reply type with saveVehicleRegistration, so both results can be
     * handled by the same code.
     */
    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/updatefciVehicleRegistrationDetails")
    Call<VehSaveResponse> updateDataOnServer(@Header("Authorization") String auth, @Body UpdateRequestBody json);

    /**
     * A null state is omitted from the URL instead of being sent empty.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/fuelprice")
    Call<List<FuelPriceModel>> getFuelPrice(@Header("Authorization") String authkey, @Query("state") String state);

    /**
     * This host takes the credentials as separate username and password headers instead of one
     * token header. It is a different endpoint from the getDeviceStatus path used by
     * getAssetDetails.
     */
    @GET("https://fleetportal.example/RestApi/reports/gps/status")
    Call<StatusResponse> getDeviceStatus(@Header("username") String uName, @Header("password") String pwd, @Query("vehicle") String vehicle);

    /**
     * Needs only the Authorization header and parses the reply into a VersionResponse.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/appversion")
    Call<VersionResponse> appVersion(@Header("Authorization") String auth);

    /**
     * The unmapping body goes through the converter, and the reply comes back unparsed as text.
     */
    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/deviceUnmapping")
    Call<String> saveDeviceUnmapping(@Header("Authorization") String auth, @Body UnmapRequestBody unmapRequestBody);

    /**
     * Every parameter, including noOfLine, is passed as a string and appended in declaration order
     * after deviceId.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/ServiceDataLog")
    Call<String> getLogData(
            @Header("Authorization") String authkey,
            @Query("deviceId") String deviceId,
            @Query("date") String date,
            @Query("port") String port,
            @Query("noOfLine") String noOfLine
    );

    /**
     * Sits under the datasharing path rather than the mobile service path. The Java argument
     * entity_id is sent as "eid".
     */
    @GET("https://vtsapp.example/VTSWebService/datasharing/Report/BirdsEyeView")
    Call<List<DataModel>> birdsEyeView(@Header("Authorization") String auth,
                                       @Query("eid") String entity_id,
                                       @Query("key") String key,
                                       @Query("output") String output,
                                       @Query("trip") String trip,
                                       @Query("prd") String prd);

    /**
     * The start and end date-times travel as the query names strt_dt_tm and end_dt_tm, and the
     * reply is raw text.
     */
    @GET("https://vtsapp.example/VTSWebService/datasharing/Report/JourneySummery")
    Call<String> fetchJourneyData(@Header("Authorization") String auth,
                                  @Query("eid") String entity_id,
                                  @Query("key") String key,
                                  @Query("vno") String vno,
                                  @Query("strt_dt_tm") String strt_dt_tm,
                                  @Query("end_dt_tm") String end_dt_tm);

    /**
     * Everything except the entity goes into the single param query string, which the caller must
     * build.
     */
    @GET("https://vtsapp.example/VTSWebService/datasharing/Report/TripHistory")
    Call<String> fetchHistoryData(@Header("Authorization") String auth,
                                  @Query("eid") String entity_id,
                                  @Query("param") String param);

    /**
     * Uses the same path as saveDriver, but as a GET; the HTTP method alone selects reading
     * instead of saving.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/driver")
    Call<List<DriverModel>> getDrivers(@Header("Authorization") String auth, @Query("entityId") String entityId);


    /**
     * Looks up an asset by enggId and free searchText, and parses the reply into a single
     * AssetDetailModel.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/getDeviceStatus")
    Call<AssetDetailModel> getAssetDetails(@Header("Authorization") String auth,
                                           @Query("enggId") String enggId,
                                           @Query("searchText") String searchText);

    /**
     * The token goes in a lowercase "auth" header, which the server treats like "Auth", and the
     * command is sent as a JSON body.
     */
    @POST("https://fleetportal.example/api/redis/command")
    Call<CommandResponseBody> saveDeviceOff(@Header("auth") String auth, @Body CommandRequestBody body);

    /**
     * Sends only the credential body, with no token header.
     */
    @POST("https://fleetportal.example/api/authservice/login")
    Call<AuthResponse> authenticate(@Body AuthRequestBody body);

    /**
     * The list of strings is written as a JSON array, and the reply is parsed into a
     * string-to-string map, one entry per returned key.
     */
    @POST("https://fleetportal.example/api/redis/devices/ImmobilizerStatus")
    Call<Map<String, String>> getImmobilizerStatus(@Header("auth") String auth, @Body List<String> deviceList);

    @POST("https://fleetportal.example/api/dashboard/role/idlingAndOverspeed/data")
    Call<IdlingOverSpeedDataModel> getIdlingOverSpeedData(@Header("Auth") String auth);

    //vts apis
    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/consignee/vehicles/map")
    Call<List<List<MapResponseBody>>> mapCustomer(@Header("Authorization") String auth, @Body List<Map<String, Object>> customerList);

    /**
     * The customer list is selected by entityId; the vehicle list below is selected by userId.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/consignee/users")
    Call<List<Customer>> getCustomerList(@Header("Authorization") String auth, @Query("entityId") String entityId);

    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/consignee/vehicles")
    Call<List<CustomerVehicle>> getCustVehList(@Header("Authorization") String auth, @Query("userId") String userId);

    /**
     * Query names are case-sensitive on the wire, so "EntityId" here is a different parameter name
     * from the "entityId" used elsewhere.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/getIgnitionStatus")
    Call<List<IgnitionData>> ignitionData(@Header("Authorization") String auth,
                                          @Query("EntityId") String entityId,
                                          @Query("key") String key);

    /**
     * A POST with only query parameters, so Retrofit sends an empty body and the asset to remove
     * is identified in the URL.
     */
    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/consignee/vehicles/remove")
    Call<List<VehicleResponse>> deleteVehicle(@Header("Authorization") String auth,
                                              @Query("userId") String userId,
                                              @Query("asset") String asset);

    /**
     * Sends the entity, asset and time window as capitalised query names, and the reply is a list
     * of PolylineData points.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/getvehiclePolyline")
    Call<List<PolylineData>> getVehiclePolyline(@Header("Authorization") String auth,
                                                @Query("EntityId") String entityId,
                                                @Query("AssetId") String assetId,
                                                @Query("FromDate") String fromDate,
                                                @Query("ToDate") String toDate);

    /**
     * Carries both a header token and a key query, along with entity, asset and the date range.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/getDistanceJourney")
    Call<DistanceResponse> getDistanceJourney(@Header("Authorization") String auth,
                                              @Query("entityId") String entityId,
                                              @Query("assetId") String assetId,
                                              @Query("startDate") String startDate,
                                              @Query("endDate") String endDate,
                                              @Query("key") String key);

    /**
     * All five values, including the key, are substituted into the path and URL-encoded, so a
     * space becomes "%20". No header is sent.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/getAssetPolyline/EntityId={EntityId}&key={key}&AssetId={AssetId}&FromDate={FromDate}&ToDate={ToDate}")
    Call<List<PolylineData>> getAssetPolyline(@Path("EntityId") String entityId,
                                              @Path("key") String key,
                                              @Path("AssetId") String assetId,
                                              @Path("FromDate") String fromDate,
                                              @Path("ToDate") String toDate);
    //fci apis
    @POST("https://vtsapi.procurement.example/api/VechileRegistration/Ins_VechileRegistration")
    Call<FCISaveResponse> sendDataToFCI(@Header("SecretKey") String secretKey, @Body FCISendRequestBody body);

    /**
     * The registration body is written by the converter and read back as a VehSaveResponse.
     */
    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/fciVehicleRegistration")
    Call<VehSaveResponse> saveVehicleRegistration(@Header("Authorization") String auth,@Body VehRegisterRequestBody returnRequestBody);

    /**
     * The dropdown data for the deployment form comes back as a single response object, not a
     * list.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/getDeploymentDropDown")
    Call<DeploymentDropdownResponse> getDeploymentDropDown(@Header("Authorization") String auth,
                                                           @Query("entityId") String entityId,
                                                           @Query("key") String key);

    /**
     * A POST that carries entityId and key in the query string and the deployment itself in the
     * body.
     */
    @POST("https://vtsapp.example/VTSWebService/mobile/MobileService/saveDeployment")
    Call<DeploymentResponse> saveDeployment(@Header("Authorization") String auth,
                                            @Query("entityId") String entityId,
                                            @Query("key") String key,
                                            @Body DeploymentRequestBody requestBody);

    /**
     * The query names mix "entityid" with "endDate"; each must match the server's spelling
     * exactly.
     */
    @GET("https://fleetportal.example/api/dashboard/violation/summaryloco")
    Call<List<SummaryLocoModel>> fetchSummaryLoco(@Header("Auth") String auth,
                                                  @Query("date") String date,
                                                  @Query("endDate") String endDate,
                                                  @Query("entityid") String entityId,
                                                  @Query("shift") String shift,
                                                  @Query("vehicle") String vehicle);

    /**
     * Combines query parameters for entity, dates and shift with a JSON body, and both are sent in
     * the same POST.
     */
    @POST("https://fleetportal.example/api/utilization")
    Call<List<UtilizationModel>> fetchUtilization(@Header("Auth") String auth,
                                                  @Query("entityid") String entityId,
                                                  @Query("fromdate") String fromdate,
                                                  @Query("shift") String shift,
                                                  @Query("todate") String todate,
                                                  @Body UtilRequestBody body);

    //fuel consumption apis
    @POST("https://fuelmonitor.example/auth/login")
    Call<FLoginResponse> doFuelLogin(@Body FLoginRequestBody body, @Query("jwt") int code);

    /**
     * The fuel host expects the whole Authorization value as the caller passes it; no prefix is
     * added here.
     */
    @GET("https://fuelmonitor.example/ls/api/v2/tree/vehicle")
    Call<FuelVehicleModel> getFuelVehicles(@Header("Authorization") String auth);

    /**
     * A POST with no body, so Retrofit sends an empty body and the current value travels only in
     * the Authorization header.
     */
    @POST("https://fuelmonitor.example/auth/refresh")
    Call<FLoginResponse> refreshToken(@Header("Authorization") String auth);


    /**
     * The request options are written as the JSON body and parsed back into MonitorData.
     */
    @POST("https://fuelmonitor.example/ls/api/v1/reports/currentState")
    Call<MonitorData> getFuelMonitorData(@Header("Authorization") String auth, @Body MonitorRequestBody requestBody);

    /**
     * The {id} path value and the "id" query are independent and may differ. This matches
     * getEventData except that the final int is sent under "type" instead of "Parameter", appended
     * as decimal text.
     */
    @GET("https://fuelmonitor.example/ls/api/v1/reports/events/{id}")
    Call<EventModel> getReFuellingReport(@Header("Authorization") String auth, @Path("id") String path, @Query("id") String vehicleId, @Query("timeBegin") String timeBegin, @Query("timeEnd") String timeEnd, @Query("type") int type);

    /**
     * An array query repeats the name for each element: {"7","9"} becomes "id=7&id=9", and a null
     * array adds nothing.
     */
    @GET("https://fuelmonitor.example/ls/api/v1/reports/track/{id}")
    Call<String> getFuelReport(@Header("Authorization") String auth, @Path("id") String path, @Query("id") String[] vehicleId, @Query("timeBegin") String timeBegin, @Query("timeEnd") String timeEnd);

    /**
     * Every statistics option, including versionNumber and dataGroups, is passed as a string query
     * parameter.
     */
    @GET("https://fuelmonitor.example/ls/api/v1/reports/statistics")
    Call<StatisticsModel> getStatData(@Header("Authorization") String auth, @Query("id") String id, @Query("timeBegin") String timeBegin, @Query("timeEnd") String timeEnd, @Query("versionNumber") String versionNumber, @Query("dataGroups") String dataGroups, @Query("vehicles") String vehicles);

    /**
     * Unlike the other fuel reports, the vehicle goes under the query name "vehicleID".
     */
    @GET("https://fuelmonitor.example/ls/api/v1//reports/fuellevel")
    Call<VolumeModel> getFuelVolumeData(@Header("Authorization") String auth, @Query("vehicleID") String vehicleId, @Query("timeBegin") String timeBegin, @Query("timeEnd") String timeEnd);


    /**
     * Uses the same endpoint as getReFuellingReport, with the final int sent as the "Parameter"
     * query.
     */
    @GET("https://fuelmonitor.example/ls/api/v1/reports/events/{id}")
    Call<EventModel> getEventData(@Header("Authorization") String auth, @Path("id") String path, @Query("id") String vehicleId, @Query("timeBegin") String timeBegin, @Query("timeEnd") String timeEnd, @Query("Parameter") int parameter);

    //for fuel
    @GET("https://fuelmonitor.example/")
    Call<String> getMapData(@Header("Authorization") String auth);
    //for diesel and fuel current price states wise
    @GET("http://tracker.example/gps/ajax/v3/fuel/price/metro/city/wise")
    Call<List<FuelPriceModel>> getMetroFuelPrice(@Header("Authorization") String auth);

    /**
     * The API key and host are both passed per call as headers, so the caller must supply them on
     * every request.
     */
    @GET("https://newsrain-petrol-diesel-prices-india-v1.p.rapidapi.com/capitals")
    Call<DieselPriceModel> getDieselPrice(@Header("x-rapidapi-key") String key,
                                          @Header("x-rapidapi-host") String host);

    /**
     * Sends the same key and host headers as getDieselPrice plus a state query.
     */
    @GET("https://newsrain-petrol-diesel-prices-india-v1.p.rapidapi.com/state")
    Call<DistrictPriceModel> getDieselPriceState(@Header("x-rapidapi-key") String key,
                                                 @Header("x-rapidapi-host") String host,
                                                 @Query("state") String state);

    /**
     * A relative path like startLiveStream, resolved against the base URL, with a raw String body.
     */
    @POST("get_device_health")
    Call<String> GetDeviceHealth(@Body String json);

    /**
     * Duration is passed as a string, and the reply is a list of StoppageResponse entries.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/assets/stopped")
    Call<List<StoppageResponse>> getStoppage(
            @Header("Authorization") String authKey,
            @Query("entityId") String entityId,
            @Query("duration") String duration
    );

    /**
     * The callback and indicator values are sent unchanged as query parameters, alongside
     * deviceId.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/getLiveTrackData")
    Call<TrackData> liveTracking(@Header("Authorization") String authKey,
                                 @Query("deviceId") String device_id,
                                 @Query("callback") String callback,
                                 @Query("indicator") String indicator);

    /**
     * Sends no authentication header; the BP_CODE query is the only input.
     */
    @GET("http://billing.fleetportal.example/LiveAutoBill/SBOC.WCF.ETRN.BILL.WcfETRNBILL.svc/GetDueList")
    Call<DueResponse> getBills(@Query("BP_CODE") String bpCode);

    /**
     * The API key travels in the query string rather than a header, and the absolute URL carries
     * its own port.
     */
    @POST("https://v7.fleetportal.example:9083/auth/external/live-trip-details/getLink")
    Call<ShareResponseBody> shareTrip(@Body ShareReqBody shareReqBody, @Query("APIKEY") String authKey);

    /**
     * Sends a header token together with EntityId and key queries, and parses the reply into a
     * VivoResponse.
     */
    @GET("https://vtsapp.example/VTSWebService/mobile/MobileService/getLiveVivoData")
    Call<VivoResponse> vivoData(@Header("Authorization") String authKey,
                                @Query("EntityId") String entityId,
                                @Query("key") String key);
}

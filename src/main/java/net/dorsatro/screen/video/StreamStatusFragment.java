/*
 * Shows the health of one video device and lists its channels. onCreateView reads the device id
 * from the fragment arguments and wires a ChannelAdapter to the shared mList. When the id is
 * non-empty, it clears the list and calls GetDeviceHealth, which posts a JSON request. The
 * response body goes to parseDeviceHealthDetails, which appends channels to mList and switches
 * between the empty text and the live-stream button based on the device's online flag. The
 * progress bar appears when the request starts and is hidden in every callback path.
 */
package net.dorsatro.screen.video;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.dorsatro.R;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreamStatusFragment extends Fragment {

    /**
     * The same list object is shared with ChannelAdapter, so rows appear only after entries are
     * added here and the adapter is notified.
     */
    ArrayList<ChannelData> mList = new ArrayList<>();
    Button btn_live_stream;
    TextView tv_empty;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    ChannelAdapter recyclerAdapter;
    String assetNo = "";
    String deviceId = "";
    String API_KEY = "YOUR_API_KEY";
    /**
     * This field holds the inflated view for this fragment instance. It is detached
     * from any old parent before it is replaced.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {            // Check if the view is already created and stored in the rootView variable        // If yes, remove it from its parent ViewGroup
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        try {
            rootView = inflater.inflate(R.layout.fragment_stream_status, container, false);
        } catch (InflateException e) {
            LogUtil.logPrint("e", "error", e.getMessage());
        }

        // The arguments must be present and must carry DEVICE_ID, because deviceId.isEmpty() is
        // called on the value below.
        Bundle bundle = getArguments();
        assetNo = bundle.getString("ASSET_NO");
        deviceId = bundle.getString("DEVICE_ID");
        tv_empty = rootView.findViewById(R.id.tv_empty);
        btn_live_stream = rootView.findViewById(R.id.btn_live_stream);
        btn_live_stream.setOnClickListener(view -> {
        });
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The Activity is passed as the adapter's Context because the adapter uses it to start
        // StreamingActivity.
        recyclerAdapter = new ChannelAdapter(getActivity(), mList, deviceId);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recyclerAdapter);
        System.out.println("DeviceActivity device_id : " + deviceId);
        // Clearing first keeps a second onCreateView from showing every channel twice. With an
        // empty id no request is made and the list stays empty.
        if (!deviceId.isEmpty()) {
            mList.clear();
            GetDeviceHealth();
        }
        return rootView;
    }

    public void GetDeviceHealth() {
        // Hides the button and shows the progress bar before the request, so the UI reflects a
        // pending load until a callback arrives.
        btn_live_stream.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // JSONObject.quote adds the surrounding quotes and escapes the id; for example, abc"1
        // becomes "abc\"1". API_KEY is inserted between literal quotes without escaping.
        String requestString = "{" +
                "\"api_key\": " + "\"" + API_KEY + "\"," +
                "\"device_id\": " + JSONObject.quote(deviceId) +
                "}";
        System.out.println("params : " + requestString);
        // A new service is created from the Gson-backed client on every call, separate from the
        // clients that DetailsViewModel uses.
        ApiInterface apiInterface = ApiClient.getClientWithGson().create(ApiInterface.class);
        Call<String> call = apiInterface.GetDeviceHealth(requestString);
        System.out.println("GetDeviceHealth url : " + call.request().url());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // On a non-2xx response the progress bar is hidden and the empty state is
                // shown.
                if (response.isSuccessful()) {
                    String resp = response.body();
                    Log.d("GetDeviceHealth LSF", resp);

                    // Parsing runs before the progress bar is hidden, and it catches its own
                    // JSONException, so the bar is still hidden when the body is malformed.
                    parseDeviceHealthDetails(resp);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("onFailure", "failed");
                progressBar.setVisibility(View.GONE);
                tv_empty.setVisibility(View.VISIBLE);
                btn_live_stream.setVisibility(View.GONE);
                // The Toast needs an attached Activity, so it is skipped if the fragment has been
                // detached by the time the failure arrives.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Server not responding", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Any missing key makes a getX call throw JSONException, which is caught below. In that case
     * channels already appended stay in mList, but the adapter is not notified and the views are
     * left as they were.
     */
    public void parseDeviceHealthDetails(String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            // A missing "health" key and a JSON null both lead to the else branch, which shows the
            // empty state.
            if (!object.isNull("health")) {
                JSONObject jsonObject = object.getJSONObject("health");

                JSONObject last_alert_jsonObject = jsonObject.getJSONObject("last_alert");
                String device_time = jsonObject.getString("device_time");
                String fw_version = jsonObject.getString("fw_version");

                JSONArray channels_jsonArray = jsonObject.getJSONArray("channels");
                // Channels are only appended here and the list is never cleared, so the caller's
                // clear before each fetch is what prevents duplicate rows.
                for (int i = 0; i < channels_jsonArray.length(); i++) {
                    JSONObject obj = channels_jsonArray.getJSONObject(i);
                    String ip = obj.getString("ip");
                    int index = obj.getInt("index");
                    Boolean active = obj.getBoolean("active");
                    Boolean online = obj.getBoolean("online");
                    ChannelData data = new ChannelData();
                    data.setActive(active);
                    data.setIndex(index);
                    data.setIp(ip);
                    data.setOnline(online);
                    mList.add(data);
                }

                // Each of these reads throws if its key is absent, so the visibility changes below
                // happen only when the whole health object has every expected field.
                int ignition_on = jsonObject.getInt("ignition_on");
                int device_time_set = jsonObject.getInt("device_time_set");
                int max_storage_mb = jsonObject.getInt("max_storage_mb");
                int cloud_streaming = jsonObject.getInt("cloud_streaming");
                int recorder = jsonObject.getInt("recorder");
                int sd_card = jsonObject.getInt("sd_card");
                int signal_strength = jsonObject.getInt("signal_strength");
                int gps_fixed = jsonObject.getInt("gps_fixed");
                int cloud_stream_channel = jsonObject.getInt("cloud_stream_channel");
                int local_streaming = jsonObject.getInt("local_streaming");
                int occupied_storage_mb = jsonObject.getInt("occupied_storage_mb");
                String mileage = jsonObject.getString("mileage");
                String speed = jsonObject.getString("speed");
                String lon = jsonObject.getString("lon");
                String health_timestamp = jsonObject.getString("health_timestamp");
                String device_id = jsonObject.getString("device_id");
                String vehicle_no = jsonObject.getString("vehicle_no");
                String location_timestamp = jsonObject.getString("location_timestamp");
                Boolean online = jsonObject.getBoolean("online");


                // The adapter is refreshed only for an online device. When the device is offline,
                // mList still holds the parsed channels, but the empty text is shown and the rows
                // are not refreshed.
                if (online) {

                    tv_empty.setVisibility(View.GONE);
                    btn_live_stream.setVisibility(View.VISIBLE);
                    recyclerAdapter.notifyDataSetChanged();
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                    btn_live_stream.setVisibility(View.GONE);
                }
            } else {
                tv_empty.setVisibility(View.VISIBLE);
                btn_live_stream.setVisibility(View.GONE);
                // Shown when the reply has no health object, along with the empty text, while the
                // live-stream button stays hidden.
                Toast.makeText(getActivity(), "Device health not available", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}

/*
 * Reads the device and channel from the arguments when the view is created and starts the request
 * at once, showing a progress bar until the reply arrives. A successful reply is parsed for the
 * stream address, which the VideoView plays. An HTTP error or a network failure shows a
 * server-not-responding toast instead.
 */
package net.dorsatro.screen.video;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import net.dorsatro.R;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays one channel's live video: asks the server to start the stream of the arguments' channelId
 * on deviceId, then hands the address of the reply to Android's VideoView.
 */
public class LiveStreamFragment extends Fragment {

    VideoView videoView;
    ProgressBar progressBar;
    /**
     * Both ids default to empty text and are overwritten from the arguments before the request is
     * built.
     */
    String channelId = "";
    String deviceId = "";
    String API_KEY = "YOUR_API_KEY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_stream, container, false);
        Bundle bundle = getArguments();
        channelId = bundle.getString("channelId");
        deviceId = bundle.getString("deviceId");
        videoView = rootView.findViewById(R.id.videoView);
        progressBar = rootView.findViewById(R.id.progressBar);
        startLiveStream();
        return rootView;
    }

    public void startLiveStream() {
        progressBar.setVisibility(View.VISIBLE);
        // The JSON body is built by hand. JSONObject.quote wraps each id in quotes and escapes it,
        // so a device id ab"c becomes "ab\"c" and cannot break the JSON.
        String requestString = "{" +
                "\"api_key\": " + "\"" + API_KEY + "\"," +
                "\"device_id\": " + JSONObject.quote(deviceId) + "," +
                "\"channel\": " + JSONObject.quote(channelId) +
                "}";
        // A fresh client and service are made for each call, and the reply is taken as raw text
        // and parsed here.
        ApiInterface apiInterface = ApiClient.getClientWithGson().create(ApiInterface.class);
        Call<String> call = apiInterface.startLiveStream(requestString);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                // The progress bar is hidden first on every outcome; the getActivity check avoids
                // a toast once the fragment has been detached.
                if (response.isSuccessful()) {
                    parseLiveStream(response.body());
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.server_not_responding, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("onFailure", "failed");
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.server_not_responding, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Expects {"stream": {"url": ...}}; a null or missing stream is a refusal. */
    public void parseLiveStream(String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            // isNull is true both for a missing key and for an explicit null, so both count as no
            // stream; a stream object without a url throws JSONException.
            if (!object.isNull("stream")) {
                videoView.setVideoURI(Uri.parse(object.getJSONObject("stream").getString("url")));
                videoView.start();
            } else {
                Toast.makeText(getActivity(), R.string.stream_not_available, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing url is only printed; the progress bar is already hidden
            // and nothing plays.
            e.printStackTrace();
        }
    }
}

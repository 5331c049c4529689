/*
 * Lets the user look up the device status of one asset. The search button checks the typed asset
 * number and the connection, shows a progress dialog and asks StatusViewModel to query the server.
 * The fragment observes the view model's statusResponse LiveData against the view lifecycle. Each
 * emission closes the dialog. A non-null emission reveals the result cards, colours the status
 * message green or red by its code and starts the matching tick or cross animation. A null
 * emission only closes the dialog.
 */
package net.dorsatro.screen.deviceStatus;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import net.dorsatro.R;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class DeviceStatusFragment extends BaseFragment {
    private StatusViewModel statusViewModel;
    private CardView cardViewBody, cardViewSign;
    private LinearLayout llDeviceId;
    private TextView tvDeviceId, tvDeviceStatus;
    private EditText etVehicleNo;
    private ImageButton ibSearch;
    private ProgressDialog progressDialog;
    private ImageView ivSign;
    /**
     * Holds whichever animated drawable type the icon resolved to: AppCompatResources may return
     * the compat class or the platform class, depending on the API level.
     */
    private AnimatedVectorDrawableCompat avdc;
    private AnimatedVectorDrawable avd;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_status, container, false);

        cardViewBody = view.findViewById(R.id.cardViewBody);
        llDeviceId = view.findViewById(R.id.llDeviceId);
        tvDeviceId = view.findViewById(R.id.tvValue2);
        tvDeviceStatus = view.findViewById(R.id.tvDeviceStatus);
        etVehicleNo = view.findViewById(R.id.etVehicleNo);
        ibSearch = view.findViewById(R.id.ibSearch);
        ivSign = view.findViewById(R.id.ivSign);
        cardViewSign = view.findViewById(R.id.cardViewSign);

        // Created here so it exists before any click. getDeviceStatus shows it and the
        // statusResponse observer dismisses it.
        progressDialog = new ProgressDialog(requireActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        statusViewModel = new ViewModelProvider(this).get(StatusViewModel.class);

        // The AllCaps filter turns letters upper case as they are typed or pasted.
        etVehicleNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        ibSearch.setOnClickListener(v -> {
            String searchStr = etVehicleNo.getText().toString();

            // Only an empty string is rejected; input made of spaces passes on to the query.
            if (searchStr.isEmpty()) {
                Toast.makeText(requireActivity(), "Please enter asset no", Toast.LENGTH_SHORT).show();
            } else {
                CommonMethod.hideKeyboard(requireActivity());
                // Hides the previous tick or cross while the new query runs. The observer shows
                // the card again only when a non-null response arrives.
                cardViewSign.setVisibility(View.GONE);
                getDeviceStatus(searchStr);
            }
        });

        // Bound to the view lifecycle, so updates stop when the view is destroyed. A recreated
        // view gets the latest value again.
        statusViewModel.statusResponse.observe(getViewLifecycleOwner(), statusResponse -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (statusResponse != null) {
                cardViewBody.setVisibility(View.VISIBLE);
                cardViewSign.setVisibility(View.VISIBLE);
                // A device value of "NA", in any letter case, hides the device-id row. The text is
                // still set, so the row shows the right value if it becomes visible later.
                llDeviceId.setVisibility(statusResponse.getDevice().equalsIgnoreCase("NA") ? View.GONE : View.VISIBLE);
                tvDeviceId.setText(statusResponse.getDevice());

                SpannableString spannableString = new SpannableString(statusResponse.getMessage());

                // Code 0 takes the green tick path; every other code takes the red cross path.
                if (statusResponse.getCode() == 0) {
                    // The span runs from 0 to the full message length, so the whole message is
                    // coloured.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#88c47c")), 0, statusResponse.getMessage().length(), 0);
                    tvDeviceStatus.setText(spannableString);
                    ivSign.setBackground(AppCompatResources.getDrawable(requireActivity(), R.drawable.bg_circle_green));
                    ivSign.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.tick_anim));
                    // Starts the animation through whichever class the drawable turned out to be.
                    // A drawable of any other type is shown without animation.
                    Drawable drawable = ivSign.getDrawable();
                    if (drawable instanceof AnimatedVectorDrawableCompat) {
                        avdc = (AnimatedVectorDrawableCompat) drawable;
                        avdc.start();
                    } else if (drawable instanceof AnimatedVectorDrawable) {
                        avd = (AnimatedVectorDrawable) drawable;
                        avd.start();
                    }
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, statusResponse.getMessage().length(), 0);
                    tvDeviceStatus.setText(spannableString);
                    ivSign.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.cross_anim));
                    ivSign.setBackground(AppCompatResources.getDrawable(requireActivity(), R.drawable.bg_circle_red));
                    Drawable drawable = ivSign.getDrawable();
                    if (drawable instanceof AnimatedVectorDrawableCompat) {
                        avdc = (AnimatedVectorDrawableCompat) drawable;
                        avdc.start();
                    } else if (drawable instanceof AnimatedVectorDrawable) {
                        avd = (AnimatedVectorDrawable) drawable;
                        avd.start();
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search and refresh menu items while this screen is shown.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        MenuItem item1 = menu.findItem(R.id.action_refresh);
        item1.setVisible(false);
    }

    private void getDeviceStatus(String vehicleNo) {
        // With no fast connection, only a toast appears; no dialog is shown and no request is
        // made.
        boolean connected = InternetConnectivity.isConnectedFast(requireActivity());
        if (connected) {
            progressDialog.setMessage("Fetching data.. Please wait..");
            progressDialog.show();

            // The login id and auth key from Global fill the username and password parameters of
            // the view model call.
            statusViewModel.getDeviceStatus(Global.getLoginId(), Global.getAuthKey(),
                    vehicleNo.toUpperCase());
        } else {
            Toast.makeText(requireActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }
}

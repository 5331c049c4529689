/*
 * Shows one stored driver's details, read-only. onCreateView inflates the layout, and findControls
 * caches its views and wires the click listener. onViewCreated then reads ACTION and driverNo from
 * the fragment arguments. Only for ACTION 2 does it look the driver up through the DAO and call
 * fillData, which copies each field into its TextView and loads the profile and licence pictures
 * with Glide. The loaded driverModel is the state shared by fillData and the click listener: a tap
 * on either picture opens it enlarged in a dialog, and a tap on the phone row asks to call the
 * driver.
 */
package net.dorsatro.screen.driver;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DriverModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.Global;

public class DriverDetailsFragment extends BaseFragment {

    /**
     * These are bound once in findControls, and fillData writes straight into them, so
     * findControls must run before fillData.
     */
    private TextView txtEntityName, txtDriverName, txtAddress, txtState, txtCity,
            txtPinCode, txtEmailId, txtPhoneNo, txtSmartCard, txtDriverId, txtHazardousCert,
            txtHazardousValidity, txtMedicalTest, txtProductTraining, txtLicenseNo,
            txtLicenseValidity, txtVerifiedBy, txtAssetId;
    private CircleImageView imgProfile;
    private ImageView imgLicense;
    private LinearLayout viewAsset;
    /**
     * Stays null when there are no arguments, when ACTION is not 2, or when the lookup finds no
     * row; the screen then keeps the layout's default contents.
     */
    private DriverModel driverModel;

    public DriverDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        View view = layoutInflater.inflate(R.layout.driver_view, container, false);
        findControls(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        Bundle data = getArguments();
        if (data != null) {
            // A missing ACTION reads as 0, which loads nothing.
            int action = data.getInt("ACTION", 0);
            // 2 = view an existing driver
            if (action == 2) {
                // Bundle.getInt returns 0 when the key is absent, so a missing number becomes a
                // lookup of driver 0.
                int driverNo = data.getInt("driverNo");

                // The DAO is reached through the app-wide settings singleton; a null result leaves
                // every view unfilled.
                driverModel = AppSettings.getInstance().getDriverDao().findByDriverNo(driverNo);
                if (driverModel != null) {
                    fillData();
                }
            }
        }
    }

    /**
     * Must be given the freshly inflated view before fillData runs.
     */
    public void findControls(View view) {
        txtEntityName = view.findViewById(R.id.txtEntityName);
        txtDriverName = view.findViewById(R.id.txtDriverName);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtState = view.findViewById(R.id.txtState);
        txtCity = view.findViewById(R.id.txtCity);
        txtPinCode = view.findViewById(R.id.txtPincode);
        txtEmailId = view.findViewById(R.id.txtEmailId);
        txtPhoneNo = view.findViewById(R.id.txtPhoneNo);
        txtSmartCard = view.findViewById(R.id.txtSmartCard);
        txtDriverId = view.findViewById(R.id.txtDriverId);
        txtHazardousCert = view.findViewById(R.id.txtHazardousCert);
        txtHazardousValidity = view.findViewById(R.id.txtHazardousValidity);
        txtMedicalTest = view.findViewById(R.id.txtMedicalTest);
        txtProductTraining = view.findViewById(R.id.txtProductTraining);
        txtLicenseNo = view.findViewById(R.id.txtLicenseNo);
        txtLicenseValidity = view.findViewById(R.id.txtLicenceValidity);
        txtVerifiedBy = view.findViewById(R.id.txtVerifiedBy);
        txtAssetId = view.findViewById(R.id.txtAssetId);

        imgProfile = view.findViewById(R.id.imgProfile);
        imgLicense = view.findViewById(R.id.imgLicense);

        // These listeners read driverModel when tapped, so a tap on a screen whose lookup failed
        // does nothing.
        imgProfile.setOnClickListener(clickListener);
        imgLicense.setOnClickListener(clickListener);

        // The phone row only needs its listener, so it is kept as a local rather than a field.
        RelativeLayout viewPhone = view.findViewById(R.id.viewPhone);
        viewPhone.setOnClickListener(clickListener);

        // Kept as a field because fillData sets its visibility.
        viewAsset = view.findViewById(R.id.viewAsset);
    }

    /**
     * Dispatches on the id of the tapped view; the profile picture, licence picture and phone row
     * are the three views given this listener.
     */
    View.OnClickListener clickListener = view -> {
        if (driverModel == null) {
            return;
        }
        if (view.getId() == R.id.imgProfile) {
            showImageDialog(driverModel.getProfileImg());
        } else if (view.getId() == R.id.imgLicense) {
            showImageDialog(driverModel.getLicenceImg());
        } else if (view.getId() == R.id.viewPhone) {
            showCallDialog();
        }
    };

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it requests the permission
     * with request code 1 and returns false, so the tap that triggered it places no call and the
     * user has to choose CALL again after granting.
     */
    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        } else {
            return true;
        }
    }

    public void showCallDialog() {
        // getActivity() supplies the dialog's context, so the fragment has to be attached when
        // this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Call");
        builder.setIcon(R.drawable.ic_icon_phone);
        // The driver name goes on its own line after the question, ending in " ?".
        builder.setMessage(String.format("Do you want to call \n%s ?", driverModel.getDriverName()));

        builder.setPositiveButton("CALL", (dialog, which) -> {
            if (checkPermission()) {
                // ACTION_CALL dials at once without the dialer's confirmation, which is why
                // CALL_PHONE is checked first.
                Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                // The number is appended as returned, e.g. 9876543210 gives tel:9876543210.
                phoneIntent.setData(Uri.parse("tel:" + driverModel.getPhoneNo()));
                startActivity(phoneIntent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

    public void showImageDialog(String imgName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the dialog, not a view group, will host this view.
        View view = getLayoutInflater().inflate(R.layout.picture_dialog, null);
        ImageView imgUpload = view.findViewById(R.id.imgUpload);

        // With an empty name no request is made, and imgUpload keeps whatever the picture_dialog
        // layout gives it.
        if (!Global.isEmpty(imgName)) {
            // Both pictures use the user-silhouette placeholder and error drawable here;
            // thumbnail(0.5f) shows a half-size version while the full image loads.
            Glide.with(requireContext())
                    .applyDefaultRequestOptions(
                            new RequestOptions()
                                    .placeholder(R.drawable.no_user_image)
                                    .error(R.drawable.no_user_image)
                    )
                    .load(String.format("https://mobileapps.example/images/%s", imgName))
                    .thumbnail(0.5f)
                    .into(imgUpload);
        }
        builder.setView(view);

        // The only button is a negative one labelled OK, and it just closes the picture.
        builder.setNegativeButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Requires a non-null driverModel and findControls to have run; onViewCreated checks the first
     * before calling.
     */
    public void fillData() {
        txtEntityName.setText(driverModel.getEntityName());
        txtDriverName.setText(driverModel.getDriverName());
        txtAddress.setText(driverModel.getAddress());
        txtState.setText(driverModel.getStateName());
        txtCity.setText(driverModel.getCity());
        // String.valueOf turns the numeric pincode and phone number into text, because TextView's
        // int overload of setText treats a bare int as a string resource id.
        txtPinCode.setText(String.valueOf(driverModel.getPincode()));
        txtEmailId.setText(driverModel.getEmailId());
        txtPhoneNo.setText(String.valueOf(driverModel.getPhoneNo()));
        txtSmartCard.setText(driverModel.getSmartCard());
        txtDriverId.setText(driverModel.getDriverId());
        txtHazardousCert.setText(driverModel.getHazardCert());
        txtHazardousValidity.setText(driverModel.getHazardValidity());
        txtMedicalTest.setText(driverModel.getMedicalTest());
        txtProductTraining.setText(driverModel.getProductTraining());
        txtLicenseNo.setText(driverModel.getLicenceNo());
        txtLicenseValidity.setText(driverModel.getLicenceValidity());
        txtVerifiedBy.setText(driverModel.getVerifiedBy());
        txtAssetId.setText(driverModel.getAssetId());
        viewAsset.setVisibility(driverModel.getAssetId() != null && Global.isEmpty(driverModel.getAssetId()) ? View.GONE : View.VISIBLE);

        // The stored image name is appended to a fixed base URL. The placeholder shows while
        // loading, and the error drawable shows if the request fails.
        Glide.with(requireContext())
                .applyDefaultRequestOptions(
                        new RequestOptions()
                                .placeholder(R.drawable.no_user_image)
                                .error(R.drawable.no_user_image)
                )
                .load(String.format("https://mobileapps.example/images/%s", driverModel.getProfileImg()))
                .thumbnail(0.5f)
                .into(imgProfile);

        // The licence picture uses the generic no_image drawable instead of the user silhouette
        // for its placeholder and error states.
        Glide.with(requireContext())
                .applyDefaultRequestOptions(
                        new RequestOptions()
                                .placeholder(R.drawable.no_image)
                                .error(R.drawable.no_image)
                )
                .load(String.format("https://mobileapps.example/images/%s", driverModel.getLicenceImg()))
                .thumbnail(0.5f)
                .into(imgLicense);
    }
}

/*
 * Lets the user edit a registered vehicle's engine number, chassis number, driver name and driver
 * mobile, and replace its registration-certificate and vehicle images, then sends the update
 * through FCIViewModel. The vehicle arrives as a serializable extra, and Glide loads its two
 * stored images from the server into the image views. Tapping an image clears that image's stored
 * name, records which view was tapped and opens the image picker; onActivityResult puts the picked
 * file into that view. submit validates the form, encodes only the cleared images and starts the
 * upload, and the saveResponse observer closes the screen when the server reports success.
 */
package net.dorsatro.screen.fci.vehicleModify;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.screen.fci.fciRegistration.FCIViewModel;
import net.dorsatro.screen.fci.fciVehicleList.FCIVehicleModel;
import net.dorsatro.screen.fci.fciVehicleList.UpdateRequestBody;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

public class VehicleModificationActivity extends AppCompatActivity {

    /**
     * Key for the FCIVehicleModel extra that onCreate reads; callers must put a serializable
     * vehicle under it.
     */
    public final static String FCI_VEHICLE = "FCI_VEHICLE";
    private final static String TAG = "VehicleModificationActivity";
    private TextInputEditText tvEngineNo, tvChassisNo, tvDriverName, tvDriverNo;
    private ImageView ivRCDoc, ivVehiclePhoto;
    /**
     * Each holds the image's server-side name, or null once the user taps that image to replace
     * it; submit fills a null one with the encoded drawable of its view.
     */
    private String encodedRCDocOld, encodedVHDocOld;
    /**
     * Id of the image view the pending picker result belongs to; it stays 0 until an image is
     * tapped, and a result arriving then changes neither view.
     */
    private int SELECTED_IMAGE_VIEW = 0;
    private ProgressDialog progressDialog;
    private FCIViewModel fciViewModel;
    /**
     * The vehicle being edited; submit reads its asset id, so the screen expects to be started
     * with the extra.
     */
    private FCIVehicleModel data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_modify);

        // requireNonNull fails fast if the theme supplies no action bar.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar1 = Objects.requireNonNull(getSupportActionBar());
        actionBar1.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Vehicle Modification");

        // Scoped to this activity, so the same view model and its saveResponse outlive
        // configuration changes.
        fciViewModel = new ViewModelProvider(this).get(FCIViewModel.class);
        TextInputEditText txtVehicleNo = findViewById(R.id.txtVehicleNo);
        tvEngineNo = findViewById(R.id.txtEngineNo);
        tvChassisNo = findViewById(R.id.txtChassisNo);
        tvDriverName = findViewById(R.id.txtDriverName);
        tvDriverNo = findViewById(R.id.txtDriverMobile);
        ivRCDoc = findViewById(R.id.ivRCDoc);
        ivVehiclePhoto = findViewById(R.id.ivVehiclePhoto);
        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        progressDialog = new ProgressDialog(this);

        ivRCDoc.setOnClickListener(clickListener);
        ivVehiclePhoto.setOnClickListener(clickListener);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each getter call below dereferences this, so the extras must hold a vehicle under
            // FCI_VEHICLE.
            data = (FCIVehicleModel) extras.getSerializable(FCI_VEHICLE);
            txtVehicleNo.setText(data.getS_asset_id());
            tvEngineNo.setText(data.getS_engine_number());
            tvChassisNo.setText(data.getS_chassis_number());
            tvDriverName.setText(data.getS_driver_name());
            tvDriverNo.setText(data.getS_driver_mobile_number());
            encodedRCDocOld = data.getS_upload_rc_copy();
            encodedVHDocOld = data.getS_upload_vehicle_photo();

            // A server load starts only for a non-empty stored name; otherwise the view keeps the
            // image the layout gave it.
            if (encodedRCDocOld != null && !encodedRCDocOld.isEmpty()) {
                // Both placeholder and error show no_document, so a failed load leaves a bitmap
                // that submit's sameAs check treats as not chosen.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.no_document)
                        .error(R.drawable.no_document);
                // The address is built by putting the stored file name into a fixed path;
                // thumbnail(0.5f) shows a half-size version while the full image loads.
                Glide.with(ivRCDoc.getContext())
                        .applyDefaultRequestOptions(requestOptions)
                        .load(String.format("https://media.example/images/%s", data.getS_upload_rc_copy()))
                        .thumbnail(0.5f)
                        .into(ivRCDoc);
                // Glide loads asynchronously, so this encodes whatever drawable the view holds at
                // this moment, and the result is only logged.
                String oldImage = Global.encodeImage((BitmapDrawable) ivRCDoc.getDrawable());
                LogUtil.logPrint(TAG, "oldImage", oldImage);
            }
            if (encodedVHDocOld != null && !encodedVHDocOld.isEmpty()) {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.no_document)
                        .error(R.drawable.no_document);
                Glide.with(ivVehiclePhoto.getContext())
                        .applyDefaultRequestOptions(requestOptions)
                        .load(String.format("https://media.example/images/%s", data.getS_upload_vehicle_photo()))
                        .thumbnail(0.5f)
                        .into(ivVehiclePhoto).clearOnDetach();

            }
        }

        btnCancel.setOnClickListener(view -> {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        });

        btnSubmit.setOnClickListener(view -> submit());

        // Dismisses the progress dialog for every posted value; only the exact message "Updated
        // successfully" closes the screen, while any other message is just shown and the form
        // stays open for another try.
        fciViewModel.saveResponse.observe(this, vehSaveResponse -> {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            if (vehSaveResponse != null) {
                LogUtil.logPrint("", "vehSaveResponse", vehSaveResponse.toString());
                Toast.makeText(this, vehSaveResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (vehSaveResponse.getMessage().equals("Updated successfully")) {
                    super.onBackPressed();
                }
            }
        });
    }

    /**
     * Shared by both image views; the branch for each image resets that image's stored name before
     * picking.
     */
    View.OnClickListener clickListener = view -> {
        if (view.getId() == R.id.ivRCDoc) {
            SELECTED_IMAGE_VIEW = R.id.ivRCDoc;
            // Clearing the stored reference marks this image as being replaced; submit then
            // encodes it from the view's drawable.
            encodedRCDocOld = null;
            // selectImage may only request permission, yet the stored name is already cleared, so
            // submit will encode whatever this view then shows.
            selectImage();
        } else if (view.getId() == R.id.ivVehiclePhoto) {
            SELECTED_IMAGE_VIEW = R.id.ivVehiclePhoto;
            encodedVHDocOld = null;
            selectImage();
        } else if(view.getId() == R.id.btnCancel) {
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
    };

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode,
                resultCode,
                data);

        // On success the picked file's Uri is shown in the view recorded by the click handler;
        // exceptions are printed and the view is left as it was.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                if (SELECTED_IMAGE_VIEW == R.id.ivRCDoc) {
                    // Clearing the Glide target first stops a server load still in progress from
                    // overwriting the picked image.
                    Glide.with(ivRCDoc.getContext()).clear(ivRCDoc);
                    ivRCDoc.setImageURI(uri);
                } else if (SELECTED_IMAGE_VIEW == R.id.ivVehiclePhoto) {
                    Glide.with(ivVehiclePhoto.getContext()).clear(ivVehiclePhoto);
                    ivVehiclePhoto.setImageURI(uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            // ImagePicker.getError reads the error message carried by the result intent.
            Toast.makeText(this, "Photo Error : " + ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every menu item, not just Up, closes the screen with the slide animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    /**
     * Validates the form, then builds the update request from the fields and the two images.
     */
    public void submit() {
        CommonMethod.hideKeyboard(this);
        // Each field's text is checked for null before toString is called on it.
        Editable engineNoEditable = Objects.requireNonNull(tvEngineNo.getText());
        String engineNo = tvEngineNo.getText().toString();
        Editable chassisNoEditable = Objects.requireNonNull(tvChassisNo.getText());
        String chassisNo = tvChassisNo.getText().toString();
        Editable driverNameEditable = Objects.requireNonNull(tvDriverName.getText());
        String driverName = tvDriverName.getText().toString();
        Editable driverNoEditable = Objects.requireNonNull(tvDriverNo.getText());
        String driverNo = tvDriverNo.getText().toString();

        tvEngineNo.setError(null);
        tvChassisNo.setError(null);
        tvDriverName.setError(null);
        tvDriverNo.setError(null);

        // Checks run in order and stop at the first failure, so one error shows at a time; the
        // driver mobile is optional, but a non-empty one must be exactly 10 characters, so "98765"
        // fails with length 5.
        if (engineNo.isEmpty()) {
            tvEngineNo.setError("Cant be empty");
            tvEngineNo.requestFocus();
        } else if (chassisNo.isEmpty()) {
            tvChassisNo.setError("Cant be empty");
            tvChassisNo.requestFocus();
        } else if (!driverNo.isEmpty() && driverNo.length() != 10) {
            tvDriverNo.setError("Mobile no should be 10 digits.");
            tvDriverNo.requestFocus();
        } else if (ivRCDoc.getDrawable() == null) {
            Toast.makeText(this, "Please select RC document", Toast.LENGTH_SHORT).show();
        } else if (ivVehiclePhoto.getDrawable() == null) {
            Toast.makeText(this, "PLease select vehicle photo.", Toast.LENGTH_SHORT).show();
        } else {
            // The two placeholder bitmaps are loaded so sameAs can compare them pixel by pixel
            // with what each view shows; the casts require bitmap resources.
            Drawable cameraIcon = ResourcesCompat.getDrawable(getResources(), android.R.drawable.ic_menu_camera, null);
            Drawable noDocumentDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.no_document, null);
            Bitmap cameraIconBitmap = ((BitmapDrawable) Objects.requireNonNull(cameraIcon)).getBitmap();
            Bitmap noDocumentBitmap = ((BitmapDrawable) Objects.requireNonNull(noDocumentDrawable)).getBitmap();
            Bitmap bitmapRC = ((BitmapDrawable) ivRCDoc.getDrawable()).getBitmap();
            Bitmap bitmapVehicle = ((BitmapDrawable) ivVehiclePhoto.getDrawable()).getBitmap();
            // Placeholder images mean no picture has been chosen yet
            if (bitmapRC.sameAs(cameraIconBitmap) || bitmapRC.sameAs((noDocumentBitmap))) {
                Toast.makeText(this, "Please select RC document.", Toast.LENGTH_SHORT).show();
                return;
            } else if (bitmapVehicle.sameAs(cameraIconBitmap) || bitmapVehicle.sameAs(noDocumentBitmap)) {
                Toast.makeText(this, "Please select vehicle photo.", Toast.LENGTH_SHORT).show();
                return;
            }
            ivRCDoc.invalidate();
            // Only a replaced image is encoded from what its view shows; an unchanged server
            // image is sent by its stored name.
            if (encodedRCDocOld == null) encodedRCDocOld = Global.encodeImage((BitmapDrawable) ivRCDoc.getDrawable());
            ivVehiclePhoto.invalidate();
            if (encodedVHDocOld == null) encodedVHDocOld = Global.encodeImage((BitmapDrawable) ivVehiclePhoto.getDrawable());

            // Each image field carries either a stored server name or freshly encoded data; the
            // vehicle number comes from the original record, since the vehicle-number field is
            // never read back.
            UpdateRequestBody updateRequestBody = new UpdateRequestBody();
            updateRequestBody.setEngineNo(engineNo);
            updateRequestBody.setChassisNo(chassisNo);
            updateRequestBody.setDriverName(driverName);
            updateRequestBody.setDriverMobile(driverNo);
            updateRequestBody.setRcImage(encodedRCDocOld);
            updateRequestBody.setVhImage(encodedVHDocOld);
            updateRequestBody.setVehicleNo(data.getS_asset_id());
            updateVehicleData(updateRequestBody);
        }
    }

    /**
     * Sends only when the connection is judged fast; the dialog shown here is dismissed by the
     * saveResponse observer set up in onCreate.
     */
    private void updateVehicleData(UpdateRequestBody updateRequestBody) {
        if (InternetConnectivity.isConnectedFast(this)) {
            progressDialog.setMessage("Saving vehicle data.. Please wait..!");
            progressDialog.show();
            fciViewModel.updateDataOnServer(Global.getToken(), updateRequestBody);
        } else {
            Toast.makeText(this, getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picker only when the device has a camera and camera permission is already granted.
     */
    private void selectImage() {
        PackageManager packageManager = getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Toast.makeText(this, "No camera on this device", Toast.LENGTH_LONG).show();
        } else {
            if (Global.isCameraPermitted(this)) {
                // crop() opens a crop step after picking, and compress(960) caps the resulting
                // file at about 960 KB.
                ImagePicker.with(this)
                        .crop()
                        .compress(960)
                        .start();
            } else {
                String[] permission = {Manifest.permission.CAMERA};
                // Without permission this call only asks for it with request code 104 and does not
                // open the picker.
                ActivityCompat.requestPermissions(this, permission, 104);
            }
        }
    }
}

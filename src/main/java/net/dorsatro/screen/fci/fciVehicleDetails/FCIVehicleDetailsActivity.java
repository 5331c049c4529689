/*
 * Shows one vehicle record passed in through the launching intent and lets the user either open it
 * for modification or submit it through the view model's FCI send call. onCreate fills the views
 * from the serialized model, reads a stored API reply in either of two JSON shapes, and shows or
 * hides the buttons by the record's sent status. A send reply is turned back into JSON and passed
 * to updateDataOnServer, which posts it with the user id and a Y/N status. One progress dialog is
 * shown before each network call and is dismissed by whichever of the three observers fires next.
 */
package net.dorsatro.screen.fci.fciVehicleDetails;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.screen.fci.fciRegistration.FCIViewModel;
import net.dorsatro.screen.fci.fciVehicleList.FCISaveResponse;
import net.dorsatro.screen.fci.fciVehicleList.FCISaveResponseOld;
import net.dorsatro.screen.fci.fciVehicleList.FCISendRequestBody;
import net.dorsatro.screen.fci.fciVehicleList.FCIVehicleModel;
import net.dorsatro.screen.fci.fciVehicleList.UpdateRequestBody;
import net.dorsatro.screen.fci.vehicleModify.VehicleModificationActivity;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

public class FCIVehicleDetailsActivity extends AppCompatActivity {

    /**
     * Extras key under which the serialized vehicle arrives, and under which it is handed on to
     * VehicleModificationActivity.
     */
    public static final String FCI_VEHICLE = "FCI_VEHICLE";

    /**
     * Scoped to this activity by ViewModelProvider, so the LiveData observed in onCreate belongs
     * to this screen's instance.
     */
    private FCIViewModel fciViewModel;

    /**
     * Set once from the extras, then read by the click listeners and by the send-reply observer
     * through this.data, because that observer's parameter shadows this name.
     */
    private FCIVehicleModel data;

    /**
     * Shared by both network calls, so a reply to either call closes the same dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcivehicle_details);
        //Set up toolbar
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        //access back arrow
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Vehicle Details");

        fciViewModel = new ViewModelProvider(this).get(FCIViewModel.class);
        progressDialog = new ProgressDialog(this);

        TextView tvVehicleNo = findViewById(R.id.tvVehicleNo);
        TextView tvVehicleType = findViewById(R.id.tvVehicleType);
        TextView tvVehicleCapacity = findViewById(R.id.tvVehicleCapacity);
        TextView tvEngineNo = findViewById(R.id.tvEngineNo);
        TextView tvChassisNo = findViewById(R.id.tvChassisNo);
        TextView tvValue2 = findViewById(R.id.tvValue2);
        TextView tvSimNo = findViewById(R.id.tvSimNo);
        TextView tvSimValidity = findViewById(R.id.tvSimValidity);
        TextView tvDriverName = findViewById(R.id.tvDriverName);
        TextView tvDriverNo = findViewById(R.id.tvDriverNo);
        TextView tvDriverId = findViewById(R.id.tvDriverId);
        TextView tvLicenseNo = findViewById(R.id.tvLicenseNo);
        TextView tvRegistrationDate = findViewById(R.id.tvRegistrationDate);
        TextView tvRegisteredBy = findViewById(R.id.tvRegisteredBy);
        TextView tvVehicleId = findViewById(R.id.tvVehicleId);
        TextView tvSentDate = findViewById(R.id.tvSentDate);
        TextView tvSentBy = findViewById(R.id.tvSentBy);
        TextView tvModifiedBy = findViewById(R.id.tvModifiedBy);
        TextView tvModifiedDate = findViewById(R.id.tvModifiedDate);
        TextView tvSuccessTitle = findViewById(R.id.tvSuccessTitle);
        TextView tvSuccessReport = findViewById(R.id.tvSuccessReport);
         LinearLayout llSimNo = findViewById(R.id.llSimNo);
        LinearLayout llSimValidity = findViewById(R.id.llSimValidity);
        LinearLayout llModifyDate = findViewById(R.id.llModifyDate);
        LinearLayout llModifiedBy = findViewById(R.id.llModifiedBy);
        LinearLayout llSentDate = findViewById(R.id.llSentDate);
        LinearLayout llSentBy = findViewById(R.id.llSentBy);
        LinearLayout llSuccessReport = findViewById(R.id.llSuccessReport);
        LinearLayout llVehicleId = findViewById(R.id.llVehicleId);

        ImageView ivSuccess = findViewById(R.id.ivSuccess);

        CardView cardViewRC = findViewById(R.id.cardViewRC);
        CardView cardViewVH = findViewById(R.id.cardViewVH);

        Button btnModify = findViewById(R.id.btnModify);
        Button btnSendFCI = findViewById(R.id.btnSendFCI);

        // Everything below, including the observer registrations, runs only when the intent
        // carries extras, so without them the screen stays unfilled and no buttons are wired.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data = (FCIVehicleModel) extras.getSerializable(FCI_VEHICLE);
            tvVehicleNo.setText(data.getS_asset_id());
            tvVehicleType.setText(data.getS_mode_of_transport());
            tvVehicleCapacity.setText(data.getS_vehicle_capacity());
            tvEngineNo.setText(data.getS_engine_number());
            tvChassisNo.setText(data.getS_chassis_number());
            tvValue2.setText(data.getS_device_id());
            tvDriverName.setText(data.getS_driver_name());
            tvDriverNo.setText(data.getS_driver_mobile_number());
            // The SIM rows are revealed only when a value exists, so they keep whatever visibility
            // the layout gives them when the value is null.
            if (data.getS_device_SimNumber() != null) {
                llSimNo.setVisibility(View.VISIBLE);
                tvSimNo.setText(data.getS_device_SimNumber());
            }
            if (data.getDt_device_DataValidity() != null) {
                llSimValidity.setVisibility(View.VISIBLE);
                // Reformats the stored timestamp from an ISO form with milliseconds and a zone
                // offset into a plain date-time string for display.
                tvSimValidity.setText(CommonMethod.setDateParsing(data.getDt_device_DataValidity() ,"yyyy-MM-dd'T'HH:mm:ss.SSSZ" , "yyyy-MM-dd HH:mm:ss")) ;
            }

            if (data.getDt_created() != null) {
                tvRegistrationDate.setText(data.getDt_created());
            }
            tvRegisteredBy.setText(data.getCreated_by());

            if (data.getDt_sent() != null) {
                tvSentDate.setText(data.getDt_sent());
                llSentDate.setVisibility(View.VISIBLE);
            }  else {
                llSentDate.setVisibility(View.GONE);
            }
            if (data.getS_sent_user() != null) {
                tvSentBy.setText(data.getS_sent_user());
                llSentBy.setVisibility(View.VISIBLE);
            }  else {
                llSentBy.setVisibility(View.GONE);
            }

            if (data.getDt_modified() != null) {
                tvModifiedDate.setText(data.getDt_modified());
                llModifyDate.setVisibility(View.VISIBLE);
            }  else {
                llModifyDate.setVisibility(View.GONE);
            }

            if (data.getS_modified_by() != null) {
                tvModifiedBy.setText(data.getS_modified_by());
                llModifiedBy.setVisibility(View.VISIBLE);
            }  else {
                llModifiedBy.setVisibility(View.GONE);
            }

            // A null or empty stored reply hides the report block, and a non-empty one is parsed
            // first as the current response type and then as the older one.
            if (data.getS_api_response() != null && !data.getS_api_response().isEmpty()) {
                Gson gson = new Gson();
                try {
                    FCISaveResponse fciSaveResponse = gson.fromJson(data.getS_api_response(), FCISaveResponse.class);
                    tvSuccessTitle.setText(fciSaveResponse.isSuccess() ? "Success" : "Error");
                    Drawable drawable = AppCompatResources.getDrawable(this, fciSaveResponse.isSuccess() ? R.drawable.icon_success : R.drawable.icon_error);

                    ivSuccess.setImageDrawable(drawable);
                    tvSuccessReport.setText(fciSaveResponse.getMessage());
                    llSuccessReport.setVisibility(View.VISIBLE);

                    // If getResponseData() returns null, this call throws, and the catch below
                    // re-parses the same text as the old format, overwriting the title, icon and
                    // message already set.
                    llVehicleId.setVisibility(fciSaveResponse.getResponseData().getVechileId() != null ? View.VISIBLE : View.GONE);
                    tvVehicleId.setText(fciSaveResponse.getResponseData().getVechileId() != null ? fciSaveResponse.getResponseData().getVechileId().toString() : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // The old shape carries no vehicle id, so the id row is hidden, and the
                        // report block is shown only when its response data is present.
                        FCISaveResponseOld response = gson.fromJson(data.getS_api_response(), new TypeToken<FCISaveResponseOld>() {
                        }.getType());
                        tvSuccessTitle.setText(response.isSuccess() ? "Success" : "Error");
                        ivSuccess.setImageDrawable(AppCompatResources.getDrawable(this, response.isSuccess() ? R.drawable.icon_success : R.drawable.icon_error));
                        tvSuccessReport.setText(response.getMessage());
                        if (response.getResponseData() != null) {
                            llSuccessReport.setVisibility(View.VISIBLE);
                            llVehicleId.setVisibility(View.GONE);
                        }
                    } catch (Exception e2) {
                        // When both parses fail, the stack trace is printed and any views set
                        // before the failure keep their values.
                        e2.printStackTrace();
                    }
                }
            } else {
                llSuccessReport.setVisibility(View.GONE);
            }

            cardViewRC.setOnClickListener(v -> showImageDialog(data.getS_upload_rc_copy()));

            cardViewVH.setOnClickListener(v -> showImageDialog(data.getS_upload_vehicle_photo()));


            // Send is visible only for the exact string "N", while Modify is hidden only for a
            // non-null status other than "n" or "N". For example, "N" shows both buttons, "Y"
            // hides both, null shows only Modify, and "n" shows only Modify because equals is
            // case-sensitive.
            btnSendFCI.setVisibility(data.getC_sent_status() != null && data.getC_sent_status().equals("N") ? View.VISIBLE : View.GONE);

            btnModify.setVisibility(data.getC_sent_status() != null && !data.getC_sent_status().equalsIgnoreCase("N") ? View.GONE : View.VISIBLE);

            btnModify.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable(FCI_VEHICLE, data);
                Intent activity = new Intent(this, VehicleModificationActivity.class);
                activity.putExtras(bundle);
                startActivity(activity);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            });

            btnSendFCI.setOnClickListener(v -> {
                // The vehicle capacity must be numeric text. On null or non-numeric input a toast
                // is shown and no request is built.
                double capacity;
                try {
                    capacity = Double.parseDouble(data.getS_vehicle_capacity());
                } catch (NumberFormatException | NullPointerException e) {
                    Toast.makeText(this, "Invalid vehicle capacity", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Capacity goes in as the parsed double, and each document link is formed by
                // appending the record's stored file key to a fixed file-view base address.
                FCISendRequestBody requestBody = new FCISendRequestBody(0, data.getS_mode_of_transport(), data.getS_asset_id(),
                        data.getS_engine_number(), data.getS_chassis_number(), data.getS_device_id(),
                        data.getS_driver_name(), data.getS_driver_mobile_number(), capacity,
                        data.getS_company_code(),
                        "https://mobileapps.vendor.example:46573/eTransExternalAccess/file/view/v5/" + data.getS_rc_en(),
                        "https://mobileapps.vendor.example:46573/eTransExternalAccess/file/view/v5/" + data.getS_vehicle_en(),
                        0, data.getS_device_SimNumber(), data.getDt_device_DataValidity());
                sendDataToFCI(requestBody);
            });
            // Runs for each send reply, successful or not. Only a success shows its message, but
            // in both cases the reply is written back to the server with status "Y" or "N".
            fciViewModel.sendFCISaveResponse.observe(this, data -> {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (data != null) {
                    if (data.isSuccess()) {
                        Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // update data on server

                    try {
                        Gson gson = new Gson();
                        // The whole reply object is serialized so that the server record keeps the
                        // same JSON that the report block later parses.
                        String resp = gson.toJson(data);
                        // A user id that is not numeric throws here, and the catch below prints it
                        // and skips the update, so the outcome is not stored.
                        Integer userId = Integer.parseInt(Global.getUserId());
                        String status = data.isSuccess() ? "Y" : "N";
                        String assetId = this.data.getS_asset_id();
                        UpdateRequestBody updateRequestBody = new UpdateRequestBody(resp, userId, status ,assetId) ;

                        updateDataOnServer(updateRequestBody);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // The reply of updateDataOnServer, and the error text of either call, close the dialog.
            fciViewModel.saveResponse.observe(this, response -> {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (response != null) {
                    Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            fciViewModel.message.observe(this, message -> {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (message != null) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so every menu item, not only the up arrow, leaves the screen
        // with the back transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Setting the transition before the superclass handles back gives the exit its slide
        // animation.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        super.onBackPressed();
    }


    private void updateDataOnServer(UpdateRequestBody data) {
        // When the connection check fails, only a toast appears. The dialog is not shown and the
        // view model is not called, so no observer fires.
        if (InternetConnectivity.isConnectedFast(this)) {
            progressDialog.setMessage("Fetching data.. please wait..!");
            progressDialog.show();
            LogUtil.logPrint("TAG", "body", data.toString());
            // The token is passed along with the body, whereas sendDataToFCI calls the view model
            // with the body alone.
            fciViewModel.updateDataOnServer(Global.getToken(), data);
        } else {
            Toast.makeText(this, getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }
    private void sendDataToFCI(FCISendRequestBody data) {
        if (InternetConnectivity.isConnectedFast(this)) {
            progressDialog.setMessage("Fetching data.. please wait..!");
            progressDialog.show();
            // The reply arrives through sendFCISaveResponse and errors through message, and both
            // observers dismiss the dialog shown just above.
            fciViewModel.sendDataToFCI(data);
        } else {
            Toast.makeText(this, getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void showImageDialog(String imgName) {
        //Display Document
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.picture_dialog, null);
        ImageView imgUpload = view.findViewById(R.id.imgUpload);
        // The same drawable serves as placeholder and error image, so a slow or failed load shows
        // the no-document image.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.no_document).error(R.drawable.no_document);
        // With a null or empty name no request is made, and the dialog shows the layout's default
        // image.
        if (imgName != null && !Global.isEmpty(imgName)) {
            // The thumbnail request at half size lets a smaller version appear before the full
            // image finishes loading.
            Glide.with(this).applyDefaultRequestOptions(requestOptions).load(String.format("https://mobileapps.vendor.example/images/%s", imgName)).thumbnail(0.5f).into(imgUpload);
        }
        builder.setView(view);
        // The single button only closes the dialog and changes nothing.
        builder.setNegativeButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }
}

/*
 * Binds a list of FCIVehicleModel rows to inflated item views in a RecyclerView and forwards taps
 * to one ItemClickListener. onBindViewHolder uses each row's fields to show or hide the SIM,
 * sent-date, report and vehicle-id rows and the modify and send buttons, parsing the stored API
 * reply as JSON to fill the report. Each holder sends taps on five of its views, with the row's
 * adapter position, to that listener, and getItem lets the listener's owner turn the position back
 * into its model. The list is stored by reference, so its owner must notify the adapter after
 * changing it.
 */
package net.dorsatro.screen.fci.fciVehicleList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.ItemClickListener;

public class FCIVehiclesAdapter extends RecyclerView.Adapter<FCIVehiclesAdapter.MyViewHolder> {

    private final List<FCIVehicleModel> vehicleList;
    private final Context context;
    /**
     * Null until setClickListener is called, and taps before then are ignored. Holders read this
     * field at tap time, so a listener set after rows are shown still takes effect.
     */
    private ItemClickListener clickListener;

    public FCIVehiclesAdapter(List<FCIVehicleModel> vehicleList, Context context) {
        this.vehicleList = vehicleList;
        this.context = context;
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself. Passing parent
        // still lets the layout's own size attributes apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_fci_vehicle, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        FCIVehicleModel model = vehicleList.get(position);
        holder.tvVehicleType.setText(model.getS_mode_of_transport());
        holder.tvVehicleNo.setText(model.getS_asset_id());
        holder.tvDeviceId.setText(model.getS_device_id());

        // A SIM number that is empty but not null still shows the row, with blank text.
        holder.llSimNo.setVisibility(model.getS_device_SimNumber() != null ? View.VISIBLE : View.GONE);
        holder.tvSimNo.setText(model.getS_device_SimNumber() != null ? model.getS_device_SimNumber() : "");

        holder.tvRegistrationDate.setText(model.getDt_created());
        // When dt_sent is null, the row is hidden and tvSentDate keeps the text from this holder's
        // earlier bind, out of sight.
        holder.llSentDate.setVisibility(model.getDt_sent() != null ? View.VISIBLE : View.GONE);
        if (model.getDt_sent() != null) {
            holder.tvSentDate.setText(model.getDt_sent());
        }
        // Worked cases: null, "N" or "n" give VISIBLE, and "Y" gives GONE.
        holder.btnModify.setVisibility(model.getC_sent_status() != null && !model.getC_sent_status().equalsIgnoreCase("N") ? View.GONE : View.VISIBLE);

        // The empty-response branch and a parse without responseData hide the report rows; when
        // both parses throw, their visibility is left from the earlier bind of this holder.
        if (model.getS_api_response() != null && !model.getS_api_response().isEmpty()) {
            Gson gson = new Gson();
            // Any exception here, whether from the newer-format parse or from reading its result,
            // falls through to the old-format parse below.
            try {
                FCISaveResponse fcISaveResponse = gson.fromJson(model.getS_api_response(), new TypeToken<FCISaveResponse>() {
                }.getType());
                holder.tvSuccessTitle.setText(fcISaveResponse.isSuccess() ? "Success" : "Error");
                holder.tvSuccessReport.setText(fcISaveResponse.getMessage());

                if (fcISaveResponse.getResponseData() != null) {
                    // Only the newer format fills the vehicle id. A null id leaves the text blank,
                    // but the row is still made visible.
                    holder.tvVehicleId.setText(fcISaveResponse.getResponseData().getVechileId() != null ? fcISaveResponse.getResponseData().getVechileId().toString() : "");
                    holder.ivSuccess.setImageDrawable(AppCompatResources.getDrawable(context, fcISaveResponse.isSuccess() ? R.drawable.icon_success : R.drawable.icon_error));
                    holder.llSuccessReport.setVisibility(View.VISIBLE);
                    holder.llVehicleId.setVisibility(View.VISIBLE);
                } else {
                    holder.llSuccessReport.setVisibility(View.GONE);
                    holder.llVehicleId.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    FCISaveResponseOld fcISaveResponseOld = gson.fromJson(model.getS_api_response(), new TypeToken<FCISaveResponseOld>() {
                    }.getType());
                    // Gives the same title as the newer format, although the condition is written
                    // negated.
                    holder.tvSuccessTitle.setText(!fcISaveResponseOld.isSuccess() ? "Error" : "Success");
                    holder.tvSuccessReport.setText(fcISaveResponseOld.getMessage());

                    if (fcISaveResponseOld.getResponseData() != null) {
                        holder.ivSuccess.setImageDrawable(AppCompatResources.getDrawable(context, !fcISaveResponseOld.isSuccess() ? R.drawable.icon_error : R.drawable.icon_success));
                        holder.llSuccessReport.setVisibility(View.VISIBLE);
                        // The old format never shows the vehicle id row, so tvVehicleId keeps any
                        // earlier text but stays hidden.
                        holder.llVehicleId.setVisibility(View.GONE);
                    } else {
                        holder.llSuccessReport.setVisibility(View.GONE);
                        holder.llVehicleId.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


        } else {
            holder.llSuccessReport.setVisibility(View.GONE);
            holder.llVehicleId.setVisibility(View.GONE);
        }
        // This test is case-sensitive, unlike the modify test, so a status of "n" shows the modify
        // button but hides the send button.
        holder.btnSendFCI.setVisibility(model.getC_sent_status() != null && model.getC_sent_status().equals("N") ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    /**
     * Maps a position the listener received back to its model. A position of -1, or one past the
     * end, throws IndexOutOfBoundsException.
     */
    public FCIVehicleModel getItem(int position) {
        return vehicleList.get(position);
    }

    /**
     * An inner class rather than a static one, so onClick can read the adapter's current
     * clickListener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tvVehicleType;
        private final TextView tvVehicleNo;
        private final TextView tvDeviceId;
        private final TextView tvVehicleId;

        private final TextView tvSimNo;

        private final TextView tvRegistrationDate;
        private final TextView tvSentDate;
        private final ImageView ivSuccess;
        private final TextView tvSuccessTitle;
        private final TextView tvSuccessReport;
        private final Button btnModify;
        private final Button btnSendFCI;
        private final LinearLayout llVehicleId;

        private final LinearLayout llSimNo;
        private final LinearLayout llSuccessReport;
        private final LinearLayout llSentDate;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // rlMain and the two card views are kept only as locals, because they are needed just
            // to register the click handler.
            RelativeLayout rlMain = itemView.findViewById(R.id.rlMain);
            tvVehicleType = itemView.findViewById(R.id.tvVehicleType);
            tvVehicleNo = itemView.findViewById(R.id.tvVehicleNo);
            // The device id text comes from the view with id tvValue2, not from one named after
            // the device.
            tvDeviceId = itemView.findViewById(R.id.tvValue2);
            tvVehicleId = itemView.findViewById(R.id.tvVehicleId);

            tvSimNo = itemView.findViewById(R.id.tvSimNo);


            tvRegistrationDate = itemView.findViewById(R.id.tvRegistrationDate);
            tvSentDate = itemView.findViewById(R.id.tvSentDate);
            ivSuccess = itemView.findViewById(R.id.ivSuccess);
            tvSuccessTitle = itemView.findViewById(R.id.tvSuccessTitle);
            tvSuccessReport = itemView.findViewById(R.id.tvSuccessReport);
            CardView cardViewRC = itemView.findViewById(R.id.cardViewRC);
            CardView cardViewVH = itemView.findViewById(R.id.cardViewVH);
            btnModify = itemView.findViewById(R.id.btnModify);
            btnSendFCI = itemView.findViewById(R.id.btnSendFCI);
            llVehicleId = itemView.findViewById(R.id.llVehicleId);

            llSimNo = itemView.findViewById(R.id.llSimNo);

            llSuccessReport = itemView.findViewById(R.id.llSuccessReport);
            llSentDate = itemView.findViewById(R.id.llSentDate);

            // All five views share this one handler. The listener receives the tapped View so it
            // can tell them apart, and a new clickable view needs its own registration here.
            rlMain.setOnClickListener(this);
            cardViewRC.setOnClickListener(this);
            cardViewVH.setOnClickListener(this);
            btnModify.setOnClickListener(this);
            btnSendFCI.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is
            // no longer bound, for example while its row is being removed. The value is passed on
            // unchanged, so the listener must check it before calling getItem.
            if (clickListener != null)
                clickListener.onClick(v, getBindingAdapterPosition());
        }

    }
}

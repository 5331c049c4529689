/*
 * Shows a list of DataModel vehicle records as cards in a RecyclerView, one card per list entry.
 * onCreateViewHolder inflates the card layout, and MyViewHolder looks up its child views once.
 * onBindViewHolder then fills every view from the row's record on each bind, hiding or colouring
 * parts according to the contact, temperature, invoice, status and ignition fields. An optional
 * match string, given to the constructor or to setMatchString, is coloured blue inside the asset
 * and invoice numbers. Taps on the card and on its three buttons go, with the row position, to the
 * ItemClickListener set through setClickListener.
 */
package net.dorsatro.screen.vehicleList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.models.DataModel;
import net.dorsatro.screen.video.StreamingActivity;
import net.dorsatro.utils.ItemClickListener;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.MyViewHolder> {
    /**
     * The caller's list is stored as given, without a copy, and each bind reads from it. Changes
     * the caller makes appear once the affected rows are rebound.
     */
    private final List<DataModel> data;
    /**
     * Null turns highlighting off. When it is set, only the first occurrence in each field is
     * coloured.
     */
    private String matchString;
    private ItemClickListener clickListener;
    private final Context context;

    public VehicleListAdapter(Context context, List<DataModel> data, String matchedString) {
        this.context = context;
        this.data = data;
        this.matchString = matchedString;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_vehicle, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DataModel dataModel = data.get(position);
        // Expects at least two "|"-separated entries, each with a "-" before its value. For
        // example, "A - NA|B - NA" yields "NA" twice.
        String[] contactNo = dataModel.getContactNo().split("\\|");
        // The fade animation is assigned on every bind, so a card animates each time it is bound,
        // including when a recycled holder is reused.
        holder.cardView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_scale_animation));
        // The bar and call button are hidden only when both values are NA. Both branches set
        // visibility because a recycled holder keeps whatever the previous row left.
        if (contactNo[0].split("-")[1].trim().equals("NA") && contactNo[1].split("-")[1].trim().equals("NA")) {
            holder.barView.setVisibility(View.GONE);
            holder.ibCall.setVisibility(View.GONE);
        } else {
            holder.barView.setVisibility(View.VISIBLE);
            holder.ibCall.setVisibility(View.VISIBLE);
        }

        if (matchString != null) {
            Spannable stringSpan = new SpannableString(dataModel.getAssetNo());
            // With asset "KA01AB1234" and match "AB", startIndex is 4 and endIndex is 6, so
            // characters 4 to 5 turn blue. When indexOf returns -1, the text is shown without a
            // span.
            int startIndex = dataModel.getAssetNo().indexOf(matchString);
            int endIndex = startIndex + matchString.length();
            if (startIndex >= 0) {
                stringSpan.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.txtAssetNo.setText(stringSpan);
        } else {
            holder.txtAssetNo.setText(dataModel.getAssetNo());
        }
        // A null temperature hides the row. So does "N/A" in any letter case; any other value is
        // shown as it is.
        if (dataModel.getTemperature() != null) {
            holder.llTemperature.setVisibility(dataModel.getTemperature().equalsIgnoreCase("N/A") ? View.GONE : View.VISIBLE);
            holder.txtTemperature.setText(dataModel.getTemperature());
        } else {
            holder.llTemperature.setVisibility(View.GONE);
        }

        holder.txtWayPoint1.setText(dataModel.getWayPoint1());
        // Both fields are cleared because holders are reused. Without this, a row whose invoice is
        // hidden or not highlighted could keep the previous row's text.
        holder.txtRunningStatus.setText("");
        holder.txtInvoice.setText("");

        // The speed is inserted through %s with the default locale, so a speed of 42 becomes "42
        // km/h".
        holder.txtSpeed.setText(String.format(Locale.getDefault(), "%s km/h", dataModel.getSpeed()));

        // Product id 113 gets the dvr label and 115 gets the nvr label, ignoring case. Any other
        // id leaves the label empty, and the empty label also removes the click listener set
        // below.
        if (dataModel.getProdId().equalsIgnoreCase("113")) {
            holder.txtProductIndication.setText(R.string.dvr);
        } else if (dataModel.getProdId().equalsIgnoreCase("115")) {
            holder.txtProductIndication.setText(R.string.nvr);
        } else {
            holder.txtProductIndication.setText("");
        }
        // a DVR or NVR device's label opens its video status
        holder.txtProductIndication.setOnClickListener(holder.txtProductIndication.length() == 0 ? null : v ->
                context.startActivity(new Intent(context, StreamingActivity.class).putExtra("launcher", "StreamStatusFragment")
                        .putExtra("ASSET_NO", dataModel.getAssetNo()).putExtra("DEVICE_ID", dataModel.getDeviceId())));

        // Unlike the temperature check, this one is exact and case-sensitive.
        if (dataModel.getInvoiceNo().equals("N/A")) {
            holder.ll_Invoice.setVisibility(View.GONE);
        } else {
            holder.ll_Invoice.setVisibility(View.VISIBLE);
            holder.txtInvoice.setText(dataModel.getInvoiceNo());
        }

        // When a match string is set, the invoice text is replaced with a highlighted copy. An
        // "N/A" invoice also gets one, but its row is already hidden.
        if (!dataModel.getInvoiceNo().equals("")) {
            if (matchString != null) {
                Spannable stringSpan = new SpannableString(dataModel.getInvoiceNo());
                int startIndex = dataModel.getInvoiceNo().indexOf(matchString);
                int endIndex = startIndex + matchString.length();
                if (startIndex >= 0) {
                    stringSpan.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.txtInvoice.setText(stringSpan);
            }
        }

        // For last status "Stopped" and running status "Delay 5m", the text is "Stopped ( Delay 5m
        // )", 20 characters. The first 7 characters take the vehicle-status colour and characters
        // 7 to 19 take the running-status colour.
        String statusCOllected = dataModel.getLastStatus() + " ( " + dataModel.getRunningStatus() + " )";
        Spannable statusSpan = new SpannableString(statusCOllected);

        // Statuses 1 and 3 colour the first part green, and 2 and 4 colour it red. A "BIKE" asset
        // type, in any case, uses the bike icons. Values other than 1 to 4 set no image and no
        // first-part colour.
        switch (dataModel.getVehicleStatus()) {
            case 1: {// loaded move
                holder.imgTruck.setImageResource(dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.icon_moving_bike : R.drawable.loaded_move);
                statusSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#88c47c")), 0, dataModel.getLastStatus().length(), 0);
                break;
            }
            case 2: {// loaded stop
                holder.imgTruck.setImageResource(dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.icon_stopped_bike : R.drawable.loaded_stop);
                statusSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, dataModel.getLastStatus().length(), 0);
                break;
            }
            case 3: {//unloaded move
                holder.imgTruck.setImageResource(dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.icon_moving_bike : R.drawable.unloaded_move);
                statusSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#88c47c")), 0, dataModel.getLastStatus().length(), 0);
                break;
            }
            case 4: {// unloaded stop
                holder.imgTruck.setImageResource(dataModel.getAssetType().equalsIgnoreCase("BIKE") ? R.drawable.icon_stopped_bike : R.drawable.unloaded_stop);
                statusSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, dataModel.getLastStatus().length(), 0);
                break;
            }
        }

        // "Delay" is checked before "Time", so text containing both is red. Text with neither
        // keeps the view's default text colour.
        if (dataModel.getRunningStatus().contains("Delay")) {
            statusSpan.setSpan(new ForegroundColorSpan(Color.RED), dataModel.getLastStatus().length(), statusCOllected.length(), 0);
        } else if (dataModel.getRunningStatus().contains("Time")) {
            statusSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#88c47c")), dataModel.getLastStatus().length(), statusCOllected.length(), 0);
        } else {
            statusSpan.setSpan(new ForegroundColorSpan(holder.txtLastStatus.getTextColors().getDefaultColor()), dataModel.getLastStatus().length(), statusCOllected.length(), 0);
        }
        holder.txtLastStatus.setText(statusSpan);

        // A null, blank or exact "NA" io value shows the unknown tint. Otherwise, only the first
        // character after trimming matters: '1' means on and anything else means off.
        if (dataModel.getIo() != null && !dataModel.getIo().trim().isEmpty() && !dataModel.getIo().equals("NA")) {
            if (dataModel.getIo().trim().charAt(0) == '1') {
                holder.imgIgnition.setColorFilter(ContextCompat.getColor(context, R.color.ignition_on));
            } else {
                holder.imgIgnition.setColorFilter(ContextCompat.getColor(context, R.color.ignition_off));
            }
        } else {
            holder.imgIgnition.setColorFilter(ContextCompat.getColor(context, R.color.ignition_na));
        }

        holder.txtCurrentDate.setText(dataModel.getUpdatedOn());
    }

    /**
     * Until this is called, clicks are ignored.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * This does not refresh the list. Rows show the new match only after the caller makes the
     * adapter rebind them.
     */
    public void setMatchString(String matchString) {
        this.matchString = matchString;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Non-static so that onClick can read the adapter's current clickListener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardView;
        TextView txtAssetNo;
        ImageView imgIgnition;
        TextView txtCurrentDate;
        TextView txtWayPoint1;
        ImageView imgTruck;
        ImageButton ibLiveTracking;
        ImageButton ibCall;
        ImageButton ibHistory;
        TextView txtInvoice;
        TextView txtLastStatus;
        TextView txtRunningStatus;
        TextView txtProductIndication;
        TextView txtTemperature;
        TextView txtSpeed;
        ProgressBar progressBar;
        LinearLayout ll_Invoice;
        LinearLayout llTemperature;
        View barView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardViewBody);
            txtAssetNo = itemView.findViewById(R.id.txtAssetNo);
            imgIgnition = itemView.findViewById(R.id.imgIgnition);
            txtCurrentDate = itemView.findViewById(R.id.txtCurrentDate);
            txtWayPoint1 = itemView.findViewById(R.id.txtWayPoint1);
            imgTruck = itemView.findViewById(R.id.imgTruck);
            ibLiveTracking = itemView.findViewById(R.id.ibLiveTracking);
            ibCall = itemView.findViewById(R.id.ibCall);
            ibHistory = itemView.findViewById(R.id.ibHistory);
            txtInvoice = itemView.findViewById(R.id.txtInvoice);
            txtLastStatus = itemView.findViewById(R.id.txtLastStatus);
            txtRunningStatus = itemView.findViewById(R.id.txtRunningStatus);
            txtProductIndication = itemView.findViewById(R.id.txtProductIndication);
            txtTemperature = itemView.findViewById(R.id.txtTemperature);
            txtSpeed = itemView.findViewById(R.id.txtSpeed);
            progressBar = itemView.findViewById(R.id.progressBar);
            ll_Invoice = itemView.findViewById(R.id.ll_Invoice);
            llTemperature = itemView.findViewById(R.id.llTemperature);
            barView = itemView.findViewById(R.id.barView);

            // All four views share one listener, so the receiver has to tell them apart by the
            // view it is passed.
            cardView.setOnClickListener(this);
            ibLiveTracking.setOnClickListener(this);
            ibCall.setOnClickListener(this);
            ibHistory.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getBindingAdapterPosition returns RecyclerView.NO_POSITION when the holder is no
            // longer bound to an item.
            if (clickListener != null)
                clickListener.onClick(v, getBindingAdapterPosition());
        }
    }
}

/*
 * Lists LocoStatusModel entries, one per RecyclerView row, in the shared loco report layout with
 * all eight title/value pairs shown. onBindViewHolder makes rows 5 to 8 visible and fills in the
 * asset id, device id, transporter, last message time, status, maintenance type, location and
 * speed. Any null value is replaced by "N/A". Titles are not set here, so every label comes from
 * the inflated layout.
 */
package net.dorsatro.screen.dashboardLoco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.dashboardLoco.models.LocoStatusModel;

public class StatusSortAdapter extends RecyclerView.Adapter<StatusSortAdapter.MyViewHolder> {

    final List<LocoStatusModel> modelList;
    final Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are the containers for rows 5 to 8, and binding shows all of them.
         */
        private final LinearLayout ll5;
        private final LinearLayout ll6;
        private final LinearLayout ll7;
        private final LinearLayout ll8;
        private final TextView tvAssetId;
        private final TextView tvDeviceId;
        private final TextView tvTransporter;
        private final TextView tvDate;
        private final TextView tvStatus;
        private final TextView tvMaintenanceType;
        private final TextView tvLocation;
        private final TextView tvSpeed;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll5 = itemView.findViewById(R.id.ll5);
            ll6 = itemView.findViewById(R.id.ll6);
            ll7 = itemView.findViewById(R.id.ll7);
            ll8 = itemView.findViewById(R.id.ll8);

            // Value view N is filled in onBindViewHolder in the order the views are looked up
            // here.
            tvAssetId = itemView.findViewById(R.id.tvValue1);
            tvDeviceId = itemView.findViewById(R.id.tvValue2);
            tvTransporter = itemView.findViewById(R.id.tvValue3);
            tvDate = itemView.findViewById(R.id.tvValue4);

            tvStatus = itemView.findViewById(R.id.tvValue5);
            tvMaintenanceType = itemView.findViewById(R.id.tvValue6);

            tvLocation = itemView.findViewById(R.id.tvValue7);
            tvSpeed = itemView.findViewById(R.id.tvValue8);
        }
    }

    public StatusSortAdapter(List<LocoStatusModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    @NonNull
    @Override
    public StatusSortAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_loco_report, parent, false);
        return new StatusSortAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LocoStatusModel model = modelList.get(position);

        // Visibility is set on every bind, so each row shows all eight pairs whatever the layout
        // or a recycled row held.
        holder.ll5.setVisibility(View.VISIBLE);
        holder.ll6.setVisibility(View.VISIBLE);
        holder.ll7.setVisibility(View.VISIBLE);
        holder.ll8.setVisibility(View.VISIBLE);

        holder.tvAssetId.setText(model.getS_asset_id() != null ? model.getS_asset_id() : "N/A");
        holder.tvDeviceId.setText(model.getS_device_id() != null ? model.getS_device_id() : "N/A");
        holder.tvTransporter.setText(model.getS_trans_name() != null ? model.getS_trans_name() : "N/A");

        // When dt_message is null the date view shows "N/A", like the other fields.
        if (model.getDt_message() != null) {
            // A new formatter is built for each bind, using the device locale and default time
            // zone: a two-digit day, an abbreviated month name, a four-digit year and 24-hour
            // time.
            DateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault());
            // dt_message is taken as milliseconds since the epoch, the unit the Date(long)
            // constructor expects.
            String date = format.format(new Date(model.getDt_message()));
            holder.tvDate.setText(date);
        } else {
            holder.tvDate.setText("N/A");
        }

        holder.tvStatus.setText(model.getS_last_status() != null ? model.getS_last_status() : "N/A");
        holder.tvMaintenanceType.setText(model.getS_maintenance_type() != null ? model.getS_maintenance_type() : "N/A");

        holder.tvLocation.setText(model.getLocation() != null ? model.getLocation() : "N/A");
        // Speed goes through String.valueOf only when it is non-null, so a missing speed shows
        // "N/A" rather than being formatted.
        holder.tvSpeed.setText(model.getI_speed() != null ? String.valueOf(model.getI_speed()) : "N/A");
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}

/*
 * Lists OverSpeedLocoModel alerts, one per RecyclerView row, in the shared loco report layout
 * extended to six title/value pairs. MyViewHolder caches rows 5 and 6, titles 3 to 6 and all six
 * values. onBindViewHolder makes rows 5 and 6 visible, relabels titles 3 to 6, and writes the
 * asset id, device id, entity name, alert date, speed and location.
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

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.dashboardLoco.models.OverSpeedLocoModel;

public class OverSpeedLocoAdapter extends RecyclerView.Adapter<OverSpeedLocoAdapter.MyViewHolder> {

    final List<OverSpeedLocoModel> modelList;
    final Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are the containers of rows 5 and 6, which binding switches on.
         */
        final LinearLayout ll5;
        final LinearLayout ll6;
        final TextView title3;
        final TextView title4;
        final TextView title5;
        final TextView title6;
        final TextView assetId;
        final TextView deviceId;
        final TextView entityName;
        final TextView alertDate;
        final TextView speed;
        final TextView location;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll5 = itemView.findViewById(R.id.ll5);
            ll6 = itemView.findViewById(R.id.ll6);

            // Titles 1 and 2 are not looked up, so they keep the labels of the inflated layout.
            title3 = itemView.findViewById(R.id.tvTitle3);
            title4 = itemView.findViewById(R.id.tvTitle4);
            title5 = itemView.findViewById(R.id.tvTitle5);
            title6 = itemView.findViewById(R.id.tvTitle6);

            assetId = itemView.findViewById(R.id.tvValue1);
            deviceId = itemView.findViewById(R.id.tvValue2);
            entityName = itemView.findViewById(R.id.tvValue3);
            alertDate = itemView.findViewById(R.id.tvValue4);
            speed = itemView.findViewById(R.id.tvValue5);
            location = itemView.findViewById(R.id.tvValue6);
        }
    }

    public OverSpeedLocoAdapter(List<OverSpeedLocoModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    @NonNull
    @Override
    public OverSpeedLocoAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_loco_report, parent, false);
        return new OverSpeedLocoAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        OverSpeedLocoModel model = modelList.get(position);

        // Visibility is set on every bind, so each row shows the fifth and sixth pairs whatever
        // visibility the inflated or recycled row had.
        holder.ll5.setVisibility(View.VISIBLE);
        holder.ll6.setVisibility(View.VISIBLE);

        holder.title3.setText("Entity Name");
        holder.title4.setText("Alert Date");
        holder.title5.setText("Speed");
        holder.title6.setText("Location");

        // The text fields are passed to setText as returned, with no "N/A" substitution; only
        // speed goes through String.valueOf.
        holder.assetId.setText(model.getS_asset_id());
        holder.deviceId.setText(model.getS_device_id());
        holder.entityName.setText(model.getR_entity_name());
        holder.alertDate.setText(model.getR_alert_dt());
        holder.speed.setText(String.valueOf(model.getR_speed()));
        holder.location.setText(model.getLocation());
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given to the constructor.
        return modelList.size();
    }
}

/*
 * Feeds a list of SummaryLocoModel records into a RecyclerView, one row per record, using the
 * inflate_item_loco_report row layout. onCreateViewHolder inflates a row, and its holder looks up
 * the label and value views once. onBindViewHolder then renames titles 3 to 6 and writes the asset
 * id, device id, acceleration, deceleration, over-speed count and km run into value slots 1 to 6.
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
import net.dorsatro.screen.dashboardLoco.models.SummaryLocoModel;

public class SummaryLocoAdapter extends RecyclerView.Adapter<SummaryLocoAdapter.MyViewHolder> {

    /**
     * Held by reference, so the row count follows this list; after changing it the caller must
     * notify the adapter for the screen to update.
     */
    final List<SummaryLocoModel> summaryLocoModels;
    final Context context;

    public SummaryLocoAdapter(List<SummaryLocoModel> summaryLocoModels, Context context) {
        this.summaryLocoModels = summaryLocoModels;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        // Passing false lets the parent supply layout params without attaching the row, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_loco_report, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull MyViewHolder holder, int position ) {
        SummaryLocoModel model = summaryLocoModels.get(position);
        // Re-applied on every bind because holders are reused, and this list needs both extra
        // slots shown for each record.
        holder.ll5.setVisibility(View.VISIBLE);
        holder.ll6.setVisibility(View.VISIBLE);
        // Titles 1 and 2 are not set here, so they keep the text the inflated layout gives them.
        holder.tvTitle3.setText("Acceleration");
        holder.tvTitle4.setText("Deacceleration");
        holder.tvTitle5.setText("Over Speed");
        holder.tvTitle6.setText("KM/RUN");
        holder.tvAssetId.setText(model.getS_asset_id());
        holder.tvDeviceId.setText(model.getR_device_id());
        // Numbers go through String.valueOf because TextView.setText(int) would treat the value as
        // a string resource id; for example accl 7 becomes "7".
        holder.tvAcceleration.setText(String.valueOf(model.getAccl()));
        holder.tvDeceleration.setText(String.valueOf(model.getDaccl()));
        holder.tvOverSpeed.setText(String.valueOf(model.getOsa()));
        // km_run is a double, so 12 shows as "12.0".
        holder.tvKmRun.setText(String.valueOf(model.getKm_run()));
    }

    @Override
    public int getItemCount() {
        return summaryLocoModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout ll5, ll6;
        private final TextView tvTitle5, tvTitle6, tvTitle3, tvTitle4, tvOverSpeed, tvKmRun;
        private final TextView tvAssetId, tvDeviceId, tvAcceleration, tvDeceleration;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll5 = itemView.findViewById(R.id.ll5);
            ll6 = itemView.findViewById(R.id.ll6);
            tvTitle3 = itemView.findViewById(R.id.tvTitle3);
            tvTitle4 = itemView.findViewById(R.id.tvTitle4);
            tvTitle5 = itemView.findViewById(R.id.tvTitle5);
            tvTitle6 = itemView.findViewById(R.id.tvTitle6);
            // The layout's value slots are numbered; these field names record which value each
            // slot carries in this adapter.
            tvAssetId = itemView.findViewById(R.id.tvValue1);
            tvDeviceId = itemView.findViewById(R.id.tvValue2);
            tvAcceleration = itemView.findViewById(R.id.tvValue3);
            tvDeceleration = itemView.findViewById(R.id.tvValue4);
            tvOverSpeed = itemView.findViewById(R.id.tvValue5);
            tvKmRun = itemView.findViewById(R.id.tvValue6);
        }
    }
}

/*
 * Renders each OverSpeedModel as a row of the shared loco report layout reduced to two title/value
 * pairs, the asset id and the over-speed count. onCreateViewHolder inflates the row and caches its
 * views in MyViewHolder. onBindViewHolder hides rows 3 and 4, sets the second title and fills both
 * values.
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
import net.dorsatro.screen.dashboardLoco.models.OverSpeedModel;

public class OverSpeedAdapter extends RecyclerView.Adapter<OverSpeedAdapter.MyViewHolder> {

    final List<OverSpeedModel> modelList;
    final Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are the containers for rows 3 and 4, kept only so binding can hide them.
         */
        private final LinearLayout ll3;
        private final LinearLayout ll4;
        final TextView tvTitle2;
        final TextView tvAssetId;
        final TextView tvSpeed;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll3 = itemView.findViewById(R.id.ll3);
            ll4 = itemView.findViewById(R.id.ll4);
            tvTitle2 = itemView.findViewById(R.id.tvTitle2);
            tvAssetId = itemView.findViewById(R.id.tvValue1);
            tvSpeed = itemView.findViewById(R.id.tvValue2);
        }
    }

    public OverSpeedAdapter(List<OverSpeedModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    @NonNull
    @Override
    public OverSpeedAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_loco_report, parent, false);
        return new OverSpeedAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        OverSpeedModel model = modelList.get(position);

        // Both rows are hidden with GONE on every bind, so they take no space in any row this
        // adapter shows.
        holder.ll3.setVisibility(View.GONE);
        holder.ll4.setVisibility(View.GONE);

        // Only title 2 is relabelled, so title 1 keeps the text from the inflated layout.
        holder.tvTitle2.setText("Over Speed Count");

        // A null asset id becomes "N/A", while the over-speed count is shown as String.valueOf
        // gives it.
        holder.tvAssetId.setText(model.getS_asset_id() != null ? model.getS_asset_id() : "N/A");
        holder.tvSpeed.setText(String.valueOf(model.getI_over_speed()));
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}

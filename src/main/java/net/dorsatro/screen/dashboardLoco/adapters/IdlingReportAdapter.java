/*
 * Shows one RecyclerView row per IdlingModel in the shared loco report layout, using only its
 * first three title/value rows. MyViewHolder caches the views it needs. onBindViewHolder hides the
 * fourth row, relabels titles 2 and 3, and writes the asset id, idle time and distance.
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
import net.dorsatro.screen.dashboardLoco.models.IdlingModel;

public class IdlingReportAdapter extends RecyclerView.Adapter<IdlingReportAdapter.MyViewHolder> {

    final List<IdlingModel> modelList;
    final Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll4;
        final TextView tvTitle2;
        final TextView tvTitle3;
        final TextView tvAssetId;
        final TextView tvIdleTime;
        final TextView tvDistance;

        public MyViewHolder(View itemView) {
            super(itemView);
            // ll4 is the container of the fourth title/value pair, and it is kept only so binding
            // can hide that row.
            ll4 = itemView.findViewById(R.id.ll4);
            tvTitle2 = itemView.findViewById(R.id.tvTitle2);
            tvTitle3 = itemView.findViewById(R.id.tvTitle3);
            tvAssetId = itemView.findViewById(R.id.tvValue1);
            tvIdleTime = itemView.findViewById(R.id.tvValue2);
            tvDistance = itemView.findViewById(R.id.tvValue3);
        }
    }

    public IdlingReportAdapter(List<IdlingModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    @NonNull
    @Override
    public IdlingReportAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_loco_report, parent, false);
        return new IdlingReportAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        IdlingModel model = modelList.get(position);

        // GONE rather than INVISIBLE, so the hidden row takes no space; it is set on every bind,
        // and nothing here makes it visible again.
        holder.ll4.setVisibility(View.GONE);

        // Title 1 is not set here, so it keeps the text the inflated layout gives it.
        holder.tvTitle2.setText("Idle Time");
        holder.tvTitle3.setText("Distance");

        // A null asset id shows "N/A" instead of an empty field.
        holder.tvAssetId.setText(model.getS_asset_id() != null ? model.getS_asset_id() : "N/A");
        // Idle time and distance are shown as String.valueOf gives them, with no null fallback and
        // no unit conversion.
        holder.tvIdleTime.setText(String.valueOf(model.getIdle_hr_mi()));
        holder.tvDistance.setText(String.valueOf(model.getDistance_km()));
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}

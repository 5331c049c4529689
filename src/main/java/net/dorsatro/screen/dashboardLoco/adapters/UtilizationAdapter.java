/*
 * Binds UtilizationModel records into RecyclerView rows built from the same
 * inflate_item_loco_report layout as the loco summary list, here using seven label and value
 * slots. Each holder looks up every slot once when its row is inflated. onBindViewHolder shows
 * rows 5 to 7, renames titles 2 to 7, and fills values 1 to 7 from the record's asset, type,
 * shift, average speed, on and to date figures and vendor name.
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
import net.dorsatro.screen.dashboardLoco.models.UtilizationModel;

public class UtilizationAdapter extends RecyclerView.Adapter<UtilizationAdapter.MyViewHolder> {

    /**
     * Stored by reference; getItemCount reads its current size, so edits to the list need a notify
     * call on the adapter.
     */
    final List<UtilizationModel> modelList;
    final Context context;

    public UtilizationAdapter(List<UtilizationModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    /**
     * Static, so holders keep no link to the adapter; each caches its views so binding skips
     * findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout ll5, ll6, ll7;
        final TextView tvTitle2, tvTitle3, tvTitle4, tvTitle5, tvTitle6, tvTitle7;
        final TextView tvAssetId, tvType, tvShift, tvAvgSpeed, tvOnDate, tvToDate, tvName;

        public MyViewHolder( View itemView ) {
            super(itemView);
            ll5 = itemView.findViewById(R.id.ll5);
            ll6 = itemView.findViewById(R.id.ll6);
            ll7 = itemView.findViewById(R.id.ll7);
            tvTitle2 = itemView.findViewById(R.id.tvTitle2);
            tvTitle3 = itemView.findViewById(R.id.tvTitle3);
            tvTitle4 = itemView.findViewById(R.id.tvTitle4);
            tvTitle5 = itemView.findViewById(R.id.tvTitle5);
            tvTitle6 = itemView.findViewById(R.id.tvTitle6);
            tvTitle7 = itemView.findViewById(R.id.tvTitle7);
            tvAssetId = itemView.findViewById(R.id.tvValue1);
            tvType = itemView.findViewById(R.id.tvValue2);
            tvShift = itemView.findViewById(R.id.tvValue3);
            tvAvgSpeed = itemView.findViewById(R.id.tvValue4);
            tvOnDate = itemView.findViewById(R.id.tvValue5);
            tvToDate = itemView.findViewById(R.id.tvValue6);
            tvName = itemView.findViewById(R.id.tvValue7);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
        // The row takes the parent's layout params but stays unattached for RecyclerView to add.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_loco_report, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull MyViewHolder holder, int position ) {
        UtilizationModel model = modelList.get(position);
        // Set on every bind because recycled rows are reused and this list needs all seven slots.
        holder.ll5.setVisibility(View.VISIBLE);
        holder.ll6.setVisibility(View.VISIBLE);
        holder.ll7.setVisibility(View.VISIBLE);
        holder.tvTitle2.setText("Type");
        holder.tvTitle3.setText("Shift");
        holder.tvTitle4.setText("Avg Speed");
        holder.tvTitle5.setText("On Date");
        holder.tvTitle6.setText("To Date");
        holder.tvTitle7.setText("Vendor Name");
        holder.tvAssetId.setText(model.getAsset());
        holder.tvType.setText(model.getAssettype());
        holder.tvShift.setText(model.getShift());
        // ondate and todate are doubles, so 4.0 shows as "4.0" and 4.5 as "4.5"; avgspeed is an
        // int and shows with no decimal point. Converting also keeps setText(int) from treating
        // the number as a resource id.
        holder.tvAvgSpeed.setText(String.valueOf(model.getAvgspeed()));
        holder.tvOnDate.setText(String.valueOf(model.getOndate()));
        holder.tvToDate.setText(String.valueOf(model.getTodate()));
        holder.tvName.setText(model.getVendor_name());
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}

/*
 * Shows per-asset journey summaries from SummaryDetailModel in the shared loco report layout with
 * six title/value pairs. onBindViewHolder makes rows 5 and 6 visible, sets all six titles, and
 * converts the raw totals for display. Distance is divided by 1000 and printed with two decimals.
 * The moving and stop totals are split into hours and minutes by integer division and remainder by
 * 60.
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
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.dashboardLoco.models.SummaryDetailModel;

public class SummaryDetailsAdapter extends RecyclerView.Adapter<SummaryDetailsAdapter.MyViewHolder> {

    final List<SummaryDetailModel> modelList;
    final Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are rows 5 and 6, switched on at each bind.
         */
        private final LinearLayout ll5;
        private final LinearLayout ll6;
        private final TextView title1;
        private final TextView title2;
        private final TextView title3;
        private final TextView title4;
        private final TextView title5;
        private final TextView title6;
        private final TextView tvAssetId;
        private final TextView tvJourneyDate;
        private final TextView tvDistance;
        private final TextView tvMoving;
        private final TextView tvStop;
        private final TextView tvViolation;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll5 = itemView.findViewById(R.id.ll5);
            ll6 = itemView.findViewById(R.id.ll6);

            title1 = itemView.findViewById(R.id.tvTitle1);
            title2 = itemView.findViewById(R.id.tvTitle2);
            title3 = itemView.findViewById(R.id.tvTitle3);
            title4 = itemView.findViewById(R.id.tvTitle4);
            title5 = itemView.findViewById(R.id.tvTitle5);
            title6 = itemView.findViewById(R.id.tvTitle6);

            tvAssetId = itemView.findViewById(R.id.tvValue1);
            tvJourneyDate = itemView.findViewById(R.id.tvValue2);
            tvDistance = itemView.findViewById(R.id.tvValue3);
            tvMoving = itemView.findViewById(R.id.tvValue4);
            tvStop = itemView.findViewById(R.id.tvValue5);
            tvViolation = itemView.findViewById(R.id.tvValue6);
        }
    }

    public SummaryDetailsAdapter(List<SummaryDetailModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_loco_report, parent, false);
        return new SummaryDetailsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SummaryDetailModel model = modelList.get(position);

        // Visibility is set on every bind, so rows 5 and 6 show whatever visibility the inflated
        // or recycled row had.
        holder.ll5.setVisibility(View.VISIBLE);
        holder.ll6.setVisibility(View.VISIBLE);

        // All six titles are rewritten on every bind, and they are the same for every row.
        holder.title1.setText("Asset Id");
        holder.title2.setText("Journey Date");
        holder.title3.setText("Total Distance (Km)");
        holder.title4.setText("Total Moving (Hr)");
        holder.title5.setText("Total Stop (Hr)");
        holder.title6.setText("Violation Count");

        holder.tvAssetId.setText(model.getS_asset_id() != null ? model.getS_asset_id() : "N/A");
        holder.tvJourneyDate.setText(model.getJourneydate() != null ? model.getJourneydate() : "N/A");
        // A float division by 1000 matches the (Km) title, then the result is printed with two
        // decimals in the device locale, so 15000 becomes "15.00", or "15,00" in locales with a
        // decimal comma.
        holder.tvDistance.setText(String.format(Locale.getDefault(),"%.2f", model.getTotaldist() / 1000F));
        // Integer division and remainder by 60 split the count into hours and minutes, so 135
        // gives 2 and 15, shown as "2:15".
        int hours = model.getTotalmoving() / 60;
        int minutes = model.getTotalmoving() % 60;
        // %d adds no zero padding, so 65 shows as "1:5", not "1:05".
        holder.tvMoving.setText(String.format(Locale.getDefault(),"%d:%d", hours, minutes));
        // The same split is applied to stop time, reusing hours and minutes.
        hours = model.getTotalstop() / 60;
        minutes = model.getTotalstop() % 60;
        holder.tvStop.setText(String.format(Locale.getDefault(),"%d:%d", hours, minutes));
        // The violation count is shown as String.valueOf gives it, with no null fallback.
        holder.tvViolation.setText(String.valueOf(model.getViolations()));
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}

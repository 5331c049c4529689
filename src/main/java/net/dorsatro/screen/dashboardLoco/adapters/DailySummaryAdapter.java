/*
 * Binds a list of DailySummaryModel entries to RecyclerView rows, one row per entry, in the shared
 * loco report row layout with four title/value pairs. The constructor keeps the caller's list, and
 * onCreateViewHolder inflates a row and caches its eight text views in MyViewHolder.
 * onBindViewHolder then fills those views from the entry at the bound position.
 */
package net.dorsatro.screen.dashboardLoco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.dashboardLoco.models.DailySummaryModel;

public class DailySummaryAdapter extends RecyclerView.Adapter<DailySummaryAdapter.MyViewHolder> {

    /**
     * This is the caller's own list, stored by reference, so getItemCount and onBindViewHolder
     * read it live and the caller must notify the adapter after changing it.
     */
    final List<DailySummaryModel> modelList;
    final Context context;

    /**
     * Looks up the row's views once at creation so that binding only sets text; value view N sits
     * beside title view N.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView title1;
        private final TextView title2;
        private final TextView title3;
        private final TextView title4;
        private final TextView tvTimestamp;
        private final TextView tvDistance;
        private final TextView tvMoving;
        private final TextView tvViolation;

        public MyViewHolder(View itemView) {
            super(itemView);
            title1 = itemView.findViewById(R.id.tvTitle1);
            title2 = itemView.findViewById(R.id.tvTitle2);
            title3 = itemView.findViewById(R.id.tvTitle3);
            title4 = itemView.findViewById(R.id.tvTitle4);
            tvTimestamp = itemView.findViewById(R.id.tvValue1);
            tvDistance = itemView.findViewById(R.id.tvValue2);
            tvMoving = itemView.findViewById(R.id.tvValue3);
            tvViolation = itemView.findViewById(R.id.tvValue4);
        }
    }

    public DailySummaryAdapter(List<DailySummaryModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_loco_report, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DailySummaryModel model = modelList.get(position);

        // The titles are rewritten on every bind rather than once at creation, and they are the
        // same for every row.
        holder.title1.setText("Timestamp");
        holder.title2.setText("Distance (KM)");
        holder.title3.setText("Moving (Hrs)");
        holder.title4.setText("Violation Count");

        holder.tvTimestamp.setText(model.getRpt_date());
        // Numeric fields go through String.valueOf because setText given a bare int would read it
        // as a string resource id.
        holder.tvDistance.setText(String.valueOf(model.getDistance_km()));
        holder.tvMoving.setText(String.valueOf(model.getMove_hr()));
        holder.tvViolation.setText(String.valueOf(model.getViolations()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return modelList.size();
    }
}

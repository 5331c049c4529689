/*
 * Inflates an inflate_statistics_row_items row for each entry and fills its title and value views
 * from the StatRowItemData at that position. Rows are bound from whatever the shared list holds
 * when RecyclerView asks.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;

/**
 * Label/value rows of the statistics tab. The list is shared with the fragment, which notifies
 * after changing it.
 */
public class StatisticsRowItemAdapter extends RecyclerView.Adapter<StatisticsRowItemAdapter.MyViewHolder> {
    /**
     * Kept by reference, so changes the fragment makes to the list reach the adapter without a
     * copy.
     */
    private final List<StatRowItemData> list;
    private final Context context;

    public StatisticsRowItemAdapter(List<StatRowItemData> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context for inflation, with attachToRoot false, because RecyclerView
        // attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_statistics_row_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        StatRowItemData item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvValue.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvValue;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once, when the holder is made.
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}

/*
 * Shows a list of IgnitionData records as rows with asset id, entity name and speed, and passes
 * row taps to an optional listener. The adapter keeps the list it was given and reads it on every
 * bind, so changes to that list appear only after the owner notifies the adapter. Each view holder
 * registers itself as the click handler of its root layout and reports the tapped position through
 * the shared listener field.
 */
package net.dorsatro.screen.nearby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.ignitionStatus.IgnitionData;
import net.dorsatro.utils.ItemClickListener;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    /**
     * Kept as the caller's list, not a copy; getItemCount and onBindViewHolder read it directly.
     */
    private final List<IgnitionData> filterData;
    private ItemClickListener itemClickListener;

    public FilterAdapter(List<IgnitionData> filterData) {
        this.filterData = filterData;
    }

    /**
     * Can be set at any time or left null; until it is set, taps on rows do nothing.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public FilterAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_nearby_filter, parent, false);
        return new FilterAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterAdapter.MyViewHolder holder, int position) {
        IgnitionData ignitionData = filterData.get(position);
        holder.tv_assetId.setText(ignitionData.getAssetId());
        holder.tv_entityName.setText(ignitionData.getEntityName());
        // getSpeed is formatted with %d, so it must be an integer type; a speed of 42 shows as
        // "Speed : 42 km/h".
        holder.tv_speed.setText(String.format(Locale.getDefault(), "Speed : %d km/h", ignitionData.getSpeed()));

    }

    @Override
    public int getItemCount() {
        return filterData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout rl_main;
        public TextView tv_assetId, tv_entityName, tv_speed;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_main = itemView.findViewById(R.id.rl_main);
            tv_assetId = itemView.findViewById(R.id.tv_assetId);
            tv_entityName = itemView.findViewById(R.id.tv_entityName);
            tv_speed = itemView.findViewById(R.id.tv_speed);
            rl_main.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position comes from getBindingAdapterPosition, which is
                // RecyclerView.NO_POSITION (-1) while the holder is not bound to an item, and is
                // passed on as is.
                itemClickListener.onClick(v, getBindingAdapterPosition());
            }
        }
    }
}

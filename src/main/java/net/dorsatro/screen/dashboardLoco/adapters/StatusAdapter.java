/*
 * Displays dashboard status tiles, one per DashboardLocoFragment.CustomStatus, each with a title,
 * a value, an icon and a background color, and reports taps to an optional ItemClickListener.
 * onBindViewHolder picks the icon and the value format from words in the title. The row container
 * forwards each click with the row's adapter position, and getItem lets a listener turn that
 * position back into its status entry.
 */
package net.dorsatro.screen.dashboardLoco.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.dashboardLoco.DashboardLocoFragment;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.ItemClickListener;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.MyViewHolder> {

    /**
     * The listener is optional and can be replaced; it is read at click time, so a listener set
     * after rows exist still receives their clicks.
     */
    private ItemClickListener clickListener;
    private final List<DashboardLocoFragment.CustomStatus> modelList;
    private final Context context;

    public StatusAdapter(List<DashboardLocoFragment.CustomStatus> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * The holder is not static, because onClick must read the enclosing adapter's clickListener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final FrameLayout frameLayout;
        private final TextView tvTitle;
        private final TextView tvValue;
        private final ImageView imgTruck;

        public MyViewHolder(View itemView) {
            super(itemView);

            RelativeLayout mRlMain = itemView.findViewById(R.id.rlMain);
            frameLayout = itemView.findViewById(R.id.frameLayout);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvValue = itemView.findViewById(R.id.tvValue);
            imgTruck = itemView.findViewById(R.id.imgTruck);

            // Only the rlMain container receives the click, so the listener gets that view rather
            // than a child view.
            mRlMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getBindingAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row is
            // unbound or its item is being removed, and that value is passed on unchecked.
            if (clickListener != null)
                clickListener.onClick(view, getBindingAdapterPosition());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_status_loco, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DashboardLocoFragment.CustomStatus model = modelList.get(position);


        holder.tvTitle.setText(model.getTitle());
        holder.tvValue.setText(String.valueOf(model.getValue()));

        // The checks run in order and the first match wins, so a title containing "Utilization of"
        // gets the percent format even if it also contains "OverSpeed" or "Idling".
        if (model.getTitle().contains("Utilization of")) {
            // This overwrites the plain value set above, so a value of 75 shows as "75%".
            holder.tvValue.setText(model.getValue() + "%");
            holder.imgTruck.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_gps_down, null));
        } else if (model.getTitle().contains("OverSpeed")) {
            holder.imgTruck.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_overspeed, null));
        } else if (model.getTitle().contains("Idling")) {
            holder.imgTruck.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_idle, null));
        } else {
            // The default icon is the train engine icon when Global.getEntityId() occurs as a
            // substring of this fixed id list, and the truck icon otherwise.
            holder.imgTruck.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                    " 7571 , 9601 , 29802 , 29803 , 29804 , 29805 ".contains(Global.getEntityId())
                            ? R.drawable.icon_train_engine : R.drawable.truck_white, null));
        }
        // model.getColor() is used as a color resource id, resolved through the context passed to
        // the constructor.
        holder.frameLayout.setBackgroundColor(context.getResources().getColor(model.getColor()));
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Returns the entry behind a position, such as the one passed to the click listener.
     */
    public DashboardLocoFragment.CustomStatus getItem(int position) {
        return modelList.get(position);
    }

}

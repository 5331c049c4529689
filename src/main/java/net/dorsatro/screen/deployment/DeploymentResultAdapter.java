/*
 * Binds each DeploymentResponse.Data row to an inflated item view in a RecyclerView. Each view
 * holder looks up its ten views once, and onBindViewHolder fills them from the row at that
 * position and colours a status image. The list is held by reference, so changes to it appear only
 * after the adapter is notified. An optional ItemClickListener is stored for the holder's onClick
 * to call with the item position.
 */
package net.dorsatro.screen.deployment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.ItemClickListener;

public class DeploymentResultAdapter extends RecyclerView.Adapter<DeploymentResultAdapter.MyViewHolder> {

    private final Context context;
    private ItemClickListener clickListener;
    /**
     * Same list instance the activity passes in; no copy is made, so getItemCount always reflects
     * its current size.
     */
    private final List<DeploymentResponse.Data> filterData;

    public DeploymentResultAdapter(Context context, List<DeploymentResponse.Data> filterData) {
        this.context = context;
        this.filterData = filterData;
    }

    /**
     * May be set at any time, because onClick reads the field when a click arrives. While it is
     * null, a click does nothing.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the item's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflater_deployment_result_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DeploymentResponse.Data data = filterData.get(position);
        // Case-insensitive, so "DEPLOYED" or "deployed" gives the green background and any other
        // status gives the red one. Both branches set a colour, so a recycled holder never keeps
        // the previous row's colour.
        if (data.getDeployment_Status().equalsIgnoreCase("Deployed")) {
            holder.imageViewStatus.setBackgroundColor(Color.parseColor("#ff99cc00"));
        } else {
            holder.imageViewStatus.setBackgroundColor(Color.parseColor("#ffff4444"));
        }
        holder.tvDriverNo.setText(data.getDriver_no());
        holder.tvDriverName.setText(data.getDriver_name());
        holder.tvAddLocation.setText(data.getAdded_loc());
        holder.tvReason.setText(data.getReason());
        holder.tvDeploymentStatus.setText(data.getDeployment_Status());
        holder.tvShiftId.setText(data.getShift_id());
        holder.tvAssetId.setText(data.getAsset_id());
        holder.tvEntityName.setText(data.getEntity_Name());
        holder.tvEntityId.setText(data.getEntity_id());
    }

    @Override
    public int getItemCount() {
        return filterData.size();
    }

    /**
     * Inner, non-static class, so onClick can reach the adapter's clickListener field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvDriverNo, tvDriverName, tvAddLocation, tvReason, tvDeploymentStatus, tvShiftId, tvAssetId, tvEntityName, tvEntityId;
        public ImageView imageViewStatus;

        public MyViewHolder(View view) {
            super(view);

            // Each id must exist in inflater_deployment_result_item; findViewById returns null for
            // an id that is not in the inflated view.
            tvDriverNo = view.findViewById(R.id.tvSentDate);
            tvDriverName = view.findViewById(R.id.tvRegistrationDate);
            tvAddLocation = view.findViewById(R.id.tvAddLocation);
            tvReason = view.findViewById(R.id.tvReason);
            tvDeploymentStatus = view.findViewById(R.id.tvDeploymentStatus);
            tvShiftId = view.findViewById(R.id.tvShiftId);
            tvAssetId = view.findViewById(R.id.tvAssetId);
            tvEntityName = view.findViewById(R.id.tvEntityName);
            tvEntityId = view.findViewById(R.id.tvEntityId);
            imageViewStatus = view.findViewById(R.id.imageViewStatus);

        }

        @Override
        public void onClick(View v) {
            // getBindingAdapterPosition gives the item's position in this adapter at click time.
            // It can be RecyclerView.NO_POSITION while a layout update is pending.
            if (clickListener != null)
                clickListener.onClick(v, getBindingAdapterPosition());
        }
    }
}

/*
 * Shows one row per TripModel in a RecyclerView, writing vehicle number, a labelled shipment id,
 * transporter and trip start into each row. The adapter keeps the list it was given rather than a
 * copy, so the caller edits that same list and then calls a notify method to redraw. Only the
 * row's image button reports clicks, passing the view and the row's position to the listener set
 * through setClickListener.
 */
package net.dorsatro.screen.tripClose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.models.TripModel;
import net.dorsatro.utils.ItemClickListener;

public class TripCloseAdapter extends RecyclerView.Adapter<TripCloseAdapter.MyViewHolder> {

    private ItemClickListener clickListener;
    final Context context;
    /**
     * Shared with the caller by reference; the adapter never adds or removes items itself.
     */
    final List<TripModel> tripList;

    private String matchString;

    public TripCloseAdapter(Context context, List<TripModel> tripList, String matchString) {
        this.context = context;
        this.tripList = tripList;
        this.matchString = matchString;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvAssetNo, tvTransporter, tvShipmentId, tvDepartureDate;
        public ImageButton imgBtn;

        public MyViewHolder(View view) {
            super(view);
            tvAssetNo = view.findViewById(R.id.tvAssetNo);
            tvTransporter = view.findViewById(R.id.tvValue3);
            tvShipmentId = view.findViewById(R.id.tvShipmentId);
            tvDepartureDate = view.findViewById(R.id.tvDepartureDate);
            imgBtn = view.findViewById(R.id.imgBtn);

            // Only the button gets this listener, so taps elsewhere on the row do nothing.
            imgBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks are dropped; the position is the holder's current place
            // in this adapter, which the caller uses to index the same list.
            if (clickListener != null)
                clickListener.onClick(view, getBindingAdapterPosition());
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_trip_close, parent, false);

        return new MyViewHolder(itemView);
    }

    public void setMatchString(String matchString) {
        Log.d("matchString", matchString);
        this.matchString = matchString;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TripModel tm = tripList.get(position);
        holder.tvAssetNo.setText(tm.getVehicleNo());
        holder.tvShipmentId.setText(String.format("Shipment Id : %s", tm.getShipmentId()));
        holder.tvTransporter.setText(tm.getTransporter());
        holder.tvDepartureDate.setText(tm.getTripStart());
    }

    @Override
    public int getItemCount() {
        return tripList.size();
    }
}

/*
 * Shows each trip history row in a RecyclerView by copying a HistoryData object's strings into a
 * history_item view. The adapter keeps the very list passed to its constructor. The history screen
 * clears and refills that same list in place, then calls notifyDataSetChanged, so the adapter
 * never needs a new list. MyViewHolder looks up every child view once per inflated row, and
 * onBindViewHolder reuses those references each time the row is recycled for another position.
 */
package net.dorsatro.screen.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import net.dorsatro.R;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

    /**
     * The list shared with the caller. Its size drives getItemCount, and its entries are read by
     * position in onBindViewHolder.
     */
    ArrayList<HistoryData> dataList;

    /**
     * Caches the findViewById results so binding a recycled row only calls setText and never
     * searches the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtShipperName, txtVehicleNo,txtOrigin, txtDestination, txtInvoice, txtTripStatus,
                txtDepartureDate,txtETA,txtConsignor,txtConsignee,txtATAIn,txtATAOut,txtTotalDistance,
        txtRemDistance,txtRunHours,txtStopHours,txtVehicleType;
        ImageView imgDeviceType;
        public MyViewHolder(View view) {
            super(view);
            txtShipperName = view.findViewById(R.id.txtShipperName);
            txtInvoice = view.findViewById(R.id.txtInvoice);
            txtVehicleNo = view.findViewById(R.id.txtVehicleNo);
            txtTripStatus = view.findViewById(R.id.txtTripStatus);
            txtVehicleType = view.findViewById(R.id.txtVehicleType);
            txtConsignor= view.findViewById(R.id.txtConsignor);
            txtConsignee = view.findViewById(R.id.txtConsignee);
            txtOrigin = view.findViewById(R.id.txtOrigin);
            txtDestination = view.findViewById(R.id.txtDestination);
            txtDepartureDate = view.findViewById(R.id.txtDepartureDate);
            txtETA = view.findViewById(R.id.txtETA);
            txtATAIn= view.findViewById(R.id.txtATAIn);
            txtATAOut = view.findViewById(R.id.txtATAOut);
            txtTotalDistance = view.findViewById(R.id.txtTotalDistance);
            txtRemDistance = view.findViewById(R.id.txtRemainingDistance);
            txtRunHours= view.findViewById(R.id.txtTotalRunHour);
            txtStopHours = view.findViewById(R.id.txtTotalStopHour);
            imgDeviceType = view.findViewById(R.id.imgDeviceType);
        }
    }

    public HistoryAdapter(ArrayList<HistoryData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public HistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies its layout params to the row's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new HistoryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.MyViewHolder holder, int position) {
        // The position is valid only while the list matches the last count reported, which is why
        // the list owner must notify after each change.
        HistoryData view = dataList.get(position);
        holder.txtShipperName.setText(view.ShipperName);
        holder.txtInvoice.setText(view.InvoiceId);
        holder.txtVehicleNo.setText(view.VehicleNo);
        holder.txtTripStatus.setText(view.TripStatus);
        holder.txtVehicleType.setText(view.VehicleType);
        holder.txtConsignor.setText(view.Consignor);
        holder.txtOrigin.setText(view.Origin);
        holder.txtDepartureDate.setText(view.DepartureDate);
        holder.txtConsignee.setText(view.Consignee);
        holder.txtDestination.setText((view.Destination));
        holder.txtETA.setText((view.ETA));

        // Fixed labels are prepended to the raw strings. For example, an ATAIn of "10:30" shows as
        // "ATA IN : 10:30".
        holder.txtATAIn.setText(String.format("ATA IN : %s", view.ATAIn));
        holder.txtATAOut.setText(String.format("ATA OUT : %s", view.ATAOut));

        // Every value is already a String inserted with %s, so the locale argument does not change
        // how the numbers look.
        holder.txtTotalDistance.setText(String.format(Locale.getDefault(), "Total Distance : %s", view.TotalDistance));
        holder.txtRemDistance.setText(String.format(Locale.getDefault(), "Remaining Distance : %s", view.RemainingDistance));

        holder.txtRunHours.setText(String.format(Locale.getDefault(), "Total Run Hour : %s", view.TotalRunHour));
        holder.txtStopHours.setText(String.format(Locale.getDefault(), "Total Stop Hour : %s", view.TotalStopHour));
        // The match is exact and case-sensitive: only "GPS" shows the gps icon and the run and
        // stop hours. Any other value shows the card icon and hides them. Both branches set
        // visibility because a recycled row may still carry the other state.
        if (view.DeviceType.equals("GPS")) {
            holder.imgDeviceType.setImageResource(R.drawable.gps);
            holder.txtRunHours.setVisibility(View.VISIBLE);
            holder.txtStopHours.setVisibility(View.VISIBLE);
        } else {
            holder.imgDeviceType.setImageResource(R.drawable.card);
            holder.txtRunHours.setVisibility(View.GONE);
            holder.txtStopHours.setVisibility(View.GONE);
        }

        // Any status other than exactly "OPEN" is painted red, and "OPEN" gets the fixed hex
        // colour. Both branches set a colour so a recycled row never keeps the previous row's
        // colour.
        if (!view.TripStatus.equals("OPEN")) {
            holder.txtTripStatus.setTextColor(android.graphics.Color.RED);
        } else {
            holder.txtTripStatus.setTextColor(android.graphics.Color.parseColor("#88c47c"));
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

/*
 * Lists the vehicles of one group as checkboxes and writes each box's state straight into its
 * VehicleObject, which is where getSelectedVehicles in the home screen later reads the selection.
 * The adapter keeps the list it is given and reads it on every bind. An ItemCheckedChangeListener
 * can optionally be attached.
 */
package net.dorsatro.screen.fuelconsumption.fuelHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.ItemCheckedChangeListener;
import net.dorsatro.utils.LogUtil;

public class FuelVehicleAdapter extends RecyclerView.Adapter<FuelVehicleAdapter.MyViewHolder> {
    private static final String TAG = "FuelVehicleAdapter";
    /**
     * May stay null; the holder checks it before forwarding.
     */
    private ItemCheckedChangeListener checkedChangeListener;

    private final Context context;
    private final List<FuelVehicleModel.VehicleObject> vehicleList;

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        public CheckBox vehicleCheckBox;

        public MyViewHolder(View view) {
            super(view);
            vehicleCheckBox = view.findViewById(R.id.vehicleCheckBox);
            vehicleCheckBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean b) {
            // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is
            // not bound, so the receiver can get -1.
            if (checkedChangeListener != null)
                checkedChangeListener.onCheckedChanged(buttonView, b, getBindingAdapterPosition());
        }
    }

    public FuelVehicleAdapter(List<FuelVehicleModel.VehicleObject> vehicleList, Context context) {
        this.vehicleList = vehicleList;
        this.context = context;
    }

    public void setCheckedChangeListener(ItemCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_fuel_vehicle_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        FuelVehicleModel.VehicleObject vehicle = vehicleList.get(position);
        holder.vehicleCheckBox.setText(vehicle.getName());
        // detach the previous item's listener so a recycled holder does not overwrite its selection
        holder.vehicleCheckBox.setOnCheckedChangeListener(null);
        // The checked state comes from the model, so a recycled row shows its own vehicle's
        // selection.
        holder.vehicleCheckBox.setChecked(vehicle.isVehSelected());

        holder.vehicleCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            LogUtil.logPrint(TAG, "vehicleAdapterPosition", String.valueOf(holder.getAdapterPosition()));
            // Selection is kept in the model rather than the view, so it survives scrolling and is
            // what the home screen collects.
            vehicle.setVehSelected(b);
        });
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }
}

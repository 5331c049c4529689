/*
 * Shows the outcome of a vehicle-to-customer mapping request, one row per MapResponseBody. Each
 * row shows the customer's name, looked up by login id in the customer list, the vehicle, and a
 * success or fail label on a tinted background. Both lists are held by reference, so the owner
 * changes them and then calls notifyDataSetChanged.
 */
package net.dorsatro.screen.vehicleList;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.vehicleList.customerList.Customer;

public class MappedVehicleAdapter extends  RecyclerView.Adapter<MappedVehicleAdapter.MyViewHolder> {

    private final List<MapResponseBody> vehicleMapped;
    /**
     * Only used to turn a row's user id into a customer name. A customer missing from this list
     * leaves the row with the placeholder text.
     */
    private final List<Customer> customers;
    public MappedVehicleAdapter(List<MapResponseBody> vehicleMapped, List<Customer> customers) {

        this.vehicleMapped = vehicleMapped;
        this.customers = customers;
    }

    @NonNull
    @Override
    public MappedVehicleAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_mapped_vehicle, parent, false);
        return  new MappedVehicleAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MappedVehicleAdapter.MyViewHolder holder, int position) {

        MapResponseBody mappedVehicle = vehicleMapped.get(position);

        // The login id is compared ignoring case; if several customers match, the last one wins.
        // With no match the text shows the no_image placeholder.
        if (mappedVehicle.getUserId() != null){
            // The placeholder is set before the search, so a recycled holder does not keep the
            // previous row's name when nothing matches.
            holder.tvCustName.setText(R.string.no_image);
            for (Customer customer : customers){
                if (customer.getLoginId().equalsIgnoreCase(mappedVehicle.getUserId())){
                    holder.tvCustName.setText(customer.getCustomerName());
                }
            }
        }else{
            holder.tvCustName.setText(R.string.no_image);
        }
        if (mappedVehicle.getVehicle() != null){
            holder.tvVehicle.setText(mappedVehicle.getVehicle());
        }else{
            holder.tvVehicle.setText(R.string.no_image);
        }
        // Value 1 gives a green success row and 0 a red fail row. Any other value sets neither the
        // label nor the colour, so a recycled holder keeps whatever it showed before.
        if (mappedVehicle.getValue() == 1){
            holder.tvValue.setText(R.string.lbl_success);
            holder.ll_InnerLinear.setBackgroundColor(Color.parseColor("#ace5b6"));

        }else if (mappedVehicle.getValue() == 0){
            holder.tvValue.setText(R.string.lbl_fail);
            holder.ll_InnerLinear.setBackgroundColor(Color.parseColor("#f89b9b"));
        }
    }

    @Override
    public int getItemCount() {
        return vehicleMapped.size();
    }

    /**
     * Caches the three text views and the inner layout whose background carries the result colour.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView tvCustName,tvVehicle,tvValue;
        public LinearLayout ll_InnerLinear;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvCustName = itemView.findViewById(R.id.tvCustName);
            tvVehicle = itemView.findViewById(R.id.tvVehicle);
            tvValue = itemView.findViewById(R.id.tvValue);
            ll_InnerLinear = itemView.findViewById(R.id.ll_InnerLinear);
        }
    }
}

/*
 * Shows a list of Customer entries as cards with name, login id, password, mobile number and
 * address, tinting the selected entries. The tint is read from each Customer's isSelected flag on
 * every bind, so the caller changes the flag and has the adapter rebind the row. getItem returns
 * the Customer at a clicked position. Taps on the card or its view button reach the
 * ItemClickListener with the row position; until setClickListener is called, they are ignored.
 */
package net.dorsatro.screen.vehicleList.customerList;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.ItemClickListener;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.MyViewHolder> {
    /**
     * The list is stored as given; both binding and getItem read from it.
     */
    private final List<Customer> customerList;
    private ItemClickListener clickListener;


    public CustomerListAdapter(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_customer_list, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Customer customer = customerList.get(position);
        holder.tvCustomerName.setText(customer.getCustomerName());
        holder.tvLoginId.setText(customer.getLoginId());
        holder.tvPassword.setText(customer.getPassword());
        holder.tvMobileNo.setText(customer.getMobile());
        holder.tvAddress.setText(customer.getAddress());
        // Both colours are set explicitly so that a recycled card does not keep the previous row's
        // selection tint.
        holder.cardView.setBackgroundColor(customer.isSelected() ? Color.parseColor("#99cbd6") : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    /**
     * Uses the same list as getItemCount. A position outside its range makes List.get throw.
     */
    public Customer getItem(int position) {
        return customerList.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvCustomerName, tvLoginId, tvPassword, tvMobileNo, tvAddress;
        CardView cardView;
        ImageButton ivView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCustomerName = itemView.findViewById(R.id.tvCustomerName);
            tvLoginId = itemView.findViewById(R.id.tvLoginId);
            tvPassword = itemView.findViewById(R.id.tvPassword);
            tvMobileNo = itemView.findViewById(R.id.tvMobileNo);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            cardView = itemView.findViewById(R.id.cardViewBody);

            ivView = itemView.findViewById(R.id.ivView);
            ivView.setOnClickListener(this);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position may be RecyclerView.NO_POSITION when the holder is no longer bound to
            // an item.
            if (clickListener != null)
                clickListener.onClick(v, getBindingAdapterPosition());
        }
    }
}

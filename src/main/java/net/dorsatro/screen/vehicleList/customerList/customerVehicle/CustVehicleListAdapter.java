/*
 * Binds CustomerVehicle items to cards showing the vehicle number, start date, end date and
 * device. The first occurrence of the current search text in the vehicle number is coloured holo
 * blue. Taps on a card's delete button are passed to an ItemClickListener together with the row's
 * position. The adapter reads the list it was given directly, so its owner changes that list and
 * calls notifyDataSetChanged itself.
 */
package net.dorsatro.screen.vehicleList.customerList.customerVehicle;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.ItemClickListener;

public class CustVehicleListAdapter extends RecyclerView.Adapter<CustVehicleListAdapter.MyViewHolder> {
    /**
     * The very list object the caller passed in. Its size and order define the rows.
     */
    private final List<CustomerVehicle> custVehList;
    private ItemClickListener clickListener;
    private boolean isSelected;
    /**
     * Text to highlight in vehicle numbers. When null, the number is set as plain text.
     */
    private String matchString;

    public CustVehicleListAdapter(Context context, List<CustomerVehicle> custVehList, String matchString) {
        this.custVehList = custVehList;
        this.matchString = matchString;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvVehicleNo, tvStartDate, tvEndDate, tvDevice;
        public CardView cardView;
        public ImageButton ibDelete;

        public MyViewHolder(View view) {
            super(view);
            tvVehicleNo =  view.findViewById(R.id.tvVehicleNo);
            tvStartDate =  view.findViewById(R.id.tvStartDate);
            tvEndDate =  view.findViewById(R.id.tvEndDate);
            tvDevice =  view.findViewById(R.id.tvDevice);
            cardView = view.findViewById(R.id.cardViewBody);
            ibDelete = view.findViewById(R.id.ibDelete);
            // Only the delete button is wired to the click listener. Taps elsewhere on the card
            // report nothing.
            ibDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position is taken at click time, so it reflects the row's place in the
                // current list after any filtering.
                clickListener.onClick(v, this.getBindingAdapterPosition());
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_cust_vehicle, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final CustomerVehicle cv = custVehList.get(position);
        if (matchString != null) {
            Spannable strBuilder = new SpannableString(cv.getVehicle());
            // Example: vehicle "MH12AB" with match "12" gives start 2 and end 4, so characters 2
            // and 3 are coloured. A vehicle without the text gets -1 and is shown uncoloured.
            int startMatch = cv.getVehicle().indexOf(matchString);
            int endMatch = startMatch + matchString.length();
            if (startMatch >= 0) {
                strBuilder.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), startMatch, endMatch, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tvVehicleNo.setText(strBuilder);
        } else {
            holder.tvVehicleNo.setText(cv.getVehicle());
        }
        holder.tvStartDate.setText(cv.getStartDate());
        holder.tvEndDate.setText(cv.getEndDate());
        holder.tvDevice.setText(cv.getDevice());
    }

    /**
     * Does not redraw by itself. The caller must notify the adapter for the new highlight to
     * appear.
     */
    public void setMatchString(String matchString) {
        this.matchString = matchString;
    }

    @Override
    public int getItemCount() {
        return custVehList.size();
    }

    /**
     * The position indexes the list as it is now, which may be a filtered subset.
     */
    public CustomerVehicle getItem(int position) {
        return custVehList.get(position);
    }
}

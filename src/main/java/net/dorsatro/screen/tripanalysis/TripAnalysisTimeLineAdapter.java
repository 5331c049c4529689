/*
 * Shows raw GPS points as timeline rows and filters them by a minimum whole-number speed.
 * polylineData is the full list, held by reference from the caller, and rows are bound from
 * polylineDataFilter. getFilter computes a new list in performFiltering, and publishResults swaps
 * it in and redraws. Whether isFilterable is set when filter() is called decides if a non-empty
 * constraint filters the rows or copies them all.
 */
package net.dorsatro.screen.tripanalysis;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.ItemClickListener;

public class TripAnalysisTimeLineAdapter extends RecyclerView.Adapter<TripAnalysisTimeLineAdapter.MyViewHolder> implements Filterable {

    /**
     * Kept by reference, not copied, so the caller's later clear and addAll show up here.
     */
    private final List<PolylineData> polylineData;
    /**
     * Starts as the same object as polylineData, and an empty constraint makes it so again.
     */
    private List<PolylineData> polylineDataFilter;
    private ItemClickListener clickListener;
    public boolean isFilterable;

    public TripAnalysisTimeLineAdapter(List<PolylineData> data) {
        this.polylineData = data;
        this.polylineDataFilter = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvTime;
        public TextView tvWpnt1;
        public TextView tvWpnt2;
        public TextView tvSpeed;
        public TextView tvStatus;

        public MyViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tvTime);
            tvWpnt1 = view.findViewById(R.id.tvWpnt1);
            tvWpnt2 = view.findViewById(R.id.tvWpnt2);
            tvSpeed = view.findViewById(R.id.tvSpeed);
            tvStatus = view.findViewById(R.id.tvStatus);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) clickListener.onClick(v, getBindingAdapterPosition());
        }

    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_trip_analysis_timeline_data_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {

        PolylineData obj = polylineDataFilter.get(position);
        String datetime = CommonMethod.setDateParsing(obj.getMessage(), "dd-MMM-yy HH:mm:ss", "dd-MM-yyyy HH:mm");
        myViewHolder.tvTime.setText(datetime);
        myViewHolder.tvWpnt1.setText(obj.getLocation1());
        myViewHolder.tvWpnt2.setText(obj.getLocation2());
        myViewHolder.tvSpeed.setText(obj.getSpeed());

        // Only the exact text "0" counts as stopped, shown in red; every other speed is shown as
        // moving, in green.
        if (obj.getSpeed().equalsIgnoreCase("0")) {
            myViewHolder.tvStatus.setText(R.string.lbl_stopped);
            myViewHolder.tvStatus.setBackgroundColor(Color.parseColor("#FF0000"));
        } else {
            myViewHolder.tvStatus.setText(R.string.lbl_moving);
            myViewHolder.tvStatus.setBackgroundColor(Color.parseColor("#008000"));
        }
    }

    @Override
    public int getItemCount() {
        return polylineDataFilter.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<PolylineData> resultList;

                // An empty constraint returns the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    resultList = polylineData;
                } else {
                    List<PolylineData> filteredList = new ArrayList<>();

                    // The speed and the constraint are both parsed as int, so a non-integer value
                    // throws. For example, speeds 0, 40, 55, 60 with constraint "50" keep 55 and
                    // 60.
                    if (isFilterable) {
                        for (PolylineData row : polylineData) {
                            if (Integer.parseInt(row.getSpeed()) >= Integer.parseInt(charString)) {
                                filteredList.add(row);
                            }
                        }
                    } else {
                        filteredList.addAll(polylineData);
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches yield an ArrayList as long as the caller's list is one, which the
                // cast relies on; redraws run on the main thread after filtering.
                polylineDataFilter = (ArrayList<PolylineData>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}

/*
 * Binds trip-history segments to rows. A moving segment shows time, duration, distance and average
 * speed; a stop shows time, duration and location. The adapter keeps the unfiltered list and the
 * displayed list. getFilter builds a Filter: performFiltering picks rows from the unfiltered list,
 * and publishResults swaps them in as the displayed list and redraws. When isFilterable is set, a
 * numeric constraint keeps only stops lasting at least that value; row taps go to the
 * ItemClickListener with the adapter position.
 */
package net.dorsatro.screen.tripanalysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.ItemClickListener;

public class TripAnalysisHistoryAdapter extends RecyclerView.Adapter<TripAnalysisHistoryAdapter.MyViewHolder> implements Filterable {

    /**
     * Read on each filter pass: false makes any non-empty constraint return every item, and true
     * applies the stop-duration threshold.
     */
    public boolean isFilterable;
    /**
     * Rows currently shown, replaced by publishResults.
     */
    private List<TripAnalysisHistoryData> polylineDataList;
    /**
     * Source for every filter pass; it is never reassigned after construction.
     */
    private final List<TripAnalysisHistoryData> polylineDataListFull;
    /**
     * The pattern "##0" prints whole numbers with no decimals and no grouping.
     */
    private final DecimalFormat df = new DecimalFormat("##0");

    private final Context context;
    private ItemClickListener clickListener;

    /**
     * Both fields start as the same list object passed in; filtering later replaces only
     * polylineDataList.
     */
    public TripAnalysisHistoryAdapter(Context context, List<TripAnalysisHistoryData> polylineDataList) {
        this.context = context;
        this.polylineDataList = polylineDataList;
        this.polylineDataListFull = polylineDataList;
    }

    public void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_trip_analysis_history_data_item, parent, false);
        return (new MyViewHolder(view));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final TripAnalysisHistoryData inflaterDataItem = polylineDataList.get(position);

        // The span covers all but the last two characters, so with the two-character "a" marker
        // after "HH:mm" only the clock digits are enlarged and blackened.
        SpannableString fromSpannable = new SpannableString(CommonMethod.setDateParsing(inflaterDataItem.getStartTime(), "dd-MMM-yy HH:mm:ss", "HH:mma"));
        fromSpannable.setSpan(new RelativeSizeSpan(1.5f), 0, fromSpannable.length() - 2, 0);
        fromSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, fromSpannable.length() - 2, 0);
        holder.tvTime.setText(fromSpannable);

        // The duration is truncated to a long before conversion. The spans cover characters 0–1
        // and 3–4, so they assume convertTime returns at least five characters with two-character
        // fields at those offsets; a shorter string makes setSpan throw.
        String duration = CommonMethod.convertTime((long) inflaterDataItem.getDuration());
        SpannableString durationSpannable = new SpannableString(duration);
        durationSpannable.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
        durationSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, 0);
        durationSpannable.setSpan(new RelativeSizeSpan(1.5f), 3, 5, 0);
        durationSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 3, 5, 0);
        holder.tvDuration.setText(durationSpannable);

        // distanceCover is divided by 1000 and rounded to two decimals: 12345.0 gives 12.345,
        // times 100 is 1234.5, Math.round gives 1235, divided by 100.00 gives 12.35, shown as
        // "12.35km" with the unit left at normal size.
        SpannableString distanceSpannable = new SpannableString(Math.round((inflaterDataItem.getDistanceCover() / 1000) * 100.00) / 100.00 + "km");
        distanceSpannable.setSpan(new RelativeSizeSpan(1.5f), 0, distanceSpannable.length() - 2, 0);
        distanceSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, distanceSpannable.length() - 2, 0);
        holder.tvDistance.setText(distanceSpannable);

        // avgSpeed is first rounded to two decimals, then df drops the fraction: 45.678 becomes
        // 45.68 and prints as "46km/h". The span leaves out the four-character unit.
        SpannableString sp = new SpannableString(df.format(Math.round(inflaterDataItem.getAvgSpeed() * 100.00) / 100.00) + "km/h");
        sp.setSpan(new RelativeSizeSpan(1.5f), 0, sp.length() - 4, 0);
        sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sp.length() - 4, 0);
        holder.tvSpeed.setText(sp);

        // Each branch sets visibility and colour on every view because RecyclerView reuses
        // holders; a view left unset would carry over another row's state.
        if (inflaterDataItem.isMovingStatus()) {
            holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_moving_vehicle));
            holder.itemView.setBackgroundColor(Color.parseColor("#3488c47c"));
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvSpeed.setVisibility(View.VISIBLE);
            holder.ivDistance.setVisibility(View.VISIBLE);
            holder.ivSpeed.setVisibility(View.VISIBLE);
            holder.tvLocation.setVisibility(View.GONE);

            // The first row's top strip and the last row's bottom strip take the row's own
            // background colour so they blend into it; strips between rows are grey.
            if (position == 0) {
                holder.viewTop.setBackgroundColor(Color.parseColor("#3488c47c"));
            } else {
                holder.viewTop.setBackgroundColor(Color.parseColor("#cccccc"));
            }
            if (position == polylineDataList.size() - 1) {
                holder.viewBottom.setBackgroundColor(Color.parseColor("#3488c47c"));
            } else {
                holder.viewBottom.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        } else {
            // A stop hides distance and speed and shows the location text on a white background.
            holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_stop));
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.tvDistance.setVisibility(View.GONE);
            holder.tvSpeed.setVisibility(View.GONE);
            holder.ivDistance.setVisibility(View.GONE);
            holder.ivSpeed.setVisibility(View.GONE);
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(inflaterDataItem.getWaypoint1());

            if (position == 0) {
                holder.viewTop.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.viewTop.setBackgroundColor(Color.parseColor("#cccccc"));
            }
            if (position == polylineDataList.size() - 1) {
                holder.viewBottom.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.viewBottom.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }

    }

    @Override
    public int getItemCount() {
        return polylineDataList.size();
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread and publishResults on the main thread, so only
        // publishResults replaces polylineDataList and notifies.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String searchString = constraint.toString();
                List<TripAnalysisHistoryData> resultList;
                // An empty constraint restores the full list whatever isFilterable is.
                if (searchString.isEmpty()) {
                    resultList = polylineDataListFull;
                } else {
                    List<TripAnalysisHistoryData> filteredList = new ArrayList<>();
                    if (isFilterable) {
                        // keep only stops lasting at least the given duration
                        for (TripAnalysisHistoryData list : polylineDataListFull) {
                            // Moving segments are dropped here. For example, constraint "300"
                            // keeps stops whose duration is 300 or more, in the duration field's
                            // own units. Once a stop is reached, a constraint that is not a number
                            // makes parseDouble throw NumberFormatException.
                            if (!list.isMovingStatus()) {
                                if (list.getDuration() >= Double.parseDouble(searchString)) {
                                    filteredList.add(list);
                                }
                            }
                        }
                    } else {
                        // Without isFilterable, a non-empty constraint still yields a new list
                        // holding every item.
                        filteredList.addAll(polylineDataListFull);
                    }
                    resultList = filteredList;
                }
                FilterResults results = new FilterResults();
                results.values = resultList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Results with no values leave the current rows untouched.
                if (results.values != null) {
                    polylineDataList = (ArrayList<TripAnalysisHistoryData>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvTime, tvDuration, tvDistance, tvSpeed, tvLocation;
        public ImageView ivStatus, ivDuration, ivDistance, ivSpeed;
        public View viewBottom, viewTop;

        public MyViewHolder(@NonNull View view) {
            super(view);

            tvTime = view.findViewById(R.id.tvTime);
            tvDuration = view.findViewById(R.id.tvDuration);
            tvDistance = view.findViewById(R.id.tvDistance);
            tvSpeed = view.findViewById(R.id.tvSpeed);

            ivStatus = view.findViewById(R.id.ivStatus);
            ivDuration = view.findViewById(R.id.ivDuration);
            ivDistance = view.findViewById(R.id.ivDistance);
            ivSpeed = view.findViewById(R.id.ivSpeed);

            viewBottom = view.findViewById(R.id.viewBottom);
            viewTop = view.findViewById(R.id.viewTop);

            tvLocation = view.findViewById(R.id.tvLocation);
            // The whole row takes taps.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, so setClickListener may be called after rows are
            // bound; with none set, taps are ignored. getBindingAdapterPosition can be
            // RecyclerView.NO_POSITION while a row is being removed or rebound.
            if (clickListener != null) {
                clickListener.onClick(view, getBindingAdapterPosition());
            }
        }
    }
}

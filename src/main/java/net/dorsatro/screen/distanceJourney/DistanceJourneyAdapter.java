/*
 * Builds one item_distance_journey row per DistanceJourney. Each row puts the journey's date and
 * distance strings into two text views.
 */
package net.dorsatro.screen.distanceJourney;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.dorsatro.R;

/**
 * Lists the distance journeys, one row per day; it shows the list the fragment fills.
 */
public class DistanceJourneyAdapter extends RecyclerView.Adapter<DistanceJourneyAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so entries the fragment adds show up after it calls a notify
     * method.
     */
    private final ArrayList<DistanceResponse.DistanceJourney> distanceJourneys;

    public DistanceJourneyAdapter(ArrayList<DistanceResponse.DistanceJourney> distanceJourneys) {
        this.distanceJourneys = distanceJourneys;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets the XML's layout params, but the row is not
        // attached, because RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distance_journey, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DistanceResponse.DistanceJourney journey = distanceJourneys.get(position);
        holder.txtDate.setText(journey.getDate());
        // The distance is a String, so the CharSequence setText is used. An int here would be read
        // as a resource id.
        holder.txtDistance.setText(journey.getDistance());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return distanceJourneys.size();
    }

    /**
     * Looks up the two views once per row view, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDate;
        final TextView txtDistance;

        ViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDistance = itemView.findViewById(R.id.txtDistance);
        }
    }
}

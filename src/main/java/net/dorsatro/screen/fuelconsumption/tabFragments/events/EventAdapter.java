/*
 * Shows vehicle events as swipeable cards in a RecyclerView, over a list it shares with its owner,
 * so changes to that list appear only after the owner calls a notify method. Each bind formats the
 * event's time, restores the card's open or closed state from the event itself, and wires a card
 * tap that toggles both the layout and that stored flag. The location button in each row forwards
 * its view and adapter position to the listener given to setClickListener, which may be null.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.ItemClickListener;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied: the fragment appends to and sorts this same list.
     */
    private final List<EventModel.Event> eventList;
    private ItemClickListener itemClickListener;

    public EventAdapter(Context context, List<EventModel.Event> eventList) {
        this.context = context;
        this.eventList = eventList;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public EventAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_event_items, parent, false);
        return new EventAdapter.MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull EventAdapter.MyViewHolder holder, int position) {
        EventModel.Event model = eventList.get(position);

        // A new formatter per bind, because SimpleDateFormat is not thread-safe and this keeps
        // each bind independent. "HH" is the 24-hour clock, so 01:30 and 13:30 print
        // differently.
        DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // The timestamp is treated as seconds while Calendar wants milliseconds, so 90 becomes
        // 90000; the long literal makes the product a long.
        cal.setTimeInMillis(model.getTimestamp() * 1000L);
        String dateTime = simpleDateFormat.format(cal.getTime());
        holder.tvDateTime.setText(dateTime);

        // Rows are recycled, so the open state lives in the event and is reapplied on every bind;
        // without the else branch a recycled open layout would stay open for an event that was
        // closed.
        if (model.isClickedForOpenCard()) {
            holder.swipeLayout.open(true);
        } else {
            holder.swipeLayout.close(true);
        }

        // Toggles from the layout's current state and writes the result back into the event, so
        // the next bind of this row shows the same state.
        holder.cardView.setOnClickListener(view -> {
            if (holder.swipeLayout.isOpened()) {
                holder.swipeLayout.close(true);
                model.setClickedForOpenCard(false);
            } else {
                holder.swipeLayout.open(true);
                model.setClickedForOpenCard(true);
            }
        });

        holder.tvVehicleNo.setText(model.getVehicleNo());
        holder.tvEvent.setText(CommonMethod.getEventName(model.getType()));
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageButton ibLocation;
        public TextView tvVehicleNo, tvDateTime, tvEvent, tvStartTime, tvEndTime;
        public CardView cardView;
        public SwipeRevealLayout swipeLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardViewBody);
            ibLocation = itemView.findViewById(R.id.ibLocation);
            tvVehicleNo = itemView.findViewById(R.id.tvVehicleNo);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvEvent = itemView.findViewById(R.id.tvEvent);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);

            // Only the location button gets this listener; card taps are handled in
            // onBindViewHolder.
            ibLocation.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION while an update is pending, so the
            // receiver must check it, as the fragment does.
            if (itemClickListener != null)
                itemClickListener.onClick(view, getBindingAdapterPosition());
        }
    }
}

/*
 * Shows refuelling events as swipeable cards in a RecyclerView, reading from a list that the
 * owning screen fills and sorts. Each card shows vehicle number, volume and a formatted start–end
 * time range. Taps on the location and fuel-volume buttons go to one listener, which receives the
 * view and the adapter position. Tapping the card body opens or closes the swipe reveal. That
 * open/closed state is stored on the event itself, so it survives view recycling.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.refuelling;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import net.dorsatro.screen.fuelconsumption.tabFragments.events.EventModel;
import net.dorsatro.utils.ItemClickListener;

public class RefuellingAdapter extends RecyclerView.Adapter<RefuellingAdapter.MyViewHolder> {

    /*Private Data Type*/
    private ItemClickListener clickListener;
    private final Context context;
    /**
     * The constructor keeps this list instance rather than a copy. The adapter never adds or
     * removes items, so whoever changes the list must call notifyDataSetChanged.
     */
    private final List<EventModel.Event> eventList;

    public RefuellingAdapter(Context context, List<EventModel.Event> eventList) {
        this.context = context;
        this.eventList = eventList;
    }

    /**
     * Looks up the card's views once per holder. Only the two image buttons are wired to onClick;
     * the card body gets its own listener on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /*Public Data Type*/
        public SwipeRevealLayout swipeLayout;
        public ImageButton ibLocation, ibFuelVolume;
        public LinearLayout llImages;
        public CardView cardView;
        public TextView tvVehicleNo, tvFuelVolume, tvStartTime, tvEndTime;

        public MyViewHolder(View view) {
            super(view);
            swipeLayout = view.findViewById(R.id.swipeLayout);
            ibLocation = view.findViewById(R.id.ibLocation);
            ibFuelVolume = view.findViewById(R.id.ibFuelVolume);
            llImages = view.findViewById(R.id.llImages);

            cardView = view.findViewById(R.id.cardViewBody);
            tvVehicleNo = view.findViewById(R.id.tvVehicleNo);
            tvFuelVolume = view.findViewById(R.id.tvFuelVolume);
            tvStartTime = view.findViewById(R.id.tvStartTime);
            tvEndTime = view.findViewById(R.id.tvEndTime);

            ibLocation.setOnClickListener(this);
            ibFuelVolume.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener field is read at click time, so setClickListener may be called after
            // holders exist; with none set, clicks are ignored. getBindingAdapterPosition can
            // return NO_POSITION while an update is pending.
            if (clickListener != null) {
                clickListener.onClick(v, getBindingAdapterPosition());
            }
        }
    }

    @NonNull
    @Override
    public RefuellingAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_refuelling_items, parent, false);
        return new RefuellingAdapter.MyViewHolder(view);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RefuellingAdapter.MyViewHolder holder, int position) {
        EventModel.Event model = eventList.get(position);

        holder.tvVehicleNo.setText(model.getVehicleNo());
        // Shows the parameters entry returned by get(1) followed by " l.". With no parameters the
        // text is set to empty, so a recycled card doesn't keep the previous volume.
        holder.tvFuelVolume.setText(model.getParameters() == null ? "" :
                String.format("%s l.", model.getParameters().get(1)));

        // Restores the reveal from the event's flag, because a recycled holder may still be open
        // from a different event.
        if (model.isClickedForOpenCard()) {
            holder.swipeLayout.open(true);
        } else {
            holder.swipeLayout.close(true);
        }

        // Re-set on every bind so the lambda captures this position's event. Each tap flips both
        // the layout and the stored flag, keeping them in step.
        holder.cardView.setOnClickListener(v -> {
            if (holder.swipeLayout.isOpened()) {
                holder.swipeLayout.close(true);
                model.setClickedForOpenCard(false);
            } else {
                holder.swipeLayout.open(true);
                model.setClickedForOpenCard(true);
            }
        });

        // Times are epoch seconds, multiplied by 1000 for Calendar; for example 90 becomes 90000
        // ms. Output follows the device's default locale and time zone.
        @SuppressLint("SimpleDateFormat")
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        if (model.getStartTime() != null) {
            cal.setTimeInMillis(model.getStartTime() * 1000L);
            String sTime = dateFormat.format(cal.getTime());
            holder.tvStartTime.setText(sTime);
        }
        if (model.getEndTime() != null) {
            cal2.setTimeInMillis(model.getEndTime() * 1000L);
            String sTime2 = dateFormat.format(cal2.getTime());
            // Prefixing "- " makes the start and end labels read as one range.
            holder.tvEndTime.setText(String.format("- %s", sTime2));
        }

        holder.tvVehicleNo.setText(model.getVehicleNo());
        holder.tvFuelVolume.setText(model.getParameters() != null ? String.format("%s l.", model.getParameters().get(1)) : "");
    }

    @Override
    public int getItemCount() {
        // Size of the shared list, so it reflects whatever the fragment last put there.
        return eventList.size();
    }
}

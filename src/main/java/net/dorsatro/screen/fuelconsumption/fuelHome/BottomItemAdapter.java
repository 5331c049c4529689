/*
 * Shows a bottom menu as a horizontal row where each entry gets an equal share of the screen
 * width, an icon chosen from its name, and orange or dark colouring depending on whether it is
 * selected. onBindViewHolder reads the width from the activity's display, while MyViewHolder
 * forwards taps on the row's container to the listener set through setClickListener. The selection
 * state lives in the BottomItems objects, so callers change isSelected there and rebind to
 * recolour.
 */
package net.dorsatro.screen.fuelconsumption.fuelHome;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.ItemClickListener;

/**
 * Binds one BottomItems entry per row; the list is held by reference, so callers change it in
 * place and then notify the adapter.
 */
public class BottomItemAdapter extends RecyclerView.Adapter<BottomItemAdapter.MyViewHolder> {

    private final FragmentActivity context;
    private final List<BottomItems> itemsList;
    private ItemClickListener itemClickListener;

    public BottomItemAdapter(FragmentActivity context, List<BottomItems> itemsList) {
        this.context = context;
        this.itemsList = itemsList;
    }

    //OnClick
    public void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_bottom_menu_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // spread the items evenly across the screen width
        ViewGroup.LayoutParams layoutParams = holder.llMain.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Example: a 1080 px wide display with 6 items gives 180 px per item; an empty list never
        // reaches this division because getItemCount returns 0 and nothing is bound.
        layoutParams.width = displayMetrics.widthPixels / itemsList.size();
        holder.llMain.setLayoutParams(layoutParams);


        BottomItems items = itemsList.get(position);

        int icon;

        // Names are matched ignoring case, and any name that matches none of these branches gets
        // the events icon.
        if (items.getItemName().equalsIgnoreCase("Home")) {
            icon = R.drawable.icon_home;
        } else if (items.getItemName().equalsIgnoreCase("Monitoring")) {
            icon = R.drawable.icon_monitoring;
        } else if (items.getItemName().equalsIgnoreCase("Refueling and Draining")) {
            icon = R.drawable.icon_refueling;
        } else if (items.getItemName().equalsIgnoreCase("Fuel Volume")) {
            icon = R.drawable.icon_fuel_volume;
        } else if (items.getItemName().equalsIgnoreCase("Statistics")) {
            icon = R.drawable.icon_statistics;
        } else {
            icon = R.drawable.icon_events;
        }

        holder.textView.setText(items.getItemName());

        // The drawable is resolved with the application theme so themed attributes inside it
        // resolve.
        holder.imageView.setImageDrawable(context.getResources().getDrawable(icon, context.getApplicationContext().getTheme()));

        // Text and icon tint share one rule: quantum_orange when the item is selected,
        // black_overlay otherwise.
        holder.textView.setTextColor(items.isSelected() ? context.getResources().getColor(R.color.quantum_orange) : context.getResources().getColor(R.color.black_overlay));

        holder.imageView.setColorFilter(items.isSelected() ? context.getResources().getColor(R.color.quantum_orange) : context.getResources().getColor(R.color.black_overlay));

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView imageView;
        private final TextView textView;
        private final LinearLayout llMain;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivIcon);
            textView = itemView.findViewById(R.id.tvHeader);
            llMain = itemView.findViewById(R.id.llMain);

            // Only the llMain container takes clicks, so the reported view is llMain and the
            // position is the holder's adapter position at click time.
            llMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v, getAdapterPosition());
            }
        }

    }
}

package net.dorsatro.screen.tripanalysis;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.ItemClickListener;

/**
 * The strip of dates ("dd-MM-yyyy") to pick a day from; the picked one is highlighted.
 */
public class CustomDateAdapter extends RecyclerView.Adapter<CustomDateAdapter.ViewHolder> {
    private final List<String> dates;
    public int selectedPosition = -1;
    private ItemClickListener clickListener;

    public CustomDateAdapter(List<String> dates) {
        this.dates = dates;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_date_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtDate.setText(dates.get(position));
        holder.txtDate.setBackgroundColor(position == selectedPosition ? Color.rgb(51, 181, 229) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDate;

        ViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txtDate);
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(v, getBindingAdapterPosition());
                }
            });
        }
    }
}

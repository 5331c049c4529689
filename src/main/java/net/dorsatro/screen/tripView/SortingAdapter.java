/*
 * Shows a list of strings, one per row inflated from the transporter-list layout, and reports taps
 * on each row's text view to an optional ItemClickListener along with the row's adapter position.
 * The listener is read at tap time, so it can be set before or after binding.
 */
package net.dorsatro.screen.tripView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.ItemClickListener;

class SortingAdapter extends RecyclerView.Adapter<SortingAdapter.MyViewHolder> {

    /**
     * The constructor stores this list as given, and every bind and count reads it, so the caller
     * must notify the adapter after changing it.
     */
    private final List<String> data;
    ItemClickListener clickListener;

    public SortingAdapter(List<String> data) {
        this.data = data;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_transporter_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txtShipperName.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtShipperName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtShipperName = itemView.findViewById(R.id.txtShipper);
            // Only the text view listens for clicks, so the view passed on to the listener is
            // always this text view.
            txtShipperName.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // RecyclerView reports NO_POSITION (-1) when the holder is not bound to this adapter.
            if (clickListener != null) clickListener.onClick(view, getBindingAdapterPosition());
        }
    }
}

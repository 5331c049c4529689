/*
 * A RecyclerView adapter over a list of names with inflate_transporter_item rows. Each holder puts
 * a click handler on its txtShipper view once, when it is created, and binding only sets the text.
 * The listener is read when a click happens, so setClickListener can be called after the rows
 * exist.
 */
package net.dorsatro.adapter;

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
 * A list of names to pick one from; the click reports the name's TextView.
 */
public class TransporterAdapter extends RecyclerView.Adapter<TransporterAdapter.ViewHolder> {
    private final List<String> names;
    private ItemClickListener clickListener;

    public TransporterAdapter(List<String> names) {
        this.names = names;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_transporter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtShipper.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtShipper;

        ViewHolder(View view) {
            super(view);
            txtShipper = view.findViewById(R.id.txtShipper);
            txtShipper.setOnClickListener(v -> {
                if (clickListener != null) {
                    // Reports the holder's current position, which is RecyclerView.NO_POSITION
                    // (-1) if the row is no longer bound, and passes the clicked TextView as the
                    // view.
                    clickListener.onClick(v, getBindingAdapterPosition());
                }
            });
        }
    }
}

package net.dorsatro.screen.rawData;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.dorsatro.R;

/**
 * One raw log line per row.
 */
public class LogAdapter extends RecyclerView.Adapter<LogAdapter.Holder> {

    private final ArrayList<String> lines;

    public LogAdapter(ArrayList<String> lines) {
        this.lines = lines;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.log_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.txtLine.setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView txtLine;

        Holder(View view) {
            super(view);
            txtLine = view.findViewById(R.id.txtLine);
        }
    }
}

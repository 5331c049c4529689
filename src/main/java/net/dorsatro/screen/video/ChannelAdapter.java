/*
 * Shows one RecyclerView row per ChannelData, with a channel label, its IP and yes/no text for the
 * active and online flags. The list is held by reference, so the owner adds entries and then calls
 * notifyDataSetChanged to refresh the rows. A view button, visible only when a channel is both
 * active and online, opens StreamingActivity for that channel on the device id given to the
 * constructor.
 */
package net.dorsatro.screen.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import net.dorsatro.R;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.MyViewHolder> {
    /**
     * The caller keeps ownership of this list; the adapter never copies or changes it.
     */
    private final List<ChannelData> dataList;
    private final Context context;
    private final String deviceId;

    public ChannelAdapter(Context context, List<ChannelData> dataList, String deviceId) {
        this.dataList = dataList;
        this.context = context;
        this.deviceId = deviceId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ChannelData data = dataList.get(position);


        // The label uses the row position, not data.getIndex(). For example, the first row reads
        // "CH 0" even when its channel index is 3, while a click on that row sends "3".
        holder.tv_channel_id.setText(String.format(Locale.getDefault(), "CH %d", position));
        holder.tv_ip.setText(data.getIp());
        if (data.getActive()) {
            holder.tv_enable.setText(R.string.lbl_yes);
        } else {
            holder.tv_enable.setText(R.string.lbl_no);
        }
        if (data.getOnline()) {
            holder.tv_online.setText(R.string.lbl_yes);
        } else {
            holder.tv_online.setText(R.string.lbl_no);
        }


        // Visibility is set in both branches because a recycled holder keeps whatever state it had
        // from its last row.
        if (data.getActive() && data.getOnline()) {
            holder.ib_view.setVisibility(View.VISIBLE);
        } else {
            holder.ib_view.setVisibility(View.GONE);
        }

        // The listener captures this bind's data and position, and binding the holder again
        // replaces it, so a click always refers to the row currently shown.
        holder.ib_view.setOnClickListener(view -> {
            Log.e("ex position", String.valueOf(position));
            Intent intent = new Intent(context, StreamingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("launcher", "LiveStreamFragment");
            // The channel index is passed as a String, not an int.
            bundle.putString("channelId", String.valueOf(data.getIndex()));
            bundle.putString("deviceId", deviceId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds only set text and visibility.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_channel_id;
        TextView tv_ip;
        TextView tv_enable;
        TextView tv_online;
        ImageButton ib_view;
        public MyViewHolder(View view) {
            super(view);
            tv_channel_id = view.findViewById(R.id.tv_channel_id);
            tv_ip = view.findViewById(R.id.tv_ip);
            tv_enable = view.findViewById(R.id.tv_enable);
            tv_online = view.findViewById(R.id.tv_online);
            ib_view = view.findViewById(R.id.ib_view);
        }
    }
}

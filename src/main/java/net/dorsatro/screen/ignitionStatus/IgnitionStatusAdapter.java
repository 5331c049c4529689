/*
 * Binds ignition records to cards in a RecyclerView and opens IgnitionMapActivity when a card is
 * tapped. onBindViewHolder fills each card from the IgnitionData at that position, optionally
 * highlights the search text inside the asset id, and colours the status label and truck icon by
 * the first character of the io field. The adapter reads the list it was given by reference;
 * refresh swaps in a new list and redraws every row, which is how IgnitionStatusFragment pushes
 * its filtered results.
 */
package net.dorsatro.screen.ignitionStatus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import net.dorsatro.R;

public class IgnitionStatusAdapter extends RecyclerView.Adapter<IgnitionStatusAdapter.MyViewHolder> {

    /**
     * Read directly by position during binding and replaced wholesale by refresh rather than
     * edited in place.
     */
    ArrayList<IgnitionData> data;
    /**
     * When null, asset ids are shown as plain text with no highlight.
     */
    String matchString;
    /**
     * Used for colours and to start the map screen; the click handler casts it to Activity, so it
     * must be one.
     */
    Context context;

    public IgnitionStatusAdapter(Context context , ArrayList<IgnitionData> data , String searchText) {
        this.context = context;
        this.data = data;
        this.matchString = searchText;
    }

    @Override
    public IgnitionStatusAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_ignition_status, parent, false);
        return new IgnitionStatusAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        IgnitionData i = data.get(position);
        if(matchString != null) {
            Spannable wordToSpan = new SpannableString(i.getAssetId());
            // indexOf is case-sensitive and finds only the first match: for asset id "MH12AB12"
            // and match "12", start is 2 and end 4, so only characters 2 and 3 are coloured. A
            // miss gives -1, and the text is shown without a span.
            int start = i.getAssetId().indexOf(matchString);
            int end = start + matchString.length();
            if (start >= 0) {
                wordToSpan.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.txtAssetNo.setText(wordToSpan);
        }else {
            holder.txtAssetNo.setText(i.getAssetId());
        }

        holder.txtCurrentDate.setText(i.getDate());
        holder.txtWayPoint1.setText(i.getWaypoint());
        holder.txtCurrentSpeed.setText(i.crs);
        holder.txtAssetType.setText(i.getAssetType());
        // An io value whose first non-blank character is "1" counts as ignition on; blank or
        // anything else counts as off, the same test the fragment uses when counting.
        if (!i.getIo().trim().isEmpty() && i.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {
            holder.txtLastStatus.setText(R.string.lbl_ignition_on);
            holder.txtLastStatus.setTextColor(context.getResources().getColor(R.color.ignition_on));
            holder.imgTruck.setColorFilter(ContextCompat.getColor(context, R.color.ignition_on));
        } else {
            holder.txtLastStatus.setText(R.string.lbl_ignition_off);
            holder.txtLastStatus.setTextColor(context.getResources().getColor(R.color.ignition_off));
            holder.imgTruck.setColorFilter(ContextCompat.getColor(context, R.color.ignition_off));
        }
        // These three views are always cleared here; nothing in this adapter puts other text into
        // them.
        holder.txtRunningStatus.setText("");
        holder.lblInvoice.setText("");
        holder.txtInvoice.setText("");

        // position is captured when the row is bound, so the extras describe the row as it was at
        // bind time; ASSET_NO, POSITION and isAssetPoint are the keys the map screen receives.
        holder.cardView.setOnClickListener(view -> {
            String asset_no = data.get(position).getAssetId();
            Intent intentMapFragment = new Intent(context, IgnitionMapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ASSET_NO",asset_no);
            bundle.putInt("POSITION",position);
            bundle.putBoolean("isAssetPoint",true);
            intentMapFragment.putExtras(bundle);
            context.startActivity(intentMapFragment);
            ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every child view once per holder, so binding reuses the references instead of
     * searching the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        TextView txtAssetNo;
        TextView txtCurrentSpeed;
        TextView txtCurrentDate;
        TextView txtWayPoint1;
        TextView txtInvoice;
        TextView txtLastStatus;
        TextView txtRunningStatus;
        TextView lblInvoice;
        ImageButton imgType;
        ImageView imgTruck;
        TextView txtAssetType;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            txtAssetNo = itemView.findViewById(R.id.txtAssetNo);
            imgType = itemView.findViewById(R.id.imgType);
            txtCurrentDate = itemView.findViewById(R.id.txtCurrentDate);
            txtWayPoint1 = itemView.findViewById(R.id.txtWayPoint1);
            imgTruck = itemView.findViewById(R.id.imgTruck);
            txtInvoice = itemView.findViewById(R.id.txtInvoice);
            txtLastStatus = itemView.findViewById(R.id.txtLastStatus);
            txtRunningStatus = itemView.findViewById(R.id.txtRunningStatus);
            lblInvoice = itemView.findViewById(R.id.lblInvoice);
            txtCurrentSpeed = itemView.findViewById(R.id.txtCurrentSpeed);
            txtAssetType = itemView.findViewById(R.id.txtAssetType);
        }
    }

    /**
     * Replaces the list reference and redraws all rows; positions from the old list no longer
     * apply.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refresh(ArrayList<IgnitionData> arraylist) {
        data = arraylist;
        notifyDataSetChanged();
    }


}

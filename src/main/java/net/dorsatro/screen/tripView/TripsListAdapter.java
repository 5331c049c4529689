/*
 * Shows trip records as cards in a RecyclerView, one card per list item. onCreateViewHolder
 * inflates the card, and MyViewHolder finds its views once and forwards taps on the call and
 * live-tracking buttons to the optional click listener along with the row position.
 * onBindViewHolder first resets a recycled card. It then hides each section whose field is null or
 * "NA", colours the running status, highlights the search text in the vehicle number and invoice,
 * and wires the arrow that expands the details panel. The search text, the arrow size and the
 * animation flag are adapter fields, so every row shares them.
 */
package net.dorsatro.screen.tripView;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.models.TripModel;
import net.dorsatro.utils.ItemClickListener;

public class TripsListAdapter extends RecyclerView.Adapter<TripsListAdapter.MyViewHolder> {
    private final Context context;
    /**
     * The caller's list is held as given, so getItemCount and onBindViewHolder always read its
     * current contents.
     */
    private final List<TripModel> data;
    /**
     * Search text to highlight; null turns highlighting off and shows plain text.
     */
    private String matchString;
    /**
     * Arrow size captured while the arrow is upright, used for the scale ratio during its flip.
     */
    private int imgBtnWidth, imgBtnHeight;
    /**
     * False while an arrow animation runs. One flag serves all rows, so a tap on any arrow during
     * that 200 ms still toggles its panel but skips the rotation.
     */
    private boolean safe = true;
    /**
     * Optional; while null, taps on the call and live-tracking buttons do nothing.
     */
    private ItemClickListener clickListener;

    public TripsListAdapter(Context context, List<TripModel> data, String matchString) {
        this.context = context;
        this.data = data;
        this.matchString = matchString;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_item_trip_view, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TripModel model = data.get(position);
        holder.cardView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_scale_animation));

        // Recycled holders keep the visibility left by their previous row. Every optional section
        // is reset to VISIBLE, and the details panel and arrow collapsed, before the checks below
        // hide the ones this row lacks.
        holder.llRunningStatus.setVisibility(View.VISIBLE);
        holder.ll_Invoice.setVisibility(View.VISIBLE);
        holder.ll_driverName.setVisibility(View.VISIBLE);
        holder.llOrigin.setVisibility(View.VISIBLE);
        holder.llDestinaion.setVisibility(View.VISIBLE);
        holder.llShipmentId.setVisibility(View.VISIBLE);
        holder.llDETA.setVisibility(View.VISIBLE);
        holder.llDetails.setVisibility(View.GONE);
        // Cancelling first stops a rotation still running from the row this holder showed before,
        // so it cannot overwrite the reset rotation and scale below.
        holder.imgBtn.animate().cancel();
        holder.imgBtn.setRotation(0f);
        holder.imgBtn.setScaleX(1f);
        holder.imgBtn.setScaleY(1f);

        // getTag must not return null, or equals throws.
        String tagFromDB = model.getTag();
        // SIM and CARD rows show tracking type, message time and waypoint and never live tracking.
        // Other tags hide those three and show live tracking only when the device id is neither
        // "NA" (any case) nor empty.
        if (tagFromDB.equals("SIM") || tagFromDB.equals("CARD")) {
            // Shows the tag when a message time exists, otherwise "NA".
            holder.tvProdType.setText(String.format(Locale.getDefault(),"Tracking Type : %s", model.getDtMessage() != null ? model.getTag(): "NA"));
            holder.llProdType.setVisibility(View.VISIBLE);
            holder.llDtMessage.setVisibility(View.VISIBLE);
            holder.llWayPoint.setVisibility(View.VISIBLE);
            holder.ibLiveTracking.setVisibility(View.GONE);

            holder.tvDtMessage.setText(String.format(Locale.getDefault(),"As on : %s", model.getDtMessage() != null ?model.getDtMessage(): "NA"));
            holder.tvWayPoint.setText(String.format(Locale.getDefault(),"Location : %s", model.getWayPoint1() != null ? model.getWayPoint1(): "NA"));
        } else {
            holder.tvProdType.setText(String.format(Locale.getDefault(),"Tracking Type : %s", model.getDtMessage() != null ? model.getTag(): "NA"));
            holder.llProdType.setVisibility(View.GONE);
            holder.llDtMessage.setVisibility(View.GONE);
            holder.llWayPoint.setVisibility(View.GONE);

            if(!model.getDeviceId().equalsIgnoreCase("NA") && !model.getDeviceId().equals(""))
                holder.ibLiveTracking.setVisibility(View.VISIBLE);
            else
                holder.ibLiveTracking.setVisibility(View.GONE);
        }

        // Highlights only the first, case-sensitive match. Example: vehicle "KA01AB1234" with
        // match "AB" gives indexOf 4 and end 6, so characters 4 and 5 turn blue.
        if (matchString != null) {
            Spannable spanAsset = new SpannableString(model.getVehicleNo());
            // indexOf returns -1 when there is no match; the check below then skips the span.
            int startIndex = model.getVehicleNo().indexOf(matchString);
            int endIndex = startIndex + matchString.length();

            if (startIndex >= 0) {
                spanAsset.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.txtAssetNo.setText(spanAsset);
        } else {
            holder.txtAssetNo.setText(model.getVehicleNo());
        }

        // getRunningStatus must not return null. "Delay" is tested before "Time", so a status
        // containing both turns red. "On Time" turns green, and anything else keeps the view's
        // default text colour.
        String st = model.getRunningStatus();
        SpannableString content = new SpannableString(st);

        if (model.getRunningStatus().contains("Delay")) {
            content.setSpan(new ForegroundColorSpan(Color.RED), 0, st.length(), 0);
        } else if (model.getRunningStatus().contains("Time")) {
            content.setSpan(new ForegroundColorSpan(Color.parseColor ("#88c47c")), 0, st.length(), 0);
        } else {
            content.setSpan(new ForegroundColorSpan(holder.txtRunningStatus.getTextColors().getDefaultColor()), 0, st.length(), 0);
        }

        // For "NA" the section is hidden and the text view keeps whatever it last showed.
        if (!model.getRunningStatus().equals("NA")) {
            holder.txtRunningStatus.setText(content);
        } else {
            holder.llRunningStatus.setVisibility(View.GONE);
        }

        // Null, "NA" or empty hides the invoice row. Otherwise plain text is set here, and it may
        // be replaced by the highlighted version further down.
        if (model.getInvoice() == null || model.getInvoice().equals("NA") || model.getInvoice().length() == 0) {
            holder.ll_Invoice.setVisibility(View.GONE);
        } else {
            holder.txtInvoice.setText(String.format("Invoice No : %s", model.getInvoice()));
        }

        // Summary lines on the collapsed card; the details panel repeats origin and destination in
        // its own views.
        holder.txtOrigin1.setText(String.format("Origin : %s", model.getOrigin()));
        holder.txtDestination1.setText(String.format("Destination : %s", model.getDestNodename()));

        holder.tvTransporter.setText(model.getTransporter());

        // Only null hides the shipment id and driver name; a value such as "NA" is shown as is.
        if (model.getShipmentId() != null) {
            holder.tvShipmentId.setText(String.format("Shipment Id : %s", model.getShipmentId()));
        } else {
            holder.llShipmentId.setVisibility(View.GONE);
        }

        if(model.getDriverName() != null) {
            holder.tvDriverName.setText(model.getDriverName());
        } else {
            holder.ll_driverName.setVisibility(View.GONE);
        }

        // getDeta must not return null; the value is upper-cased with the default locale.
        if (!model.getDeta().equals("NA")) {
            holder.txtDETA.setText(String.format("DETA - %s", model.getDeta().toUpperCase()));
        } else {
            holder.llDETA.setVisibility(View.GONE);
        }

        holder.txtConsignor.setText(model.getShipper());
        holder.txtOrigin.setText(model.getOrigin());
        holder.txtDepartureDate.setText(model.getTripStart());
        holder.txtConsignee.setText(model.getConsignee());
        holder.txtDestination.setText(model.getDestNodename());
        holder.txtETA.setText(String.format("%s (ETA)", model.getEta()));

        // Each tap swaps the details panel with the summary origin and destination, so exactly one
        // of the two is visible.
        holder.imgBtn.setOnClickListener(view -> {
            if (holder.llDetails.getVisibility() == View.GONE) {
                holder.llDetails.setVisibility(View.VISIBLE);
                holder.llOrigin.setVisibility(View.GONE);
                holder.llDestinaion.setVisibility(View.GONE);
            } else {
                holder.llDetails.setVisibility(View.GONE);
                holder.llOrigin.setVisibility(View.VISIBLE);
                holder.llDestinaion.setVisibility(View.VISIBLE);
            }

            // rotation/180 is even only at 0, 360 and so on, that is, when the arrow is upright;
            // only then is its size recorded.
            if (((holder.imgBtn.getRotation() / 180f) % 2 == 0)) {
                imgBtnHeight = holder.imgBtn.getHeight();
                imgBtnWidth = holder.imgBtn.getWidth();
            }

            if (safe) {
                // The rotation is read before the animation starts. Leaving upright scales by
                // width/height, e.g. 48 by 32 gives 1.5; returning from 180 scales back to 1.
                holder.imgBtn.animate()
                        .rotationBy(180f)
                        .scaleX((((holder.imgBtn.getRotation() / 180f) % 2 == 0)) ? (1f * imgBtnWidth / imgBtnHeight) : 1f)
                        .scaleY((((holder.imgBtn.getRotation() / 180f) % 2 == 0)) ? (1f * imgBtnWidth / imgBtnHeight) : 1f)
                        .setDuration(200)
                        .setInterpolator(new LinearInterpolator())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                // Blocks new rotations from any row until this one ends.
                                safe = false;
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                safe = true;
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        })
                        .start();
            }
        });

        // Runs after the plain invoice text, so a highlighted invoice wins. It is skipped when
        // there is no search text or the invoice is null or empty.
        if(model.getInvoice() != null && !model.getInvoice().equals("") && matchString != null) {
            Spannable spanInvoice = new SpannableString(model.getInvoice());
            int startIndexInvoice = model.getInvoice().indexOf(matchString);
            int endIndexInvoice = startIndexInvoice + matchString.length();

            if (startIndexInvoice >= 0) {
                spanInvoice.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), startIndexInvoice, endIndexInvoice, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.txtInvoice.setText(spanInvoice);
        }

        // A pin of 0 means none. Otherwise the details destination becomes e.g. "Node - 123456",
        // replacing the text set above.
        if(model.getConsigneePin() != 0) {
            holder.txtDestination.setText(String.format("%s - %s", model.getDestNodename(), model.getConsigneePin()));
        }

        // The call button appears only for a non-null, non-empty mobile number.
        if(model.getDriverMobile() != null && model.getDriverMobile().length() > 0) {
            holder.ibCall.setVisibility(View.VISIBLE);
        } else {
            holder.ibCall.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inner class, so onClick reads the adapter's current clickListener at the time of the tap.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardView;
        TextView txtAssetNo, txtRunningStatus, txtOrigin1, txtDestination1, txtInvoice;
        TextView tvProdType, tvDtMessage, tvWayPoint, tvTransporter, tvShipmentId, tvDriverName, txtDETA;
        TextView txtConsignor, txtOrigin, txtDepartureDate, txtConsignee, txtDestination, txtETA; //Details: Value Views
        ImageButton ibLiveTracking, ibCall, imgBtn;
        View barView;
        TextView txtProductIndication;
        LinearLayout llRunningStatus, ll_Invoice, ll_driverName, llOrigin, llDestinaion, llDetails, llShipmentId, llDETA;
        LinearLayout llProdType, llDtMessage, llWayPoint;

        public MyViewHolder(View view) {
            super(view);

            cardView = view.findViewById(R.id.cardViewBody);
            txtAssetNo = view.findViewById(R.id.txtAssetNo);
            txtRunningStatus = view.findViewById(R.id.txtRunningStatus);
            txtOrigin1 = view.findViewById(R.id.txtOrigin1);
            txtDestination1 = view.findViewById(R.id.txtDestination1);
            tvProdType = view.findViewById(R.id.tvProdType);
            tvDtMessage = view.findViewById(R.id.tvDtMessage);
            tvWayPoint = view.findViewById(R.id.tvWayPoint);
            txtDestination1 = view.findViewById(R.id.txtDestination1);
            txtDestination1 = view.findViewById(R.id.txtDestination1);
            tvTransporter = view.findViewById(R.id.tvValue3);
            tvShipmentId = view.findViewById(R.id.tvShipmentId);
            tvDriverName = view.findViewById(R.id.tvRegistrationDate);
            txtDETA = view.findViewById(R.id.txtDETA);

            txtConsignor = view.findViewById(R.id.txtConsignor);
            txtOrigin = view.findViewById(R.id.txtOrigin);
            txtDepartureDate = view.findViewById(R.id.txtDepartureDate);
            txtConsignee = view.findViewById(R.id.txtConsignee);
            txtDestination = view.findViewById(R.id.txtDestination);
            txtETA = view.findViewById(R.id.txtETA);

            ibLiveTracking = view.findViewById(R.id.ibLiveTracking);
            ibCall = view.findViewById(R.id.ibCall);
            txtInvoice = view.findViewById(R.id.txtInvoice);

            txtProductIndication = view.findViewById(R.id.txtProductIndication);
            imgBtn = view.findViewById(R.id.imgBtn);
            llRunningStatus = view.findViewById(R.id.llRunningStatus);
            ll_Invoice = view.findViewById(R.id.ll_Invoice);
            ll_driverName = view.findViewById(R.id.ll_driverName);
            llOrigin = view.findViewById(R.id.llOrigin);
            llDestinaion = view.findViewById(R.id.llDestinaion);
            llDetails = view.findViewById(R.id.llDetails);
            llShipmentId = view.findViewById(R.id.llShipmentId);
            llDETA = view.findViewById(R.id.llDETA);
            llProdType = view.findViewById(R.id.llProdType);
            llDtMessage = view.findViewById(R.id.llDtMessage);
            llWayPoint = view.findViewById(R.id.llWayPoint);

            barView = view.findViewById(R.id.barView);

            // Only these two buttons report through the listener; the arrow gets its own handler
            // in onBindViewHolder.
            ibCall.setOnClickListener(this);
            ibLiveTracking.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is NO_POSITION (-1) when the holder is no longer bound to an item, and
            // the listener receives it unchanged.
            if (clickListener != null) clickListener.onClick(view, getBindingAdapterPosition());
        }
    }

    /**
     * Only stores the new text; rows already on screen keep their old highlighting until they are
     * bound again.
     */
    public void setMatchString(String s) {
        Log.d("matchString", s);
        this.matchString = s;
    }
}

/*
 * Binds the driver list into RecyclerView rows, each showing a driver's name, profile picture and
 * call button. The list is held by reference, not copied, so the owning fragment changes it in
 * place and then calls notifyDataSetChanged. Taps on a row or its call button go through
 * ViewHolder.onClick to the ItemClickListener given to setClickListener. That listener receives
 * the tapped view and the adapter position and decides what to do.
 */
package net.dorsatro.screen.driver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.models.DriverModel;
import net.dorsatro.utils.ItemClickListener;

public class DriverListAdapter extends RecyclerView.Adapter<DriverListAdapter.ViewHolder> {

    private final List<DriverModel> mValues;
    private final Context context;
    /**
     * May be left unset; taps are then ignored.
     */
    private ItemClickListener clickListener;

    public DriverListAdapter(Context context, List<DriverModel> items) {
        mValues = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_driver, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(ItemClickListener itemClickListener){
        clickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DriverModel driverModel = mValues.get(position);

        holder.txtDriverName.setText(mValues.get(position).getDriverName());
        // Set on every bind, so a recycled row gets the animation again as well.
        holder.relativeLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_scale_animation));

        // A phone number of 0 counts as no number, so the call button is hidden. The else branch
        // is needed because a recycled holder may still carry GONE from an earlier row.
        if (mValues.get(position).getPhoneNo() == 0) {
            holder.ibCall.setVisibility(View.GONE);
        } else {
            holder.ibCall.setVisibility(View.VISIBLE);
        }

        System.out.printf("%s%s", "https://mobileapps.example/images/%s", driverModel.getProfileImg());
        // For example, driver 17 with a null image name, or one containing "fakepath", loads
        // 17.jpg from the same base URL. Any exception thrown while building the request is
        // printed and does not stop the bind.
        try {
            // Fall back to "<driverNo>.jpg" when the stored image name is missing or a fake path
            Glide.with(context)
                    .applyDefaultRequestOptions(
                            new RequestOptions()
                                    .placeholder(R.drawable.no_user_image)
                                    .error(R.drawable.no_user_image)
                    )
                    .load(String.format("https://mobileapps.example/images/%s",
                            driverModel.getProfileImg() == null || driverModel.getProfileImg().contains("fakepath")
                                    ? driverModel.getDriverNo() + ".jpg"
                                    : driverModel.getProfileImg()))
                    .thumbnail(0.5f)
                    .into(holder.imgDriver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * An inner, non-static class, so onClick can reach the adapter's clickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView txtDriverName;
        private final CircleImageView imgDriver;
        private final ImageButton ibCall;
        private final RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);
            txtDriverName = view.findViewById(R.id.txtDriverName);
            imgDriver = view.findViewById(R.id.imgDriver);
            ibCall = view.findViewById(R.id.ibCall);
            relativeLayout = view.findViewById(R.id.relativeLayout);

            // The row and the call button share this handler, and the receiver tells them apart by
            // view id.
            ibCall.setOnClickListener(this);
            relativeLayout.setOnClickListener(this);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " '" + txtDriverName.getText() + "'";
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null){
                // getBindingAdapterPosition gives the item's current position in this adapter,
                // which can differ from the one it was bound at if the data changed since.
                clickListener.onClick(view, getBindingAdapterPosition());
            }
        }
    }
}

/*
 * Binds live vehicle rows into a RecyclerView. Each row shows the registration number, event time,
 * speed and two icons, plus an address fetched asynchronously from the model's latitude and
 * longitude. The list is held by reference, so its owner changes it and then calls
 * notifyDataSetChanged. Each model records in currentTime when its address last arrived, and
 * binding asks again only when that is missing or more than 60 seconds old. The location
 * TextView's tag holds the model it is bound to, and the callback checks this tag, which keeps a
 * reused row from showing another vehicle's address.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.rest.ApiClient;
import net.dorsatro.rest.ApiInterface;
import net.dorsatro.screen.fuelconsumption.tabFragments.monitor.MonitorData.MonitorModel;
import net.dorsatro.screen.vehicleList.Address;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitorAdapter extends RecyclerView.Adapter<MonitorAdapter.MyViewHolder> {

    private final Context context;
    /**
     * The same list object the owner fills. getItemCount reads its size directly.
     */
    private final List<MonitorData.MonitorModel> monitorList;

    private String matchString;

    public MonitorAdapter(Context context, List<MonitorData.MonitorModel> monitorList) {
        this.monitorList = monitorList;
        this.context = context;
        this.matchString = matchString;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflate_fuel_monitor_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MonitorAdapter.MyViewHolder holder, int position) {

        MonitorModel monitorModel = monitorList.get(position);

        //Vehicle registration number
        holder.tvVehicleNo.setText(monitorModel.getRegNumb());

        //Date String formatter
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // eventDate is in seconds. The long literal keeps the millisecond product from overflowing
        // int.
        calendar.setTimeInMillis(monitorModel.getEventDate() * 1000L);
        String eventDate = df.format(calendar.getTime());

        holder.tvDateTime.setText(eventDate);

        // One decimal place in the default locale, so a speed of 12.34 shows as "12.3 km/h".
        holder.tvSpeed.setText(String.format(Locale.getDefault(), "%.1f km/h", monitorModel.getSpeed()));

        // The comparison is strict: exactly 2.0 counts as the slower case. Both branches set the
        // image and the padding because holders are reused, and leaving either out would carry the
        // previous row's look.
        if (monitorModel.getSpeed() > 2.0) {
            holder.ivVehicle.setImageResource(R.drawable.icon_veh_green);
            holder.ivVehicle.setPadding(5, 5, 5, 5);
        } else {
            holder.ivVehicle.setImageResource(R.drawable.icon_move_veh);
            holder.ivVehicle.setPadding(0, 0, 0, 0);
        }

        // The ignition colour uses the same speed threshold as the vehicle icon above.
        if (monitorModel.getSpeed() > 2.0) {
            holder.ivIgnition.setColorFilter(ContextCompat.getColor(context, R.color.ignition_on));
        } else {
            holder.ivIgnition.setColorFilter(ContextCompat.getColor(context, R.color.ignition_off));
        }

        // The tag is set before any request so the callback can tell whether this view still shows
        // the same model.
        holder.tvLocation.setTag(monitorModel);
        // Refresh the address at most once a minute per vehicle
        if (monitorModel.getCurrentTime() == null || (new Date().getTime() - monitorModel.getCurrentTime().getTime()) > 60000) {
            getAddress(monitorModel, holder.tvLocation);
        }

    }

    @Override
    public int getItemCount() {
        return monitorList.size();
    }

    /**
     * The callback writes into the TextView captured at request time, but only while that view is
     * still bound to the same vehicle.
     */
    private void getAddress(MonitorModel monitorModel, TextView lastLocation) {

        // A new ApiInterface is created for each address request.
        String userName = CommonMethod.getBasicMapAuth(context);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<Address> getAddressData = apiService.getAddress(userName, monitorModel.getLatitude(), monitorModel.getLongitude());
        LogUtil.logPrint("MonitorAdapter", "getAddressUrl", getAddressData.request().url().toString());
        getAddressData.enqueue(new Callback<Address>() {
            @Override
            public void onResponse(Call<Address> call, Response<Address> response) {
                if (response.isSuccessful()) {
                    try {
                        // The timestamp is set before the tag check, so it updates even when the
                        // row has moved on to another vehicle.
                        monitorModel.setCurrentTime(new Date());
                        // Reference equality on purpose: only the exact model object tagged at
                        // bind time may receive this address.
                        if (lastLocation.getTag() == monitorModel) {
                            lastLocation.setText(response.body().getDisplay_name());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Address> call, Throwable t) {

            }
        });
    }

    /**
     * Looks up the row's views once per inflated item so each bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvVehicleNo;
        public TextView tvDateTime;
        public TextView tvSpeed;

        public TextView tvLocation;
        public TextView tvTotalMoveTime;

        public CardView cardView;

        public ImageView ivIgnition;
        public ImageView ivVehicle;

        public MyViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardViewBody);

            tvVehicleNo = itemView.findViewById(R.id.tvVehicleNo);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvSpeed = itemView.findViewById(R.id.tvSpeed);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvTotalMoveTime = itemView.findViewById(R.id.tvTotalMoveTime);

            ivIgnition = itemView.findViewById(R.id.ivIgnition);
            ivVehicle = itemView.findViewById(R.id.ivVehicle);
        }
    }
}

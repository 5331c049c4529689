/*
 * Shows fuel price rows in a RecyclerView in one of two looks, chosen by the pageLink string. With
 * "VehicleListFragment" each row shows a white city name and compact diesel and petrol prices.
 * With any other value each row shows a rate date, petrol and diesel change amounts with colored
 * arrows, and two-decimal prices on alternating background colors. onCreateViewHolder and
 * onBindViewHolder test pageLink the same way, so the inflated layout and the views filled always
 * match. Taps go through MyViewHolder to an optional ItemClickListener along with the row
 * position.
 */
package net.dorsatro.screen.vehicleList.dieselPrice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.utils.ItemClickListener;

public class DieselPriceAdapter extends RecyclerView.Adapter<DieselPriceAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Stores the caller's list reference rather than a copy, so the owner changes rows by editing
     * this list and then notifying the adapter.
     */
    private final List<FuelPriceModel> dieselList;
    /**
     * Compared with "VehicleListFragment" by equals. Any other value, such as "DieselActivity"
     * from StateFragment, selects the vertical layout and its binding branch. It must be non-null,
     * since equals is called on it.
     */
    private final String pageLink;
    /**
     * Null until setClickListener is called. Taps before then are dropped by the check in
     * MyViewHolder.onClick.
     */
    private ItemClickListener clickListener;

    public DieselPriceAdapter(Context context, List<FuelPriceModel> dieselList, String pageLink) {
        this.context = context;
        this.dieselList = dieselList;
        this.pageLink = pageLink;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout choice must follow the same pageLink test as onBindViewHolder, because each
        // branch there fills views taken from its own layout.
        View view = pageLink.equals("VehicleListFragment") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_diesel_price_item, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_diesel_price_vertical_item, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        FuelPriceModel fuelPriceModel = dieselList.get(position);

        if (pageLink.equals("VehicleListFragment")) {

            //Setting city name
            String cityName = fuelPriceModel.getShow_city();
            Spannable spannable = new SpannableString(cityName);
            // The span starts at index 0 and covers as many characters as getS_city() holds, so
            // s_city must be no longer than show_city or setSpan throws IndexOutOfBoundsException.
            // For example, show_city "Chennai (TN)" with s_city "Chennai" colors only "Chennai".
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, fuelPriceModel.getS_city().length(), 0);
            holder.tvStateName.setText(spannable);

            //Setting diesel and petrol price
            if (fuelPriceModel.getDieselPrice() != null) {
                // Prices are appended with + "", which gives Double's default text, so 94.5 shows
                // as "94.5" rather than in the two-decimal form of the other branch. Only the
                // diesel price is tested for null before both texts are written.
                holder.tvDieselPrice.setText(String.format("D : %s %s", holder.itemView.getContext().getString(R.string.string_rupee_sign), fuelPriceModel.getDieselPrice() + ""));
                holder.tvPetrolPrice.setText(String.format("P : %s %s", holder.itemView.getContext().getString(R.string.string_rupee_sign), fuelPriceModel.getPetrolPrice() + ""));
            } else {
                // tvPetrolPrice is cleared here so a recycled holder does not keep the petrol text
                // from the row it showed before.
                holder.tvDieselPrice.setText(context.getResources().getString(R.string.msg_not_available));
                holder.tvPetrolPrice.setText("");
            }
        } else {
            //Setting background color
            holder.llMain.setBackgroundColor(Color.parseColor(position % 2 == 0 ? "#C9D1DC" : "#A3B0C4"));

            //Setting Date of Fuel Rate on
            holder.tvStateName.setText(fuelPriceModel.getDt_fuel_rate_on());

            //Setting Petrol Changes
            if (fuelPriceModel.getPetrol_change_price() != null) {
                // The text is a leading space, the rupee sign string, a space and the change to
                // two decimals in the default locale. So 1.5 becomes "1.50", or "1,50" in a locale
                // that uses a comma for decimals.
                String PetrolChange = String.format(Locale.getDefault(), " %s %.2f", holder.itemView.getContext().getString(R.string.string_rupee_sign), fuelPriceModel.getPetrol_change_price());
                Spannable s = new SpannableString(PetrolChange);
                if (fuelPriceModel.getPetrol_change_price() > 0.00) {
                    //Positive
                    s.setSpan(new ForegroundColorSpan(Color.RED), 2, PetrolChange.length(), 0);
                    holder.tvPetrolChanges.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up_arrow_red, 0, 0, 0);
                } else if (fuelPriceModel.getPetrol_change_price() < 0.0) {
                    //Negative
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#24990c")), 2, PetrolChange.length(), 0);
                    holder.tvPetrolChanges.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down_arrow_green, 0, 0, 0);
                } else {
                    //Neutral
                    holder.tvPetrolChanges.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_neutral, 0, 0, 0);
                }
                holder.tvPetrolChanges.setText(s);
            } else {
                holder.tvPetrolChanges.setText("");
            }

            //Setting Diesel Changes
            if (fuelPriceModel.getDiesel_change_price() != null) {
                // Uses the same format, span offsets and sign rules as the petrol change above.
                String DieselChange = String.format(Locale.getDefault(), " %s %.2f", holder.itemView.getContext().getString(R.string.string_rupee_sign), fuelPriceModel.getDiesel_change_price());
                Spannable s = new SpannableString(DieselChange);
                if (fuelPriceModel.getDiesel_change_price() > 0.00) {
                    //Positive
                    s.setSpan(new ForegroundColorSpan(Color.RED), 2, DieselChange.length(), 0);
                    holder.tvDieselChanges.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up_arrow_red, 0, 0, 0);
                } else if (fuelPriceModel.getDiesel_change_price() < 0.0) {
                    //Negative
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#24990c")), 2, DieselChange.length(), 0);
                    holder.tvDieselChanges.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down_arrow_green, 0, 0, 0);
                } else {
                    //Neutral
                    holder.tvDieselChanges.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_neutral, 0, 0, 0);
                }
                holder.tvDieselChanges.setText(s);
            } else {
                holder.tvDieselChanges.setText("");
            }

            //Setting Diesel Price
            if (fuelPriceModel.getDieselPrice() != null) {
                // Prices here use %.2f in the default locale, so 96.726 shows as 96.73. A null
                // price shows the not-available message instead.
                holder.tvDieselPrice.setText(String.format(Locale.getDefault(), "%s %.2f", holder.itemView.getContext().getString(R.string.string_rupee_sign), fuelPriceModel.getDieselPrice()));
            } else {
                holder.tvDieselPrice.setText(context.getResources().getString(R.string.msg_not_available));
            }

            //Setting Petrol Price
            if (fuelPriceModel.getPetrolPrice() != null) {
                holder.tvPetrolPrice.setText(String.format(Locale.getDefault(), "%s %.2f", holder.itemView.getContext().getString(R.string.string_rupee_sign), fuelPriceModel.getPetrolPrice()));
            } else {
                holder.tvPetrolPrice.setText(context.getResources().getString(R.string.msg_not_available));
            }
        }
    }

    @Override
    public int getItemCount() {
        return dieselList.size();
    }

    /**
     * A non-static inner class, so onClick can read the adapter's clickListener. All view lookups
     * happen once per inflated view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvStateName;
        private final TextView tvDieselPrice;
        private final TextView tvPetrolPrice;
        private final TextView tvPetrolChanges;
        private final TextView tvDieselChanges;
        /**
         * Read only in the non-"VehicleListFragment" branch of onBindViewHolder.
         */
        public LinearLayout llMain;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvPetrolChanges = itemView.findViewById(R.id.tvPetrolChanges);
            tvDieselChanges = itemView.findViewById(R.id.tvDieselChanges);
            tvStateName = itemView.findViewById(R.id.tvStateName);
            tvDieselPrice = itemView.findViewById(R.id.tvDieselPrice);
            tvPetrolPrice = itemView.findViewById(R.id.tvPetrolPrice);
            llMain = itemView.findViewById(R.id.llMain);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are forwarded only once a listener is set; the holder is registered as the
            // item view's click listener in its constructor.
            if (clickListener != null) {
                // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder
                // has no bound position, for example while its item is being removed, so listeners
                // can receive -1.
                clickListener.onClick(v, getBindingAdapterPosition());
            }
        }
    }
}

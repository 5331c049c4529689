/*
 * Binds each DueBillModel to a row of the inflate_billing_item layout. A row shows the document
 * number, a label derived from that number, the balance with a rupee sign, the total, the received
 * amount and the posting date as dd-MMM-yyyy. The list is held by reference, so the fragment adds
 * rows to the same list and then calls notifyDataSetChanged to refresh.
 */
package net.dorsatro.screen.dueBills;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.dorsatro.R;

public class DueBillsAdapter extends RecyclerView.Adapter<DueBillsAdapter.MyViewHolder> {
    /**
     * Shared with the fragment, which fills it after this adapter is created; its size is the row
     * count.
     */
    private final List<DueBillModel> billingList;
    private final Context context;

    public DueBillsAdapter(List<DueBillModel> billingList, Context context) {
        this.billingList = billingList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_billing_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Any row whose DocNo lacks "/" or has "/" at index 0 makes substring throw, and a posting
     * date without millis digits makes parseLong throw.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DueBillModel billModel = billingList.get(position);

        int startIndex = billModel.getDocNo().indexOf("/");
        // The character just before the first "/" identifies the service type
        String serviceType = billModel.getDocNo().substring(billModel.getDocNo().indexOf("/") - 1, billModel.getDocNo().indexOf("/"));

        System.out.println("service type : " + serviceType);
        holder.tvInvoiceNo.setText(billModel.getDocNo());
        // Example: DocNo "INP/123" gives serviceType "P" and the label "Invoice (Sale)"; "S" gives
        // "Invoice (Service)", and any other character gives "Invoice (NA)".
        holder.tvInvoiceServiceType.setText(serviceType.equals("P") ? "Invoice (Sale)" : serviceType.equals("S") ? "Invoice (Service)" : "Invoice (NA)");
        // The balance passes through %s, so it prints as Double's text, e.g. 1500 shows as the
        // rupee sign string followed by "1500.0".
        holder.tvAmount.setText(String.format("%s %s", holder.itemView.getContext().getString(R.string.string_rupee_sign),
                Double.valueOf(billModel.getBalance())));

        holder.tvInvoiceAmount.setText(String.valueOf(billModel.getDocTotal()));
        holder.tvReceivedAmount.setText(String.valueOf(billModel.getRecived()));

        // This SimpleDateFormat uses the default locale for the month abbreviation, and the
        // Calendar below uses the default time zone.
        DateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

        // Posting date arrives as "(<millis>[+|-<offset>])"; take the millis part
        String postingDate = billModel.getPostingDate();
        // indexOf returns -1 when there is no "(", so the scan then starts at index 0.
        int millisStart = postingDate.indexOf("(") + 1;
        int millisEnd = millisStart;
        // Accepts digits plus one leading minus for dates before the epoch, and stops at the
        // offset sign or ")". Example: "(1700000000000+0530)" yields "1700000000000".
        while (millisEnd < postingDate.length() && (Character.isDigit(postingDate.charAt(millisEnd))
                || (millisEnd == millisStart && postingDate.charAt(millisEnd) == '-'))) {
            millisEnd++;
        }
        String dateInMilli = postingDate.substring(millisStart, millisEnd);

        // Empty text or a lone "-" makes parseLong throw NumberFormatException. The offset is
        // ignored, so the instant is shown in the device time zone.
        long l = Long.parseLong(dateInMilli);
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(l);

        holder.tvInvoiceDate.setText(simpleDateFormat.format(currentDate.getTime()));
    }

    /**
     * Looks up the six text views once per inflated row, so binding doesn't repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvInvoiceNo;
        private final TextView tvInvoiceServiceType;
        private final TextView tvAmount;
        private final TextView tvInvoiceDate;
        private final TextView tvInvoiceAmount;
        private final TextView tvReceivedAmount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvInvoiceNo = itemView.findViewById(R.id.tvInvoiceNo);
            tvInvoiceServiceType = itemView.findViewById(R.id.tvInvoiceServiceType);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvInvoiceDate = itemView.findViewById(R.id.tvInvoiceDate);
            tvInvoiceAmount = itemView.findViewById(R.id.tvInvoiceAmount);
            tvReceivedAmount = itemView.findViewById(R.id.tvReceivedAmount);
        }
    }

    @Override
    public int getItemCount() {
        return billingList.size();
    }
}

/*
 * Shows a list of InvoiceModel rows in a RecyclerView, each with invoice details, a selection
 * checkbox and an editable remaining quantity. The adapter writes checkbox changes and accepted
 * quantities straight back into the list it was given, so a caller reading getData sees the user's
 * choices. A quantity is checked only when its field loses focus. Empty, non-numeric, zero,
 * negative or too-large input is replaced with the row's getRemQtyLbl value.
 */
package net.dorsatro.screen.vehicleList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.models.InvoiceModel;

public class InvoiceRecyclerAdapter extends RecyclerView.Adapter<InvoiceRecyclerAdapter.MyViewHolder> {

    /**
     * Held by reference and never copied, so every change made here is visible to whoever passed
     * the list in.
     */
    List<InvoiceModel> data;

    String matchString;

    public InvoiceRecyclerAdapter(List<InvoiceModel> data, String matchString) {
        this.data = data;
        this.matchString = matchString;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upload_item_list, parent, false);
        itemView.setOnClickListener(new MyOnClickListener());
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        InvoiceModel singleModel = data.get(listPosition);
        holder.chkSelect.setChecked(singleModel.isSelected());
        holder.txtInvoice.setText(String.format("Invoice no : %s", singleModel.getInvoiceNo()));
        holder.txtConsignee.setText(String.format("Consignee : %s", singleModel.getCneName()));
        holder.txtOrigin.setText(String.format("Origin : %s", singleModel.getOrigin()));
        holder.txtDestination.setText(String.format("Destination : %s", singleModel.getDestination()));
        // Uses the device locale with three decimals, so 12.5 shows as "Net Qty : 12.500", or
        // "12,500" where a comma is the decimal separator.
        holder.txtNetQty.setText(String.format(Locale.getDefault(),"Net Qty : %.3f", singleModel.getInvQty()));
        // The field starts from getRemQty, but the limit the edit is checked against below is
        // getRemQtyLbl.
        holder.edRemQty.setText(String.valueOf(singleModel.getRemQty()));

        // The listener is set again on each bind and replaces the previous one. The row is looked
        // up when focus is lost, because the holder may have been rebound to another position
        // since.
        holder.edRemQty.setOnFocusChangeListener((v, hasFocus) -> {
            if(! hasFocus){
                EditText editText = (EditText) v;
                String editQty = editText.getText().toString();
                // The cast needs the EditText to sit directly in the item view, and that item view
                // directly in the RecyclerView. Any other nesting throws a ClassCastException.
                RecyclerView recyclerView = (RecyclerView) v.getParent().getParent();
                int position = recyclerView.getChildLayoutPosition((View) v.getParent());
                InvoiceModel datum = data.get(position);
                // This is the upper limit. Every rejection below also resets the field to this
                // value.
                double remQty = datum.getRemQtyLbl();
                if(editQty.length() <= 0) {
                    editText.setError("Quantity required.");
                    editText.setText(String.valueOf(remQty));
                    Toast.makeText(v.getContext(), "Quantity cannot be empty", Toast.LENGTH_LONG).show();
                }else{
                    // Input that is not a number is treated as zero and rejected below.
                    double reqQty;
                    try {
                        reqQty = Double.parseDouble(editQty);
                    } catch (NumberFormatException e) {
                        reqQty = 0;
                    }
                    // For example "abc" becomes 0 and "-2" stays negative, so both are rejected
                    // here.
                    if(reqQty <= 0 ){
                        editText.setError("wrong quantity.");
                        editText.setText(String.valueOf(remQty));
                        Toast.makeText(v.getContext(), "Quantity cannot be 0 or less", Toast.LENGTH_LONG).show();
                    } else if(remQty < reqQty) {
                        editText.setError("wrong quantity.");
                        editText.setText(String.valueOf(remQty));
                        Toast.makeText(v.getContext(), "Quantity cannot exceed existing remaining quantity.", Toast.LENGTH_LONG).show();
                    } else {
                        // Only accepted values reach the model. Rejected input changes just the
                        // on-screen text.
                        data.get(position).setRemQty(reqQty);
                    }
                }
            }
        });

        // The row is found from the parent chain at click time, the same way as the quantity
        // field, and the checkbox's new state is stored.
        holder.chkSelect.setOnClickListener(v -> {
            CheckBox checked = (CheckBox) v;
            RecyclerView relativeLayout = (RecyclerView) v.getParent().getParent();
            int position = relativeLayout.getChildLayoutPosition((View) v.getParent());
            data.get(position)
                    .setSelected(checked.isChecked());
        });

    }

    public InvoiceModel getItem(int position) {
        return data.get(position);
    }

    /**
     * Returns the live list, including the selection flags and quantities the user edited.
     */
    public List<InvoiceModel> getData() {
        return this.data;
    }

    // Item clicks are not handled
    static class MyOnClickListener  implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Looks up the views of upload_item_list once, so binding does not search for them on each
     * scroll.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder  {

        TextView txtInvoice, txtConsignee, txtOrigin, txtDestination, txtNetQty,
                txtRemQty;

        EditText edRemQty;

        CheckBox chkSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtInvoice  = itemView.findViewById(R.id.txtInvoice);
            txtConsignee = itemView.findViewById(R.id.txtConsignee);
            txtOrigin = itemView.findViewById(R.id.txtOrigin);
            txtDestination = itemView.findViewById(R.id.txtDestination);
            txtNetQty = itemView.findViewById(R.id.txtNetQty);
            txtRemQty = itemView.findViewById(R.id.txtRemQty);
            edRemQty = itemView.findViewById(R.id.edRemQty);
            chkSelect = itemView.findViewById(R.id.chkSelected);
        }
    }
}

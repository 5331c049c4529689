/*
 * Shows a tree of vehicle groups, where each row has a checkbox with the group name, the total
 * number of vehicles in that group and all groups below it, and two nested lists. One nested list
 * reuses this adapter for child groups, so the tree is built by binding one level per row, and the
 * other uses FuelVehicleAdapter for the group's own vehicles. Selection is stored in the
 * FuelVehicleModel and VehicleObject instances themselves: checking a row marks every descendant
 * group and vehicle through setChildSelection and setVehicleSelection, then refreshes the nested
 * lists so they rebind from the changed flags. The dropdown toggles both nested lists.
 */
package net.dorsatro.screen.fuelconsumption.fuelHome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.ItemCheckedChangeListener;
import net.dorsatro.utils.ItemClickListener;
import net.dorsatro.utils.LogUtil;

public class FuelChildrenAdapter extends RecyclerView.Adapter<FuelChildrenAdapter.MyViewHolder> {

    private static final String TAG = "FuelChildrenAdapter : ";

    private int w;
    private int h;
    private final boolean safe = true;
    private final Context context;
    /**
     * Holds the caller's list by reference, and the selection flags in its models are changed in
     * place by the listeners below.
     */
    private final List<FuelVehicleModel> childrenList;
    private ItemClickListener itemClickListener;
    private ItemCheckedChangeListener checkedChangeListener;

    public FuelChildrenAdapter(List<FuelVehicleModel> childrenList, Context context) {
        this.childrenList = childrenList;
        this.context = context;
    }

    //OnClick
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //OnCheckedChage
    public void setCheckedChangeListener(ItemCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_fuel_children_items, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        FuelVehicleModel fuelVehicleModel = childrenList.get(position);

        //checkBoxItems
        holder.checkBoxParent.setText(fuelVehicleModel.getName());
        // The listener left from the last bind of this holder is cleared before setChecked, and
        // replaced below.
        holder.checkBoxParent.setOnCheckedChangeListener(null);
        holder.checkBoxParent.setChecked(fuelVehicleModel.isChildSelected());

        //Vehicle Count
        holder.tvVehicleCountParent.setText(String.valueOf(getAllVehicleCount(fuelVehicleModel, 0, 0)));

        //rvChildren
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rvChildren.getContext(), LinearLayoutManager.VERTICAL, false);
        // Lets the nested list prefetch all of its child rows while the outer list scrolls,
        // instead of the default count.
        linearLayoutManager.setInitialPrefetchItemCount(fuelVehicleModel.getChildren().size());
        holder.rvChildren.setLayoutManager(linearLayoutManager);
        holder.rvChildren.setItemAnimator(new DefaultItemAnimator());

        // A new nested adapter is created on every bind, so listeners attached below belong only
        // to this bind and none carry over from an earlier item.
        holder.fuelChildrenAdapter = new FuelChildrenAdapter(fuelVehicleModel.getChildren(), context);
        holder.rvChildren.setAdapter(holder.fuelChildrenAdapter);

        //rvVehicle
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(holder.rvVehicle.getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager2.setInitialPrefetchItemCount(fuelVehicleModel.getObjects().size());
        holder.rvVehicle.setLayoutManager(linearLayoutManager2);
        holder.rvVehicle.setItemAnimator(new DefaultItemAnimator());

        holder.fuelVehicleAdapter = new FuelVehicleAdapter(fuelVehicleModel.getObjects(), context);
        holder.rvVehicle.setAdapter(holder.fuelVehicleAdapter);

        //VehicleVisibility
        if (fuelVehicleModel.getParentGroupId() != null && !fuelVehicleModel.getParentGroupId().toString().isEmpty()) {
            holder.rvVehicle.setVisibility(View.GONE);


        } else {
            holder.rvVehicle.setVisibility(View.VISIBLE);

        }

        //SetCheckedChange
        holder.fuelChildrenAdapter.setCheckedChangeListener((buttonView, isChecked, position1) -> {

            if (buttonView.getId() == R.id.checkBoxParent) {

                for (FuelVehicleModel model : holder.fuelChildrenAdapter.childrenList.get(position1).getChildren()) {

                    LogUtil.logPrint(TAG, "childName", model.getName());
                    model.setChildSelected(isChecked);
                }
            }

        });

        // SetOnClickListener
        holder.fuelChildrenAdapter.setItemClickListener((view, position1) -> {

            // Toggles the two nested lists inside the clicked view; isShown is false when a list
            // or any ancestor is hidden, so a hidden list becomes visible on the next click.
            if (view.getId() == R.id.llMainView) {

                RecyclerView rv = view.findViewById(R.id.rvChildren);
                RecyclerView rvVehicle = view.findViewById(R.id.rvVehicle);

                rv.setVisibility(rv.isShown() ? View.GONE : View.VISIBLE);
                rvVehicle.setVisibility(rvVehicle.isShown() ? View.GONE : View.VISIBLE);
            }
        });

        //SetOnClickListener
        holder.ibDropDownParent.setOnClickListener(v -> {
            holder.rvChildren.setVisibility(holder.rvChildren.isShown() ? View.GONE : View.VISIBLE);
            holder.rvVehicle.setVisibility(holder.rvVehicle.isShown() ? View.GONE : View.VISIBLE);
        });

        // Checking this row marks the whole subtree, then refreshes both nested lists so their
        // checkboxes rebind from the new flags.
        holder.checkBoxParent.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setChildSelection(fuelVehicleModel, 0, isChecked);
            // RecyclerView throws if notified while computing layout, so the refresh is skipped
            // during layout or scrolling, and the nested lists then show the old state until they
            // are next bound.
            if (!holder.rvChildren.isComputingLayout() && holder.rvChildren.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                holder.rvChildren.getAdapter().notifyDataSetChanged();
                holder.rvVehicle.getAdapter().notifyDataSetChanged();
            }
        });

        holder.fuelVehicleAdapter.setCheckedChangeListener((buttonView, isChecked, position12) -> {
            // The holder's position is only logged here; the vehicle is looked up by the nested
            // list's own position below.
            final String vehicleAdapterPosition = String.valueOf(holder.getBindingAdapterPosition());

            LogUtil.logPrint("FuelChildrenAdapter" , " vehicleAdapterPosition" , vehicleAdapterPosition);

            // Uses the vehicle of this group at the checked position.
            FuelVehicleModel.VehicleObject object = fuelVehicleModel.getObjects().get(position12);

            if(buttonView.getId() == R.id.vehicleCheckBox){
                object.setVehSelected(isChecked);
            }

            // Rebinds the child group rows so they reflect the changed vehicle selection.
            holder.fuelChildrenAdapter.notifyDataSetChanged();

        });
    }


    @Override
    public int getItemCount() {
        return childrenList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        public CheckBox checkBoxParent;
        public TextView tvVehicleCountParent;
        public ImageView ibDropDownParent;
        public RecyclerView rvChildren, rvVehicle;
        public FuelChildrenAdapter fuelChildrenAdapter;
        public FuelVehicleAdapter fuelVehicleAdapter;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBoxParent = itemView.findViewById(R.id.checkBoxParent);
            tvVehicleCountParent = itemView.findViewById(R.id.tvVehicleCountParent);

            ibDropDownParent = itemView.findViewById(R.id.ibDropDownParent);
            rvVehicle = itemView.findViewById(R.id.rvVehicle);

            rvChildren = itemView.findViewById(R.id.rvChildren);

            // Forwards checkbox changes to checkedChangeListener with the bound position;
            // onBindViewHolder later clears and replaces this listener on the same checkbox.
            checkBoxParent.setOnCheckedChangeListener(this);

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v, getBindingAdapterPosition());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(buttonView, isChecked, getBindingAdapterPosition());
            }
        }
    }

    /**
     * Returns the vehicles of this group and of every group below it, recursing depth first like
     * setChildSelection. Example: 2 own vehicles and two children with 3 and 1, the first of them
     * with a child of 2, give 8. count has no effect on the result.
     */
    private int getAllVehicleCount(FuelVehicleModel fuelVehicleModel, int vCount, int count) {
        int n = vCount;
        n += fuelVehicleModel.getObjects().size();

        for (FuelVehicleModel fuelVehicleModel1 : fuelVehicleModel.getChildren()) {
            if (fuelVehicleModel1.getChildren().size() > 0) {
                // The recursive call already adds this child's own vehicles, so they are
                // subtracted here and added back once below. Example: n is 2 and the child has 3
                // vehicles and a subgroup of 2; the call returns 7, the subtraction gives 4, and
                // the line below restores 7.
                n = getAllVehicleCount(fuelVehicleModel1, n, count) - fuelVehicleModel1.getObjects().size();
                count++;
            }
            n += fuelVehicleModel1.getObjects().size();
        }
        return n;
    }

    /**
     * Walks the subtree depth first: each nested group is processed before its parent's flag is
     * set, then each child's flag and vehicles are set, and finally the item's own vehicles. The
     * item's own childSelected flag is not changed here. count is incremented but never used to
     * choose what gets set.
     */
    public void setChildSelection(FuelVehicleModel fuelVehicleModelItem, int count, boolean status) {
        for (FuelVehicleModel fuelVehicleModel : fuelVehicleModelItem.getChildren()) {
            if (fuelVehicleModel.getChildren().size() > 0) {
                setChildSelection(fuelVehicleModel, count, status);
                count++;
            }
            fuelVehicleModel.setChildSelected(status);
            setVehicleSelection(fuelVehicleModel, status);
        }
        setVehicleSelection(fuelVehicleModelItem, status);
    }

    /**
     * Sets the flag only on this group's direct vehicles; a group with no vehicles is left
     * unchanged.
     */
    public void setVehicleSelection(FuelVehicleModel fuelVehicleModelItem, boolean status) {
        for (FuelVehicleModel.VehicleObject vehicleObjectItem : fuelVehicleModelItem.getObjects()) {
            vehicleObjectItem.setVehSelected(status);

        }
    }
}

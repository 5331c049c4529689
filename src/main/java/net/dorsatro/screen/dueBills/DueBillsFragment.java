/*
 * Shows the due bills for the code held by Global. onCreateView builds the list view with an empty
 * backing list and the adapter. onViewCreated subscribes to the ViewModel's billResponse and then
 * starts a fetch if a code is set. getDueBills shows a progress dialog and asks the ViewModel to
 * load. The observer dismisses the dialog, appends the result rows, recomputes the total of all
 * balances and refreshes the adapter.
 */
package net.dorsatro.screen.dueBills;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class DueBillsFragment extends BaseFragment {
    private DueBillViewModel billingViewModel;
    private List<DueBillModel> billingModelList;
    private ProgressDialog progressDialog;
    private DueBillsAdapter dueBillsAdapter;
    private TextView tvTotalAmount;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_billing, container, false);

        // Scoped to this fragment, so the ViewModel and its last posted response outlive a
        // recreated view.
        billingViewModel = new ViewModelProvider(this).get(DueBillViewModel.class);
        tvTotalAmount = view.findViewById(R.id.tvTotalAmount);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        progressDialog = new ProgressDialog(getActivity());
        billingModelList = new ArrayList<>();
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this same list, so later addAll calls appear once notifyDataSetChanged
        // runs.
        recyclerView.setAdapter(dueBillsAdapter = new DueBillsAdapter(billingModelList, getActivity()));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed; a
        // newly attached observer receives the last posted value.
        billingViewModel.billResponse.observe(getViewLifecycleOwner(), response -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (response != null) {
                // Rows are appended, not replaced, and a null GetDueListResult makes addAll throw
                // NullPointerException.
                billingModelList.addAll(response.GetDueListResult);
                double totalAmount = 0.0;

                // Totals every row in the list, e.g. balances 100.0 and 250.5 show as the rupee
                // sign and 350.5.
                for (DueBillModel billModel : billingModelList) {
                    totalAmount += billModel.getBalance();
                }
                tvTotalAmount.setText(String.format("%s %s", getString(R.string.string_rupee_sign), totalAmount));
            } else {
                Toast.makeText(getActivity(), getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
            }
            dueBillsAdapter.notifyDataSetChanged();
        });

        // Without a non-empty code no fetch starts, and the list stays empty.
        if (Global.getSapCode() != null && Global.getSapCode().length() > 0) {
            getDueBills(Global.getSapCode());
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Hides search and refresh on this screen, which requires the host menu to define both
        // items.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    public void getDueBills(String sapCode) {

        // When offline, only a warning toast shows and billResponse receives nothing, so the list
        // is left as it is.
        if (InternetConnectivity.isConnectedFast(getContext())) {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            billingViewModel.getBills(sapCode);
        } else {
            Toast.makeText(getContext(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }
}

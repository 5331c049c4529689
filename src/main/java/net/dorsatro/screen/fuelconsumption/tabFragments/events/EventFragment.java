/*
 * Lists events for a set of vehicles over a date range. The arguments carry a map from device id
 * to vehicle name plus begin and end strings, and one request is sent through EventViewModel for
 * each device id. Every reply comes back through the view model's LiveData, gets its vehicle name
 * from the map, and is appended to eventList, which EventAdapter displays directly. Three header
 * views sort that list in place by vehicle, type or time and highlight the chosen one, and a row's
 * location button opens MapViewActivity with that event.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.events;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.mapView.MapViewActivity;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class EventFragment extends Fragment {

    private RecyclerView recyclerView;
    private EventViewModel eventViewModel;
    private ProgressDialog progressDialog;
    private EventAdapter eventAdapter;
    /**
     * Callers must put the arguments under these constants; the bundle matches on the key strings,
     * not on the constant names.
     */
    public static final String VEHICLE_HASH_ID = "VEHICLE_HASH_NO";
    public static final String BEGIN_DATE = "PAGE_TYPE";
    public static final String END_DATE = "DEVICE_ID";
    private List<EventModel.Event> eventList;
    private TextView tvVehicle, tvDate, tvType, tvEmpty;
    /**
     * Maps device id to the vehicle name shown on each row; replaced by the map from the arguments
     * when they are present.
     */
    private HashMap<String, String> vehHashMap;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event, container, false);

        tvType = view.findViewById(R.id.tvType);
        tvVehicle = view.findViewById(R.id.tvVehicle);
        tvDate = view.findViewById(R.id.tvValue4);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        recyclerView = view.findViewById(R.id.recyclerView);
        // One dialog per view, shown again by each request and dismissed by the first reply.
        progressDialog = new ProgressDialog(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        setHasOptionsMenu(true);
        // Created fresh for each view, so a recreated view starts empty and refills only from the
        // new requests below.
        eventList = new ArrayList<>();
        vehHashMap = new HashMap<>();

        tvVehicle.setOnClickListener(onClickListener);
        tvDate.setOnClickListener(onClickListener);
        tvType.setOnClickListener(onClickListener);

        eventViewModel = new ViewModelProvider(this).get(EventViewModel.class);
        eventAdapter = new EventAdapter(getActivity(), eventList);

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(requireActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(eventAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));

        eventAdapter.setClickListener((view1, position) -> {
            // The position is checked against NO_POSITION because the adapter passes
            // getBindingAdapterPosition through unchanged.
            if (view1.getId() == R.id.ibLocation && position != RecyclerView.NO_POSITION) {
                Intent intent = new Intent(getActivity(), MapViewActivity.class);
                intent.putExtra("PAGE_NAME", "refueling");
                // The event is read from the shared list, so after a sort the position still
                // points to the row that was tapped.
                intent.putExtra("MODEL", eventList.get(position));
                requireActivity().startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        // A response already held by the view model belongs to an earlier view and is not appended again.
        final Object staleResponse = eventViewModel.eventResponse.getValue();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            eventList.clear();
            // The loop below iterates this map's keys, one request per device id; with an empty
            // map no request is sent and the empty label is never updated.
            vehHashMap = (HashMap<String, String>) bundle.getSerializable(VEHICLE_HASH_ID);
            String tempBeginDate = bundle.getString(BEGIN_DATE);
            String tempEndDate = bundle.getString(END_DATE);
            // With three devices, three requests go out and their replies are appended in the
            // order they come back, not in map order.
            for (String deviceId : vehHashMap.keySet()) {
                getEventData(deviceId, tempBeginDate, tempEndDate);
            }
        }

        // LiveData hands a new observer the value it already holds as soon as it is registered, so
        // the identity check drops that one replay while later replies get through, since each is
        // a different object.
        eventViewModel.eventResponse.observe(getViewLifecycleOwner(), model -> {
            if (staleResponse != null && model == staleResponse) {
                return;
            }
            // The dialog goes away on the first reply, even when other devices are still pending.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            System.out.println("eventModel : " + model);
            if (model != null) {
                // The view model stamps each reply with the device id it was requested for, which
                // is the only link back to the vehicle name because replies may arrive in any
                // order.
                String vehName = vehHashMap.get(model.getVehicleId());
                for (EventModel.Event event : model.getEvents()) {
                    event.setVehicleNo(vehName);
                    // New rows always start closed.
                    event.setClickedForOpenCard(false);
                    eventList.add(event);
                }
                // The empty label is updated only on successful replies; a failed reply leaves it
                // as it was and shows a toast instead.
                tvEmpty.setVisibility(eventList.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
            }
            eventAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the host's search and refresh actions while this fragment has its options menu
        // enabled.
        MenuItem search = menu.findItem(R.id.action_search);
        search.setVisible(false);
        MenuItem refresh = menu.findItem(R.id.action_refresh);
        refresh.setVisible(false);
    }

    private void getEventData(String vehicleHashId, String beginDate, String endDate) {
        // Without a fast connection no request is made and no reply will come, so that device adds
        // nothing and the dialog is not shown for it.
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Fetching data, Please wait...");
            progressDialog.show();
            eventViewModel.getEventData(Global.getFuelAuthKey(), vehicleHashId, beginDate, endDate, 1);
        } else {
            Toast.makeText(requireActivity(), requireActivity().getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each header tap highlights the chosen header in orange with white text, resets the other two
     * to white with black text, then sorts the shared list ascending and redraws all rows.
     */
    View.OnClickListener onClickListener = view -> {
        int id = view.getId();
        if (id == R.id.tvVehicle) {
            tvVehicle.setBackgroundColor(requireContext().getResources().getColor(R.color.quantum_orange900));
            tvType.setBackgroundColor(requireContext().getResources().getColor(R.color.white));
            tvDate.setBackgroundColor(requireContext().getResources().getColor(R.color.white));

            tvVehicle.setTextColor(requireContext().getResources().getColor(R.color.white));
            tvType.setTextColor(requireContext().getResources().getColor(android.R.color.black));
            tvDate.setTextColor(requireContext().getResources().getColor(android.R.color.black));

            // Vehicle names are compared with String order, which is case-sensitive, so "Zeta"
            // sorts before "alpha".
            Collections.sort(eventList, (o1, o2) -> o1.getVehicleNo().compareTo(o2.getVehicleNo()));
            eventAdapter.notifyDataSetChanged();
        } else if (id == R.id.tvType) {
            tvVehicle.setBackgroundColor(requireContext().getResources().getColor(R.color.white));
            tvDate.setBackgroundColor(requireContext().getResources().getColor(R.color.white));
            tvType.setBackgroundColor(requireContext().getResources().getColor(R.color.quantum_orange900));

            tvVehicle.setTextColor(requireContext().getResources().getColor(android.R.color.black));
            tvDate.setTextColor(requireContext().getResources().getColor(android.R.color.black));
            tvType.setTextColor(requireContext().getResources().getColor(R.color.white));

            // Types are compared as text, so type 10 sorts before type 2.
            Collections.sort(eventList, (o1, o2) -> (String.valueOf(o1.getType()).compareTo(String.valueOf(o2.getType()))));
            eventAdapter.notifyDataSetChanged();
        } else if (id == R.id.tvValue4) {
            tvVehicle.setBackgroundColor(requireContext().getResources().getColor(R.color.white));
            tvDate.setBackgroundColor(requireContext().getResources().getColor(R.color.quantum_orange900));
            tvType.setBackgroundColor(requireContext().getResources().getColor(R.color.white));

            tvVehicle.setTextColor(requireContext().getResources().getColor(android.R.color.black));
            tvDate.setTextColor(requireContext().getResources().getColor(R.color.white));
            tvType.setTextColor(requireContext().getResources().getColor(android.R.color.black));

            // Timestamps compare through their own compareTo, which puts the oldest event first.
            Collections.sort(eventList, (o1, o2) -> o1.getTimestamp().compareTo(o2.getTimestamp()));
            eventAdapter.notifyDataSetChanged();
        }
    };
}

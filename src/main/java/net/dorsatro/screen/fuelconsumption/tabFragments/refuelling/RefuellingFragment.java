/*
 * Loads refuelling events for one or more vehicles and lists them with sortable column headers.
 * The arguments carry a vehicle-id-to-number map and begin/end strings. One request is issued per
 * vehicle, and each reply arrives through the view model's single LiveData. The observer merges
 * each reply into one shared list, kept by the adapter, keeping type 1 events and deriving their
 * start and end times. Header taps re-sort that list in place. The card buttons open either a map
 * screen or a fuel chart for the chosen event.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.refuelling;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.fuelchart.FuelChartActivity;
import net.dorsatro.screen.fuelconsumption.mapView.MapViewActivity;
import net.dorsatro.screen.fuelconsumption.tabFragments.events.EventModel;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class RefuellingFragment extends Fragment {

    /*Public Final Data Types*/
    public static final String VEHICLE_HASH_ID = "VEHICLE_HASH_NO";
    /**
     * These keys are used both for reading the fragment arguments and for the extras sent to
     * FuelChartActivity. What lands in the Bundle and Intent is the string value, not the
     * constant's name.
     */
    public static final String BEGIN_DATE = "PAGE_TYPE";
    public static final String END_DATE = "DEVICE_ID";

    /*Private Data Type*/
    private TextView tvVH, tvBegin, tvEnd, tvEvent, tvVolume, tvEmpty;
    private RecyclerView recyclerView;
    private RefuellingAdapter refuellingAdapter;
    private ProgressDialog progressDialog;
    private RefuellingViewModel refuellingViewModel;
    /**
     * The same instance the adapter displays. It holds type 1 events from all vehicles, merged
     * reply by reply.
     */
    private List<EventModel.Event> eventList;
    /**
     * Vehicle id to vehicle number. The keys drive one request each, and the values label each
     * event's card.
     */
    private Map<String, String> vehHashMap;

    /*Override Methods*/
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fuelling, container, false);
        tvVH = view.findViewById(R.id.tvVH);
        tvBegin = view.findViewById(R.id.tvBegin);
        tvEnd = view.findViewById(R.id.tvEnd);
        tvEvent = view.findViewById(R.id.tvEvent);
        tvVolume = view.findViewById(R.id.tvVolume);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        recyclerView = view.findViewById(R.id.recyclerView);
        // One dialog shared by every per-vehicle request. It is shown per request and dismissed on
        // the first reply that arrives.
        progressDialog = new ProgressDialog(getActivity());
        return view;
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        refuellingViewModel = new ViewModelProvider(this).get(RefuellingViewModel.class);
        // Created before the adapter, so the adapter and the observer work on the same list.
        eventList = new ArrayList<>();
        vehHashMap = new HashMap<>();

        tvVH.setOnClickListener(onClickListener);
        tvBegin.setOnClickListener(onClickListener);
        tvEnd.setOnClickListener(onClickListener);
        tvEvent.setOnClickListener(onClickListener);
        tvVolume.setOnClickListener(onClickListener);

        // The vehicle header starts highlighted, but the list isn't sorted until a header is
        // tapped.
        tvVH.setBackgroundColor(requireActivity().getResources().getColor(R.color.quantum_orange900));
        tvVH.setTextColor(requireActivity().getResources().getColor(R.color.white));

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(requireActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refuellingAdapter = new RefuellingAdapter(getActivity(), eventList);
        recyclerView.setAdapter(refuellingAdapter);

        // The position indexes eventList directly, which holds because the adapter shows that list
        // in the same order.
        refuellingAdapter.setClickListener((view1, position) -> {
            if (view1.getId() == R.id.ibLocation) {
                Intent mapViewIntent = new Intent(getActivity(), MapViewActivity.class);
                mapViewIntent.putExtra("PAGE_NAME", "refueling");
                // The whole event goes in as an extra, which requires Event to be Serializable or
                // Parcelable.
                mapViewIntent.putExtra("MODEL", eventList.get(position));
                requireActivity().startActivity(mapViewIntent);
                requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (view1.getId() == R.id.ibFuelVolume) {
                Intent i = new Intent(getActivity(), FuelChartActivity.class);
                i.putExtra("PAGE_NAME", "refueling");
                // Only this event's vehicle is passed. The begin and end extras are epoch seconds
                // as text and can be "null".
                HashMap<String, String> eventVehicle = new HashMap<>();
                eventVehicle.put(eventList.get(position).getVehicleId(), eventList.get(position).getVehicleNo());
                i.putExtra(VEHICLE_HASH_ID, eventVehicle);
                i.putExtra(BEGIN_DATE, String.valueOf(eventList.get(position).getStartTime()));
                i.putExtra(END_DATE, String.valueOf(eventList.get(position).getEndTime()));
                requireActivity().startActivity(i);
                requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        Bundle arg = getArguments();
        if (arg != null) {
            eventList.clear();
            // The map must be stored under VEHICLE_HASH_ID. Each key below starts its own
            // asynchronous request.
            vehHashMap = (Map<String, String>) arg.getSerializable(VEHICLE_HASH_ID);
            String beginDate = arg.getString(BEGIN_DATE);
            String endDate = arg.getString(END_DATE);

            // For two vehicles, this loop issues two calls. Their replies reach the observer one
            // at a time, in whatever order they complete.
            for (String id : vehHashMap.keySet()) {
                getRefuelling(id, beginDate, endDate);
            }
        }

        // Runs once per vehicle response; all responses share one LiveData.
        refuellingViewModel.eventResponse.observe(getViewLifecycleOwner(), eventModel -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            System.out.println("eventModelDebug : " + eventModel);

            // A null value means a failed or non-successful call. The list is left as is, but the
            // empty view and adapter are still refreshed.
            if (eventModel != null) {
                try {
                    String vNo = vehHashMap.get(eventModel.getVehicleId());
                    // A newer response for the same vehicle replaces its earlier events.
                    for (int i = eventList.size() - 1; i >= 0; i--) {
                        if (Objects.equals(eventList.get(i).getVehicleId(), eventModel.getVehicleId())) {
                            eventList.remove(i);
                        }
                    }
                    for (EventModel.Event modelEvent : eventModel.getEvents()) {

                        // Only type 1 events are listed. Other types serve only to give the
                        // preceding type 1 event its end time.
                        if (modelEvent.getType() == 1) {
                            modelEvent.setStartTime(modelEvent.getTimestamp());

                            // the refuelling ends at the timestamp of the following event
                            int index = eventModel.getEvents().indexOf(modelEvent) + 1;
                            if (index < eventModel.getEvents().size()) {
                                modelEvent.setEndTime(eventModel.getEvents().get(index).getTimestamp());
                            }

                            // vNo is null when the reply's vehicle id isn't a key of vehHashMap.
                            modelEvent.setVehicleNo(vNo);
                            modelEvent.setVehicleId(eventModel.getVehicleId());
                            // Each merged event starts with its card closed.
                            modelEvent.setClickedForOpenCard(false);
                            eventList.add(modelEvent);
                        }
                    }
                } catch (Exception e) {
                    // Events added before the exception stay in the list; the toast is the only
                    // signal that the reply was partly processed.
                    Toast.makeText(requireActivity(), "Some error occurred while fetching data. Please try again!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            // Evaluated after every reply, so the empty text can appear and then disappear as
            // later vehicles report.
            tvEmpty.setVisibility(eventList.size() == 0 ? View.VISIBLE : View.GONE);
            refuellingAdapter.notifyDataSetChanged();

        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search and refresh actions while this fragment's menu is active.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    /*Private Methods*/
    private void getRefuelling(String vId, String bDate, String eDate) {
        // When offline, a toast is shown and no request or progress dialog starts for that
        // vehicle, so no reply for it will arrive.
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Fetching data, Please wait...");
            progressDialog.show();
            refuellingViewModel.getEventData(Global.getFuelAuthKey(), vId, bDate, eDate, 1);
        } else {
            Toast.makeText(requireActivity(), R.string.warn_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each header tap highlights that header (orange background, white text), resets the others to
     * white background and black text, then sorts eventList in place. A notifyDataSetChanged
     * redraws it because the adapter shares the list.
     */
    View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {

            case R.id.tvBegin:
                tvVH.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvBegin.setBackgroundColor(requireActivity().getResources().getColor(R.color.quantum_orange900));
                tvEnd.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvEvent.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvVolume.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));

                tvVH.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvBegin.setTextColor(requireActivity().getResources().getColor(R.color.white));
                tvEnd.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvEvent.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvVolume.setTextColor(requireActivity().getResources().getColor(android.R.color.black));

                // Ascending by each event's timestamp.
                Collections.sort(eventList, (o1, o2) -> o1.getTimestamp().compareTo(o2.getTimestamp()));
                refuellingAdapter.notifyDataSetChanged();
                break;

            case R.id.tvEnd:
                tvVH.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvBegin.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvEnd.setBackgroundColor(requireActivity().getResources().getColor(R.color.quantum_orange900));
                tvEvent.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvVolume.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));

                tvVH.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvBegin.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvEnd.setTextColor(requireActivity().getResources().getColor(R.color.white));
                tvEvent.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvVolume.setTextColor(requireActivity().getResources().getColor(android.R.color.black));

                // Uses the same ordering as the begin header: ascending timestamp.
                Collections.sort(eventList, (o1, o2) -> o1.getTimestamp().compareTo(o2.getTimestamp()));
                refuellingAdapter.notifyDataSetChanged();
                break;

            case R.id.tvEvent:
                tvVH.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvBegin.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvEnd.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvEvent.setBackgroundColor(requireActivity().getResources().getColor(R.color.quantum_orange900));
                tvVolume.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));

                tvVH.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvBegin.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvEnd.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvEvent.setTextColor(requireActivity().getResources().getColor(R.color.white));
                tvVolume.setTextColor(requireActivity().getResources().getColor(android.R.color.black));

                // Types are compared as text, so a type of 10 sorts before 2.
                Collections.sort(eventList, (o1, o2) -> String.valueOf(o1.getType()).compareTo(String.valueOf(o2.getType())));
                refuellingAdapter.notifyDataSetChanged();
                break;

            case R.id.tvVH:
                tvVH.setBackgroundColor(requireActivity().getResources().getColor(R.color.quantum_orange900));
                tvBegin.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvEnd.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvEvent.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvVolume.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));

                tvVH.setTextColor(requireActivity().getResources().getColor(R.color.white));
                tvBegin.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvEnd.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvEvent.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvVolume.setTextColor(requireActivity().getResources().getColor(android.R.color.black));

                // Orders by vehicle number compared as text.
                Collections.sort(eventList, (o1, o2) -> o1.getVehicleNo().compareTo(o2.getVehicleNo()));
                refuellingAdapter.notifyDataSetChanged();
                break;

            case R.id.tvVolume:
                tvVH.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvBegin.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvEnd.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvEvent.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
                tvVolume.setBackgroundColor(requireActivity().getResources().getColor(R.color.quantum_orange900));

                tvVH.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvBegin.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvEnd.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvEvent.setTextColor(requireActivity().getResources().getColor(android.R.color.black));
                tvVolume.setTextColor(requireActivity().getResources().getColor(R.color.white));

                // Same ordering as the event header: type compared as text.
                Collections.sort(eventList, (o1, o2) -> String.valueOf(o1.getType()).compareTo(String.valueOf(o2.getType())));
                refuellingAdapter.notifyDataSetChanged();
                break;
        }

    };
}

/*
 * Collects one trip's details and sends them to the server through TripUploadViewModel as a single
 * upload request. The details are asset, transporter, consignor, origin, destination, consignee,
 * departure and ETA times, pincode and driver. When the view is created, the product spinner is
 * filled from a fixed list, the fields are reset to defaults and five dropdown lists are
 * requested. Each LiveData response is split on newlines and bound to its spinner; an empty
 * response hides the spinner and shows its free-text field instead. Picking "OTHERS" in a spinner
 * shows the matching text field. Submit runs validateForm, then submitForm, which builds the
 * request text and hands it to saveData. The list fields are shared by the observers, validation
 * and submission, so the last response stored decides what is checked and sent.
 */
package net.dorsatro.screen.tripupload;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.dorsatro.R;
import net.dorsatro.adapter.AutoCompleteArrayAdapter;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;
import net.dorsatro.utils.LogUtil;

public class TripUploadFragment extends BaseFragment {
	/**
	 * Value of the selected product Item, sent as ProdId. It is set only by the product spinner
	 * listener and stays null until that spinner reports a selection.
	 */
	private String   prodCode;
	/**
	 * Built in two steps by showDateDialog. The date dialog writes "dd/MM/yyyy", then the time
	 * dialog appends " HH:mm:ss".
	 */
	String                    dateTimeString;
	EditText txtDepartureDate;
	EditText txtOtherConsignor;
	EditText txtOtherOrigin;
	EditText txtInvoice;
	private TextInputEditText txtDriverName;
	private TextInputEditText txtDriverMobile;
	private TextInputEditText txtInvQty;
	private TextInputEditText txtTransporter;
	private TextInputEditText txtOtherConsignee;
	private TextInputEditText txtOtherDestination;
	private TextInputEditText txtETA;
	private TextInputEditText txtMaterial;
	private TextInputEditText txtPincode;
	Spinner           spinnerOrigin, spinnerDestination;
	/**
	 * Writes the default dates in reset and parses both date fields in validateForm and
	 * submitForm, so the text fields always hold this one pattern. It must exist before reset
	 * runs.
	 */
	SimpleDateFormat  sdf;
	Spinner           spinnerConsignor, spinnerConsignee, spinnerProdType;
	AutoCompleteTextView      autoTxtAssetNo;
	private TextInputLayout tilOtherConsignor;
	private TextInputLayout tilOtherOrigin;
	private TextInputLayout tilOtherDestination;
	private TextInputLayout tilOtherConsignee;
	private TextInputLayout tilTransporter;
	Button          btnCancel;
	Button          btnSubmit;


	/**
	 * Each dropdown list is replaced wholesale by its observer. An empty list makes validateForm
	 * and submitForm use the matching free-text field instead of the spinner.
	 */
	List<String> originList      = new ArrayList<>();
	List<String> destinationList = new ArrayList<>();
	List<Item>   consignorList   = new ArrayList<>();
	List<String>   consigneeList       = new ArrayList<>();
	/**
	 * Null until onViewCreated gives it an empty list. The transporter observer replaces it only
	 * when the response has content.
	 */
	private List<String>   transList       ;
	/**
	 * Fixed product entries. A spinner position indexes this list directly, because the product
	 * adapter wraps this same list.
	 */
	private List<Item>        prodList;
	private ProgressDialog    progressDialog;
	/**
	 * True while the product spinner shows "SIM". validateForm then requires the driver name and
	 * mobile number.
	 */
	private Boolean           isSimSelected = false;
	private TripUploadViewModel tripUploadViewModel;
	private SearchableSpinner spinnerTransporter;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
								  Bundle savedInstanceState) {
		// Only inflates the layout and binds views here. Listeners and data are set up in
		// onViewCreated, which runs after this returns and relies on every field below being
		// bound.
		View view = inflater.inflate(R.layout.tripupload, container, false);

		// Scoped to this fragment, so the view model and its LiveData outlive configuration
		// changes of the view.
		tripUploadViewModel = new ViewModelProvider(this).get(TripUploadViewModel.class);

		progressDialog = new ProgressDialog(getActivity());

		autoTxtAssetNo = view.findViewById(R.id.txtAssetNo);
		txtDepartureDate = view.findViewById(R.id.txtDepartureDate);
		spinnerTransporter = view.findViewById(R.id.spinnerTransporter);
		tilTransporter = view.findViewById(R.id.tilTransporter);
		txtTransporter = view.findViewById(R.id.txtOtherTransporter);
		txtInvoice = view.findViewById(R.id.txtInvoice);
		txtETA = view.findViewById(R.id.txtETA);
		tilOtherOrigin = view.findViewById(R.id.tilOtherOrigin);
		txtOtherOrigin = view.findViewById(R.id.txtOtherOrigin);
		tilOtherDestination = view.findViewById(R.id.tilOtherDestination);
		txtOtherDestination = view.findViewById(R.id.txtOtherDestination);
		txtDriverName = view.findViewById(R.id.txtDriverName);
		txtDriverMobile = view.findViewById(R.id.txtDriverMobile);
		txtMaterial = view.findViewById(R.id.txtMaterial);
		tilOtherConsignee = view.findViewById(R.id.tilOtherConsignee);
		txtOtherConsignee = view.findViewById(R.id.txtOtherConsignee);
		txtInvQty = view.findViewById(R.id.txtInvQty);
		tilOtherConsignor = view.findViewById(R.id.tilOtherConsignor);
		txtOtherConsignor = view.findViewById(R.id.txtOtherConsignor);
		txtPincode = view.findViewById(R.id.txtPincode);

		spinnerProdType = view.findViewById(R.id.spinnerProdType);
		spinnerOrigin = view.findViewById(R.id.spinnerOrigin);
		spinnerDestination = view.findViewById(R.id.spinnerDestination);
		spinnerConsignor = view.findViewById(R.id.spinnerConsignor);
		spinnerConsignee = view.findViewById(R.id.spinnerConsignee);

		btnCancel = view.findViewById(R.id.btnCancel);
		btnSubmit = view.findViewById(R.id.btnSubmit);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		// The menu comes from the host; only its search action is hidden on this screen.
		MenuItem mSearch = menu.findItem(R.id.action_search);
		mSearch.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Selecting any menu item reloads all five dropdown lists before the default handling
		// runs.
		fetchDD();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Needed so the two options-menu callbacks above are called for this fragment.
		setHasOptionsMenu(true);
		// Created before reset at the call below, which formats the default departure and ETA
		// times with it.
		sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
		progressDialog = new ProgressDialog(getActivity());

		// Lists start empty, so until a response arrives, validation and submission fall back to
		// the free-text fields.
		originList      = new ArrayList<>();
		consignorList   = new ArrayList<>();
		destinationList = new ArrayList<>();
		consigneeList   = new ArrayList<>();
		transList   = new ArrayList<>();

		prodList            = new ArrayList<>();
		// Shown in the spinner by Item.text; the value string is what gets sent as ProdId.
		prodList.add(new Item("102", "GPS"));
		prodList.add(new Item("112", "CARD"));
		prodList.add(new Item("114", "SIM"));

		// Non-mandatory hints by default. The product listener switches to the mandatory hints
		// when SIM is chosen.
		txtDriverName.setHint(R.string.prompt_driver_name);
		txtDriverMobile.setHint(R.string.prompt_driver_mobile);

		// reset runs before fetchDD, so the form already holds defaults when the lists arrive.
		// Departure is now and ETA is two days later.
		reset();
		// The requests are answered through the observers registered below. LiveData hands its
		// latest value to an observer when it starts observing, so an early answer is not lost.
		fetchDD();

		AutoCompleteArrayAdapter assetAdapter = new AutoCompleteArrayAdapter(getActivity(),
				AppSettings.getInstance().getData());
		autoTxtAssetNo.setAdapter(assetAdapter);
		autoTxtAssetNo.setAllCaps(true);

		// Defaults the transporter text to the user name. validateForm checks this field even
		// while it is hidden.
		txtTransporter.setText(Global.getUserName());

		autoTxtAssetNo.setOnClickListener(clicked -> autoTxtAssetNo.showDropDown());

		// Focus and click both open the picker, because the first tap on an unfocused field only
		// gives it focus.
		txtDepartureDate.setOnFocusChangeListener((clicked, hasFocus) -> {
			if (hasFocus) {
				showDateDialog(txtDepartureDate);
			}
		});
		txtDepartureDate.setOnClickListener(clicked -> showDateDialog(txtDepartureDate));

		txtETA.setOnFocusChangeListener((clicked, hasFocus) -> {
			if (hasFocus) {
				showDateDialog(txtETA);
			}
		});
		txtETA.setOnClickListener(clicked -> showDateDialog(txtETA));

		spinnerTransporter.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The transporter adapter holds plain strings, so the raw item is compared with
				// the literal "OTHERS".
				String item = (String) adapterView.getAdapter().getItem(i);
				if (item.equals("OTHERS")) {
					tilTransporter.setVisibility(View.VISIBLE);
					txtTransporter.setVisibility(View.VISIBLE);
				} else {
					tilTransporter.setVisibility(View.GONE);
					txtTransporter.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		spinnerProdType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// Indexes prodList by position. This holds because the product adapter set at the
				// end of onViewCreated wraps prodList itself.
				prodCode = prodList.get(position).value;
				// The selected item's toString is Item.text, so this compares the display text
				// with "SIM".
				isSimSelected = spinnerProdType.getItemAtPosition(spinnerProdType
						.getSelectedItemPosition()).toString().equals("SIM");
				if (isSimSelected) {
					txtDriverName.setHint(R.string.prompt_driver_name_mand);
					txtDriverMobile.setHint(R.string.prompt_driver_mobile_mand);
				} else {
					txtDriverName.setHint(R.string.prompt_driver_name);
					txtDriverMobile.setHint(R.string.prompt_driver_mobile);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinnerConsignor.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Unlike the other spinners, the consignor adapter holds Item objects, so the
				// check uses Item.text.
				Item item = (Item) adapterView.getAdapter().getItem(i);
				if (item.text.equals("OTHERS")) {
					tilOtherConsignor.setVisibility(View.VISIBLE);
					txtOtherConsignor.setVisibility(View.VISIBLE);
				} else {
					tilOtherConsignor.setVisibility(View.GONE);
					txtOtherConsignor.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		spinnerOrigin.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				String selectedOrigin = (String) parent.getAdapter().getItem(position);
				if (selectedOrigin.equals("OTHERS")) {
					tilOtherOrigin.setVisibility(View.VISIBLE);
					txtOtherOrigin.setVisibility(View.VISIBLE);
				} else {
					tilOtherOrigin.setVisibility(View.GONE);
					txtOtherOrigin.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinnerDestination.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				String selected = (String) parent.getAdapter().getItem(position);
				if (selected.equals("OTHERS")) {
					tilOtherDestination.setVisibility(View.VISIBLE);
					txtOtherDestination.setVisibility(View.VISIBLE);
				} else {
					tilOtherDestination.setVisibility(View.GONE);
					txtOtherDestination.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinnerConsignee.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				String selected = (String) parent.getAdapter().getItem(position);
				if (selected.equals("OTHERS")) {
					tilOtherConsignee.setVisibility(View.VISIBLE);
					txtOtherConsignee.setVisibility(View.VISIBLE);
				} else {
					tilOtherConsignee.setVisibility(View.GONE);
					txtOtherConsignee.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Cancel only resets field values. It does not refetch or rebind the dropdown lists.
		btnCancel.setOnClickListener(clicked -> reset());

		btnSubmit.setOnClickListener(clicked -> {
			// submitForm runs only after every check in validateForm passes.
			if (validateForm()) {
				submitForm();
			}
		});

		// Transporter responses get no "Select" placeholder, so the first entry is selected by
		// default. On an empty response the spinner is hidden, transList keeps its previous
		// content and the adapter is rebound only if that content is non-empty.
		tripUploadViewModel.transResponse.observe(getViewLifecycleOwner(), response -> {
			String[] resArray;
			if (response.trim().length() > 0) {
				resArray = response.split("\n");
				transList = new ArrayList<>(resArray.length + 1);
				Collections.addAll(transList, resArray);
			} else {
				spinnerTransporter.setVisibility(View.GONE);
			}
			if (!transList.isEmpty()) {
				ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
						android.R.layout.simple_spinner_dropdown_item, transList);
				spinnerTransporter.setAdapter(adapter);
			}
		});

		// A placeholder is prepended only when there is more than one line. For example, "A\nB"
		// becomes ["---Select Origin---", "A", "B"]; the count of 3 lets validateForm reject
		// position 0. A single line stays alone and is preselected.
		tripUploadViewModel.orgnResponse.observe(getViewLifecycleOwner(), response -> {
			String[] resArray;
			if (response.trim().length() > 0) {
				resArray = response.split("\n");
				System.out.println(Arrays.toString(resArray));
				originList = new ArrayList<>(resArray.length + 1);
				if (resArray.length > 1) {
					originList.add("---Select Origin---");
				}
				Collections.addAll(originList, resArray);
				Log.e("originList size", String.valueOf(originList.size()));
			} else {
				spinnerOrigin.setVisibility(View.GONE);
				tilOtherOrigin.setVisibility(View.VISIBLE);
				txtOtherOrigin.setVisibility(View.VISIBLE);
			}

			if (originList != null) {
				ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
						android.R.layout.simple_spinner_dropdown_item, originList);
				spinnerOrigin.setAdapter(adapter);
			}
		});

		tripUploadViewModel.destResponse.observe(getViewLifecycleOwner(), response -> {
			String[] resArray;
			if (response.trim().length() > 0) {
				resArray = response.split("\n");
				destinationList = new ArrayList<>(resArray.length + 1);
				if (resArray.length > 1) {
					destinationList.add("---Select Destination---");
				}
				Collections.addAll(destinationList, resArray);
				Log.e("destinationList size", String.valueOf(destinationList.size()));
			} else {
				spinnerDestination.setVisibility(View.GONE);
				tilOtherDestination.setVisibility(View.VISIBLE);
				txtOtherDestination.setVisibility(View.VISIBLE);
			}

			if (destinationList != null) {
				ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, destinationList);
				spinnerDestination.setAdapter(adapter);
			}
		});

		// Consignor responses carry a value and a display text per line. The placeholder Item gets
		// value "NA", so it is never mistaken for a real entry.
		tripUploadViewModel.cnsrResponse.observe(getViewLifecycleOwner(), response -> {
			String[] resArray;
			if (response.trim().length() > 0) {
				resArray = response.split("\n");
				consignorList = new ArrayList<>(resArray.length);
				if (resArray.length > 1) {
					consignorList.add(new Item("NA", "---Select Consignor---"));
				}
				// Each line is "value$text"
				for (String aResArray : resArray) {
					// String.split takes a regex, so the dollar sign must be escaped to split on a
					// literal "$".
					String[] split = aResArray.split("\\$");
					consignorList.add(new Item(split[0], split[1]));
				}
				Log.e("Consigner size", String.valueOf(consignorList.size()));
			} else {
				spinnerConsignor.setVisibility(View.GONE);
				tilOtherConsignor.setVisibility(View.VISIBLE);
				txtOtherConsignor.setVisibility(View.VISIBLE);
			}

			if (consignorList != null) {
				ArrayAdapter<Item> adapter = new ArrayAdapter<>(getActivity(),
						android.R.layout.simple_spinner_dropdown_item, consignorList);
				spinnerConsignor.setAdapter(adapter);
			}
		});

		// All five fetches share one progress dialog. Among the dropdown observers, only this one
		// dismisses it.
		tripUploadViewModel.cnseResponse.observe(getViewLifecycleOwner(), response -> {
			String[] resArray;
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (response.trim().length() > 0) {
				resArray = response.split("\n");
				consigneeList = new ArrayList<>(resArray.length + 1);
				if (resArray.length > 1) {
					consigneeList.add("---Select consignee---");
				}
				Collections.addAll(consigneeList, resArray);
				Log.e("consigneeList size", String.valueOf(consigneeList.size()));
			} else {
				spinnerConsignee.setVisibility(View.GONE);
				tilOtherConsignee.setVisibility(View.VISIBLE);
				txtOtherConsignee.setVisibility(View.VISIBLE);
			}

			if (consigneeList != null) {
				ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, consigneeList);
				spinnerConsignee.setAdapter(adapter);
			}
		});

		// Any response containing "SUCCESS" counts as success. reset then clears the fields but
		// keeps the loaded lists.
		tripUploadViewModel.saveDataResponse.observe(getViewLifecycleOwner(), response -> {
			progressDialog.dismiss();
			if (response.contains("SUCCESS")) {
				Toast.makeText(getActivity(), "Trip uploaded successfully", Toast.LENGTH_SHORT).show();
				reset();
			} else {
				Toast.makeText(getActivity(), "Trip upload failed", Toast.LENGTH_SHORT).show();
			}
		});

		// The product adapter is bound last. Until the spinner reports its first selection,
		// prodCode stays null and the non-SIM hints remain.
		ArrayAdapter<Item> adapter = new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, prodList);

		spinnerProdType.setAdapter(adapter);
	}

	/**
	 * Requests the five dropdown lists by mode. Each answer arrives on its own LiveData: DEST on
	 * destResponse, ORGN on orgnResponse, CNR on cnsrResponse, CNE on cnseResponse and TRNS on
	 * transResponse.
	 */
	private void fetchDD() {
		fetchDDList("DEST");
		fetchDDList("ORGN");
		fetchDDList("CNR");
		fetchDDList("CNE");
		fetchDDList("TRNS");
	}


	/**
	 * Shows the shared progress dialog and starts one request when the connection check passes.
	 * Otherwise it only shows a toast and no request is made.
	 */
	public void fetchDDList(String mode) {
		if (InternetConnectivity.isConnectedFast(getActivity())) {
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			tripUploadViewModel.fetchDDList(Global.getToken(), Global.getEntityId(), mode);
		} else {
			Toast.makeText(getActivity(), getString(R.string.warn_internet1),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void submitForm() {
		// Uses Global.isNetworkAvailable here. saveData checks again with
		// InternetConnectivity.isConnectedFast before sending.
		if (!Global.isNetworkAvailable()) {
			Toast.makeText(getActivity(), getString(R.string.warn_internet),
					Toast.LENGTH_LONG).show();
		} else {
			// Read before the list checks because both its text (as Shipper) and its value (as
			// ConsignorId) are used below.
			int selectedItemPosition = spinnerConsignor.getSelectedItemPosition();
			Item consignorItem = (Item) spinnerConsignor.getItemAtPosition(selectedItemPosition);
			// CnR carries the origin text; Cnr below carries the consignor text.
			String CnR = null;
			if (!originList.isEmpty()) {
				int selectedOriginPosition = spinnerOrigin.getSelectedItemPosition();
				CnR = spinnerOrigin.getItemAtPosition(selectedOriginPosition).toString();
			}
			String CnE = null;
			if (!consigneeList.isEmpty()) {
				int selectedConsigneePosition = spinnerConsignee.getSelectedItemPosition();
				CnE = spinnerConsignee.getItemAtPosition(selectedConsigneePosition).toString();
			}
			String Dest = null;
			if (!destinationList.isEmpty()) {
				int selectedDestinationPosition = spinnerDestination.getSelectedItemPosition();
				Dest = spinnerDestination.getItemAtPosition(selectedDestinationPosition).toString();
			}
			String Cnr = null;
			if (!consignorList.isEmpty()) {
				Cnr = consignorItem.text;
			}
			String Trns     = null;
			if (!transList.isEmpty()) {
				int selectedTransItemPosition = spinnerTransporter.getSelectedItemPosition();
				Trns = spinnerTransporter.getItemAtPosition(selectedTransItemPosition).toString();
			}
			// A null value (empty list) or "OTHERS" falls back to the typed text. For example, an
			// empty transList with the transporter field holding the user name sends that name.
			// The four fallbacks that follow work the same way.
			if (Trns == null || Trns.equals("OTHERS")) {
				Trns = Objects.requireNonNull(txtTransporter.getText()).toString();
			}
			if (Cnr == null || Cnr.equals("OTHERS")) {
				Cnr = txtOtherConsignor.getText().toString();
			}
			if (CnR == null || CnR.equals("OTHERS")) {
				CnR = txtOtherOrigin.getText().toString();
			}
			if (Dest == null || Dest.equals("OTHERS")) {
				Dest = Objects.requireNonNull(txtOtherDestination.getText()).toString();
			}
			if (CnE == null || CnE.equals("OTHERS")) {
				CnE = txtOtherConsignee.getText().toString();
			}
			// Any failure from here on, such as a parse or number error, is only printed, and no
			// request is sent.
			try {
				String  ETS, date, ETAdate, time, ETAtime;
				Date    dateDeparture = sdf.parse(txtDepartureDate.getText().toString());
				Date    dateETA       = sdf.parse(Objects.requireNonNull(txtETA.getText()).toString());
				// Locale.US keeps the digits ASCII whatever the device locale.
				SimpleDateFormat sdfR = new SimpleDateFormat("yyyyMMdd", Locale.US);

				//Date string in format YYYYMMDD
				Objects.requireNonNull(dateDeparture);
				// Pattern yyyyMMdd turns day 05 of month 03 into "<year>0305". Below, 14:30:00
				// becomes time "143000".
				date = sdfR.format(dateDeparture);
				Objects.requireNonNull(dateETA);
				ETAdate = sdfR.format(dateETA);
				// Time string in 24-hour HHMMSS format
				sdfR = new SimpleDateFormat("HHmmss", Locale.US);
				time = sdfR.format(dateDeparture);
				ETAtime = sdfR.format(dateETA);

				// An empty quantity is sent as 0. Text that is not a number throws, reaching the
				// catch below, so nothing is uploaded. For example, "12.5" is sent as 12.50.
				double rate = 0;
				if(txtInvQty.getText().toString().equals(""))
					rate = Double.parseDouble(0+"");
				else
					rate = Double.parseDouble(txtInvQty.getText().toString());
				// The placeholders must stay in the same order as the arguments below. InvQty is a
				// bare number with two decimals and DestinationPin is bare or quoted as pinValue
				// decides. The Transporter, Shipper, Origin, Destination, Consignee and other text
				// values are escaped by quoteValue. The format uses Locale.US, so InvQty always
				// uses a dot as its decimal separator.
				ETS = String.format(Locale.US,
						"{'uploadData':[{'Transporter':'%s','Vehicle':'%s','DepartureDate(YYYYMMDD)':" +
								"'%s','DepartureTime(HHMMSS)':'%s','ETADATE(YYYYMMDD)':'%s'," +
								"'ETATime(HHMMSS)':'%s','Shipper':'%s','Origin':'%s','Destination':'%s'," +
								"'Consignee':'%s','LR/GR':'','InvoiceNumber':'%s', 'CardOrChalanNo':''," +
								"'DriverName':'%s','DriverNo':'%s', 'TransporterId':'%s', 'ProdId':'%s', " +
								"'ConsignorId':'%s', 'InvQty':%.02f,'DestinationPin':%s}]}",
						quoteValue(Trns), quoteValue(autoTxtAssetNo.getText().toString()), date, time, ETAdate, ETAtime,
						quoteValue(Cnr), quoteValue(CnR), quoteValue(Dest), quoteValue(CnE),
						quoteValue(txtInvoice.getText().toString()),
						quoteValue(Objects.requireNonNull(txtDriverName.getText()).toString()),
						quoteValue(Objects.requireNonNull(txtDriverMobile.getText()).toString()),
						Global.getEntityId(), quoteValue(prodCode),
						quoteValue(spinnerConsignor.isShown() ? consignorItem.value : "0"), rate,
						pinValue(Objects.requireNonNull(txtPincode.getText()).toString()));
				// Logs the full request text before it is sent.
				LogUtil.logPrint("TripUploadFragment", "RequestJson", ETS);
				// The reply comes back through saveDataResponse, whose observer dismisses the
				// upload dialog.
				saveData(ETS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure. That failure shows a toast, a
	 * field error or both, and usually moves focus there, so the order decides which message the
	 * user sees.
	 */
	public boolean validateForm() {
		if (autoTxtAssetNo.getText().toString().trim().length() == 0) {
			Toast.makeText(getContext(), "Please enter asset id", Toast.LENGTH_LONG).show();
			autoTxtAssetNo.requestFocus();
			autoTxtAssetNo.setError("Please enter asset id");
			return false;
		}
		// Checked even when the transporter text field is hidden. reset fills it with the user
		// name, so it normally passes.
		if (txtTransporter.getText().toString().trim().length() == 0) {
			Toast.makeText(getContext(), "Please enter transporter name", Toast.LENGTH_LONG).show();
			txtTransporter.requestFocus();
			txtTransporter.setError("Please enter transporter name");
			return false;
		}
		// With more than one entry, position 0 is the placeholder, so anything below 1 means
		// nothing real was chosen.
		if (spinnerConsignor.getCount() > 1 && spinnerConsignor.getSelectedItemPosition() < 1) {
			Toast.makeText(getContext(), "Please select a Consignor", Toast.LENGTH_LONG).show();
			return false;
		} else if (consignorList.isEmpty()
				|| ((Item) spinnerConsignor.getSelectedItem()).text.equals("OTHERS")) {
			if (txtOtherConsignor.getText().toString().isEmpty()) {
				txtOtherConsignor.requestFocus();
				txtOtherConsignor.setError("Please enter consignor");
				return false;
			}
		}
		if (spinnerOrigin.getCount() > 1 && spinnerOrigin.getSelectedItemPosition() < 1) {
			Toast.makeText(getContext(), "Please select an origin", Toast.LENGTH_LONG).show();
			return false;
		}
		// A spinner reports a negative position when nothing is selected. There is no placeholder
		// here, so any position from 0 up is accepted.
		if (spinnerTransporter.getCount() > 0 && spinnerTransporter.getSelectedItemPosition() < 0) {
			Toast.makeText(getContext(), "Please select a Transporter", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!transList.isEmpty()) {
			int selectedTransporterItemPosition = spinnerTransporter.getSelectedItemPosition();
			String selectedItem = spinnerTransporter.getItemAtPosition(selectedTransporterItemPosition).toString();
			if (selectedItem.equalsIgnoreCase("OTHERS")) {
				if (Objects.requireNonNull(txtTransporter.getText()).toString().length() == 0) {
					txtTransporter.setError("Please enter a Transporter");
					txtTransporter.requestFocus();
					return false;
				}
			}

		}
		if (!originList.isEmpty()) {
			int selectedOriginPosition = spinnerOrigin.getSelectedItemPosition();
			String origin = spinnerOrigin.getItemAtPosition(selectedOriginPosition).toString();
			if (origin.equals("OTHERS")) {
				if (txtOtherOrigin.getText().toString().isEmpty()) {
					txtOtherOrigin.requestFocus();
					txtOtherOrigin.setError("Please enter origin");
					return false;
				}
			}
		} else {
			// With no origin list, the free-text origin is the only source and must be filled.
			if (txtOtherOrigin.getText().toString().isEmpty()) {
				txtOtherOrigin.requestFocus();
				txtOtherOrigin.setError("Please enter origin");
				return false;
			}
		}
		// The date field is filled only through the picker or reset, so it normally holds the sdf
		// pattern.
		if (txtDepartureDate.getText().toString().length() == 0) {
			Toast.makeText(getContext(), "Please enter departure date", Toast.LENGTH_LONG).show();
			txtDepartureDate.requestFocus();
			txtDepartureDate.setError("Please enter departure date");
			return false;
		}
		if (spinnerConsignee.getCount() > 1 && spinnerConsignee.getSelectedItemPosition() < 1) {
			Toast.makeText(getContext(), "Please select a consignee", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!consigneeList.isEmpty()) {
			int selectedConsigneePosition = spinnerConsignee.getSelectedItemPosition();
			if (spinnerConsignee.getItemAtPosition(selectedConsigneePosition).toString().equals("OTHERS")) {
				if (Objects.requireNonNull(txtOtherConsignee.getText()).toString().isEmpty()) {
					txtOtherConsignee.requestFocus();
					txtOtherConsignee.setError("Please enter consignee");
					return false;
				}
			}
		} else {
			if (Objects.requireNonNull(txtOtherConsignee.getText()).toString().isEmpty()) {
				txtOtherConsignee.requestFocus();
				txtOtherConsignee.setError("Please enter consignee");
				return false;
			}
		}
		if (spinnerDestination.getCount() > 1 && spinnerDestination.getSelectedItemPosition() < 1) {
			Toast.makeText(getContext(), "Please select a destination", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!destinationList.isEmpty()) {
			int selectedDestinationPosition = spinnerDestination.getSelectedItemPosition();
			if (spinnerDestination.getItemAtPosition(selectedDestinationPosition).toString().equals("OTHERS")) {
				if (Objects.requireNonNull(txtOtherDestination.getText()).toString().isEmpty()) {
					txtOtherDestination.requestFocus();
					txtOtherDestination.setError("Please enter destination");
					return false;
				}
			}
		} else {
			if (Objects.requireNonNull(txtOtherDestination.getText()).toString().isEmpty()) {
				txtOtherDestination.requestFocus();
				txtOtherDestination.setError("Please enter destination");
				return false;
			}
		}

		if (Objects.requireNonNull(txtETA.getText()).toString().length() == 0) {
			Toast.makeText(getContext(), "Please enter ETA", Toast.LENGTH_LONG).show();
			txtDepartureDate.requestFocus();
			txtDepartureDate.setError("Please enter ETA");
			return false;
		}

		// sdf.parse throws on text not matching "dd/MM/yyyy HH:mm:ss", for example a date without
		// a time.
		Date fromDate, toDate;
		try {
			fromDate = sdf.parse(txtDepartureDate.getText().toString());
			toDate   = sdf.parse(txtETA.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getContext(), "Check format of the departure and ETA date", Toast.LENGTH_LONG).show();
			txtDepartureDate.setError("Check format");
			txtETA.setError("Check format");
			return false;
		}
		if (fromDate != null && toDate != null) {
			// Date.after is strict, so an ETA equal to the departure time passes.
			if (fromDate.after(toDate)) {
				Toast.makeText(getContext(), "ETA date must be after departure date", Toast.LENGTH_LONG).show();
				txtETA.setError("ETA date must be after departure date");
				return false;
			}
		} else {
			Toast.makeText(getContext(), "Please enter departure date and ETA date ", Toast.LENGTH_LONG).show();
			return false;
		}
		// Needs at least 6 characters after trimming. Digits are not checked here; pinValue
		// decides later how the pincode is sent.
		String pinCode = Objects.requireNonNull(txtPincode.getText()).toString();
		if (pinCode.trim().length() == 0) {
			txtPincode.requestFocus();
			txtPincode.setError("Please enter  pincode");
			return false;
		} else if (pinCode.trim().length() > 0) {
			if (pinCode.trim().length() < 6) {
				txtPincode.setError("Please enter valid pincode");
				return false;
			}
		}
		// Only for the SIM product: the driver name must be non-blank. A non-empty mobile number
		// shorter than 10 trimmed characters is rejected.
		if (isSimSelected) {
			if (Objects.requireNonNull(txtDriverName.getText()).toString().trim().isEmpty()) {
				txtDriverName.requestFocus();
				txtDriverName.setError("Please enter Driver name");
				return false;
			}
			String mobileNo = Objects.requireNonNull(txtDriverMobile.getText()).toString();
			if (mobileNo.isEmpty()
					|| (mobileNo.trim().length() > 0 && mobileNo.trim().length() < 10)) {
				txtDriverMobile.requestFocus();
				txtDriverMobile.setError("Please enter valid mobile no");
				return false;
			}
		}
		return true;
	}

	/**
	 * Clears the text fields and moves four spinners to position 0, which is the placeholder when
	 * one was added. The product and transporter spinners keep their selection.
	 */
	public void reset() {
		autoTxtAssetNo.setText("");
		txtTransporter.setText(Global.getUserName());
		spinnerConsignor.setSelection(0);
		spinnerOrigin.setSelection(0);
		spinnerDestination.setSelection(0);
		spinnerConsignee.setSelection(0);
		Calendar calDeparture = Calendar.getInstance();
		txtDepartureDate.setText(sdf.format(calDeparture.getTime()));
		// Calendar.add rolls over months and years, so the default ETA is always exactly two days
		// after the departure.
		calDeparture.add(Calendar.DATE, 2);
		txtETA.setText(sdf.format(calDeparture.getTime()));
		txtInvoice.setText("");
		txtDriverName.setText("");
		txtDriverMobile.setText("");
		txtMaterial.setText("");
		txtOtherConsignor.setText("");
		txtOtherConsignee.setText("");
		txtOtherDestination.setText("");
		txtOtherOrigin.setText("");
		txtInvQty.setText("");
		txtPincode.setText("");
	}

	/**
	 * Opens a date picker and then a time picker preset to the current hour and minute in 24-hour
	 * form. The combined "dd/MM/yyyy HH:mm:ss" text goes into the given field, matching sdf. The
	 * shared dateTimeString field carries the date part into the time callback.
	 */
	public void showDateDialog(final EditText edTxt) {
		Calendar datePickerCal = Calendar.getInstance();
		DatePickerDialog
				.newInstance((dialog, year, monthOfYear, dayOfMonth) -> {
					// The date dialog's month is zero-based, hence the +1. Day 5 with month index
					// 2 gives "05/03/" followed by the four-digit year.
					dateTimeString = String.format(Locale.UK,
							"%02d/%02d/%04d", dayOfMonth, (monthOfYear + 1),
							year);
					TimePickerDialog tpDialog = TimePickerDialog
							.newInstance((view, hourOfDay, minute, second) -> {
								String time = String.format(Locale.UK,
										"%02d:%02d:%02d", hourOfDay, minute,
										second);
								dateTimeString = dateTimeString + " " + time;
							}, datePickerCal.get(Calendar.HOUR_OF_DAY),
									datePickerCal.get(Calendar.MINUTE), true);
					// The text is written when the time dialog is dismissed. If no time was picked
					// the field keeps its text, as the date part alone would fail parsing in
					// validateForm.
					tpDialog.setOnDismissListener(dlg -> {
						if (dateTimeString.contains(" ")) edTxt.setText(dateTimeString);
					});
					// These picker dialogs are shown with the activity's platform FragmentManager.
					tpDialog.show(requireActivity().getFragmentManager(),
							"time");
				}, datePickerCal.get(Calendar.YEAR),
						datePickerCal.get(Calendar.MONTH),
						datePickerCal.get(Calendar.DAY_OF_MONTH)).show(
						requireActivity().getFragmentManager(), "date");
	}

	private static String quoteValue(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format(Locale.US, "\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	private static String pinValue(String pin) {
		String trimmed = pin.trim();
		// An all-digit pincode after trimming is sent as a bare number, for example "123456" gives
		// 123456. Anything else, such as "12A 456", is sent as the escaped, untrimmed text in
		// single quotes.
		if (trimmed.matches("\\d+")) {
			return trimmed;
		}
		return "'" + quoteValue(pin) + "'";
	}

	/**
	 * Sends the built request with the token, entity id and auth key. It shows the upload dialog
	 * only when the connection check passes, and that dialog stays until saveDataResponse answers.
	 */
	private void saveData(String requestParam) {
		if (InternetConnectivity.isConnectedFast(getActivity())) {
			progressDialog.setMessage("Uploading data...");
			progressDialog.show();
			tripUploadViewModel.saveData(Global.getToken(), Global.getEntityId(),
					Global.getAuthKey(), requestParam);
		} else {
			Toast.makeText(getActivity(), getString(R.string.warn_internet1),
					Toast.LENGTH_SHORT).show();
		}
	}

	// Spinner entry pairing a server value with its display text
	static class Item {
		/**
		 * Server-side value, sent as ProdId or ConsignorId depending on the list it belongs to.
		 */
		String value;
		String text;

		@Override
		public String toString() {
			// ArrayAdapter shows an item by its toString, so spinners display text; code that
			// calls toString on a selected item also gets text.
			return text;
		}

		Item(String value, String text) {
			this.value = value;
			this.text = text;
		}
	}
}

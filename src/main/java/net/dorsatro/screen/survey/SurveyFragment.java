/*
 * Shows a list of survey questions plus contact fields, checks the answers, submits them, and then
 * logs the user in again so the login response can open the main screen. onViewCreated builds the
 * shared surveyList and its adapter, wires the buttons and registers observers on both view
 * models, and only then starts the question fetch. Submit turns each question into one request
 * body and hands the list to saveSurvey. The saveMessage observer either clears the form and calls
 * doLogin, or re-enables Submit. The progressDialog is shown before each network call and
 * dismissed by whichever observer fires next.
 */
package net.dorsatro.screen.survey;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.dorsatro.R;
import net.dorsatro.models.SurveyModel;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.login.LoginRequestBody;
import net.dorsatro.screen.login.LoginViewModel;
import net.dorsatro.utils.CustomLinearLayoutManager;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class SurveyFragment extends BaseFragment {

    private Button btnSubmit, btnRefresh, btnCancel;
    private RecyclerView recyclerView;
    /**
     * The same list instance is given to SurveyAdapter, so fetched questions are appended to it in
     * place, and validate and clearData work on exactly the items the adapter shows.
     */
    private List<SurveyModel> surveyList;
    private EditText etName, etMobile, etEmail, etDesignation;
    private SurveyViewModel surveyViewModel;
    private LoginViewModel loginViewModel;
    private ProgressDialog progressDialog;
    private SurveyAdapter surveyAdapter;

    public SurveyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and can hide the search and refresh actions.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_survey, container, false);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnRefresh = view.findViewById(R.id.btnRefresh);
        btnCancel = view.findViewById(R.id.btnCancel);
        recyclerView = view.findViewById(R.id.recyclerView);
        etName = view.findViewById(R.id.etName);
        etMobile = view.findViewById(R.id.etMobile);
        etEmail = view.findViewById(R.id.etEmail);
        etDesignation = view.findViewById(R.id.etDesignation);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the adapter because the adapter keeps this reference, so replacing the
        // list later would leave it showing the old one.
        surveyList = new ArrayList<>();
        // Both view models use the fragment as their owner, so they are scoped to this fragment
        // rather than shared through the activity.
        surveyViewModel = new ViewModelProvider(this).get(SurveyViewModel.class);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        progressDialog = new ProgressDialog(getActivity());

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        surveyAdapter = new SurveyAdapter(getActivity(), surveyList);
        recyclerView.setAdapter(surveyAdapter);

        // Cancel marks the survey as skipped and opens MainActivity. Unlike the login path, it
        // does not finish the current activity.
        btnCancel.setOnClickListener(v -> {
            Global.setSurveySkip(true);
            startActivity(new Intent(getActivity(), MainActivity.class));
            requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        });

        // Refresh only resets the answers and text fields. It does not fetch the questions again.
        btnRefresh.setOnClickListener(v -> clearData());

        btnSubmit.setOnClickListener(v -> {
            // Clears earlier errors so that only the field failing on this attempt shows one.
            etName.setError(null);
            etMobile.setError(null);

            String name = etName.getText().toString();
            String mobile = etMobile.getText().toString();
            String email = etEmail.getText().toString();
            String designation = etDesignation.getText().toString();

            // Checks run in this order: question answers, then name, then mobile. Only the first
            // failure is reported, and email and designation are optional.
            if (!validate(surveyList)) {
                Toast.makeText(getActivity(), getString(R.string.error_mandatory_fields), Toast.LENGTH_SHORT).show();
            } else if (name.isEmpty()) {
                etName.requestFocus();
                etName.setError(getString(R.string.error_field_required));
            } else if (mobile.isEmpty()) {
                etMobile.requestFocus();
                etMobile.setError(getString(R.string.error_field_required));
            } else
                try {
                    // Any exception while building the bodies ends in the catch. For example, a
                    // mobile of "98x" makes parseLong throw, which shows a toast and clears every
                    // answer. Submit stays enabled in that case because it is disabled only after
                    // the loop.
                    List<SaveSurveyRequestBody> requestBodyList = new ArrayList<>();

                    for (SurveyModel surveyModel : surveyList) {
                        // The user id and mobile are parsed as numbers, so a non-numeric value
                        // throws here. The rating is sent for every question.
                        SaveSurveyRequestBody body = new SaveSurveyRequestBody(Integer.parseInt(Global.getUserId()), surveyModel.getQueId(),
                                surveyModel.getQue(), surveyModel.getMandatory(), surveyModel.getRatingValue(),
                                surveyModel.getRatingDescription(), surveyModel.getRemarksValue(), name, Long.parseLong(mobile), email, designation);

                        requestBodyList.add(body);
                    }

                    Log.d("requestBodyList : ", new Gson().toJson(requestBodyList));
                    // Submit is greyed and made unclickable until saveMessage reports back. Only a
                    // non-null message other than the success text restores it, as does being offline.
                    btnSubmit.setBackgroundColor(Color.parseColor("#B5716D6D"));
                    btnSubmit.setClickable(false);
                    saveSurvey(requestBodyList);
                } catch (Exception ignored) {
                    Toast.makeText(getActivity(), "Some error occurred while saving data..\n Please try again.", Toast.LENGTH_SHORT).show();
                    clearData();
                }
        });

        // A null message means the request failed or came back unsuccessful (see SurveyViewModel).
        surveyViewModel.saveMessage.observe(getViewLifecycleOwner(), message -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (message != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                // Success is decided only by this exact text, ignoring case. Any other non-null
                // server message counts as a failure and re-enables Submit.
                if(message.equalsIgnoreCase("Data saved successfully")) {
                    clearData();
                    Global.setSurveySkip(true);
                    //redirect to home screen and pass user id
                    doLogin(Global.getLoginId(), Global.getPassword());
                } else {
                    btnSubmit.setClickable(true);
                    btnSubmit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } else {
                // On this path Submit stays disabled, and the user is still sent through login.
                Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
                //need to check if we need to redirect if the data is not saved.
                //redirect to home screen and pass user id
                doLogin(Global.getLoginId(), Global.getPassword());
            }
        });

        // Appends the received questions. A null value leaves the list as it is, and a second
        // emission would add the questions again after the existing ones.
        surveyViewModel.getSurveyData.observe(getViewLifecycleOwner(), surveyModels -> {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (surveyModels != null) {
                surveyList.addAll(surveyModels);
            }
            surveyAdapter.notifyDataSetChanged();
        });

        // Shows every login message as a toast, so a failed re-login leaves the user on the survey
        // with that text.
        loginViewModel.message.observe(getViewLifecycleOwner(), message -> {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
        });

        // Reacts only when keyFlag is not "N". A null response or flag throws inside the try and
        // is only printed, so nothing navigates.
        loginViewModel.loginResponse.observe(getViewLifecycleOwner(), loginResponse -> {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                if (!loginResponse.getKeyFlag().equals("N")) {
                    Global.setSurveyFlag(loginResponse.getSurveyFlag());
                    // Skip is true when the response has no survey flag, or when the stored flag
                    // is "Y". For example, a flag of "N" gives skip = false.
                    Global.setSurveySkip(loginResponse.getSurveyFlag() == null || Global.getSurveyFLag().equalsIgnoreCase("Y"));
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    requireActivity().finish();
                    requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Called last so that the observers above are already registered when the result is
        // posted.
        getSurveyQuestions();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Hides the search and refresh actions while the survey is on screen.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    /**
     * A rating of 0 is what validate treats as unanswered, so this reset makes every rated
     * question count as unanswered again. Remarks values are left as they are.
     */
    private void clearData() {
        for (SurveyModel data : surveyList) {
            data.setRatingValue(0);
        }
        surveyAdapter.notifyDataSetChanged();

        etName.setText("");
        etMobile.setText("");
        etEmail.setText("");
        etDesignation.setText("");
    }

    /**
     * Logs in again with the stored credentials, so loginResponse decides whether to open
     * MainActivity. When offline it only shows a warning and the user stays on the survey.
     */
    public void doLogin(String loginId, String password)
    {
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            loginViewModel.doLogin("", new LoginRequestBody(loginId, password, ""));
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false at the first mandatory ("Y") question that lacks a required answer.
     * Non-mandatory questions never fail, and an empty list returns true. Whenever rating is "Y",
     * a nonzero rating is required whatever the remarks flag says. Only when remarks alone is "Y"
     * is a non-empty remark required. For example, mandatory Y, rating Y, remarks Y, with rating 3
     * and an empty remark, passes.
     */
    private boolean validate(List<SurveyModel> surveyList) {
        boolean flag = true;
        for (SurveyModel data : surveyList) {
            Log.d("question", String.valueOf(data.getQueId()));
            if (data.getMandatory().equalsIgnoreCase("Y")) {
                if (data.getRating().equalsIgnoreCase("Y") && data.getRemarks().equalsIgnoreCase("Y")) {
                    if (data.getRatingValue() == 0) {
                        flag = false;
                        break;
                    }
                } else if (data.getRating().equalsIgnoreCase("Y")) {
                    if (data.getRatingValue() == 0) {
                        flag = false;
                        break;
                    }
                } else if (data.getRemarks().equalsIgnoreCase("Y")) {
                    Log.d("remarksValue", String.valueOf(data.getRemarksValue()));
                    if (data.getRemarksValue() == null || data.getRemarksValue().isEmpty()) {
                        flag = false;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * When offline, Submit is re-enabled because no response will arrive to re-enable it.
     */
    private void saveSurvey(List<SaveSurveyRequestBody> requestBodyList) {
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Submitting data, Please wait...");
            progressDialog.show();
            // The result arrives later through saveMessage, whose observer dismisses the dialog.
            surveyViewModel.saveSurvey(Global.getToken(), requestBodyList);
        } else {
            btnSubmit.setClickable(true);
            btnSubmit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When offline nothing is fetched and the list stays empty. Refresh does not call this again.
     */
    private void getSurveyQuestions() {
        if (InternetConnectivity.isConnectedFast(getActivity())) {
            progressDialog.setMessage("Fetching data, Please wait...");
            progressDialog.show();
            surveyViewModel.getSurveyQuestions();
        } else {
            Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
        }
    }
}

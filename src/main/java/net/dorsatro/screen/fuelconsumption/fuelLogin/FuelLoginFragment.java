/*
 * Runs the fuel login screen: it checks the two input fields, starts the login through
 * FLoginViewModel and reacts to the two LiveData results. Views are bound in onCreateView, which
 * must run before onViewCreated attaches the listener and observers. A click checks the username
 * first and then the password. Only when both are filled does doLogin check connectivity, hide the
 * keyboard, show the progress bar and start the request. On success the observer stores tokens and
 * credentials in Global and swaps in FuelHomeFragment. A null result shows an error toast.
 */
package net.dorsatro.screen.fuelconsumption.fuelLogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import net.dorsatro.R;
import net.dorsatro.screen.fuelconsumption.fuelHome.FuelHomeFragment;
import net.dorsatro.screen.home.BaseFragment;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class FuelLoginFragment extends BaseFragment {

  private FLoginViewModel loginViewModel;
  private EditText ietUsername, ietPassword;
  private ProgressBar progressBar;
  private Button btnLogin;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_fuel_login, container, false);
    progressBar = view.findViewById(R.id.progressBar);
    ietUsername = view.findViewById(R.id.ietUsername);
    ietPassword = view.findViewById(R.id.ietPassword);
    btnLogin = view.findViewById(R.id.btnLogin);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setHasOptionsMenu(true);
    // Scoped to this fragment, so the ViewModel and its LiveData outlive configuration changes of
    // the view.
    loginViewModel = new ViewModelProvider(this).get(FLoginViewModel.class);

    btnLogin.setOnClickListener(view1 -> {
      // Clears marks from an earlier attempt, so only the field that fails now is flagged.
      ietUsername.setError(null);
      ietPassword.setError(null);
      String userName = ietUsername.getText().toString();
      String password = ietPassword.getText().toString();

      // Only the first empty field gets an error and focus, and no request is sent.
      if (userName.isEmpty()) {
        ietUsername.setError(getString(R.string.error_field_required));
        ietUsername.requestFocus();
      } else if (password.isEmpty()) {
        ietPassword.setError(getString(R.string.error_field_required));
        ietPassword.requestFocus();
      } else
        doLogin(new FLoginRequestBody(userName, password));
    });


    // getViewLifecycleOwner stops these observers when the view is destroyed, even if the fragment
    // instance stays.
    loginViewModel.message.observe(getViewLifecycleOwner(), message -> {
      progressBar.setVisibility(View.GONE);
      // Any other message, including null, only hides the progress bar and shows nothing.
      if (message != null && message.equalsIgnoreCase("auth.user.notfound")) {
        Toast.makeText(requireActivity(), "User not found", Toast.LENGTH_SHORT).show();
      }
    });

    // An error response that has a body goes to message instead, so this null branch covers only
    // failures and responses with no error body.
    loginViewModel.loginResponse.observe(getViewLifecycleOwner(), loginResponse -> {
      progressBar.setVisibility(View.GONE);
      if (loginResponse != null) {
        Toast.makeText(getActivity(), "Login Successful", Toast.LENGTH_SHORT).show();
        // Both stored tokens get this prefix, so the values in Global are ready to be sent as an
        // authorization header.
        String JWT_TOKEN = "JWT ";
        Global.setFuelAuthKey(JWT_TOKEN + loginResponse.getJwt());
        Global.setFuelRefreshToken(JWT_TOKEN + loginResponse.getRefresh());
        // The field text is read when the response arrives, not when the request was sent, so
        // edits made while waiting end up stored.
        Global.setFuelUserName(ietUsername.getText().toString());
        Global.setFuelPassword(ietPassword.getText().toString());
        Fragment fuelHomeFragment = new FuelHomeFragment();
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        System.out.println("getBackStackEntryCountLogin : " + count);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace without addToBackStack, so Back from the home screen does not return to this
        // login form.
        transaction.replace(R.id.fragment_container, fuelHomeFragment);
        transaction.commit();
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
      } else {
        Toast.makeText(getActivity(), "Error..", Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // The host's menu must contain both items, because findItem returns null otherwise and
    // setVisible would throw.
    menu.findItem(R.id.action_refresh).setVisible(false);
    menu.findItem(R.id.action_search).setVisible(false);
  }

  private void doLogin(FLoginRequestBody requestBody) {
    // When there is no connection, only a toast is shown and the progress bar stays hidden.
    if (InternetConnectivity.isConnectedFast(getActivity())) {
      CommonMethod.hideKeyboard(requireActivity());
      progressBar.setVisibility(View.VISIBLE);
      loginViewModel.doLogin(requestBody);
    } else {
      Toast.makeText(getActivity(), getString(R.string.warn_internet), Toast.LENGTH_SHORT).show();
    }

  }

}

package net.dorsatro.screen.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

/**
 * Login screen: the login id and password are checked by the server; on success the session is
 * stored as LauncherActivity stores it, with the SAP code and the user's menu, and home opens.
 */
public class LoginActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private EditText etLoginId;
    private EditText etPassword;
    private LoginViewModel loginViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressBar = findViewById(R.id.progressBar);
        etLoginId = findViewById(R.id.etLoginId);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(v -> doLogin());

        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        loginViewModel.message.observe(this, str -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        });

        loginViewModel.loginResponse.observe(this, homeResponse -> {
            progressBar.setVisibility(View.GONE);
            if (!"Y".equals(homeResponse.getUserFlag())) {
                Toast.makeText(this, getString(R.string.error_invalid_userid), Toast.LENGTH_LONG).show();
            } else if (!"Y".equals(homeResponse.getPasswordFlag())) {
                Toast.makeText(this, getString(R.string.warn_passChange), Toast.LENGTH_LONG).show();
            } else if ("N".equals(homeResponse.getKeyFlag())) {
                Toast.makeText(this, "You are not authorised to view this app.", Toast.LENGTH_LONG).show();
            } else {
                Global.setAuthKey(homeResponse.getKeyFlag());
                Global.setEntityId(homeResponse.getEntityFlag());
                Global.setUserName(homeResponse.getEntityNmFlag());
                Global.setPassword(homeResponse.getPassword());
                Global.setUserId(homeResponse.getUserId());
                Global.setLoginId(homeResponse.getLoginId());
                Global.setSurveyFlag(homeResponse.getSurveyFlag());
                Global.setSapCode(homeResponse.getSapCode());
                Global.setToken("Bearer " + homeResponse.getToken());
                Global.setGoogleMapSubscribed(true);
                Global.setSurveySkip(homeResponse.getSurveyFlag() == null || Global.getSurveyFLag().equalsIgnoreCase("Y"));
                progressBar.setVisibility(View.VISIBLE);
                loginViewModel.getServices(Global.getToken(), homeResponse.getUserId());
            }
        });

        // The menu arrives after the login; without one every screen is offered.
        loginViewModel.services.observe(this, services -> {
            Global.setServiceType(services == null ? null : services.getServiceType());
            Global.setServiceItem(services == null ? null : services.getServiceItem());
            startActivity(new Intent(getBaseContext(), MainActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        });
    }

    private void doLogin() {
        String loginId = etLoginId.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (loginId.isEmpty()) {
            etLoginId.setError(getString(R.string.error_field_required));
        } else if (password.isEmpty()) {
            etPassword.setError(getString(R.string.error_field_required));
        } else if (!InternetConnectivity.isConnectedFast(this)) {
            Toast.makeText(getApplicationContext(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            loginViewModel.doLogin(CommonMethod.appVersionName(this), new LoginRequestBody(loginId, password, ""));
        }
    }
}

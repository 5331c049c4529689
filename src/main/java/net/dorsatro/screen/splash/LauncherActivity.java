/*
 * Runs at launch to pick the first screen. It clears a local table, shows the app version, and
 * registers observers on a LoginViewModel before any login starts. A stored auth key with a saved
 * login id and password starts a silent re-login; a key without them clears stored data and opens
 * login; no key opens login after two seconds. The login result sets the session values in Global
 * and opens MainActivity, or sends the user back to LoginActivity with a warning.
 */
package net.dorsatro.screen.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import net.dorsatro.R;
import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.login.LoginActivity;
import net.dorsatro.screen.login.LoginRequestBody;
import net.dorsatro.screen.login.LoginViewModel;
import net.dorsatro.utils.CommonMethod;
import net.dorsatro.utils.Global;
import net.dorsatro.utils.InternetConnectivity;

public class LauncherActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private LoginViewModel loginViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);

        try {
            // Clears this table on every launch; if that throws, the whole database named
            // "MyDatabase" is deleted instead, so startup goes on either way.
            AppSettings.getInstance().getDB().dataModelDao().deleteTable();
        } catch (Exception e) {
            deleteDatabase("MyDatabase");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        ((TextView) findViewById(R.id.txtVersion)).setText(String.format("app version : %s", CommonMethod.appVersionName(this)));

        progressBar = findViewById(R.id.progressBar);

        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        // Any message ends the wait, so the progress bar is hidden even when the text is null.
        loginViewModel.message.observe(this, strings -> {
            progressBar.setVisibility(View.GONE);
            if (strings != null) {
                Toast.makeText(this, strings, Toast.LENGTH_SHORT).show();
            }
        });

        // A second observer on the same LiveData, so each posted message reaches both. Text
        // containing "Invalid Credentials" is taken as stale saved credentials and sends the user
        // back to login.
        loginViewModel.message.observe(this, str -> {
            if (str.contains("Invalid Credentials")) {
                Toast.makeText(getBaseContext(), getString(R.string.warn_passChange), Toast.LENGTH_LONG).show();
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
            } else {
                Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
            }
        });

        // The flags are checked in order: user, then password, then key. For example, userFlag "Y"
        // with passwordFlag "N" shows the password-change warning and returns to login. A key flag
        // of "N" only shows a toast and stays on this screen.
        loginViewModel.loginResponse.observe(this, homeResponse -> {
            try {
                if (homeResponse.getUserFlag().equals("Y")) {
                    if (homeResponse.getPasswordFlag().equals("Y")) {
                        if (!homeResponse.getKeyFlag().equals("N")) {
                            // The key flag is not "N" here, so it is the value stored as the auth
                            // key.
                            Global.setAuthKey(homeResponse.getKeyFlag());
                            Global.setEntityId(homeResponse.getEntityFlag());
                            Global.setUserName(homeResponse.getEntityNmFlag());
                            Global.setPassword(homeResponse.getPassword());
                            Global.setUserId(homeResponse.getUserId());
                            Global.setLoginId(homeResponse.getLoginId());
                            Global.setSurveyFlag(homeResponse.getSurveyFlag());
                            Global.setToken("Bearer " + homeResponse.getToken());
                            Global.setGoogleMapSubscribed(true);

                            // Reads back the survey flag set just above. A null flag or "Y" skips
                            // the survey, and "N" keeps it.
                            Global.setSurveySkip(homeResponse.getSurveyFlag() == null || Global.getSurveyFLag().equalsIgnoreCase("Y"));

                            startActivity(new Intent(getBaseContext(), MainActivity.class));
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } else {
                            Toast.makeText(getBaseContext(), "You are not authorised to view this app.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), getString(R.string.warn_passChange), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(getBaseContext(), LoginActivity.class));
                        finish();
                    }
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.error_invalid_userid), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getBaseContext(), LoginActivity.class));
                    finish();
                }
            } catch (Exception e) {
                // Any exception in the checks stops navigation, but the progress bar below is
                // still hidden.
                e.printStackTrace();
            }
            progressBar.setVisibility(View.GONE);
        });

        // The auth key marks an earlier session; the saved login id and password are what the
        // re-login sends.
        if (Global.getAuthKey() != null) {
            if (Global.getLoginId() != null && Global.getPassword() != null) {
                doLogin(Global.getLoginId(), Global.getPassword());
            } else {
                logOut();
            }
        } else {
            // Posted on the main looper, so the splash stays for 2000 ms before login opens.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
            }, 2000);
        }
    }

    /**
     * Clears the stored preferences and local data before opening login, so the old auth key does
     * not route the next launch back here.
     */
    private void logOut() {
        Global.clearSharedPreferences();
        Global.clearLocalDB();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * With no fast connection, only a toast is shown and nothing navigates. The result comes back
     * through the observers set up in onCreate, not through a return value.
     */
    public void doLogin(String username, String password) {
        if (InternetConnectivity.isConnectedFast(this)) {
            progressBar.setVisibility(View.VISIBLE);
            loginViewModel.doLogin("", new LoginRequestBody(username, password, ""));
        } else
            Toast.makeText(getApplicationContext(), getString(R.string.warn_internet1), Toast.LENGTH_SHORT).show();
    }
}

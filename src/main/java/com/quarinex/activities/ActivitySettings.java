/*
 * Two actions on the signed-in account. changePassword validates both fields and connectivity
 * before sending the new password with the user id from Prefs. logout asks the server to end the
 * session and, only once that succeeds, clears the stored login so the splash sends the user back
 * to sign-in.
 */
package com.quarinex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarinex.R;
import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.common.DataCommon;
import com.quarinex.tasks.AsyncTaskLogOut;
import com.quarinex.utility.Enum;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;
import com.quarinex.volley.ServerResponseCallback;
import com.quarinex.volley.VolleyTaskManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Account settings: change the password and log out.
 */
public class ActivitySettings extends ActivityBase {

    private EditText et_new_password, et_confirm_password;
    private Button btn_change_password, btn_logout;
    private Prefs mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_settings);
        tv_header_view.setText("Settings");
        mPrefs = new Prefs(this);

        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        btn_change_password = (Button) findViewById(R.id.btn_change_password);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void changePassword() {
        String newPassword = et_new_password.getText().toString();
        // Checks run in order and stop at the first failure. An empty password is reported before
        // a mismatch, and the network is checked last.
        if (newPassword.isEmpty()) {
            Util.showMessageWithOk(this, "Please enter the new password");
        } else if (!newPassword.equals(et_confirm_password.getText().toString())) {
            Util.showMessageWithOk(this, "The passwords do not match");
        } else if (!Util.checkConnectivity(this)) {
            Util.showMessageWithOk(this, getString(R.string.no_internet));
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("USER_ID", mPrefs.getUserID());
            params.put("NEW_PASSWORD", newPassword);
            new VolleyTaskManager(this).doChangePassword(params, true, new ServerResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The fields are emptied only on a true status; the server's message is shown
                    // in both cases.
                    if (response.optBoolean("status")) {
                        et_new_password.setText("");
                        et_confirm_password.setText("");
                    }
                    Util.showMessageWithOk(ActivitySettings.this, response.optString("message"));
                }

                @Override
                public void onError() {
                    // The typed passwords stay in the fields for a retry.
                    Util.showMessageWithOk(ActivitySettings.this, "Password could not be changed. Please try again.");
                }
            });
        }
    }

    /**
     * Closes the server session, clears the login and home-page flags the splash reads and the
     * user's values, then opens the login screen in a fresh task.
     */
    private void logout() {
        new AsyncTaskLogOut(this, new InterfaceWebserviceCallback<DataCommon>() {
            @Override
            public void webServiceDataRetrieveSuccess(DataCommon data) {
                // Prefs are cleared only after the server confirms the logout; a failure leaves
                // the user signed in with every stored value intact.
                mPrefs.setLoginStatus(Enum.BooleanType.FALSE.name());
                mPrefs.setHomePageStatus(Enum.BooleanType.FALSE.name());
                mPrefs.setUserID("");
                mPrefs.setUserName("");
                mPrefs.setUserDivisionId("");
                mPrefs.setUserRegionId("");
                // The chosen division is cleared along with the user's own values, so the next
                // user starts without it.
                mPrefs.setDivisionId("");
                mPrefs.setDivisionName("");
                // NEW_TASK with CLEAR_TASK removes every earlier screen of the app, so Back from
                // the login screen cannot return to a signed-in screen.
                Intent intent = new Intent(ActivitySettings.this, ActivityLogin.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void webServiceDataRetrieveFailed() {
                Util.showMessageWithOk(ActivitySettings.this, "Logout failed. Please try again.");
            }
        }).execute();
    }
}

package com.quarinex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarinex.R;
import com.quarinex.interfaces.InterfaceWebserviceCallback;
import com.quarinex.model.login.DataLogin;
import com.quarinex.tasks.AsyncTaskLogin;
import com.quarinex.utility.Enum;
import com.quarinex.utility.Prefs;
import com.quarinex.utility.Util;

/**
 * Sign-in screen, opened by the splash when nobody is logged in. On success the user's values are
 * stored in Prefs and the division list opens.
 */
public class ActivityLogin extends AppCompatActivity implements InterfaceWebserviceCallback<DataLogin> {

    private EditText et_email, et_password;
    private Button btn_sign_in;
    private Prefs mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPrefs = new Prefs(this);
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Checks the fields and connectivity; the request is sent only when all are fine.
     */
    private void login() {
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString();
        if (email.isEmpty()) {
            Util.showMessageWithOk(this, "Please enter your e-mail");
        } else if (!Util.isEmailValid(email)) {
            Util.showMessageWithOk(this, "Please enter a valid e-mail");
        } else if (password.isEmpty()) {
            Util.showMessageWithOk(this, "Please enter your password");
        } else if (!Util.checkConnectivity(this)) {
            Util.showMessageWithOk(this, getString(R.string.no_internet));
        } else {
            new AsyncTaskLogin(this, email, password, this).execute();
        }
    }

    /**
     * A reply with status false also arrives here, so the status decides.
     */
    @Override
    public void webServiceDataRetrieveSuccess(DataLogin data) {
        if (data.getStatus() != null && data.getStatus()) {
            mPrefs.setUserID(data.getUserId());
            mPrefs.setUserName(data.getName());
            mPrefs.setUserDivisionId(data.getDivisionId());
            mPrefs.setUserRegionId(data.getRegionId());
            // The splash compares the stored status with this name.
            mPrefs.setLoginStatus(Enum.BooleanType.TRUE.name());
            startActivity(new Intent(this, DivisionViewOnMapActivity.class));
            finish();
        } else {
            Util.showMessageWithOk(this, data.getMessage() != null ? data.getMessage() : "Login failed");
        }
    }

    @Override
    public void webServiceDataRetrieveFailed() {
        Util.showMessageWithOk(this, "Login failed. Please try again.");
    }
}

/*
 * Changes the account password through the "api/auth/password/change" endpoint. The button runs
 * attemptChangePassword, which clears old errors, runs the field checks in order and, when the
 * network is up, passes the old and new values to changePasswordApi. That call swaps the button
 * for the progress bar and posts the JSON body. ChangePasswordHandler then either restores the
 * button on error, or stores the returned user and access token and closes the screen. Requests
 * carry TAG so onDestroy can cancel them.
 */
package com.solbeTro.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;


import com.android.volley.Request;
import com.google.gson.JsonElement;
import com.google.gson.Gson;

import com.google.android.material.textfield.TextInputLayout;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.ui.models.LoginModel;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.util.KeyboardUtils;

public class ChangePasswordActivity extends BaseActivity {

    private static final String TAG = "ChangePasswordActivity_TAG";
    private TextInputLayout mTilOldPassword, mTilPassword, mTilConfirmPassword;
    private EditText mEtOldPassword, mEtNewPassword;
    private Button mBtnChangePassword;

    private void attemptChangePassword() {
        // Reset errors.
        mTilOldPassword.setError(null);
        mTilPassword.setError(null);
        mTilConfirmPassword.setError(null);
        // Store values at the time of the change password attempt.
        String oldPassword = mEtOldPassword.getText().toString();
        String newPassword = mEtNewPassword.getText().toString();

        // Each check returns on its first failure, so one problem is reported per tap. The order
        // is: old password, then new, then confirmation, then whether new and confirmation match,
        // and last validateNewPassword comparing the old and new fields.
        if (!InputValidator.isNotEmpty(mTilOldPassword, this)) return;
        if (!InputValidator.isValidPassword(mTilOldPassword, this)) return;
        if (!InputValidator.isNotEmpty(mTilPassword, this)) return;
        if (!InputValidator.isValidPassword(mTilPassword, this)) return;
        if (!InputValidator.isNotEmpty(mTilConfirmPassword, this)) return;
        if (!InputValidator.isValidPassword(mTilConfirmPassword, this)) return;
        if (!InputValidator.isPasswordMatch(mTilPassword, mTilConfirmPassword, this)) return;
        if (!InputValidator.validateNewPassword(mTilOldPassword,mTilPassword, this)) return;

        // Check for a internet connection.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Internet err, display a notification to the user and exit early
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else { // call change password api
            try {
                // A failure to hide the keyboard is only logged, so it cannot stop the request.
                KeyboardUtils.hideKeyboard(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            changePasswordApi(oldPassword, newPassword);
        }
    }

    private void changePasswordApi(String oldPassword, String newPassword) {
        // The button stays hidden until the handler answers, which blocks a second submit while
        // one is pending.
        mBtnChangePassword.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        String URL = ApiConfig.getBaseUrl() + "api/auth/password/change";
        // TAG is the same tag onDestroy cancels, so a pending change request is dropped when the
        // screen stops.
        ApiRequests.sendJsonRequest(this, URL, new ChangePasswordHandler(), null,
                RequestParams.createPasswordJson(oldPassword, newPassword), Request.Method.POST, TAG);

    }

    /**
     * Callback for the change request; onError runs the inherited handling before bringing the
     * button back.
     */
    private class ChangePasswordHandler extends BaseHandler {

        @Override
        public void onError(int type, String message) {
            super.onError(type, message);
            mBtnChangePassword.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(JsonElement object) {
            // The reply is parsed as a LoginModel, and its user and access token overwrite the
            // saved ones. The button is not restored here because the screen finishes.
            Gson gson = new Gson();
            String json = String.valueOf(object);
            LoginModel loginModel = gson.fromJson(json, LoginModel.class);
            mSharedPreferencesManager.saveUser(loginModel.getUser());
            mSharedPreferencesManager.saveAccessToken(loginModel.getAccess_token());
            finish();

        }
    }

    private void init() {
        mTilOldPassword = findViewById(R.id.til_old_password);
        mTilPassword = findViewById(R.id.til_new_password);
        mTilConfirmPassword = findViewById(R.id.til_confirm_password);
        // mPbLoading is inherited from BaseActivity and must be bound here before
        // changePasswordApi shows it.
        mPbLoading = findViewById(R.id.pb_loading);
        mEtOldPassword = findViewById(R.id.et_old_password);
        mEtNewPassword = findViewById(R.id.et_new_password);
        mBtnChangePassword = findViewById(R.id.btn_change_password);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
        setupListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request sent with this screen's TAG once the screen is gone. A screen that
        // is only hidden keeps its request, so the answer still restores the button and saves
        // the new token.
        VolleyManager.getInstance().cancelAll(TAG);
    }

    @Override
    public void setupListener() {
        // Tapping a field clears only that field's error; a new attempt clears all three anyway.
        mTilPassword.getEditText().setOnClickListener(view -> {
            mTilPassword.setError(null);
        });
        mTilConfirmPassword.getEditText().setOnClickListener(view -> {
            mTilConfirmPassword.setError(null);
        });
        mTilOldPassword.getEditText().setOnClickListener(view -> {
            mTilOldPassword.setError(null);
        });
        mBtnChangePassword.setOnClickListener(view -> {
            attemptChangePassword();
        });
    }
}

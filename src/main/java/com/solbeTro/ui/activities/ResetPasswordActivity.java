package com.solbeTro.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.google.android.material.textfield.TextInputLayout;
import com.solbeTro.R;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.RequestParams;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.util.KeyboardUtils;

/**
 * Description : Screen for choosing a new password with a reset code
 */
public class ResetPasswordActivity extends BaseActivity {

    /**
     * Tag of this screen's requests
     */
    private static final String TAG = "ResetPasswordActivity_TAG";

    private TextInputLayout mTilPassword, mTilConfirmPassword;
    private Button mBtnReset;
    private EditText mEtNewPassword;
    private String mCode, mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);

        init();
        setupListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests queued under this screen's tag are cancelled once it is destroyed, so a reset
        // still in flight does not reach the handler of a screen that is gone. A hidden screen
        // keeps its request, and its answer ends the wait.
        VolleyManager.getInstance().cancelAll(TAG);
    }

    @Override
    public void receiveData() {
        // Both extras must be present. If either is missing, mCode and mEmail stay null and are
        // sent as they are.
        if (getIntent().hasExtra("code") && getIntent().hasExtra("email")) {
            mCode = getIntent().getStringExtra("code");
            mEmail = getIntent().getStringExtra("email");
        }
    }

    @Override
    public void setupListener() {
        mBtnReset.setOnClickListener(v -> {
            attemptResetPassword();
        });
    }

    /**
     * Method that initialize the view
     */
    private void init() {
        mTilPassword = findViewById(R.id.til_password);
        mTilConfirmPassword = findViewById(R.id.til_confirm_Password);
        mPbLoading = findViewById(R.id.pb_loading);
        mEtNewPassword = findViewById(R.id.et_new_password);
        mBtnReset = findViewById(R.id.btn_reset);
    }

    /**
     * Method that determine whether password is OK or NOT
     */
    private void attemptResetPassword() {

        // Reset previous errors
        mTilPassword.setError(null);
        mTilConfirmPassword.setError(null);

        // Get data from the views
        String newPassword = mEtNewPassword.getText().toString();

        // Checks run in order and stop at the first failure, so only one field shows an error at a
        // time.
        if (!InputValidator.isNotEmpty(mTilPassword, this))
            return;
        if (!InputValidator.isValidPassword(mTilPassword, this))
            return;

        if (!InputValidator.isNotEmpty(mTilConfirmPassword, this))
            return;
        if (!InputValidator.isValidPassword(mTilConfirmPassword, this))
            return;

        // The match check runs last, only after each field has passed on its own.
        if (!InputValidator.isPasswordMatch(mTilPassword, mTilConfirmPassword, this))
            return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // A failure here is only logged. The reset request is still sent.
                KeyboardUtils.hideKeyboard(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            resetPasswordApi(
                    mEmail, mCode, newPassword
            );
        }
    }

    /**
     * Method that fetches the API that will reset the password
     */
    private void resetPasswordApi(String email, String code, String newPassword) {
        // The button stays hidden while the request is in flight, which blocks a second submit.
        // Both handler callbacks bring it back.
        mBtnReset.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        ApiRequests.sendJsonRequest(
                this, ApiConfig.getBaseUrl() + "api/password/forgot/reset",
                new ResetPasswordHandler(),
                null, RequestParams.createResetPasswordJson(email, code, newPassword), Request.Method.POST, TAG
        );
    }

    /**
     * Reset Password Handler
     */
    private class ResetPasswordHandler extends BaseHandler {

        @Override
        public void onError(int error, String message) {
            super.onError(error, message);
            mBtnReset.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(JsonElement response) {
            mBtnReset.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            // The screen closes only on success. On error it stays open so the user can try again.
            finish();
        }
    }
}

/*
 * Takes an email address, checks it and posts it to the password-reset request endpoint. On
 * success it opens VerificationCodeActivity with the type "password" and the same email, then
 * closes itself. attemptForgetPassword stores the email in mEmail, and the success handler reads
 * that field after the response arrives. While a request runs, the send button gives way to the
 * progress bar, and either handler outcome swaps them back.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Requests are tagged with this value so onDestroy can cancel exactly this screen's requests.
     */
    private static final String TAG = "ForgetPasswordActivity_TAG";
    /**
     * the variable to hold data into Email
     */
    private EditText mEtEmail;
    private Button mBtnSend;
    private String mEmail;
    private TextInputLayout mTilEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        init();
        setupListener();
    }

    /**
     * this method will help us to initialize
     */
    private void init() {
        // This screen does not call the base initViews, so it finds the inherited progress bar
        // itself.
        mPbLoading = findViewById(R.id.pb_loading);
        mEtEmail = findViewById(R.id.et_email);
        mBtnSend = findViewById(R.id.btn_send);
        mTilEmail = findViewById(R.id.tilEmail);
    }

    @Override
    public void setupListener() {
        // Clicking the text field clears the error shown on its TextInputLayout.
        mTilEmail.getEditText().setOnClickListener(view -> mTilEmail.setError(null));
        mBtnSend.setOnClickListener(view -> attemptForgetPassword());
    }

    private void attemptForgetPassword() {
        mTilEmail.setError(null);
        // The email is stored before validation so the success handler can pass it on later.
        mEmail = mEtEmail.getText().toString();
        if (!InputValidator.isValidEmail(mTilEmail, this))
            return;
        // When offline, a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(this))
            Toast.makeText(this, getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        else {
            try {
                // A keyboard-hiding failure is only logged and does not stop the request.
                KeyboardUtils.hideKeyboard(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            forgetPasswordApi(mEmail);
        }
    }

    private void forgetPasswordApi(String email) {
        // Hiding the button prevents a second request while this one is pending.
        mBtnSend.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        String mUrl = ApiConfig.getBaseUrl() + "api/password/forgot/request";
        ApiRequests.sendJsonRequest(this, mUrl,
                new ForgetPasswordHandler(), null,
                RequestParams.createEmailJson(email)
                , Request.Method.POST, TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops pending responses from reaching the handler after the screen is
        // gone. A screen that is only hidden keeps its request, and its answer ends the wait.
        VolleyManager.getInstance().cancelAll(TAG);
    }

    /**
     * This private class extends BaseHandler and handles the error
     * and success responses.
     */
    private class ForgetPasswordHandler extends BaseHandler {
        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            // On failure the button returns so the user can fix the email and send again.
            mBtnSend.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }
        @Override
        public void onSuccess(JsonElement response) {
            mBtnSend.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            Intent mVerificationCodeIntent = new Intent(ForgetPasswordActivity.this, VerificationCodeActivity.class);
            // The verification screen receives the flow type and the email the code was requested
            // for.
            mVerificationCodeIntent.putExtra("type", "password");
            mVerificationCodeIntent.putExtra("email", mEmail);
            startActivity(mVerificationCodeIntent);
            // Finishing removes this screen from the back stack, so back from verification skips
            // it.
            finish();
        }
    }
}

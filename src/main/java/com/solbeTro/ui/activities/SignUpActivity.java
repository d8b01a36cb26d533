/*
 * Runs the registration screen: it checks name, email, password and confirmation one at a time,
 * and only when every check passes and a network is available does it post them to the register
 * endpoint. While the request runs, the sign-up button is hidden behind a progress indicator.
 * SignUpHandler puts the button back on error, and on success opens VerificationCodeActivity with
 * the entered email. That email is kept in a field between the click and the reply because the
 * handler only receives the response body.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.ui.dialogs.DialogPendingCreationAccount;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.util.KeyboardUtils;

public class SignUpActivity extends BaseActivity {
    private static final String TAG = "SignUpActivity_TAG";
    //View
    private Button mBtnSignUp;
    private TextView mTvSignIn;

    /**
     * attemptSignUp passes the layouts, not these fields, to InputValidator; only the name, email
     * and password text is read directly.
     */
    private EditText mEtEmail, mEtName, mEtPassword, mEtConfirmPassword;
    private TextInputLayout mTilPassword, mTilName, mTilEmail, mTilConfirmPassword;

    //Variable
    private String mEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        init();
        setupListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request sent with this TAG, which signUpApi passes, once the screen is
        // destroyed. A hidden screen keeps its request, and its answer ends the wait.
        VolleyManager.getInstance().cancelAll(TAG);
    }

    @Override
    public void setupListener() {
        super.setupListener();
        // Errors are cleared only when a field is clicked; typing alone leaves a shown error until
        // the next attempt clears all four.
        mTilName.getEditText().setOnClickListener(view -> mTilName.setError(null));
        mTilEmail.getEditText().setOnClickListener(view -> mTilEmail.setError(null));
        mTilPassword.getEditText().setOnClickListener(view -> mTilPassword.setError(null));
        mTilConfirmPassword.getEditText().setOnClickListener(view -> mTilConfirmPassword.setError(null));
        mBtnSignUp.setOnClickListener(view -> attemptSignUp());
        // Going to sign-in finishes this screen, so pressing back from LoginActivity does not
        // return here.
        mTvSignIn.setOnClickListener(view -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }

    /**
     * Clears all four errors so only this attempt's results show, then runs the checks in screen
     * order and returns at the first failure; for example, an empty name stops before the email is
     * checked at all.
     */
    private void attemptSignUp() {
        mTilName.setError(null);
        mTilEmail.setError(null);
        mTilPassword.setError(null);
        mTilConfirmPassword.setError(null);
        String name = mEtName.getText().toString();
        String email = mEtEmail.getText().toString();
        String password = mEtPassword.getText().toString();

        // Stored before validation so SignUpHandler can forward it; it is the raw, untrimmed text.
        mEmail = email;

        if (!InputValidator.isNotEmpty(mTilName, this)) {
            return;
        }
        if (!InputValidator.isNotEmpty(mTilEmail, this)) {
            return;
        }
        if (!InputValidator.isValidEmail(mTilEmail, this)) {
            return;
        }
        if (!InputValidator.isNotEmpty(mTilPassword, this)) {
            return;
        }
        if (!InputValidator.isValidPassword(mTilPassword, this)) {
            return;
        }
        if (!InputValidator.isNotEmpty(mTilConfirmPassword, this)) {
            return;
        }
        // The confirmation must pass the same password rule before the two passwords are compared.
        if (!InputValidator.isValidPassword(mTilConfirmPassword, this)) {
            return;
        }
        if (!InputValidator.isPasswordMatch(mTilPassword, mTilConfirmPassword, this)) {
            return;
        }
        // Without a network only a toast is shown; the button stays visible and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // A failure while hiding the keyboard is printed and ignored so it cannot stop the
            // request.
            try {
                KeyboardUtils.hideKeyboard(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            signUpApi(name, email, password);
        }
    }

    private void init() {
        mEtEmail = findViewById(R.id.et_email);
        mEtName = findViewById(R.id.et_name);
        mEtPassword = findViewById(R.id.et_password);
        mTilPassword = findViewById(R.id.tilPassword);
        mTilName = findViewById(R.id.tilName);
        mTilEmail = findViewById(R.id.tilEmail);
        mTilConfirmPassword = findViewById(R.id.tl_confirm_Password);
        mEtConfirmPassword = findViewById(R.id.et_confirm_password);
        mBtnSignUp = findViewById(R.id.btn_sign_up);
        mTvSignIn = findViewById(R.id.tv_sign_in);
        mPbLoading = findViewById(R.id.pb_loading);
    }

    /**
     * The button is hidden for the length of the request so it cannot be tapped again; TAG lets
     * onDestroy cancel the request.
     */
    private void signUpApi(String name, String email, String password) {
        mBtnSignUp.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        ApiRequests.sendJsonRequest(this, ApiConfig.getBaseUrl() + "api/auth/register", new SignUpHandler(), null,
                RequestParams.createRegisterJson(name, email, password), Request.Method.POST, TAG);
    }

    private class SignUpHandler extends BaseHandler {

        @Override
        public void onSuccess(JsonElement response) {
            mBtnSignUp.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            Intent intent = new Intent(SignUpActivity.this, VerificationCodeActivity.class);
            // Type "email" makes VerificationCodeActivity use the email confirm endpoint and then
            // mark the user logged in.
            intent.putExtra("type", "email");
            intent.putExtra("email", mEmail);
            startActivity(intent);
            finish();
        }

        @Override
        public void onJsonDataLoadedWithError(int statusCode, String message) {
            // 402: the account creation is still pending
            if (statusCode == 402) {
                // A 402 shows the pending dialog with the server message, then calls onError so
                // the button returns; any other code goes to the base class unchanged.
                DialogPendingCreationAccount dialog = new DialogPendingCreationAccount(mContext);
                dialog.showCustomDialog(dialog.viewPendingCreation(mContext, message));
                onError(statusCode, message);
            } else {
                super.onJsonDataLoadedWithError(statusCode, message);
            }
        }

        @Override
        public void onError(int errorCode, String error) {
            super.onError(errorCode, error);
            mBtnSignUp.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }
    }
}

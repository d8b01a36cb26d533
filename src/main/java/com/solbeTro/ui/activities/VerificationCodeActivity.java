/*
 * Checks a code typed into an OtpView for one of two flows set by the starting intent: an email
 * with a type, or a phone number. For email, type "password" posts to the forgot-password confirm
 * endpoint and then opens ResetPasswordActivity with the email and code. Type "email" posts to the
 * email confirm endpoint, marks the user logged in and opens MainActivity. Both email flows save
 * the returned user and token. A phone number is posted to the phone endpoint, and the screen
 * returns RESULT_OK with verified set to true.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.ui.models.LoginModel;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.util.KeyboardUtils;
import com.mukesh.OtpView;

public class VerificationCodeActivity extends BaseActivity {
    private static final String TAG = "VerificationCodeActivity_TAG";

    //View
    private OtpView mOtpView;
    private Button mBtnConfirm;
    private TextView mTvConfirmationType;

    //Variable
    private String mType;
    private String mEmail;
    private String mPhoneNumber;

    /**
     * Holds the last attempt's code so the password flow can forward it to ResetPasswordActivity.
     */
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        init();
        setupListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request sent with this TAG when the screen is destroyed; a hidden screen
        // keeps its request, and its answer ends the wait.
        VolleyManager.getInstance().cancelAll(TAG);
    }

    @Override
    public void receiveData() {
        // The email branch needs both extras; if either is missing and PHONE_NUMBER is absent, all
        // three fields stay null and attemptConfirm sends nothing.
        if (getIntent().hasExtra("type") && getIntent().hasExtra("email")) {
            mType = getIntent().getStringExtra("type");
            mEmail = getIntent().getStringExtra("email");
        } else if (getIntent().hasExtra("PHONE_NUMBER")) {
            mPhoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        }
    }

    @Override
    public void setupListener() {
        // Completing the code only hides the keyboard; the code is sent only when the button is
        // pressed.
        mOtpView.setOtpCompletionListener(code -> {
            KeyboardUtils.hideKeyboard(this);
        });

        mBtnConfirm.setOnClickListener(view -> {
            attemptConfirm();
        });
    }

    private void attemptConfirm() {
        mOtpView.setError(null);
        String code = null;
        // getText can be null, so code starts as null; mCode is set before validation, so a
        // rejected code is still stored.
        if (mOtpView.getText() != null) {
            code = mOtpView.getText().toString();
        }
        String email = mEmail;
        mCode = code;
        if (!InputValidator.isValidCode(mOtpView, this)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            try {
                KeyboardUtils.hideKeyboard(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With neither an email nor a phone number set, the code passes validation but no
            // request goes out.
            if (mEmail != null) {
                confirmApi(email, code, mType);
            } else if (mPhoneNumber != null) {
                verifiedPhoneApi(mPhoneNumber, code);
            }

        }
    }

    private void init() {
        mTvConfirmationType = findViewById(R.id.tv_confirmation_type);
        // These checks read fields that receiveData fills, so the prompt is chosen only if that
        // ran before init; otherwise the view keeps its layout text.
        if (mEmail != null) {
            mTvConfirmationType.setText(getString(R.string.enter_verification_code_that_sent_to_your_email));
        } else if (mPhoneNumber != null) {
            mTvConfirmationType.setText(getString(R.string.enter_verification_code_that_sent_to_your_phone));
        }
        mPbLoading = findViewById(R.id.pb_loading);
        mOtpView = findViewById(R.id.otp_view);
        mBtnConfirm = findViewById(R.id.btn_confirm);

    }

    private void confirmApi(String email, String code, String type) {
        mBtnConfirm.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        String endPoint;
        // Any type other than "password", including "email", uses the email confirm endpoint.
        if (type.equals("password")) {
            endPoint = "api/password/forgot/confirm";
        } else {
            endPoint = "api/auth/email/confirm";
        }
        ApiRequests.sendJsonRequest(this, ApiConfig.getBaseUrl() + endPoint, new VerificationCodeHandler(), null,
                RequestParams.createEmailCodeJson(email, code), Request.Method.POST, TAG);
    }

    private void verifiedPhoneApi(String phone, String code) {
        mBtnConfirm.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        ApiRequests.sendJsonRequest(this, ApiConfig.getBaseUrl() + "api/phone/verified", new VerifiedPhoneHandler(), null,
                RequestParams.createPhoneCodeJson(phone, code), Request.Method.POST, TAG);
    }

    private class VerifiedPhoneHandler extends BaseHandler {


        @Override
        public void onSuccess(JsonElement response) {
            mBtnConfirm.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            // Nothing from the response is read; the result only carries verified=true.
            Intent intent = new Intent();
            intent.putExtra("verified", true);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onError(int errorCode, String error) {
            super.onError(errorCode, error);
            mBtnConfirm.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }

    }

    private class VerificationCodeHandler extends BaseHandler {

        @Override
        public void onSuccess(JsonElement response) {
            mBtnConfirm.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            Gson gson = new Gson();
            // The response is parsed as LoginModel, and its user and token are saved for every
            // type before the branch on mType.
            LoginModel loginModel = gson.fromJson(String.valueOf(response), LoginModel.class);

            mSharedPreferencesManager.saveUser(loginModel.getUser());
            mSharedPreferencesManager.saveAccessToken(loginModel.getAccess_token());

            // A type other than "password" or "email" saves the session but leaves the user on
            // this screen with the button restored.
            if (mType.equals("password")) {
                Intent intent = new Intent(VerificationCodeActivity.this, ResetPasswordActivity.class);
                intent.putExtra("email", mEmail);
                intent.putExtra("code", mCode);
                startActivity(intent);
                finish();
            } else if (mType.equals("email")) {
                mSharedPreferencesManager.setLoggedIn(true);
                startActivity(new Intent(VerificationCodeActivity.this, MainActivity.class));
                finish();
            }

        }

        @Override
        public void onError(int errorCode, String error) {
            super.onError(errorCode, error);
            mBtnConfirm.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }

    }
}

package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.textfield.TextInputLayout;
import com.solbeTro.R;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.KeyboardUtils;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.ui.models.LoginModel;

import java.util.Arrays;

import org.json.JSONException;

public class LoginActivity extends BaseActivity {
    //widgets
private CallbackManager callbackManager ;
    private EditText mEtEmail;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private TextInputLayout mTilEmail;
    private TextInputLayout mTilPassword;
    private TextView mTvSignUp;
    private TextView mTvForgetPassword;
    private ImageView mIvFacebookLogin;
    private ImageView mIvGoogleLogin;
    //vars
    private static final String TAG = "LoginActivity_TAG";
    /**
     * Email typed at the last attemptLogin, kept so the 402 branch in LoginHandler.onError can
     * pass it to verification.
     */
    private String mEmail;
    /**
     * SDK button that holds the Facebook permissions and callback; mIvFacebookLogin drives it
     * through performClick.
     */
    private LoginButton loginButton;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that marks the Google sign-in result in onActivityResult; any other code is
     * handed to callbackManager.
     */
    private static final int REQ_CODE = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init must run before setupListener, which dereferences the views init finds;
        // initFacebookLogin and initGoogleLogin must also have run before either social image can
        // be tapped.
        init();
        initViews();
        initFacebookLogin();
        initGoogleLogin();
        setupListener();
    }

    private void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.login_button);
        // The email permission is what lets the Graph request below read the email field.
        loginButton.setPermissions(Arrays.asList("public_profile", "email"));
        loginButton.registerCallback(callbackManager, new com.facebook.FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Graph "me" request runs only after login succeeds and fetches the fields set
                // below; its callback runs when the response arrives.
                com.facebook.GraphRequest request = com.facebook.GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    //here you can print email/name/ and other info
                    System.out.println("------------response facebook--------- " + response);
                    String id = null;
                    String email = null;
                    String name = null;
                    String imgUrl = null;
                    // The fields are read in order, so a missing one stops the rest: if "email" is
                    // absent, id is set but email, name and imgUrl stay null, and the backend call
                    // below still goes ahead with those nulls.
                    try {
                        id = object.getString("id");
                        email = object.getString("email");
                        name = object.getString("name");
                        imgUrl = "http://graph.facebook.com/" + id + "/picture?type=large";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    socialLoginApi("fb://page/", id, name, email, imgUrl);
                    // Logs out of the SDK once the data has been handed to the backend call, so
                    // the SDK keeps no access token from this login.
                    LoginManager.getInstance().logOut();
                });
                Bundle parameters = new Bundle();
                // Only the fields named here are returned; id, name and email are the ones read in
                // the callback above.
                parameters.putString("fields", "id,name,first_name,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                System.out.println("onError_onError " + exception.getMessage());
                Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void initGoogleLogin() {
        // DEFAULT_SIGN_IN gives the account id and profile, and requestEmail adds the address that
        // handleResult reads.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, signInOptions);
    }

    private void init() {
        // mPbLoading is a BaseActivity field; it is set here because loginApi, socialLoginApi and
        // LoginHandler toggle it.
        mPbLoading = findViewById(R.id.pb_loading);
        mEtEmail = findViewById(R.id.et_email);
        mEtPassword = findViewById(R.id.et_password);
        mTilPassword = findViewById(R.id.til_password);
        mTilEmail = findViewById(R.id.til_email);
        mBtnLogin = findViewById(R.id.btn_login);
        mTvSignUp = findViewById(R.id.tv_sign_up);
        mTvForgetPassword = findViewById(R.id.tv_forget_password);
        mIvFacebookLogin = findViewById(R.id.iv_facebook_login);
        mIvGoogleLogin = findViewById(R.id.iv_google_login);
    }

    @Override
    public void setupListener() {
        super.setupListener();
        mBtnLogin.setOnClickListener(v -> attemptLogin());
        // Forget password keeps this screen on the back stack, while sign up finishes it so back
        // from sign up does not return here.
        mTvForgetPassword.setOnClickListener(v -> startActivity(new Intent(this, ForgetPasswordActivity.class)));
        mTvSignUp.setOnClickListener(v -> {
            startActivity(new Intent(this, SignUpActivity.class));
            finish();
        });

        mIvFacebookLogin.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(mContext, mIvFacebookLogin);
            attemptFacebookLogin();
        });
        mIvGoogleLogin.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(mContext, mIvGoogleLogin);
            attemptGoogleLogin();
        });
        // Tapping a field clears the error left on it by the last validation.
        mTilEmail.getEditText().setOnClickListener(v -> mTilEmail.setError(null));
        mTilPassword.getEditText().setOnClickListener(v -> mTilPassword.setError(null));
    }

    private void attemptFacebookLogin() {
        // Clicking the SDK button starts its login with the permissions and callback set in
        // initFacebookLogin.
        loginButton.performClick();
    }

    private void attemptGoogleLogin() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back to onActivityResult under REQ_CODE.
        startActivityForResult(signInIntent, REQ_CODE);
    }

    private void attemptLogin() {
        // Errors from the previous attempt are cleared so only the field failing this time shows
        // one.
        mTilEmail.setError(null);
        mTilPassword.setError(null);
        String email = mEtEmail.getText().toString();
        String password = mEtPassword.getText().toString();
        // Stored before validation, so even a failed attempt updates the address used by the 402
        // branch.
        mEmail = email;
        // The checks run in a fixed order and stop at the first that fails: empty email, email
        // format, empty password, password format; the password is only checked once the email
        // passes both.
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
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A failure to hide the keyboard is printed and does not stop the request.
            try {
                KeyboardUtils.hideKeyboard(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loginApi(email, password);
        } else {
            // Without a network nothing is sent and the login button stays visible.
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    }

    private void loginApi(String email, String password) {
        NetworkUtils.showLoading((ViewGroup) mVData);
        // The button stays hidden until LoginHandler.onError shows it again; on success the screen
        // finishes instead.
        mBtnLogin.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        String url = ApiConfig.getBaseUrl() + "api/auth/login";
        // method 1 = POST
        ApiRequests.sendJsonRequest(this, url, new LoginHandler(), null, RequestParams.createLoginJson(this, email, password, mSharedPreferencesManager.getDeviceToken()), Request.Method.POST, TAG);
    }

    // provider is "fb://page/" for Facebook or "google" for Google
    private void socialLoginApi(String provider, String id, String name, String email, String image) {
        // Unlike loginApi, this path does not call showLoading; only the button and progress bar
        // are swapped.
        mBtnLogin.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
        String url = "";
        // The provider key picks the endpoint; both callers in this class pass one of the two keys
        // below.
        if (provider.equals("fb://page/")) {
            url = ApiConfig.getBaseUrl() + "api/auth/login/facebook";

        } else if (provider.equals("google")) {
            url = ApiConfig.getBaseUrl() + "api/auth/login/google";
        }
        // Both providers send the same body: id, name, email, device token and image, any of which
        // may be null.
        ApiRequests.sendJsonRequest(this, url, new LoginHandler(), null, RequestParams.createSocialLoginJson(this, id, name, email, mSharedPreferencesManager.getDeviceToken(), image), Request.Method.POST, TAG);
    }

    /**
     * Shared by loginApi and socialLoginApi, so email and social logins end in the same success
     * and error handling.
     */
    private class LoginHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement response) {
            // The response element is turned back into a JSON string and parsed by Gson into
            // LoginModel.
            LoginModel responseModel = new com.google.gson.Gson().fromJson(String.valueOf(response), LoginModel.class);
            mSharedPreferencesManager.saveUser(responseModel.getUser());
            mSharedPreferencesManager.saveAccessToken(responseModel.getAccess_token());
            // After the user and token are saved, the user is marked as logged in and not a guest.
            mSharedPreferencesManager.setGuest(false);
            mSharedPreferencesManager.setLoggedIn(true);
            Intent i = new Intent(LoginActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so back from MainActivity returns neither
            // to this screen nor to any before it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }

        @Override
        public void onError(int code, String serverMessage) {
            // The base handler runs first; then the button comes back so the user can try again.
            super.onError(code, serverMessage);
            mBtnLogin.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            // 402: account not verified yet
            if (code == 402) {
                Intent i = new Intent(LoginActivity.this, VerificationCodeActivity.class);
                i.putExtra("type", "email");
                i.putExtra("email", mEmail);
                // Verification opens on top of this screen, which stays in the task.
                startActivity(i);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google sign-in result; everything else goes to the Facebook callback manager
        if (requestCode == REQ_CODE) {
            // The returned task is already complete, so handleSignInResult reads it at once.
            com.google.android.gms.tasks.Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request from this screen is sent with TAG, so this cancels them all when the
        // screen is destroyed. A screen that is only hidden keeps its request, and its answer
        // still ends the wait.
        VolleyManager.getInstance().cancelAll(TAG);
    }

    private void handleSignInResult(com.google.android.gms.tasks.Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult returns the account, or throws ApiException with a status code when
            // sign-in failed or was cancelled.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            System.out.println("----successfully-----");
            if (account != null) {
                handleResult(account);
            }
        } catch (ApiException e) {
            System.out.println(TAG + "signInResult:failed code=" + e.getStatusCode() + " " + e.getMessage());
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    private void handleResult(GoogleSignInAccount account) {
        System.out.println("TT = getId = " + account.getId());
        System.out.println("TT = getEmail = " + account.getEmail());
        System.out.println("TT = getDisplayName = " + account.getDisplayName());
        String photo = null;
        // photo stays null unless getPhotoUrl() returns a value; otherwise its string form is sent as the
        // image.
        if (account.getPhotoUrl() != null) {
            System.out.println("TT = getPhotoUrl = " + account.getPhotoUrl().toString());
            photo = account.getPhotoUrl().toString();
        }
        // id, display name and email come straight from the account the options in initGoogleLogin
        // requested.
        String id = account.getId();
        String email = account.getEmail();

        socialLoginApi("google", id, account.getDisplayName(), email, photo);
        // Signs out of the Google client after the backend call has been sent, so the client keeps
        // no signed-in account from this screen.
        mGoogleSignInClient.signOut();
    }
}

/*
 * Collects the address, city and phone number that finish a sign-up and posts them to "api/user".
 * Setup binds the views, prefills the phone field with AppUtils.getCountryCallingCode and requests
 * the city list, which GetCityHandler turns into spinner items under a placeholder. The button
 * runs attemptCompleteSignUp, which checks the fields in order and calls completeSignUpApi when
 * online. On success, CompleteSignUpHandler marks sign-up done, saves the returned user and
 * restarts at MainActivity in a fresh task; on error it brings the button back.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.ContentLoadingProgressBar;

import com.android.volley.Request;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.ui.models.CityModel;
import com.solbeTro.ui.models.UserModel;
import com.solbeTro.ui.spinner.Item;
import com.solbeTro.ui.spinner.ItemAdapter;
import com.solbeTro.ui.spinner.SpinnerItem;
import com.solbeTro.util.AppUtils;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class CompleteSignUpActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CompleteSignUpActivity_TAG";
    private AppCompatSpinner mSpCity;
    private EditText mEtAddressLine;
    private EditText mEtPhoneNumber;
    private Button mBtnCompleted;
    /**
     * Progress bar shown in place of the button while the sign-up request is pending.
     */
    private ContentLoadingProgressBar mLoading;


    /**
     * Swaps the button for the progress bar; only CompleteSignUpHandler.onError swaps it back,
     * since a success leaves the screen.
     */
    private void completeSignUpApi(String addressLine, String cityId, String phoneNumber) {
        mLoading.setVisibility(View.VISIBLE);
        mBtnCompleted.setVisibility(View.GONE);
        String URL = ApiConfig.getBaseUrl() + "api/user";
        ApiRequests.sendJsonRequest(this, URL, new CompleteSignUpHandler(), null, RequestParams.createAddressJson(addressLine, cityId, phoneNumber), Request.Method.POST, TAG);
    }


    private void getCityApi() {
        // showViews(0) holds until GetCityHandler calls showViews(1) on success; GetCityHandler
        // does not override onError, so this file switches only after a success.
        showViews(0);
        String URL = ApiConfig.getBaseUrl() + "api/city";
        ApiRequests.sendJsonRequest(this, URL, new GetCityHandler(), null, RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }

    private void init() {
        mSpCity = findViewById(R.id.sp_city);
        mEtAddressLine = findViewById(R.id.et_address_line);
        mEtPhoneNumber = findViewById(R.id.et_phone_number);
        // The field starts with the calling code, and the cursor is moved after it so typing
        // continues past the prefix.
        mEtPhoneNumber.setText(AppUtils.getCountryCallingCode(this));
        mBtnCompleted = findViewById(R.id.btn_completed);
        mBtnCompleted.setOnClickListener(this);
        mLoading = findViewById(R.id.loading);
        Selection.setSelection(mEtPhoneNumber.getText(), mEtPhoneNumber.getText().length());
        // Keep the calling code prefix in front of the phone number.
        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that breaks the prefix resets the field to the bare code and drops the
                // rest. With prefix "+44" and text "+44123", deleting the second "4" gives
                // "+4123", which fails the check and becomes "+44". The reset fires the watcher
                // again, but the new text passes, so it stops there.
                if (!s.toString().startsWith(AppUtils.getCountryCallingCode(CompleteSignUpActivity.this))) {
                    mEtPhoneNumber.setText(AppUtils.getCountryCallingCode(CompleteSignUpActivity.this));
                    Selection.setSelection(mEtPhoneNumber.getText(), mEtPhoneNumber.getText().length());

                }

            }
        });
        initViews();
        getCityApi();
    }

    /**
     * Treats a selected item with id "-1" as no city chosen. The visible spinner row's tv_content
     * gets an empty error and red text, the spinner takes focus, and false stops the attempt.
     */
    private boolean validateInput() {
        Item item = (Item) mSpCity.getSelectedItem();
        if (item.getId().equals("-1")) {
            TextView tvContent = (TextView) mSpCity.getSelectedView().findViewById(R.id.tv_content);
            tvContent.setError("");
            tvContent.setTextColor(getResources().getColor(R.color.red));
            mSpCity.requestFocus();
            return false;
        }
        return true;
    }


    public void attemptCompleteSignUp() {
        // Reset errors.
        mEtAddressLine.setError(null);
        mEtPhoneNumber.setError(null);
        // Store values at the time of the sign up attempt.
        String addressLine = mEtAddressLine.getText().toString();
        String phoneNumber = mEtPhoneNumber.getText().toString();
        Item item = (Item) mSpCity.getSelectedItem();
        String cityId = item.getId();

        // Checks run in order and stop at the first failure: address present, phone present, phone
        // valid, then a city chosen.
        if (!InputValidator.isNotEmpty(mEtAddressLine, this)) return;
        if (!InputValidator.isNotEmpty(mEtPhoneNumber, this)) return;
        if (!InputValidator.isValidPhone(mEtPhoneNumber, this)) return;
        if (!validateInput()) return;

        // Check for a internet connection.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Internet err, display a notification to the user and exit early
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else { // call sign up api
            try {
                // A keyboard failure is only logged, so the request still goes out.
                KeyboardUtils.hideKeyboard(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            completeSignUpApi(addressLine, cityId, phoneNumber);
        }

    }


    public void initCitySpinner(ArrayList<CityModel> cityModelArrayList) {
        // Copies the cities into a new list, which leaves the parsed list unchanged, and puts the
        // placeholder first; the spinner opens on position 0, the placeholder.
        List<Item> items = new ArrayList<>(cityModelArrayList);
        items.add(0, SpinnerItem.getDefaultCancel(getString(R.string.select_your_city)));
        mSpCity.setAdapter(new ItemAdapter(this, items));

    }

    @Override
    public void loadData(boolean showLoading) {
        getCityApi();
    }

    @Override
    public void onClick(View view) {
        // The activity is the click listener only for btn_completed, so other ids are ignored.
        if (view.getId() == R.id.btn_completed) {
            attemptCompleteSignUp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_sign_up);
        initViews();
        init();
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending city and sign-up requests tagged with TAG when the screen is destroyed;
        // a hidden screen keeps them, so their answers still end the wait.
        VolleyManager.getInstance().cancelAll(TAG);
    }

    private class GetCityHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement object) {
            showViews(1);
            Gson gson = new Gson();
            String json = String.valueOf(object);
            ArrayList<CityModel> cityModelArrayList = gson.fromJson(json, new TypeToken<List<CityModel>>() {
            }.getType());
            initCitySpinner(cityModelArrayList);

        }
    }

    private class CompleteSignUpHandler extends BaseHandler {
        @Override
        public void onError(int type, String message) {
            super.onError(type, message);
            mLoading.setVisibility(View.GONE);
            mBtnCompleted.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(JsonElement object) {
            // Both stored sign-up flags are updated and the returned user saved before
            // MainActivity starts.
            mSharedPreferencesManager.setSignUpCompleted(true);
            Gson gson = new Gson();
            String json = String.valueOf(object);
            UserModel userModel = gson.fromJson(json, UserModel.class);
            mSharedPreferencesManager.saveUser(userModel);
            mSharedPreferencesManager.setCompleteSignUpRequired(false);
            Intent mainIntent = new Intent(CompleteSignUpActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from
            // MainActivity cannot return to the sign-up screens.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
        }
    }
}

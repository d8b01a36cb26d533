/*
 * Shows the signed-in user's account: name, email, avatar, subscription name and expiry. It also
 * offers a button to change the password and a tap on the avatar to preview it. The data either
 * comes ready from an intent extra or is fetched with a GET to api/user/account. Both paths store
 * it in mMyAccountResponseModel and end in showData. The change-password button is hidden when the
 * stored user has a provider name.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.models.SubscriptionModel;
import com.solbeTro.ui.models.UserModel;
import com.solbeTro.ui.models.response.GetMyAccountResponseModel;

public class MyAccountActivity extends BaseActivity<GetMyAccountResponseModel> {

    //widgets
    private TextView mTvName;
    private TextView mTvEmail;
    private TextView mTvSubscription;
    private TextView mTvDate;
    private ImageView mIvImage;
    private Button mBtnChangePassword;
    // vars
    private GetMyAccountResponseModel mMyAccountResponseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initToolbar(getString(R.string.my_account));
        initViews();
        setListener();
        // The model comes from the "ACCOUNT" extra read in receiveData; opened without it (from an
        // "account" notification) the account is loaded as the settings tab loads it.
        if (mMyAccountResponseModel != null) showData(mMyAccountResponseModel); else loadData(true);
    }

    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);
        // GET with an empty JSON body; the parsed model is stored before showData so the avatar
        // preview uses the same data.
        ApiRequests.sendJsonRequest(mContext, ApiConfig.getBaseUrl() + "api/user/account", new BaseHandler() {
            @Override
            public void onSuccess(com.google.gson.JsonElement response) {
                mMyAccountResponseModel = new com.google.gson.Gson().fromJson(String.valueOf(response), GetMyAccountResponseModel.class);
                showData(mMyAccountResponseModel);
            }
        }, null, RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }

    private void setListener() {
        mBtnChangePassword.setOnClickListener(v -> startActivity(new Intent(this, ChangePasswordActivity.class)));
        mIvImage.setOnClickListener(v -> {
            Intent i = new Intent(mContext, PreviewImageActivity.class);
            // The preview receives the image URL under the "path" extra.
            i.putExtra("path", mMyAccountResponseModel.getUser().getImage());
            startActivity(i);
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        mBtnChangePassword = findViewById(R.id.btn_change_password);
        mTvDate = findViewById(R.id.tv_date);
        mTvEmail = findViewById(R.id.tv_email);
        mTvSubscription = findViewById(R.id.tv_subscription);
        mIvImage = findViewById(R.id.iv_image);
        mTvName = findViewById(R.id.tv_name);
        // social-login accounts have no password to change
        if (mSharedPreferencesManager.getUser().getProvider_name() != null) {
            mBtnChangePassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void receiveData() {
        super.receiveData();
        if (getIntent() != null && getIntent().hasExtra("ACCOUNT")) {
            // getParcelableExtra only accepts a Parcelable type, so GetMyAccountResponseModel is
            // one.
            mMyAccountResponseModel = getIntent().getParcelableExtra("ACCOUNT");
        }
    }

    @Override
    public void showData(GetMyAccountResponseModel getMyAccountResponseModel) {
        super.showData(getMyAccountResponseModel);
        // bind data
        UserModel user = getMyAccountResponseModel.getUser();
        SubscriptionModel subscription = getMyAccountResponseModel.getSubscription();
        // showData expects a model whose user and subscription are both present; each is read
        // without a check.
        mTvName.setText(user.getName());
        mTvEmail.setText(user.getEmail());
        mTvSubscription.setText(subscription.getName());
        // The expiry is shown as the string the model holds, with no formatting.
        mTvDate.setText(subscription.getExpireAt());
        // The same placeholder_user drawable shows while loading and if the load fails.
        Glide.with(mContext).load(user.getImage())
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user)
                .into(mIvImage);
    }
}

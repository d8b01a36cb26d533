/*
 * Fetches an about-us text from the server, shows it as styled text, and opens the privacy policy
 * screen when that link is tapped. onCreate calls init before loadData, which sends a GET to the
 * base URL plus "api/about-us" tagged with TAG. The nested handler parses the JSON reply, and
 * showData renders its content.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.ui.models.response.GetAboutUsResponseModel;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AboutUsActivity_TAG";
    private TextView mTvAboutUs;
    private TextView mTvPrivacyPolicy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initToolbar(getString(R.string.about_us));
        initViews();
        // Must run before loadData so mTvAboutUs is set by the time showData writes to it.
        init();
        loadData(true);

    }

    private void getAboutUsApi() {
        showViews(0);
        // The request is a GET with an empty JSON body. TAG is what onDestroy uses to cancel it.
        ApiRequests.sendJsonRequest(this, ApiConfig.getBaseUrl() + "api/about-us", new GetAboutUsHandler(), null,
                RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }

    private void init() {
        mTvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        mTvPrivacyPolicy.setOnClickListener(this);
        mTvAboutUs = findViewById(R.id.tv_about_us);
    }


    @Override
    public void loadData(boolean showLoading) {
        getAboutUsApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with TAG, the tag getAboutUsApi passes, so a reply
        // arriving after the screen is destroyed is not delivered to these views. A hidden
        // screen keeps its request and shows the answer on return.
        VolleyManager.getInstance().cancelAll(TAG);
    }

    private class GetAboutUsHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement response) {
            // Concatenating with "" turns the JsonElement into its JSON text through toString,
            // which Gson then parses.
            GetAboutUsResponseModel aboutUsResponse = new Gson().fromJson(response + "", GetAboutUsResponseModel.class);
            showData(aboutUsResponse);
        }
    }

    private void showData(GetAboutUsResponseModel aboutUsResponse) {
        showViews(1);
        // Html.fromHtml turns markup in the content into styled text rather than showing the raw
        // tags.
        mTvAboutUs.setText(Html.fromHtml(aboutUsResponse.getContent()));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // init registers this listener only on the privacy policy view.
        if (id == R.id.tv_privacy_policy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
    }
}

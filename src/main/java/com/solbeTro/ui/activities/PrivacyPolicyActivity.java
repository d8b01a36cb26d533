/*
 * Fetches the privacy policy with a GET to "api/privacy" and shows its content as formatted HTML
 * text. onCreate sets up the toolbar and views, then loadData sends the request.
 * GetPrivacyPolicyHandler parses the JSON into GetAboutUsResponseModel and passes it to showData.
 */
package com.solbeTro.ui.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.ui.models.response.GetAboutUsResponseModel;

public class PrivacyPolicyActivity extends BaseActivity {

    private static final String TAG = "PrivacyPolicyActivity_TAG";
    private TextView mTvBodyPrivacyPolicy;

    private void getPrivacyPolicyApi() {
        // Switches the base screen state to 0 before sending. showData switches it to 1 when the
        // content arrives.
        showViews(0);

        ApiRequests.sendJsonRequest(this, ApiConfig.getBaseUrl()
                        + "api/privacy", new GetPrivacyPolicyHandler(), null,
                RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }

    private void init() {
        mTvBodyPrivacyPolicy = findViewById(R.id.tv_body_privacy_policy);
    }

    private void showData(GetAboutUsResponseModel getAboutUsResponseModel) {
        showViews(1);
        // Html.fromHtml turns the content's tags into styled text, so markup is rendered rather
        // than shown raw.
        mTvBodyPrivacyPolicy.setText(Html.fromHtml(getAboutUsResponseModel.getContent()));
    }

    @Override
    public void loadData(boolean showLoading) {
        getPrivacyPolicyApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initToolbar(getString(R.string.privacy_policy));
        initViews();
        init();
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending request tagged with TAG once the screen is gone. Requests are sent from
        // onCreate and Retry, so a hidden screen keeps its request and shows the answer on return.
        VolleyManager.getInstance().cancelAll(TAG);
    }

    private class GetPrivacyPolicyHandler extends BaseHandler {
        private GetPrivacyPolicyHandler() {
            super();
        }

        @Override
        public void onSuccess(JsonElement response) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The JsonElement is turned back into a string and parsed into
            // GetAboutUsResponseModel, of which only getContent is read.
            GetAboutUsResponseModel summary = gson.fromJson(String.valueOf(response), GetAboutUsResponseModel.class);
            showData(summary);
        }
    }
}

/*
 * Starts the app with no layout of its own: it fetches the category list, saves it, then opens
 * MainActivity when logged in or StartPageActivity otherwise, closing itself either way.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.models.response.CategoryResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes false for showLoading; this screen sets no layout.
        loadData(false);
    }

    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);
        ApiRequests.sendJsonRequest(this, ApiConfig.getBaseUrl() + "api/category", new SplashHandler(), null,
                RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }

    private class SplashHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement response) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CategoryResponse>>() {
            }.getType();
            // The response is read as a JSON array of categories and saved before the login check,
            // so it is stored whichever screen comes next.
            ArrayList<CategoryResponse> categoryResponseList = gson.fromJson(String.valueOf(response), type);
            mSharedPreferencesManager.saveCategories(categoryResponseList);
            if (mSharedPreferencesManager.isLoggedIn()) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, StartPageActivity.class));
            }
            finish();
        }

        @Override
        public void onError(int errorCode, String error) {
            // On any error the app just closes: nothing is saved and no next screen is started.
            finish();
        }
    }

}

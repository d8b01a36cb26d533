/*
 * Lists the user's notifications page by page and opens the matching screen when one is tapped.
 * loadData requests the page in mPageNumber, and GetNotificationHandler hands the response to
 * submitData with the response class. showData resets the toolbar badge to zero and appends the
 * page's items with the total page count. The adapter is given onItemClickListener, which picks
 * the target activity from the notification type.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.adapters.NotificationListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.NotificationModel;
import com.solbeTro.ui.models.response.GetNotificationResponseModel;

public class NotificationActivity extends BaseActivity<GetNotificationResponseModel> {

    // opens the screen matching the notification type
    private final OnItemClickListener<NotificationModel> onItemClickListener = (data, position) -> {
        Intent i;
        Integer objectId;
        if (data.getType() != null) {
            switch (data.getType()) {
                case "service_comment":
                    i = new Intent(this, ReplyActivity.class);
                    // The object id goes to ReplyActivity under "comment_id"; the request case
                    // below uses "request_id" instead.
                    objectId = data.getObjectId();
                    i.putExtra("comment_id", objectId);
                    break;
                case "service_request":
                    i = new Intent(this, RequestDetailsActivity.class);
                    objectId = data.getObjectId();
                    i.putExtra("request_id", objectId);
                    break;
                case "account":
                    // "account" opens MyAccountActivity with no extra, so that screen loads the
                    // account itself.
                    i = new Intent(this, MyAccountActivity.class);
                    break;
                default:
                    // Unknown types, like a null type below, open a new NotificationActivity.
                    i = new Intent(this, NotificationActivity.class);
                    break;
            }
        } else
            i = new Intent(this, NotificationActivity.class);
        // Each tap starts a new activity on top; this list stays underneath.
        startActivity(i);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initToolbar(getString(R.string.notifications));
        initViews();
        initList();
        loadData(true);
    }

    @Override
    public void initList() {
        super.initList();
        // mRvList comes from the base initViews, which onCreate calls before initList.
        mAdapter = new NotificationListAdapter(mContext, onItemClickListener);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);
        // Example: with mPageNumber 2 the URL ends in api/notification?page=2.
        String url = ApiConfig.getBaseUrl() + "api/notification?page=" + mPageNumber;
        // method 0 = GET
        ApiRequests.sendJsonRequest(mContext, url, new GetNotificationHandler(), null, RequestParams.createEmptyJson(), Request.Method.GET, TAG);


    }

    private class GetNotificationHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement response) {
            // submitData gets the response along with the class to parse it into.
            submitData(response, GetNotificationResponseModel.class);
        }
    }

    @Override
    public void showData(GetNotificationResponseModel getNotificationResponseModel) {
        super.showData(getNotificationResponseModel);
        // The badge count is set to 0 each time a page is shown.
        updateToolbarNotificationNumber(0);
        // The page's items are added together with the total page count from the same response.
        addToList(getNotificationResponseModel.getItems(), getNotificationResponseModel.getTotalPages());
    }
}

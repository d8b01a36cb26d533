/*
 * Lists the comments of one service, identified by the "SERVICE_ID" extra, and opens ReplyActivity
 * for a comment's replies. loadData fetches the list, and CommentsHandler parses it into showData,
 * which fills the adapter and the count label. onResume calls reloadData, so the list is rebuilt
 * on first show and again on every return, such as coming back from ReplyActivity.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.adapters.CommentListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.response.CommentResponse;
import com.solbeTro.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends BaseActivity<ArrayList<CommentResponse>> {
    /**
     * The item and reply-item listeners do nothing; only onReplyClickListener acts.
     */
    private final OnItemClickListener<CommentResponse> onItemClickListener = (model, position) -> {

    };
    private final OnItemClickListener<CommentResponse> onReplyItemClickListener = (model, position) -> {

    };
    private final OnItemClickListener<CommentResponse> onReplyClickListener = (model, position) -> {
        // The reply screen gets only the comment's id, taken from getBase(), under "comment_id".
        Intent replyIntent = new Intent(CommentsActivity.this, ReplyActivity.class);
        replyIntent.putExtra("comment_id", model.getBase().getId());
        startActivity(replyIntent);
    };
    /**
     * Stays 0 when the extra is missing, and 0 is then sent as the service_id query value.
     */
    private int mServiceId = 0;
    private TextView mTvCountComments;

    @Override
    public void initList() {
        super.initList();
        mAdapter = new CommentListAdapter(mContext, this, onItemClickListener, onReplyItemClickListener, onReplyClickListener);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public void initViews() {
        super.initViews();
        mTvCountComments = findViewById(R.id.tv_count_comments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        receiveData();
        // Paired with KeyboardUtils.hideKeyboard in onBackPressed.
        KeyboardUtils.hideKeyboardOnStart(this);
        initToolbar(getString(R.string.comments));
        initViews();
        initList();
        setupListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreate, so this is also the first load; the adapter made in initList
        // is replaced at once here.
        reloadData();
    }

    @Override
    public void receiveData() {
        super.receiveData();
        if (getIntent() != null) {
            if (getIntent().hasExtra("SERVICE_ID")) {
                mServiceId = getIntent().getIntExtra("SERVICE_ID", 0);
            }
        }
    }

    @Override
    public void showData(ArrayList<CommentResponse> model) {
        super.showData(model);
        mAdapter.addAll(model);
        // Shows the size of the list just received: three comments give "(3)", and an empty list
        // gives "(0)".
        mTvCountComments.setText("(" + model.size() + ")");
    }

    public void reloadData() {
        // Drops the old adapter and binds a new one, so rows from an earlier load are not kept
        // when showData appends.
        mAdapter.clear();
        mAdapter = new CommentListAdapter(mContext, this, onItemClickListener, onReplyItemClickListener, onReplyClickListener);
        mRvList.setAdapter(mAdapter);
        loadData(true);
    }

    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);
        // The service id goes into the query string. RequestParams.createEmptyJson() adds nothing else.
        String URL = ApiConfig.getBaseUrl() + "api/service-comment?service_id=" + mServiceId;
        ApiRequests.sendJsonRequest(CommentsActivity.this, URL, new CommentsHandler(), null,
                RequestParams.createEmptyJson(), Request.Method.GET, BaseActivity.TAG);
    }

    @Override
    public void setupListener() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(CommentsActivity.this);
    }

    /**
     * Parses the JSON array into CommentResponse objects and passes them to showData; onError only
     * defers to BaseHandler.
     */
    private class CommentsHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement object) {
            ArrayList<CommentResponse> commentResponseArrayList = new Gson().fromJson(String.valueOf(object), new TypeToken<List<CommentResponse>>(){}.getType());
            showData(commentResponseArrayList);
        }

        @Override
        public void onError(int type, String message) {
            super.onError(type, message);
        }
    }
}

/*
 * Shows one comment with its replies and lets the user post a reply to it. The comment id from the
 * intent builds the GET URL. CommentsHandler hands the JSON to submitData, and showData keeps the
 * parsed CommentResponse and adds it to the list. The text watcher decides whether the send button
 * is active, and sendReply posts a multipart request. On success, ReplyHandler calls reloadData,
 * which clears the field and fetches the comment again so the new reply appears.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.bumptech.glide.Glide;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.KeyboardUtils;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.ui.adapters.CommentListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.response.CommentResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class ReplyActivity extends BaseActivity<CommentResponse> {


    /**
     * Null until the first load arrives. The text watcher keeps sending disabled while it is null,
     * because sendReply reads its service id.
     */
    private CommentResponse mCommentResponse;
    private TextView mTvReplies;
    private EditText mEtComment;
    private ContentLoadingProgressBar mPbSecondLoading;
    private CircleImageView mIvProfileComment;

    /**
     * Taken from the "comment_id" extra, defaulting to 0 when missing, and appended to the replies
     * URL.
     */
    private int mCommentId;
    /**
     * Both listeners ignore taps on items.
     */
    private final OnItemClickListener<CommentResponse> onItemClickListener = (o, position) -> {
    };

    private final OnItemClickListener<CommentResponse> onReplyItemClickListener = (o, position) -> {
    };

    private void sendReply() {
        int commentId;

        mPbSecondLoading.setVisibility(View.VISIBLE);
        mIvAddReply.setVisibility(View.INVISIBLE);

        // The parent id sent with the reply is the base id of the list's first item, which
        // showData added. With an empty list, 0 is sent instead.
        if (mAdapter.getItemCount() > 0) {
            commentId = ((CommentListAdapter) mAdapter).getItem(0).getBase().getId();
        } else {
            commentId = 0;
        }

        // Posts the typed text, the loaded comment's service id and the parent id, tagged with
        // TAG.
        ApiRequests.sendMultipartRequest(this, ApiConfig.getBaseUrl()
                        + "api/service-comment", new ReplyHandler(), null,
                RequestParams.createCommentJson(mEtComment.getText()
                        .toString(), mCommentResponse.getService().getId(), commentId),
                new HashMap<>(), Request.Method.POST, TAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);

        // receiveData must run before loadData, because the URL uses mCommentId. initViews must
        // run before setupListener, because the listeners attach to the views found there.
        receiveData();
        KeyboardUtils.hideKeyboardOnStart(this);
        initToolbar(getString(R.string.replies));
        initViews();
        initList();
        setupListener();
        loadData(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the screen disables sending and clears the field. Clearing fires
        // onTextChanged with empty text, which keeps the button disabled.
        mIvAddReply.setEnabled(false);
        mIvAddReply.setClickable(false);
        mIvAddReply.setFocusable(false);
        mIvAddReply.setAlpha(0.5f);

        mEtComment.setText("");
    }

    @Override
    public void initList() {
        super.initList();

        mAdapter = new CommentListAdapter(mContext, this, onItemClickListener, onReplyItemClickListener, null);

        mRvList.setAdapter(mAdapter);
    }

    @Override
    public void initViews() {
        super.initViews();

        mIvAddReply = findViewById(R.id.iv_add_comment);
        mPbSecondLoading = findViewById(R.id.pb_second_loading);
        mTvReplies = findViewById(R.id.tv_count_comments);
        mEtComment = findViewById(R.id.et_comment);
        mIvProfileComment = findViewById(R.id.iv_profile_comment);
    }

    @Override
    public void receiveData() {
        Intent intent = getIntent();
        mCommentId = intent.getIntExtra("comment_id", 0);
    }

    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);

        String urlReplies = ApiConfig.getBaseUrl() + "api/service-comment/" + mCommentId;

        ApiRequests.sendJsonRequest(this, urlReplies, new CommentsHandler(), null,
                RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }
    
    public void reloadData() {
        // Clears the old adapter and swaps in a new one, so the reloaded comment is not added
        // after the old copy.
        mAdapter.clear();
        mAdapter = new CommentListAdapter(mContext, this, onItemClickListener, onReplyItemClickListener, null);
        mRvList.setAdapter(mAdapter);
        mEtComment.setText("");
        mIvAddReply.setEnabled(false);
        mIvAddReply.setAlpha(0.5f);

        loadData(true);
    }

    @Override
    public void setupListener() {
        mIvAddReply.setOnClickListener(v -> {
            // Hides the keyboard before the request starts.
            KeyboardUtils.hideKeyboard(mContext, mIvAddReply);
            sendReply();
        });

        mEtComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Sending is enabled only when the text is non-blank, the device is online and the
                // comment being answered has loaded. Connectivity is checked only when the text
                // changes.
                if (s.length() == 0 || InputValidator.isBlank(
                        mEtComment.getText().toString())
                        || !NetworkUtils.isNetworkAvailable(ReplyActivity.this)
                        || mCommentResponse == null) {
                    mIvAddReply.setEnabled(false);
                    mIvAddReply.setClickable(false);
                    mIvAddReply.setFocusable(false);
                    mIvAddReply.setAlpha(0.5f);

                } else {
                    mIvAddReply.setEnabled(true);
                    mIvAddReply.setClickable(true);
                    mIvAddReply.setAlpha(1.0f);
                }
            }

        });
    }

    @Override
    public void showData(CommentResponse data) {
        super.showData(data);
        mCommentResponse = data;
        mAdapter.add(data);

        // Shows the number of direct children; three replies show as "(3)".
        mTvReplies.setText("(" + data.getChildren().size() + ")");

        // The logged-in user's avatar is loaded only when an image is set. Otherwise the view
        // keeps what the layout gives it.
        if (mSharedPreferencesManager.getUser().getImage() != null) {
            Glide.with(mContext).load(mSharedPreferencesManager.getUser().getImage()).placeholder(R.drawable.placeholder_user)
                    .error(R.drawable.placeholder_user).into(mIvProfileComment);
        }
    }

    private class CommentsHandler extends BaseHandler {
        private CommentsHandler() {
            super();
        }

        @Override
        public void onError(int errCode, String body) {
            super.onError(errCode, body);

        }

        @Override
        public void onSuccess(JsonElement response) {
            // Passes the JSON and the target class to the base submitData.
            submitData(response, CommentResponse.class);
        }
    }

    private class ReplyHandler extends BaseHandler {
        private ReplyHandler() {
            super();
        }

        @Override
        public void onError(int errCode, String body) {
            super.onError(errCode, body);

            // On failure the spinner is hidden and the send button shown again, and the typed text
            // is kept so the user can retry.
            mPbSecondLoading.setVisibility(View.INVISIBLE);
            mIvAddReply.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(JsonElement response) {

            // reloadData refreshes the list and clears the field before the button comes back.
            reloadData();

            mPbSecondLoading.setVisibility(View.INVISIBLE);
            mIvAddReply.setVisibility(View.VISIBLE);
        }
    }


}

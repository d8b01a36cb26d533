/*
 * Shows the details of one service, chosen by an id from the intent, together with its first
 * comment, and lets the user post a comment or open the gallery, the full comment list or the edit
 * screen. The data comes from `onResume`: while `mIsReloadData` is true, `reloadData` resets the
 * comment box, installs a fresh adapter and calls `loadData`. `ServiceHandler` parses the reply
 * into a `ServiceDetailsResponse` and hands it to `showData`, which fills the views and clears the
 * flag. Actions that can change the data set the flag again before leaving, so coming back
 * triggers a new fetch. A posted comment also ends in `reloadData`.
 */
package com.solbeTro.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import com.bumptech.glide.Glide;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.adapters.CommentListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.AttachmentModel;
import com.solbeTro.ui.models.response.CommentResponse;
import com.solbeTro.ui.models.response.ServiceDetailsResponse;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.KeyboardUtils;
import com.solbeTro.util.NetworkUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceActivity extends BaseActivity<ServiceDetailsResponse> {

    private TextView mTvServiceActive, mTvServiceCategory, mTvServiceTitle
            , mTvServiceDescription, mTvServicePrice, mTvCountAttachment, mTvMore
            , mTvServiceExtraFees, mTvServiceRate, mTvComments
            , mTvServiceCountComments, mTvNoComments, mTvDiscount, mTvPer, mTvPerDiscount;
    private View mVGallery, mVComments, mVExtraFees;
    private ContentLoadingProgressBar mPbSecondLoading;
    private ArrayList<AttachmentModel> mAttachmentList;
    private EditText mEtComment;
    /**
     * Stays 0 when the intent has no "SERVICE_DETAILS" extra, and the details request is then
     * built with 0 as the id.
     */
    private int mIdService = 0;
    /**
     * `mIsMaxLines` records whether the description is expanded. `mIsReloadData` starts true so
     * that the first `onResume` performs the initial fetch.
     */
    private boolean mIsMaxLines = false, mIsReloadData = true;
    private ImageView mIvEdit;
    private CircleImageView mIvProfileComment;
    /**
     * The last response shown, which the edit screen receives as "EDIT_SERVICE". It is null until
     * `showData` runs for the first time.
     */
    private ServiceDetailsResponse mDetailsResponse;

    /**
     * This listener and the next are handed to the adapter but do nothing when called.
     */
    private final OnItemClickListener<CommentResponse> onItemClickListener = (item, position) -> {
    };

    private final OnItemClickListener<CommentResponse> onReplyItemClickListener = (item, position) -> {
    };

    /**
     * Opens `ReplyActivity` for the tapped comment, passing its id under "comment_id".
     */
    private final OnItemClickListener<CommentResponse> onReplyClickListener = (item, position) -> {
        Intent intent = new Intent(ServiceActivity.this, ReplyActivity.class);
        intent.putExtra("comment_id", item.getBase().getId());
        startActivity(intent);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service);

        receiveData();
        initToolbar(getString(R.string.service));
        initViews();
        initList();
        setupListener();
        // Tracks the soft keyboard by comparing the root view height with the bottom of the
        // visible window frame. Global layout fires on every layout pass, so the
        // `isKeyboardShowing` guards let the callback run only when the state actually flips.
        mVData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mVData.getWindowVisibleDisplayFrame(r);

                // This is the part of the root view hidden below the visible frame. For example,
                // with a root height of 2000 and a visible bottom of 1200, the value is 800, which
                // is above the 15% threshold of 300, so the keyboard counts as open. A bottom of
                // 1950 gives 50, which counts as closed.
                int keypadHeight = mVData.getRootView().getHeight() - r.bottom;

                Log.d(TAG, "keypadHeight = " + keypadHeight);


                if (keypadHeight > mVData.getRootView().getHeight() * 0.15) {

                    // keyboard is opened
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                        onKeyboardVisibilityChanged(true);
                    }
                } else {

                    // keyboard is closed
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                        onKeyboardVisibilityChanged(false);
                    }
                }
            }
        });
    }

    @Override
    public void initList() {
        super.initList();
        // Builds the adapter the same way `reloadData` does, with the same three listeners.
        mAdapter = new CommentListAdapter(mContext, this, onItemClickListener, onReplyItemClickListener
                , onReplyClickListener);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public void initViews() {
        super.initViews();
        mTvDiscount = findViewById(R.id.tv_discount);
        mIvProfileComment = findViewById(R.id.iv_profile_comment);
        mTvPerDiscount = findViewById(R.id.tv_per_discount);
        // The discount and per-item labels start hidden, and `showData` shows them only for the
        // price cases that need them.
        mTvPerDiscount.setVisibility(View.GONE);
        mTvDiscount.setVisibility(View.GONE);

        mTvPer = findViewById(R.id.tv_per);
        mTvPer.setVisibility(View.GONE);

        mPbSecondLoading = findViewById(R.id.pb_second_loading);
        mTvServiceCategory = findViewById(R.id.tv_service_category);
        mTvServiceActive = findViewById(R.id.tv_service_active);
        mTvCountAttachment = findViewById(R.id.tv_count_attachment);
        mTvServiceDescription = findViewById(R.id.tv_service_description);
        mTvServiceTitle = findViewById(R.id.tv_service_title);
        mTvServicePrice = findViewById(R.id.tv_service_price);
        mTvServiceCountComments = findViewById(R.id.tv_service_count_comments);
        mTvNoComments = findViewById(R.id.tv_no_comments);
        mTvServiceExtraFees = findViewById(R.id.tv_service_extra_fees);
        mTvServiceRate = findViewById(R.id.tv_service_rate);
        mVComments = findViewById(R.id.constraint_comments);
        mVGallery = findViewById(R.id.v_gallery);
        mTvMore = findViewById(R.id.tv_more);
        mTvComments = findViewById(R.id.tv_comments);
        mEtComment = findViewById(R.id.et_comment);
        mIvEdit = findViewById(R.id.iv_edit);
        mEtComment = findViewById(R.id.et_comment);
        mIvAddReply = findViewById(R.id.iv_add_comment);
        // The send button starts disabled and half transparent. The text watcher enables it only
        // once the box holds non-blank text.
        mIvAddReply.setEnabled(false);
        mIvAddReply.setClickable(false);
        mIvAddReply.setFocusable(false);
        mIvAddReply.setAlpha(.5f);
        mEtComment.setText(null);
        mVExtraFees = findViewById(R.id.v_extra_fees);

    }

    @Override
    public void receiveData() {
        // The service id arrives as an int extra, and the extra is read only when the intent
        // exists and has that key.
        if (getIntent() != null && getIntent().hasExtra("SERVICE_DETAILS")) {
            mIdService = getIntent().getIntExtra("SERVICE_DETAILS", 0);
        }
    }

    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);
        // GET request whose query asks for the service together with its comments. The reply goes
        // to `ServiceHandler`, and the request carries `TAG`.
        ApiRequests.sendJsonRequest(
                this, ApiConfig.getBaseUrl() + "api/service/" + mIdService + "?filter=with-comments"
                , new ServiceHandler(),
                null, RequestParams.createEmptyJson(), Request.Method.GET, TAG
        );
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 belongs to the edit screen. A `RESULT_OK` result that carries
        // "IS_ALLOW_BACK" closes this screen, and any other OK result refetches through `onRetry`.
        // Other codes and results are ignored, and the super call is skipped here, which the lint
        // suppression acknowledges.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("IS_ALLOW_BACK")) {
                    finish();
                } else {
                    onRetry();
                }
            }
        }
    }

    @Override
    public void setupListener() {
        // Toggles the description between unlimited lines, labelled "less", and four lines,
        // labelled "more". The link stays visible in both states.
        mTvMore.setOnClickListener(view -> {
            if (!mIsMaxLines) {
                mTvServiceDescription.setMaxLines(Integer.MAX_VALUE);
                mTvMore.setVisibility(View.VISIBLE);
                mTvMore.setText(getString(R.string.less));
                mIsMaxLines = true;
            } else {
                mTvServiceDescription.setMaxLines(4);
                mTvMore.setVisibility(View.VISIBLE);
                mTvMore.setText(getString(R.string.more));
                mIsMaxLines = false;
            }
        });

        mVGallery.setOnClickListener(view -> {
            // The attachment list is filled by `showData` and is passed as an extra to the gallery
            // screen only when it is non-empty.
            if (!mAttachmentList.isEmpty()) {
                Intent intent = new Intent(ServiceActivity.this, AttachmentServiceActivity.class);
                intent.putExtra("SERVICE_ATTACHMENT", mAttachmentList);
                startActivity(intent);
            }
        });
        mIvAddReply.setOnClickListener(v -> {
            // Hides the keyboard before sending so the list, which reacts to keyboard changes,
            // settles first.
            KeyboardUtils.hideKeyboard(mContext, mIvAddReply);
            sendComment();
        });
        mTvComments.setOnClickListener(v -> {
            // Opens the full comment list only when at least one comment is loaded. The reload
            // flag is set so that returning refreshes the count and the first comment.
            if (mAdapter.getItemCount() > 0) {
                mIsReloadData = true;
                KeyboardUtils.hideKeyboard(mContext, mTvComments);
                Intent intent = new Intent(ServiceActivity.this, CommentsActivity.class);
                intent.putExtra("SERVICE_ID", mIdService);
                startActivity(intent);
            }
        });
        mEtComment.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only for non-empty, non-blank text while the network
                // is reachable. Network state is checked only on each text change, so the button
                // reflects connectivity at the last keystroke. The enable branch does not restore
                // focusability.
                if (s.length() == 0 || InputValidator.isBlank(mEtComment.getText().toString()) || !NetworkUtils.isNetworkAvailable(ServiceActivity.this)) {
                    mIvAddReply.setEnabled(false);
                    mIvAddReply.setClickable(false);
                    mIvAddReply.setFocusable(false);
                    mIvAddReply.setAlpha(.5f);
                } else {
                    mIvAddReply.setEnabled(true);
                    mIvAddReply.setClickable(true);
                    mIvAddReply.setAlpha(1f);
                }
            }
        });
        mIvEdit.setOnClickListener(v -> {
            // Marks the data for reload and starts the edit screen with request code 100, which
            // `onActivityResult` handles.
            mIsReloadData = true;
            Intent manageServiceIntent = new Intent(ServiceActivity.this, AddEditServiceActivity.class);
            manageServiceIntent.putExtra("EDIT_SERVICE", mDetailsResponse);
            manageServiceIntent.putExtra("IS_EDIT_SERVICE", true);
            manageServiceIntent.putExtra("SERVICE_ID", 0);
            startActivityForResult(manageServiceIntent, 100);
        });
    }

    /**
     * This method is used to determine if keyboard is show or hide
     *
     * @param isShowing if true is shown else otherwise
     */
    void onKeyboardVisibilityChanged(boolean isShowing) {
        ((CommentListAdapter) mAdapter).isPopupHide = !isShowing;
        // Every row is rebound.
        mAdapter.notifyDataSetChanged();
        System.out.println("keyboard " + isShowing);
    }

    /**
     * The last known keyboard state, which starts false and is flipped only by the layout listener
     * in `onCreate`.
     */
    boolean isKeyboardShowing = false;


    @Override
    public void onResume() {
        super.onResume();
        // Refetches only when a reload was requested. `showData` clears the flag, so returning
        // from a screen that did not set it keeps the current data.
        if (mIsReloadData) {
            reloadData();
        }
    }

    public void reloadData() {
        mEtComment.setText("");
        mIvAddReply.setEnabled(false);
        mIvAddReply.setClickable(false);
        mIvAddReply.setFocusable(false);
        mIvAddReply.setAlpha(.5f);
        // Empties the old adapter and swaps in a new one, so comments from the previous load do
        // not remain. `showData` then adds the first comment to the new adapter.
        mAdapter.clear();
        mAdapter = new CommentListAdapter(mContext, this, onItemClickListener, onReplyItemClickListener
                , onReplyClickListener);
        mRvList.setAdapter(mAdapter);
        loadData(true);
    }

    private void sendComment() {
        // The spinner replaces the send button until one of the `ServiceCommentHandler` callbacks
        // restores it.
        mPbSecondLoading.setVisibility(View.VISIBLE);
        mIvAddReply.setVisibility(View.INVISIBLE);
        int idReply = 0;
        // The id of the first loaded comment is sent as the reply id, and 0 is sent when no
        // comment is loaded. For example, with one comment of id 42 the request carries 42.
        if (mAdapter.getItemCount() > 0) {
            idReply = ((CommentListAdapter) mAdapter).getItem(0).getBase().getId();
        }
        // Multipart POST with an empty file map, so only the comment text and the ids are sent.
        ApiRequests.sendMultipartRequest(
                this, ApiConfig.getBaseUrl() + "api/service-comment",
                new ServiceCommentHandler(), null,
                RequestParams.createCommentJson(mEtComment.getText().toString()
                        , mIdService, idReply), new HashMap<>(), Request.Method.POST, TAG);
    }

    @Override
    public void showData(ServiceDetailsResponse serviceDetails) {
        super.showData(serviceDetails);
        mIsReloadData = false;
        mDetailsResponse = serviceDetails;
        // A new list on each load keeps a reload from duplicating attachments.
        mAttachmentList = new ArrayList<>();
        mTvServiceActive.setText(serviceDetails.getBase().is_active() ? R.string.active : R.string.inactive);
        mTvServiceActive.setTextAppearance(this, serviceDetails.getBase().is_active() ? R.style.Text_Color_00AD5D_16_CairoSemiBold : R.style.Text_Color_AD0000_16_CairoSemiBold);

        mTvServiceCategory.setText(serviceDetails.getCategory().getParent().getBase().getTitle());
        mTvServiceTitle.setText(serviceDetails.getCategory().getTitle());
        mTvServiceDescription.setText(serviceDetails.getBase().getDescription());
        // There are four price cases: discount with per-item, per-item only, discount only, or
        // neither. The shown discounted price is the real price minus extra fees. For example, a
        // real price of 9500 with extra fees of 500 displays 9000 plus the currency string, beside
        // the struck-through base price. Only the last case hides the extra fees row.
        mVExtraFees.setVisibility(View.VISIBLE);
        if (serviceDetails.getBase().getDiscount_percetage() > 0 && serviceDetails.getBase().getPer_item() != null) {
            mTvServicePrice.setText(serviceDetails.getBase().getBase_price() + " " + getString(R.string.iqd));
            mTvServicePrice.setPaintFlags(mTvServicePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTvDiscount.setVisibility(View.VISIBLE);
            mTvDiscount.setText((serviceDetails.getBase().getReal_price() - serviceDetails.getBase().getExtra_fees()) + " " + getString(R.string.iqd));
            mTvPer.setVisibility(View.VISIBLE);
            mTvPerDiscount.setText(serviceDetails.getBase().getPer_item());
            mTvPerDiscount.setVisibility(View.VISIBLE);
        } else {
            if (serviceDetails.getBase().getPer_item() != null) {
                mTvServicePrice.setText(serviceDetails.getBase().getBase_price() + " " + getString(R.string.iqd));
                // The price view keeps its paint flags across reloads, so the strike-through is
                // cleared explicitly in each case without a discount.
                mTvServicePrice.setPaintFlags(mTvServicePrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                mTvPer.setVisibility(View.VISIBLE);
                mTvDiscount.setVisibility(View.GONE);
                mTvPerDiscount.setVisibility(View.VISIBLE);
                mTvPerDiscount.setText(serviceDetails.getBase().getPer_item());
            } else {
                if (serviceDetails.getBase().getDiscount_percetage() > 0) {
                    mTvServicePrice.setText(serviceDetails.getBase().getBase_price() + " " + getString(R.string.iqd));
                    mTvServicePrice.setPaintFlags(mTvServicePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    mTvDiscount.setVisibility(View.VISIBLE);
                    mTvDiscount.setText((serviceDetails.getBase().getReal_price() - serviceDetails.getBase().getExtra_fees()) + " " + getString(R.string.iqd));
                    mTvPer.setVisibility(View.GONE);
                    mTvPerDiscount.setVisibility(View.GONE);
                } else {
                    mTvServicePrice.setPaintFlags(mTvServicePrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    mTvServicePrice.setText(serviceDetails.getBase().getBase_price() + " " + getString(R.string.iqd));
                    mVExtraFees.setVisibility(View.GONE);
                    mTvPer.setVisibility(View.GONE);
                    mTvPerDiscount.setVisibility(View.GONE);
                    mTvDiscount.setVisibility(View.GONE);
                }
            }
        }
        // Runs after the four cases and overrides them when the price is null. It removes the
        // strike-through and hides the per-item and discount labels, while the extra fees row
        // keeps whatever visibility its case gave it.
        if (serviceDetails.getBase().isPrice_null()) {
            mTvServicePrice.setPaintFlags(mTvServicePrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            mTvServicePrice.setText(R.string.price_to_be_defined);
            mTvPer.setVisibility(View.GONE);
            mTvPerDiscount.setVisibility(View.GONE);
            mTvDiscount.setVisibility(View.GONE);
        }
        mTvServiceExtraFees.setText(serviceDetails.getBase().getExtra_fees() + " " + getString(R.string.iqd));
        mTvServiceRate.setText(serviceDetails.getBase().getRate() + "");
        // Only the first comment is added to the list, while the counter below shows the total
        // count from the response.
        if (serviceDetails.getComments().size() > 0) {
            mVComments.setVisibility(View.VISIBLE);
            mRvList.setVisibility(View.VISIBLE);
            mTvNoComments.setVisibility(View.GONE);
            mAdapter.add(serviceDetails.getComments().get(0));
            Handler handler = new Handler(getMainLooper());
            // Posting with no delay lets this run after the pending layout, once view holders
            // exist. It then hides the reply control on every row attached to the list.
            handler.postDelayed(() -> {
                for (int i = 0; i < mRvList.getChildCount(); i++) {
                    CommentListAdapter.CommentListViewHolder holder = (CommentListAdapter.CommentListViewHolder) mRvList.findViewHolderForAdapterPosition(i);
                    holder.mTvReply.setVisibility(View.GONE);
                }
            }, 0);
        } else {
            mVComments.setVisibility(View.GONE);
            mRvList.setVisibility(View.GONE);
            mTvNoComments.setVisibility(View.VISIBLE);
        }
        if (serviceDetails.getGalary().size() > 0) {
            mAttachmentList.addAll(serviceDetails.getGalary());
        }
        mTvCountAttachment.setText(serviceDetails.getGalary().size() + "");
        mTvServiceCountComments.setText("(" + serviceDetails.getComments().size() + ")");
        textViewLineCount(mTvServiceDescription, mTvMore);
        // The user's picture replaces the comment avatar only when an image value exists, and the
        // placeholder is shown while loading and on error.
        if (mSharedPreferencesManager.getUser().getImage() != null) {
            Glide.with(mContext)
                    .load(mSharedPreferencesManager.getUser().getImage())
                    .placeholder(R.drawable.placeholder_user)
                    .error(R.drawable.placeholder_user)
                    .into(mIvProfileComment);
        }
    }

    /**
     * handler for getting service details
     */
    private class ServiceHandler extends BaseHandler {
        @Override
        public void onError(int error, String message) {
            super.onError(error, message);
        }

        @Override
        public void onSuccess(JsonElement response) {
            // `String.valueOf` turns the element back into JSON text for Gson to map onto
            // `ServiceDetailsResponse`.
            ServiceDetailsResponse detailsResponse = new Gson().fromJson(String.valueOf(response), ServiceDetailsResponse.class);
            showData(detailsResponse);
        }
    }

    /**
     * handler for sending a service comment
     */
    private class ServiceCommentHandler extends BaseHandler {
        @Override
        public void onError(int error, String message) {
            // On failure the spinner is swapped back for the send button, and the typed comment is
            // kept so it can be sent again.
            super.onError(error, message);
            mPbSecondLoading.setVisibility(View.INVISIBLE);
            mIvAddReply.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(JsonElement response) {
            // On success `reloadData` clears the box, disables the button and refetches, so the
            // new comment appears through the normal load path.
            reloadData();
            mPbSecondLoading.setVisibility(View.INVISIBLE);
            mIvAddReply.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows top-level comments, each row with author name, avatar, formatted date, text, an optional
 * reply button, a menu icon that opens a report popup, and a nested list of the comment's replies.
 * Binding a row builds a fresh CommentReplyListAdapter for the row's inner RecyclerView and fills
 * it with the comment's children, passing on the activity and the reply-item listener. Three
 * listeners are taken: row clicks through the base holder, taps on a reply inside the nested list,
 * and taps on the reply button. The context is cast to BaseActivity to read the language, so it
 * must be one.
 */
package com.solbeTro.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.solbeTro.R;
import com.solbeTro.util.DateUtils;
import com.solbeTro.util.ActivityUtils;
import com.solbeTro.ui.activities.BaseActivity;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.dialogs.DialogReportUser;
import com.solbeTro.ui.models.response.CommentResponse;

public class CommentListAdapter extends BaseListAdapter<CommentResponse, RecyclerView.ViewHolder> {

    public boolean isPopupHide;
    /**
     * Handed to each nested reply adapter as its item listener, so it fires for taps on replies
     * rather than on this row.
     */
    OnItemClickListener<CommentResponse> onReplyItemClickListener;
    /**
     * When null, the reply button is hidden on every row.
     */
    OnItemClickListener<CommentResponse> onReplyClickListener;
    /**
     * Passed on to the nested reply adapters, which use it for strings and when deleting a
     * comment.
     */
    private Activity mActivity;

    public CommentListAdapter(Context context, Activity activity, OnItemClickListener<CommentResponse> onItemClickListener, OnItemClickListener<CommentResponse> onReplyItemClickListener
            , OnItemClickListener<CommentResponse> onReplyClickListener
    ) {
        super(context, onItemClickListener);
        this.mActivity = activity;
        this.onReplyItemClickListener = onReplyItemClickListener;
        this.onReplyClickListener = onReplyClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case DATA:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment, parent, false);
                return new CommentListViewHolder(v);
            case LOADING:
                View viewLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_content_progressbar, parent, false);
                return new LoadingViewHolder(viewLoading);
        }
        return null;
    }

    public class CommentListViewHolder extends BaseViewHolder {

        public TextView mTvName;
        public TextView mTvComment;
        public TextView mTvReply;
        public TextView mTvDate;
        public RecyclerView mRvList;
        public CommentReplyListAdapter mAdapter;

        ImageView mIvImage;
        ImageView mIvMenu;

        CommentListViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvComment = itemView.findViewById(R.id.tv_comment);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvReply = itemView.findViewById(R.id.tv_reply);
            mIvImage = itemView.findViewById(R.id.iv_image);
            mIvMenu = itemView.findViewById(R.id.iv_menu);
            mRvList = itemView.findViewById(R.id.rv_list);
            // Each row's inner list gets its vertical layout manager once here; its adapter is
            // replaced on every bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mRvList.setLayoutManager(linearLayoutManager);
        }

        /**
         * Holds the latest popup so the report click listener, which reads this field when tapped,
         * can dismiss it.
         */
        PopupWindow pw;

        private void showPopUpMenu(String user_id) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupview = inflater.inflate(R.layout.menu_popup_report, null, false);

            // Wraps the inflated report menu at its own size; the last argument makes the popup
            // focusable.
            pw = new PopupWindow(
                    popupview,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);

            // Anchor on the left edge for right-to-left Arabic, on the right edge otherwise
            if (((BaseActivity) mContext).mSharedPreferencesManager.getLanguage().equals("ar")) {
                // Both coordinates come from locateView on the icon, so the popup's top-left
                // corner sits at the icon's bottom edge.
                pw.showAtLocation(mIvMenu, Gravity.NO_GRAVITY, ActivityUtils.locateView(mIvMenu).left, ActivityUtils.locateView(mIvMenu).bottom);
            } else {
                pw.showAtLocation(mIvMenu, Gravity.NO_GRAVITY, ActivityUtils.locateView(mIvMenu).right, ActivityUtils.locateView(mIvMenu).bottom);
            }

            MaterialCardView cv_report = pw.getContentView().findViewById(R.id.cv_report);

            // Opens the report dialog for the comment's author, then closes the popup.
            cv_report.setOnClickListener(v -> {
                DialogReportUser dialog = new DialogReportUser(mContext, user_id);
                dialog.showCustomDialog(dialog.getDialogView());
                pw.dismiss();
            });
        }

        @Override
        public void onBind(final CommentResponse model, final int position) {
            super.onBind(model, position);

            mTvName.setText(model.getUser().getName());
            // The raw creation timestamp goes through DateUtils, unlike notification dates, which
            // are shown as stored.
            String date = DateUtils.normalizeDateTime(model.getBase().getCreated_at());
            mTvDate.setText(date);
            mTvComment.setText(model.getBase().getContent());


            // The user placeholder is shown while the avatar loads and also when loading fails.
            Glide.with(mContext).load(model.getUser().getImage()).placeholder(R.drawable.placeholder_user).error(R.drawable.placeholder_user).into(mIvImage);


            // Visibility is set in both branches because holders are recycled between rows.
            if (onReplyClickListener != null) {
                mTvReply.setVisibility(View.VISIBLE);
                mTvReply.setOnClickListener(v -> onReplyClickListener.onClick(model, position));

            } else {
                mTvReply.setVisibility(View.GONE);

            }

            mIvMenu.setOnClickListener((v) -> {
                // The author id is turned into a String because the report dialog takes it as
                // text.
                showPopUpMenu(model.getUser().getId() + "");
            });

            // A new adapter on each bind means no reply state carries over when the holder is
            // recycled; addAll then refreshes the whole nested list.
            mAdapter = new CommentReplyListAdapter(mContext, mActivity, onReplyItemClickListener);
            mRvList.setAdapter(mAdapter);
            mAdapter.addAll(model.getChildren());
        }
    }
}

/*
 * Shows the replies under one comment, each row with author name, avatar, formatted date and text,
 * and a menu icon whose popup depends on who wrote the reply. For the signed-in user's own reply
 * the menu offers removal, which asks for confirmation through the hosting BaseActivity's dialog
 * and then calls its deleteComment; for anyone else's reply it offers a report dialog.
 * CommentListAdapter creates one of these adapters for each comment row it binds. The context must
 * be a BaseActivity, since it is cast to read the language and to show the confirmation dialog.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.util.DateUtils;
import com.solbeTro.util.ActivityUtils;
import com.solbeTro.ui.activities.BaseActivity;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.dialogs.DialogReportUser;
import com.solbeTro.ui.models.response.CommentResponse;

public class CommentReplyListAdapter extends BaseListAdapter<CommentResponse, RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * A separate preferences instance, read for the signed-in user's id when a menu is tapped; the
     * language is read from the activity's instance instead.
     */
    private SharedPreferencesManager mSharedPreferencesManager;

    public CommentReplyListAdapter(Context context, Activity activity, OnItemClickListener<CommentResponse> onItemClickListener) {
        super(context, onItemClickListener);
        this.mActivity = activity;
        mSharedPreferencesManager = new SharedPreferencesManager(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case DATA:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment_reply, parent, false);
                return new CommentReplyListViewHolder(v);
            case LOADING:
                View viewLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_content_progressbar, parent, false);
                return new LoadingViewHolder(viewLoading);
        }
        return null;
    }

    public class CommentReplyListViewHolder extends BaseViewHolder {

        TextView mTvName;
        TextView mTvComment;
        TextView mTvDate;

        ImageView mIvImage;
        ImageView mIvMenu;

        CommentReplyListViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvComment = itemView.findViewById(R.id.tv_comment);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mIvImage = itemView.findViewById(R.id.iv_image);
            mIvMenu = itemView.findViewById(R.id.iv_menu);
        }

        private void removePopUpMenu(int commentId) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the popup supplies its own wrap-content size.
            View view = inflater.inflate(R.layout.menu_popup_remove, null, false);

            PopupWindow pw = new PopupWindow(
                    view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);

            // Same placement rule as the report popup: x from the icon's left edge for Arabic and
            // its right edge otherwise, y from its bottom.
            if (((BaseActivity) mContext).mSharedPreferencesManager.getLanguage().equals("ar")) {
                pw.showAtLocation(mIvMenu, Gravity.NO_GRAVITY, ActivityUtils.locateView(mIvMenu).left, ActivityUtils.locateView(mIvMenu).bottom);

            } else {
                pw.showAtLocation(mIvMenu, Gravity.NO_GRAVITY, ActivityUtils.locateView(mIvMenu).right, ActivityUtils.locateView(mIvMenu).bottom);

            }

            MaterialCardView cv_remove = pw.getContentView().findViewById(R.id.cv_remove);

            // Closes the popup, sets the activity's item name to the comment string, then shows
            // the confirmation dialog; deletion runs only from that dialog's confirm listener,
            // after it dismisses the alert.
            cv_remove.setOnClickListener(view1 -> {
                pw.dismiss();
                ((BaseActivity) mContext).mNameItem = mActivity.getString(R.string.comment);
                ((BaseActivity) mContext)
                        .showBaseDialog(((BaseActivity) mContext),
                                ((BaseActivity) mContext).viewBaseDialog(((BaseActivity) mContext), 9, view2 -> {
                                    ((BaseActivity) mContext).mAlertDialog.dismiss();
                                    ((BaseActivity) mContext).deleteComment(commentId, mActivity);
                                }));
            });
        }

        /**
         * Report popup for another user's reply, placed like the removal popup; its card opens the
         * report dialog for the given author id and then closes the popup.
         */
        private void showPopUpMenu(String user_id) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupview = inflater.inflate(R.layout.menu_popup_report, null, false);

            PopupWindow pw = new PopupWindow(
                    popupview,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);

            if (((BaseActivity) mContext).mSharedPreferencesManager.getLanguage().equals("ar")) {
                pw.showAtLocation(mIvMenu, Gravity.NO_GRAVITY, ActivityUtils.locateView(mIvMenu).left, ActivityUtils.locateView(mIvMenu).bottom);

            } else {
                pw.showAtLocation(mIvMenu, Gravity.NO_GRAVITY, ActivityUtils.locateView(mIvMenu).right, ActivityUtils.locateView(mIvMenu).bottom);

            }

            MaterialCardView cv_report = pw.getContentView().findViewById(R.id.cv_report);

            cv_report.setOnClickListener(v -> {
                DialogReportUser dialog = new DialogReportUser(mContext, user_id);
                dialog.showCustomDialog(dialog.getDialogView());
                pw.dismiss();
            });

        }

        @Override
        public void onBind(final CommentResponse model, final int position) {
            // Row clicks go through the base holder to the reply-item listener supplied by the
            // parent adapter.
            super.onBind(model, position);

            mTvName.setText(model.getUser().getName());
            // Dates are formatted the same way as in the top-level comment rows.
            String date = DateUtils.normalizeDateTime(model.getBase().getCreated_at());
            mTvDate.setText(date);
            mTvComment.setText(model.getBase().getContent());

            // The user placeholder is shown while the avatar loads and when loading fails.
            Glide.with(mContext).load(model.getUser().getImage()).placeholder(R.drawable.placeholder_user).error(R.drawable.placeholder_user).into(mIvImage);

            // Own comments offer removal, other users' comments offer a report
            mIvMenu.setOnClickListener((v) -> {
                // Ownership is checked when the icon is tapped, not at bind, so the user signed in
                // at that moment decides which popup opens. The comment's own id, not the author
                // id, is passed for deletion.
                if (mSharedPreferencesManager.getUser().getId() == model.getUser().getId()) {
                    removePopUpMenu(model.getBase().getId());
                } else {
                    showPopUpMenu(model.getUser().getId() + "");
                }
            });
        }

    }
}

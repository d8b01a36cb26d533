/*
 * Shows a list of attachments, each row displaying the attachment's URL with a remove icon, plus
 * an optional loading footer row inherited from the base adapter. Tapping the URL text calls the
 * item click listener and tapping the icon calls a separate remove listener; both receive the
 * model and its bound position. isSameList lets callers skip refreshing when a new list matches
 * the one already shown.
 */
package com.solbeTro.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.R;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.AttachmentModel;

import java.util.ArrayList;

public class AttachmentListAdapter extends BaseListAdapter<AttachmentModel, RecyclerView.ViewHolder> {

    /**
     * Receives taps on a row's remove icon, kept apart from the base item listener so removing and
     * opening an attachment can be handled differently.
     */
    private final OnItemClickListener<AttachmentModel> onRemoveItemClickListener;

    public AttachmentListAdapter(Context context, OnItemClickListener<AttachmentModel> onItemClickListener, OnItemClickListener<AttachmentModel> onRemoveItemClickListener) {
        super(context, onItemClickListener);
        this.onRemoveItemClickListener = onRemoveItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // View types come from BaseListAdapter.getItemViewType: LOADING only for the last row
        // while a footer is added, DATA otherwise.
        switch (viewType) {
            case DATA:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attachment, parent, false);
                return new AttachmentListViewHolder(v);
            case LOADING:
                View viewLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_content_progressbar, parent, false);
                return new LoadingViewHolder(viewLoading);
        }
        return null;
    }

    /**
     * Matches only when both lists have the same size and equal URLs at every index, so order
     * counts: [a, b] against [b, a] fails at index 0. No other model field is compared.
     */
    public boolean isSameList(ArrayList<AttachmentModel> attachmentsTemp) {
        if (attachmentsTemp.size() != mData.size()){
            return false;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (!attachmentsTemp.get(i).getUrl().equals(mData.get(i).getUrl())) {
                return false;
            }
        }
        return true;
    }

    public class AttachmentListViewHolder extends BaseViewHolder {

        private TextView mTvPathImage;
        private ImageView mIvRemove;

        AttachmentListViewHolder(View itemView) {
            super(itemView);
            mTvPathImage = itemView.findViewById(R.id.tv_path_image);
            mIvRemove = itemView.findViewById(R.id.iv_remove);
        }

        @Override
        public void onBind(final AttachmentModel model, final int position) {
            super.onBind(model, position);

            mTvPathImage.setText(model.getUrl());
            // Listeners are set again on every bind so a recycled holder reports the model and
            // position it currently shows.
            mTvPathImage.setOnClickListener(v -> onItemClickListener.onClick(model, position));
            mIvRemove.setOnClickListener(v-> onRemoveItemClickListener.onClick(model,position));
        }
    }
}

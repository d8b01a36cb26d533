/*
 * Shows notifications as rows of title, body and creation time, with the base adapter's optional
 * loading footer. Row taps reach the listener only through the base holder's root_view, since no
 * other view here gets a click listener.
 */
package com.solbeTro.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.R;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.NotificationModel;

public class NotificationListAdapter extends BaseListAdapter<NotificationModel, RecyclerView.ViewHolder> {


    /**
     * Needs no extra listener; the single item listener is stored by BaseListAdapter.
     */
    public NotificationListAdapter(Context context, OnItemClickListener<NotificationModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case DATA:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification, parent, false);
                return new NotificationViewHolder(v);
            case LOADING:
                View viewLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_content_progressbar, parent, false);
                return new LoadingViewHolder(viewLoading);
        }
        return null;
    }

    public class NotificationViewHolder extends BaseViewHolder {

        private final TextView mTvTitle;
        private final TextView mTvBody;
        private final TextView mTvDate;

        NotificationViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvBody = itemView.findViewById(R.id.tv_body);
            mTvDate = itemView.findViewById(R.id.tv_date);
        }

        @Override
        public void onBind(final NotificationModel model, final int position) {
            // Wires the row click on root_view if the layout has one.
            super.onBind(model, position);

            mTvTitle.setText(model.getTitle());
            mTvBody.setText(model.getBody());

            // The creation time is shown exactly as the model holds it, with no date formatting.
            mTvDate.setText(model.getCreatedAt());

        }

    }

}

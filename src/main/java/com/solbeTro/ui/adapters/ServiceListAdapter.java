/*
 * Lists service entries in a paged RecyclerView list. Each row shows the service's category title,
 * an active or inactive status indicator and an edit button. A row click goes to the base
 * item-click listener. The edit icon has its own listener, passed into the constructor.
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
import com.solbeTro.ui.models.ServiceModel;

public class ServiceListAdapter extends BaseListAdapter<ServiceModel, RecyclerView.ViewHolder> {

    /**
     * The edit-click callback, kept separate from the row click so that editing a service doesn't
     * trigger the row action.
     */
    private OnItemClickListener<ServiceModel> onItemEditClickListener;

    public ServiceListAdapter(Context context, OnItemClickListener<ServiceModel> onItemClickListener, OnItemClickListener<ServiceModel> onItemEditClickListener) {
        super(context, onItemClickListener);
        this.onItemEditClickListener = onItemEditClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case DATA:
                return new ServiceListViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_service, parent, false));
            case LOADING:
                return new LoadingViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_content_progressbar, parent, false));
            default:
                break;
        }
        // View types other than DATA and LOADING get a null holder.
        return null;
    }

    public class ServiceListViewHolder extends BaseViewHolder {

        private TextView mTvName;
        private ImageView mIvEdit, mIvStatus;

        ServiceListViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvEdit = itemView.findViewById(R.id.iv_edit);
            mIvStatus = itemView.findViewById(R.id.iv_status);
        }

        @Override
        public void onBind(final ServiceModel service, final int position) {
            super.onBind(service, position);
            // The edit listener is set again on every bind, so it captures the service and
            // position bound most recently. If the edit callback passed in is null, a tap throws
            // NullPointerException.
            mIvEdit.setOnClickListener(view -> onItemEditClickListener.onClick(service, position));
            mTvName.setText(service.getCategory().getTitle());
            // A color resource loaded as the image fills the status icon with that color. Active
            // services get the 00AD5D resource and inactive ones get the AD0000 resource.
            mIvStatus.setImageResource(service.is_active() ?
                    R.color.text_color_00AD5D : R.color.text_color_AD0000);
        }
    }
}

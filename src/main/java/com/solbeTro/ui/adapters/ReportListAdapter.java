/*
 * Shows report entries as card rows in a paged RecyclerView list built on the shared base adapter.
 * The DATA view type inflates a report card and LOADING inflates a progress-bar row. Each report
 * card shows the report's service category title, its cause and a normalized creation date, and
 * its background color shows whether the report has been read.
 */
package com.solbeTro.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.solbeTro.R;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.ReportServiceModel;
import com.solbeTro.util.DateUtils;

public class ReportListAdapter extends BaseListAdapter<ReportServiceModel, RecyclerView.ViewHolder> {

    public ReportListAdapter(Context context, OnItemClickListener<ReportServiceModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case DATA:
                return new ReportViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reports, parent, false));
            case LOADING:
                return new LoadingViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_content_progressbar, parent, false));
            default:
                break;
        }
        // Any view type other than DATA or LOADING gets a null holder.
        return null;
    }

    public class ReportViewHolder extends BaseViewHolder {

        TextView mTvTitle, mTvBody, mTvDate;

        ReportViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvBody = itemView.findViewById(R.id.tv_body);
            mTvDate = itemView.findViewById(R.id.tv_date);
        }

        @Override
        public void onBind(final ReportServiceModel report, final int position) {
            super.onBind(report, position);
            // A null service or category in this chain throws NullPointerException during binding.
            mTvTitle.setText(report.getService().getCategory().getTitle());
            mTvBody.setText(report.getCause());
            // The raw createdAt value goes through DateUtils.normalizeDateTime before display.
            mTvDate.setText(DateUtils.normalizeDateTime(report.getCreatedAt()));

            // The code assumes the inherited root view is a MaterialCardView, or the casts below
            // throw ClassCastException. On API 23 and above, unread reports get the
            // text_color_F6F6F6 resource color and read ones get white. Below API 23 every card is
            // white. Each path sets the color explicitly because recycled holders would otherwise
            // keep the previous report's tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!report.isRead()) {
                    ((MaterialCardView)mRootView).setCardBackgroundColor(
                            ContextCompat.getColor(mContext, R.color.text_color_F6F6F6));
                } else {
                    ((MaterialCardView)mRootView).setCardBackgroundColor(Color.WHITE);
                }
            } else {
                ((MaterialCardView)mRootView).setCardBackgroundColor(Color.WHITE);
            }
        }
    }
}

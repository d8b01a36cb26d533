/*
 * Lists report causes as radio buttons, each labelled with the cause text and checked from the
 * model's selected flag, with the base adapter's loading-footer support.
 */
package com.solbeTro.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.R;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.ReportCauseModel;

public class ReportCauseListAdapter extends BaseListAdapter<ReportCauseModel, RecyclerView.ViewHolder> {


    public ReportCauseListAdapter(Context context, OnItemClickListener<ReportCauseModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case DATA:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_report_cause, parent, false);
                return new ReportCauseListViewHolder(v);
            case LOADING:
                View viewLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_content_progressbar, parent, false);
                return new LoadingViewHolder(viewLoading);
        }
        return null;
    }

    public class ReportCauseListViewHolder extends BaseViewHolder {

        /**
         * The single radio button carries both the label and the checked state of a row.
         */
        RadioButton mRbReportService;

        ReportCauseListViewHolder(View itemView) {
            super(itemView);
            mRbReportService = itemView.findViewById(R.id.rb_report_service);
        }

        @Override
        public void onBind(final ReportCauseModel model, final int position) {
            super.onBind(model, position);

            mRbReportService.setText(model.getCotent());
            // Check state is restored from the model on every bind; the adapter changes no model,
            // so a choice survives scrolling only if the listener updates isSelected and refreshes
            // the list.
            mRbReportService.setChecked(model.isSelected());

            // A tap forwards the model and its position to the item listener, which decides the
            // selection.
            mRbReportService.setOnClickListener(v -> onItemClickListener.onClick(model, position));
        }

    }

}

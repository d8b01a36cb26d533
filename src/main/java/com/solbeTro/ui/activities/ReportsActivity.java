/*
 * Lists the user's service reports page by page from "api/service-report/mine". Tapping a report
 * opens RequestDetailsActivity with the report id and its request id. initList builds the list,
 * but every onResume discards it, resets to page 1 and reloads, so returning from details shows
 * fresh data. Each response goes through submitData, and showData appends its items via addToList
 * together with the total page count.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.adapters.ReportListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.ReportServiceModel;
import com.solbeTro.ui.models.response.GetReportsResponseModel;

public class ReportsActivity extends BaseActivity<GetReportsResponseModel> {

    private final OnItemClickListener<ReportServiceModel> onItemClickListener = (o, position) -> {
        Intent requestDetailsIntent = new Intent(ReportsActivity.this, RequestDetailsActivity.class);
           // Both ids come from the adapter item at the tapped position.
           requestDetailsIntent.putExtra("REPORT_ID", ((ReportListAdapter) mAdapter).getItem(position).getId());
           requestDetailsIntent.putExtra("request_id", ((ReportListAdapter) mAdapter).getItem(position).getRequest().getId());
        startActivity(requestDetailsIntent);
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        initToolbar(getString(R.string.reports));
        initViews();
        // No load is started here. onResume, which follows onCreate, makes the first request.
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The old adapter is cleared and replaced before loading, so reloaded pages are not
        // appended to stale rows.
        mAdapter.clear();
        mAdapter = new ReportListAdapter(mContext, onItemClickListener);
        mRvList.setAdapter(mAdapter);
        // Resets paging so the reload starts again from the first page.
        mPageNumber = 1;
        loadData(true);
    }

    @Override
    public void initList() {
        super.initList();

        mAdapter = new ReportListAdapter(mContext, onItemClickListener);
        mRvList.setAdapter(mAdapter);

    }

    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);

        String url =
                ApiConfig.getBaseUrl() + "api/service-report/mine?page=" + mPageNumber;

        ApiRequests.sendJsonRequest(mContext, url,
                new GetMyServiceReportsHandler(), null,
                RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }

    @Override
    public void showData(GetReportsResponseModel data) {
        super.showData(data);
        // Hands the page's items and the total page count to the base addToList.
        addToList(data.getItems(), data.getTotalPages());
    }

    private class GetMyServiceReportsHandler extends BaseHandler {
        private GetMyServiceReportsHandler() {
            super();
        }

        @Override
        public void onSuccess(JsonElement response) {
            // Parses the response as GetReportsResponseModel through the base submitData.
            submitData(response, GetReportsResponseModel.class);
        }
    }
}

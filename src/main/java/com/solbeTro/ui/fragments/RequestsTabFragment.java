/*
 * One tab of the user's service requests, filtered by status and optionally by a search text,
 * paged through BaseFragment's list logic. onViewCreated runs initViews, initList and
 * loadData(true). loadData builds a GET URL with the current page and filters and sends it with
 * GetMyServiceRequestHandler. That handler's parsed response reaches showData, which appends the
 * items through addToList. Opening a request sets a flag, so returning to this tab reloads from
 * page 1.
 */
package com.solbeTro.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.activities.RequestDetailsActivity;
import com.solbeTro.ui.adapters.RequestListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.RequestModel;
import com.solbeTro.ui.models.response.GetMyServiceRequestResponseModel;

public class RequestsTabFragment extends BaseFragment<GetMyServiceRequestResponseModel> {

    private String mStatus;
    private boolean mCanSearch;
    private String mSearch;
    private boolean mIsBackFromRequestDetails;

    /**
     * State goes into the arguments, so a tab that the system recreates keeps its filter; onCreate
     * reads it back into the fields.
     */
    public static RequestsTabFragment newInstance(String query, boolean canSearch, String status) {
        RequestsTabFragment requestsTabFragment = new RequestsTabFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putBoolean("can_search", canSearch);
        args.putString("search", query);
        requestsTabFragment.setArguments(args);
        return requestsTabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatus = getArguments().getString("status");
        mCanSearch = getArguments().getBoolean("can_search");
        mSearch = getArguments().getString("search");
    }

    @Override
    public void initList(View view) {
        super.initList(view);
        // This assigns the base class's mAdapter, which paging, refresh and addToList all use.
        mAdapter = new RequestListAdapter(mActivity, onItemClickListener);
        mRvList.setAdapter(mAdapter);
    }

    /**
     * The flag is set before leaving, so onResume reloads on return. showData clears it after the
     * next successful response.
     */
    private final OnItemClickListener<RequestModel> onItemClickListener = (item, pos) -> {
        mIsBackFromRequestDetails = true;
        Intent intent = new Intent(mActivity, RequestDetailsActivity.class);
        intent.putExtra("request_id", item.getBaseModel().getId());
        startActivity(intent);
    };

    @Override
    public void loadData(boolean isShowLoading) {
        // The two branches are independent. A null search with canSearch true sends both requests.
        // A non-null search with canSearch false sends neither and leaves mIsLoading false.
        if (mSearch == null) {
            super.loadData(isShowLoading);
            // For example, page 2 of pending requests gives base +
            // "api/service-request/mine?page=2&status=pending". A status of "all" omits the status
            // parameter.
            String url = ApiConfig.getBaseUrl() + "api/service-request/mine" + "?page=" + mPageNumber;
            if (mStatus != null && !mStatus.equals("all")) {
                url += "&status=" + mStatus;
            }
            ApiRequests.sendJsonRequest(mActivity, url, new GetMyServiceRequestHandler(), null, RequestParams.createEmptyJson(), Request.Method.GET, TAG);
        }
        if (mCanSearch) {
            // Search always sends a status parameter. "all" is replaced by an empty string, and
            // mStatus keeps that value afterwards. A null mStatus throws here.
            if (mStatus.equalsIgnoreCase("all")) {
                mStatus = "";
            }
            super.loadData(isShowLoading);
            // Uri.encode escapes the query, so "a b" is sent as "a%20b".
            String url = ApiConfig.getBaseUrl() + "api/service-request/mine?search=" + Uri.encode(mSearch) + "&page=" + mPageNumber + "&status=" +
                    mStatus;
            ApiRequests.sendJsonRequest(mActivity, url, new GetMyServiceRequestHandler(), null, RequestParams.createEmptyJson(), Request.Method.GET, TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_requests_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initList(view);
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first display, but the flag is false then, so only a return from the
        // details screen reloads.
        if (mIsBackFromRequestDetails) {
            onRetry();
        }
    }

    @Override
    public void showData(GetMyServiceRequestResponseModel responseModel) {
        super.showData(responseModel);
        mIsBackFromRequestDetails = false;
        // addToList appends the page's items, marks the last page against getTotalPages, and
        // advances mPageNumber.
        addToList(responseModel.getItems(), responseModel.getTotalPages());
    }

    @Override
    public void onRefresh() {
        // With an empty search and no searching, loadData sends nothing. The spinner is stopped
        // here, although the list is still cleared below.
        if (mSearch != null && TextUtils.isEmpty(mSearch) && !mCanSearch) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        super.onRefresh();
    }

    /**
     * Only parsing is added here; error display and state reset come from BaseHandler.
     */
    private class GetMyServiceRequestHandler extends BaseHandler {
        @Override
        public void onSuccess(com.google.gson.JsonElement response) {
            submitData(response, GetMyServiceRequestResponseModel.class);
        }
    }
}

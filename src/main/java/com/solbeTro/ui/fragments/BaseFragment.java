/*
 * Base fragment for screens that show a loading spinner, content, an error panel with a retry
 * button, and an empty message, and that may page a list. showViews switches those views, and the
 * paging fields track which page comes next and whether a request is in flight. A subclass calls
 * initViews and, for lists, initList, then overrides loadData to call super and send a request
 * with a BaseHandler. The handler routes failures to showError and parses successes through
 * submitData into showData, which for lists ends in addToList. mIsLoading is shared by scrolling,
 * refresh and retry, so only one page load runs at a time.
 */
package com.solbeTro.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.GsonBuilder;

import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.util.AppUtils;
import com.solbeTro.util.EndlessScrollListener;
import com.solbeTro.ui.activities.MainActivity;
import com.solbeTro.ui.adapters.BaseListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class BaseFragment<T> extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static and empty here, so every subclass shares one value, and an assignment changes it for all.
     */
    public static String TAG = "";
    /**
     * Set only in onAttach, and only when the host is a MainActivity; otherwise it stays null.
     */
    public MainActivity mActivity;
    public ContentLoadingProgressBar mPbLoading;

    public View mVData;
    public TextView mTvError;
    public Button mBtnErrorAction;
    public View mVErrorHolder;
    public TextView mTvEmpty;

    public SharedPreferencesManager mSharedPreferencesManager;

    public RecyclerView mRvList;
    /**
     * The next page to request. It starts at 1, goes back to 1 on refresh or retry, and rises by
     * one in checkEmpty after a non-empty result.
     */
    public int mPageNumber;
    /**
     * True from loadData until checkLoading or BaseHandler.onError runs. While it is true,
     * refresh, retry and scroll loading do nothing.
     */
    public boolean mIsLoading;
    /**
     * Set by checkLastPage once the loaded page reaches the server's total. Refresh and retry
     * clear it.
     */
    public boolean mIsLast;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public LinearLayoutManager mLayoutManager;
    public BaseListAdapter mAdapter;


    public void setupListener() {
    }

    /**
     * Every view here is optional in the layout, and the retry button gets a listener only if it
     * exists. showViews does nothing unless the spinner, data and error holder views are all
     * found.
     */
    public void initViews(View view) {
        mVData = view.findViewById(R.id.data);
        mPbLoading = view.findViewById(R.id.pb_loading);
        mVErrorHolder = view.findViewById(R.id.error_holder);
        mTvError = view.findViewById(R.id.tv_error);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mBtnErrorAction = view.findViewById(R.id.btn_error_action);
        if (mBtnErrorAction != null) {
            mBtnErrorAction.setOnClickListener(view1 -> {
                onRetry();
            });
        }
    }

    /**
     * The layout must contain rv_list, because it is used without a null check. Scroll paging is
     * attached only when a swipe-refresh layout is present. mActivity must already be set, which
     * onAttach does before the view exists.
     */
    public void initList(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRvList = view.findViewById(R.id.rv_list);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mLayoutManager);
        mPageNumber = 1;
        mIsLast = false;
        mIsLoading = false;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            mRvList.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
                @Override
                public boolean isLoading() {
                    return mIsLoading;
                }

                @Override
                public boolean isLastPage() {
                    return false;
                }

                @Override
                protected void loadMoreItems() {
                    System.out.println("------ is last ----- " + mIsLast);
                    System.out.println("------ is loading ----- " + mIsLoading);
                    // The same checks run again inside the posted runnable, because a refresh or
                    // another load may start between the scroll event and the run. Posting makes
                    // the adapter change after the current scroll callback returns.
                    if (!mIsLast && !mIsLoading && !mSwipeRefreshLayout.isRefreshing()) {
                        mRvList.post(() -> {
                            if (!mIsLoading && !mSwipeRefreshLayout.isRefreshing()) {
                                // The footer goes in before the request, and checkLoading removes
                                // it when the page arrives. loadData(false) keeps the list visible
                                // instead of the full-screen spinner.
                                mAdapter.addLoadingFooter();
                                mIsLoading = true;
                                loadData(false);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The base only raises the flag and can show the spinner state. Overrides send the actual
     * request and must call super so the flag is set.
     */
    public void loadData(boolean isShowLoading) {
        mIsLoading = true;
        if (isShowLoading)
            showViews(0);
    }

    /**
     * Needs mTvError, mBtnErrorAction and mActivity to be non-null. BaseHandler checks only
     * mTvError before calling it.
     */
    public void showError(String msg) {
        mTvError.setText(msg);
        mBtnErrorAction.setText(mActivity.getString(R.string.error_action_retry));
        showViews(2);
    }

    public void showData(T models) {
        showViews(1);
    }

    public void showListData(ArrayList<T> models, int totalPages) {
        showViews(1);
        addToList(models, totalPages);
    }

    // 0 = loading, 1 = data, 2 = error, 4 = empty; other values leave the views unchanged
    public void showViews(int state) {
        // mTvEmpty is not part of this check, yet cases 1 and 4 and the step after the switch use
        // it.
        if (mPbLoading == null || mVData == null || mVErrorHolder == null) {
            return;
        }
        switch (state) {
            case 0:
                mPbLoading.setVisibility(View.VISIBLE);
                mVData.setVisibility(View.GONE);
                mVErrorHolder.setVisibility(View.GONE);
                break;
            case 1:
                mPbLoading.setVisibility(View.GONE);
                mVData.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.GONE);
                mVErrorHolder.setVisibility(View.GONE);
                break;
            case 2:
                mPbLoading.setVisibility(View.GONE);
                mVData.setVisibility(View.GONE);
                mVErrorHolder.setVisibility(View.VISIBLE);
                break;

            case 4:
                mPbLoading.setVisibility(View.GONE);
                mVData.setVisibility(View.GONE);
                mVErrorHolder.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }
        // Loading and error states hide the empty message here; the data state already hid it in
        // its case.
        if (state != 4) {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.mActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mActivity is already set if the host is a
        // MainActivity.
        mSharedPreferencesManager = new SharedPreferencesManager(mActivity);
    }

    /**
     * The order matters. The footer is removed before appending so it does not end up mid-list,
     * and checkLastPage compares the page just loaded before checkEmpty increments it. For
     * example, with totalPages 3 and mPageNumber 3, mIsLast becomes true and the page then becomes
     * 4.
     */
    public void addToList(ArrayList models, int totalPages) {
        checkLoading();
        mAdapter.addAll(models);
        checkLastPage(totalPages);
        checkEmpty();
    }

    /**
     * Counts every item in the adapter, not only the newest page. So an empty later page still
     * increments the page number and keeps the data view.
     */
    public void checkEmpty() {
        if (mAdapter.getItemCount() == 0) {
            showViews(4);
        } else {
            mPageNumber++;
            showViews(1);
        }
    }

    public void checkLastPage(int totalPages) {
        if (mPageNumber >= totalPages) {
            mIsLast = true;
        }
    }

    /**
     * The footer is removed only if a load was marked in flight. The flag is reset only when an
     * adapter exists.
     */
    public void checkLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            if (mIsLoading) {
                System.out.println("-----checkLoading---");
                mAdapter.removeLoadingFooter();
            }
            mIsLoading = false;
        }
    }

    @Override
    public void onRefresh() {
        if (mIsLoading) {
            return;
        }
        mPageNumber = 1;
        mIsLast = false;
        mAdapter.clear();
        loadData(false);
    }

    /**
     * Same reset as onRefresh, but loadData(true) replaces the content with the loading view.
     */
    public void onRetry() {
        if (mIsLoading) {
            return;
        }
        mPageNumber = 1;
        mIsLast = false;
        mAdapter.clear();
        loadData(true);
    }


    /**
     * Inner class, so each callback works directly on this fragment's views and paging fields.
     * Subclasses override onSuccess to parse the response.
     */
    public class BaseHandler implements ApiRequests.ApiCallback {

        public void onSuccess(com.google.gson.JsonElement response) {
        }

        public void onError(int errorCode, String errorMessage) {
            // Drops a next page's loading footer and resets the flag and the spinner; it does not
            // call checkLoading.
            if (mAdapter != null) mAdapter.removeLoadingFooter();
            mIsLoading = false;
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onJsonDataLoadingFailure(int messageId) {
            // Shows the in-page error panel when the layout has one, otherwise a toast. onError
            // then clears the loading state.
            if (mTvError != null) {
                showError(mActivity.getString(messageId));
            } else {
                AppUtils.showToastResource(mActivity, messageId);
            }
            onError(messageId, null);
        }

        @Override
        public void onJsonDataLoadedWithError(int responseCode, String message) {
            if (mTvError != null) {
                showError(message);
            } else {
                AppUtils.showToast(mActivity, message);
            }
            onError(responseCode, message);
        }

        @Override
        public void onJsonDataLoadedSuccessfully(com.google.gson.JsonElement response) {

            // Exceptions thrown by a subclass's onSuccess are turned into a parsing-error message
            // and end the load like any other error.
            try {
                onSuccess(response);
            } catch (Exception e) {
                e.printStackTrace();
                if (mTvError != null) {
                    showError(mActivity.getString(R.string.parsing_error));
                } else {
                    AppUtils.showToastResource(mActivity, R.string.parsing_error);
                }
                // Parse failures raised by submitData are caught there first, so this path reports
                // only other exceptions from onSuccess.
                onError(R.string.parsing_error, null);
            }
        }

        /**
         * The element is turned back into JSON text and Gson builds the given type from it. Any
         * exception, from parsing or from showData, becomes an error_parse message and ends the
         * load through onError.
         */
        public void submitData(com.google.gson.JsonElement response, Type type) {
            try {
                T responseModel = new GsonBuilder().create().fromJson(String.valueOf(response), type);
                showData(responseModel);
            } catch (Exception e) {
                e.printStackTrace();
                if (mTvError != null) {
                    showError(mActivity.getString(R.string.error_parse));
                } else {
                    AppUtils.showToastResource(mActivity, R.string.error_parse);
                }
                onError(R.string.error_parse, null);
            }
        }
    }
}

/*
 * Shared state, view wiring and response handling for dialogs whose content comes from a network
 * request. A subclass inflates its layout, calls initViews and initList, assigns mAdapter,
 * overrides loadData to send a request with a BaseHandler subclass as the callback, and shows the
 * view through showCustomDialog. Gson parses responses in submitData or submitDataToList. These
 * lead to showData, or to showListData and addToList, where the adapter grows and the paging flags
 * and visible panel are updated. The scroll listener, retry and error paths share mIsLoading,
 * mIsLast and mPageNumber so that page loads and retries do not overlap.
 */
package com.solbeTro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import com.solbeTro.R;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.ui.adapters.BaseListAdapter;
import com.solbeTro.util.AppUtils;
import com.solbeTro.util.EndlessScrollListener;
import com.solbeTro.util.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * T is the type that submitData parses one response into, and the element type of list pages.
 */
public class BaseDialog<T> extends Dialog {

    public RecyclerView mRvList;
    public TextView mTvCancel, mTvAction, mTvError, mTvEmpty;
    public Button mBtnErrorAction;
    public View mVData, mVErrorHolder;
    public LinearLayoutManager mLayoutManager;
    public BaseListAdapter mAdapter;
    public ContentLoadingProgressBar mPbLoading;
    public AlertDialog mAlertDialog;
    public ContentLoadingProgressBar mPbLoadingAction;
    /**
     * True from loadData until checkLoading or BaseHandler.onError clears it; while set, scrolling
     * and retry start no new request.
     */
    public boolean mIsLoading;
    /**
     * Set by checkLastPage and cleared only by initList and onRetry; once true, the scroll
     * listener stops asking for pages.
     */
    public boolean mIsLast;
    /**
     * Starts at 1 and is advanced by checkEmpty after each non-empty page, so it names the next
     * page to request.
     */
    public int mPageNumber;

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * The base version only marks the request as started and, for a full load, shows the loading
     * panel; subclasses call it first and then send their request.
     */
    public void loadData(boolean showLoading) {
        mIsLoading = true;
        if (showLoading) {
            showViews(0);
        }
    }

    /**
     * Resets paging to page 1 and attaches the endless-scroll listener; the subclass sets mAdapter
     * after this call, which works because the listener reads mAdapter only when it fires.
     */
    public void initList(View view) {
        mRvList = view.findViewById(R.id.rv_list);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRvList.setLayoutManager(mLayoutManager);
        mPageNumber = 1;
        mIsLast = false;
        mIsLoading = false;
        mRvList.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                if (mIsLast) return;
                if (mIsLoading) return;
                // The adapter change is deferred out of the scroll callback, and mIsLoading is
                // checked again because it may have changed before the posted block runs.
                mRvList.post(() -> {
                    if (!mIsLoading) {
                        mAdapter.addLoadingFooter();
                        // loadData(false) shows no spinner, so the footer row added above is the
                        // only loading indicator for a next page.
                        mIsLoading = true;
                        loadData(false);
                    }
                });
            }

            @Override
            public boolean isLastPage() {
                // Always false here; the end of paging is enforced by the mIsLast check in
                // loadMoreItems instead.
                return false;
            }

            @Override
            public boolean isLoading() {
                return mIsLoading;
            }
        });
    }

    public void initViews(View view) {
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvAction = view.findViewById(R.id.tv_action);
        mVData = view.findViewById(R.id.data);
        mPbLoading = view.findViewById(R.id.pb_loading);
        mPbLoadingAction = view.findViewById(R.id.pb_loading_action);
        mVErrorHolder = view.findViewById(R.id.error_holder);
        mTvError = view.findViewById(R.id.tv_error);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mBtnErrorAction = view.findViewById(R.id.btn_error_action);
        // A layout without an error button gets no retry hook.
        if (mBtnErrorAction != null)
            mBtnErrorAction.setOnClickListener(v -> onRetry());
    }

    /**
     * The given view is hosted in a new AlertDialog, not in this Dialog itself, and mAlertDialog
     * is what subclasses' cancel and success handlers dismiss. The transparent window background
     * leaves the inflated layout's own background visible.
     */
    public void showCustomDialog(View dialogView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        mAlertDialog = builder.create();
        mAlertDialog.setView(dialogView);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.show();
        mAlertDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setupListener() {
    }

    /**
     * Status 0 shows loading, 1 the data, 2 the error panel and 4 the empty text; any other value
     * changes nothing. It does nothing until initViews has found the loading, data and error
     * views.
     */
    public void showViews(int status) {
        if (mPbLoading == null || mVData == null || mVErrorHolder == null)
            return;

        switch (status) {
            // Loading Data.
            case 0:
                mPbLoading.setVisibility(View.VISIBLE);
                mVData.setVisibility(View.GONE);
                mVErrorHolder.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.GONE);
                break;
            // show Data.
            case 1:
                mPbLoading.setVisibility(View.GONE);
                mVData.setVisibility(View.VISIBLE);
                mVErrorHolder.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.GONE);

                break;
            // Error.
            case 2:
                mPbLoading.setVisibility(View.GONE);
                mVData.setVisibility(View.GONE);
                mVErrorHolder.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.GONE);
                break;
            // show empty.
            case 4:
                mPbLoading.setVisibility(View.GONE);
                mVData.setVisibility(View.GONE);
                mVErrorHolder.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Needs both the error text and the button; the callers check mTvError before calling it.
     */
    public void showError(String errorMessage) {
        mTvError.setText(errorMessage);
        mBtnErrorAction.setText(getContext().getResources().getString(R.string.error_action_retry));
        showViews(2);
    }

    /**
     * Show Data
     *
     * @param data loaded object
     */
    public void showData(T data) {
        // The base version only switches to the data panel; subclasses override it to bind the
        // parsed object.
        showViews(1);
    }

    public void checkLastPage(int lastPageNumber) {
        // Example: on page 3 with lastPageNumber 3, mIsLast becomes true and no further page is
        // requested.
        if (mPageNumber >= lastPageNumber) {
            mIsLast = true;
        }
    }

    public void checkEmpty() {
        // Counts the whole adapter, not just the latest page, so the empty text appears only when
        // nothing at all has been loaded.
        if (mAdapter.getItemCount() == 0) {
            showViews(4);
        } else {
            // After a non-empty page, e.g. page 1, the number becomes 2 for the next loadData.
            mPageNumber = mPageNumber + 1;
            showViews(1);
        }
    }

    public void checkLoading() {
        if (mAdapter != null) {
            // mIsLoading is also true during the first full load, so removeLoadingFooter is called
            // then too.
            if (mIsLoading) {
                System.out.println("-----checkLoading---");
                mAdapter.removeLoadingFooter();
            }
            mIsLoading = false;
        }
    }

    public void addToList(ArrayList<T> arrayList, int lastPageNumber) {
        // The footer is removed before appending so new rows follow the old ones; checkLastPage
        // runs before checkEmpty increments the page number.
        checkLoading();
        mAdapter.addAll(arrayList);
        checkLastPage(lastPageNumber);
        checkEmpty();
    }

    public void showListData(ArrayList<T> data) {
        showViews(1);
        // Passing 1 as the last page means the first call, with mPageNumber 1, sets mIsLast (1 >=
        // 1), so scrolling loads no further pages after this list.
        addToList(data, 1);
    }

    /**
     * Ignored while a request is running; otherwise it clears the list and restarts from page 1
     * with the full loading panel.
     */
    public void onRetry() {
        if (mIsLoading)
            return;
        mPageNumber = 1;
        mIsLast = false;
        mAdapter.clear();
        loadData(true);
    }

    /**
     * Turns the three ApiCallback outcomes into UI updates. Each outcome first removes the loading
     * overlay from the data view. Failures show the message in the error panel when one exists, or
     * as a toast, and then call onError. Subclasses override onSuccess and usually onError,
     * calling super.
     */
    public class BaseHandler implements ApiRequests.ApiCallback {

        @Override
        public void onJsonDataLoadedSuccessfully(JsonElement response) {
            if (mVData != null)
                NetworkUtils.hideLoading((ViewGroup) mVData);
            try {
                // An exception thrown by a subclass's onSuccess is reported as a parsing error
                // rather than escaping the callback.
                onSuccess(response);
            } catch (Exception e) {
                e.printStackTrace();
                if (mTvError != null)
                    showError(getContext().getString(R.string.parsing_error));
                else
                    AppUtils.showToastResource(getContext(), R.string.parsing_error);
                // The string resource id is passed in the statusCode slot.
                onError(R.string.parsing_error, null);
            }
        }

        public void onSuccess(JsonElement response) {
        }

        @Override
        public void onJsonDataLoadingFailure(int errorType) {
            if (mVData != null)
                NetworkUtils.hideLoading((ViewGroup) mVData);
            if (mTvError != null)
                showError(getContext().getString(errorType));
            else
                AppUtils.showToastResource(getContext(), errorType);
            onError(errorType, null);
        }

        @Override
        public void onJsonDataLoadedWithError(int statusCode, String errorMessage) {

            if (mVData != null)
                NetworkUtils.hideLoading((ViewGroup) mVData);

            if (mTvError != null)
                showError(errorMessage);
            else
                AppUtils.showToast(getContext(), errorMessage);
            onError(statusCode, errorMessage);
        }


        /**
         * The response is serialised back to a JSON string and parsed by Gson into type, which
         * should describe T; any failure shows the parse error instead of the data.
         */
        public void submitData(JsonElement response, Type type) {
            try {
                T data = new GsonBuilder().create().fromJson(String.valueOf(response), type);
                showData(data);
            } catch (Exception e) {
                e.printStackTrace();
                if (mTvError != null)
                    showError(getContext().getResources().getString(R.string.error_parse));
                else
                    AppUtils.showToastResource(getContext(), R.string.error_parse);
                onError(R.string.error_parse, null);
            }
        }


        public void submitDataToList(JsonElement response, Type type) {
            try {
                // Builds ArrayList<type> so Gson returns typed elements; the response must be a
                // JSON array.
                Type listType = TypeToken.getParameterized(ArrayList.class, type).getType();
                ArrayList<T> data = new GsonBuilder().create().fromJson(String.valueOf(response), listType);
                showListData(data);
            } catch (Exception e) {
                e.printStackTrace();
                // The context check guards only the message, and onError still runs.
                if (getContext() != null)
                    if (mTvError != null)
                        showError(getContext().getResources().getString(R.string.error_parse));
                    else
                        AppUtils.showToastResource(getContext(), R.string.error_parse);
                onError(R.string.error_parse, null);
            }
        }

        public void onError(int statusCode, String errorMessage) {
            // Drops a next page's loading footer and clears the flag so retry and scroll loading
            // can fire again.
            if (mAdapter != null) mAdapter.removeLoadingFooter();
            mIsLoading = false;
        }

    }
}

/*
 * Lets the user report another user by choosing a cause. getDialogView builds the view and fetches
 * the causes with a GET request. GetAllReportCauseHandler puts the causes in the list, and
 * showListData appends a local "other" entry. Tapping a cause records it in mItem and enables the
 * action; "other" reveals a text field, and the action stays disabled while that field is empty.
 * The action POSTs the chosen or typed text with the target id. Success dismisses mAlertDialog, so
 * the view must be shown through showCustomDialog; errors bring the action button back.
 */
package com.solbeTro.ui.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.adapters.ReportCauseListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.ReportCauseModel;
import com.solbeTro.util.NetworkUtils;

import java.util.ArrayList;

public class DialogReportUser extends BaseDialog<ReportCauseModel> {
    public static String TAG = "DialogReportUser_TAG";
    /**
     * Parsed as an int when posting, so it must hold digits only, or Integer.parseInt throws.
     */
    private String mTargetId = "";
    private EditText mEtOther;
    private View mVOther;
    /**
     * Null until a cause is tapped.
     */
    private ReportCauseModel mItem;
    /**
     * Position of the currently selected row; -1 means nothing is selected yet.
     */
    private int mPreviousPosition = -1;

    public DialogReportUser(Context context, String targetId) {
        super(context);
        this.mTargetId = targetId;
    }

    /**
     * setupListener needs the views found by initViews, and loadData comes last so the adapter
     * exists when the causes arrive.
     */
    public View getDialogView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_report_user, null);
        initViews(view);
        initList(view);
        setupListener();
        loadData(true);
        return view;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        mPbLoadingAction = view.findViewById(R.id.pb_loading_action);
        mEtOther = view.findViewById(R.id.et_other);
        mVOther = view.findViewById(R.id.v_other);
    }

    @Override
    public void initList(View view) {
        super.initList(view);
        // Created after super.initList so that mAdapter is set before any scroll or response uses
        // it.
        mAdapter = new ReportCauseListAdapter(getContext(), onItemClickListener);
        mRvList.setAdapter(mAdapter);

    }

    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);
        String url = ApiConfig.getBaseUrl() + "api/report/cause";
        // The request carries no page number, and the empty JSON body goes with a GET.
        ApiRequests.sendJsonRequest(getContext(), url, new GetAllReportCauseHandler(),
                null, RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }

    @Override
    public void setupListener() {

        mTvAction.setOnClickListener(v -> {
            String content = mItem.getCotent();
            // When the "other" entry is chosen, the typed text is sent instead.
            if (content.equals(getContext().getString(R.string.other)))
                content = mEtOther.getText().toString();

            // The request is sent even when the typed text is empty only if the action was
            // enabled, which needs non-empty text while "other" is selected.
            postReportUser(content);
        });

        mEtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    mTvAction.setAlpha(1.0f);
                    mTvAction.setEnabled(true);
                } else {
                    mTvAction.setAlpha(0.5f);
                    mTvAction.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Relies on mAlertDialog having been set by showCustomDialog.
        mTvCancel.setOnClickListener(v -> mAlertDialog.dismiss());
    }

    private void postReportUser(String report) {
        // The overlay and spinner stay until a BaseHandler callback hides the overlay and the
        // handler resets the button.
        NetworkUtils.showLoading((ViewGroup) mVData);
        mPbLoadingAction.setVisibility(View.VISIBLE);
        mTvAction.setVisibility(View.INVISIBLE);
        String url = ApiConfig.getBaseUrl() + "api/user-report";
        ApiRequests.sendJsonRequest(getContext(), url, new GetReportUserHandler(), null,
                RequestParams.createReportUserJson(report, Integer.parseInt(mTargetId)), Request.Method.POST, TAG);
    }

    @Override
    public void showListData(ArrayList<ReportCauseModel> data) {
        super.showListData(data);
        // Added after super has appended the server's causes, so "other" is the last row.
        mAdapter.add(new ReportCauseModel(getContext().getString(R.string.other)) );
    }

    private class GetReportUserHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement response) {
            mAlertDialog.dismiss();
        }

        @Override
        public void onError(int statusCode, String errorMessage) {
            super.onError(statusCode, errorMessage);
            mPbLoadingAction.setVisibility(View.GONE);
            // The action button comes back so the user can send again.
            mTvAction.setVisibility(View.VISIBLE);
        }
    }

    private class GetAllReportCauseHandler extends BaseHandler {

        @Override
        public void onSuccess(JsonElement response) {
            // The action is shown but disabled until the user picks a cause.
            mPbLoadingAction.setVisibility(View.GONE);
            mTvAction.setVisibility(View.VISIBLE);
            mTvAction.setEnabled(false);
            mTvAction.setAlpha(0.5f);
            submitDataToList(response, ReportCauseModel.class);

        }

        @Override
        public void onError(int statusCode, String errorMessage) {
            super.onError(statusCode, errorMessage);
            mPbLoadingAction.setVisibility(View.GONE);
            mTvAction.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Marks the tapped row as selected and the previous one as unselected by its stored position,
     * then redraws every row. Example: tapping row 2 and then row 0 clears row 2's flag, selects
     * row 0 and stores 0.
     */
    private final OnItemClickListener<ReportCauseModel> onItemClickListener = (item, position) -> {
        mItem = item;

        if (item.getCotent().equals(getContext().getString(R.string.other))) {
            mVOther.setVisibility(View.VISIBLE);

            mTvAction.setAlpha(0.5f);
            mTvAction.setEnabled(false);
        } else {
            mTvAction.setAlpha(1.0f);
            mTvAction.setEnabled(true);
            mVOther.setVisibility(View.GONE);
        }

        if (mPreviousPosition >= 0) {
            ((ReportCauseListAdapter) mAdapter).getItem(mPreviousPosition).setSelected(false);
        }
        mPreviousPosition = position;

        item.setSelected(true);
        mAdapter.notifyDataSetChanged();
    };
}

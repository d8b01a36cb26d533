/*
 * Collects a price offer for a service request and sends it with PUT. requestPriceDialog stores
 * the request id, inflates the form and wires its listeners; the caller shows the view through
 * showCustomDialog so that cancel and success can dismiss mAlertDialog. The action stays disabled
 * until the price field holds text other than a lone ".". On success mIsUpdate becomes true before
 * dismissal, so the caller can tell a sent price from a cancel.
 */
package com.solbeTro.ui.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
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
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.util.RangeInputFilter;

public class DialogRequestPrice extends BaseDialog {

    private EditText
            mEtPrice, mEtDetails,
            mEtDiscount, mEtPer,
            mEtExtraFees;

    /**
     * Set by requestPriceDialog and put into the request URL.
     */
    private int mRequestId;
    public static String TAG = "DialogReportUser_TAG";

    /**
     * Reset to false by each requestPriceDialog call and set true only by a successful response.
     */
    public boolean mIsUpdate;


    public DialogRequestPrice(Context context) {
        super(context);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEtPrice = view.findViewById(R.id.et_price);
        mEtDetails = view.findViewById(R.id.et_details);
        mEtDiscount = view.findViewById(R.id.et_discount);
        mEtExtraFees = view.findViewById(R.id.et_extra_fees);
        mEtPer = view.findViewById(R.id.et_per);
        mEtPrice = view.findViewById(R.id.et_price);
        // Disabled until the price watcher sees usable text.
        mTvAction.setAlpha(0.5f);
        mTvAction.setEnabled(false);
        // The discount field gets an input filter built with the bounds "0" and "100".
        mEtDiscount.setFilters(new InputFilter[]{new RangeInputFilter("0", "100")});
    }

    public View requestPriceDialog(int requestId) {
        mRequestId = requestId;
        mIsUpdate = false;
        View view = getLayoutInflater().inflate(R.layout.dialog_request_price, null);
        initViews(view);
        setupListener();
        return view;
    }

    @Override
    public void setupListener() {
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is rejected because Float.parseFloat(".") throws when the action is
                // clicked.
                if (!s.toString().isEmpty() && !s.toString().equalsIgnoreCase(".")) {
                    mTvAction.setEnabled(true);
                    mTvAction.setAlpha(1.0f);
                } else {
                    mTvAction.setAlpha(0.5f);
                    mTvAction.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mTvAction.setOnClickListener(v -> {
            // A blank extra-fees field is sent as 0; "15" becomes 15, while a value such as "1.5"
            // makes Integer.parseInt throw. Per, discount and details go as raw strings.
            changeServiceRequestPrice(Float.parseFloat(mEtPrice.getText().toString()),
                    Integer.parseInt(mEtExtraFees.getText().toString().equals("") ?
                            "0" : mEtExtraFees.getText().toString()), mEtPer.getText().toString(),
                    mEtDiscount.getText().toString(), mEtDetails.getText().toString());
        });
        mTvCancel.setOnClickListener(v -> mAlertDialog.dismiss());
    }

    private void changeServiceRequestPrice(float price, int extraFees, String per, String discount, String details) {

        NetworkUtils.showLoading((ViewGroup) mVData);
        mPbLoadingAction.setVisibility(View.VISIBLE);
        mTvAction.setVisibility(View.INVISIBLE);

        // Example: request id 42 gives "api/service-request/42/price".
        String url = ApiConfig.getBaseUrl() + "api/service-request/" + mRequestId + "/price";

        ApiRequests.sendJsonRequest(getContext(), url, new GetChangeServiceRequestPriceHandler(),
                null, RequestParams.createChangePriceJson(price, extraFees, per, discount, details),
                Request.Method.PUT, TAG);
    }


    private class GetChangeServiceRequestPriceHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement response) {
            // Set before dismiss so code that runs on dismissal already sees true.
            mIsUpdate = true;
            mAlertDialog.dismiss();
        }
    }
}

/*
 * Loads one service request by id from the server, shows its requester, schedule, prices, payment
 * state, status and attachments, and lets the user move it between statuses. onCreate finds the
 * views, attaches listeners, then calls loadData, which sends a GET with mRequestId and, when set,
 * mReportId. GetRequestDetailsHandler passes each reply to submitData as a
 * GetServiceRequestDetailsResponseModel, and showData renders that model. showData also stores the
 * status, date and time that the click handlers later read. Every status change, whether from
 * buttons, the bottom sheet, the reschedule picker or the reschedule dialog, goes through
 * changeRequestStatus, whose PUT reply is parsed by the same handler and model type as the load.
 */
package com.solbeTro.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.android.material.card.MaterialCardView;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.dialogs.DialogReportUser;
import com.solbeTro.ui.dialogs.DialogRequestPrice;
import com.solbeTro.ui.dialogs.DialogRescheduleRequest;
import com.solbeTro.ui.fragments.ChangeRequestStatusSheetFragment;
import com.solbeTro.ui.models.AttachmentModel;
import com.solbeTro.ui.models.BaseRequestModel;
import com.solbeTro.ui.models.RequesterModel;
import com.solbeTro.ui.models.ServiceModel;
import com.solbeTro.ui.models.request.ChangeRequestStatusRequestModel;
import com.solbeTro.ui.models.response.GetServiceRequestDetailsResponseModel;
import com.solbeTro.util.ActivityUtils;
import com.solbeTro.util.DateUtils;
import com.solbeTro.util.RescheduleDialogHelper;

import java.util.ArrayList;

public class RequestDetailsActivity extends BaseActivity<GetServiceRequestDetailsResponseModel> implements ChangeRequestStatusSheetFragment.ItemChangeRequestStatusListener {

    /**
     * Cause sent with each "cancelled" status change from the reject and cancel dialogs. The
     * confirm lambdas read this field when they run, not when the dialog is built.
     */
    public String mCause = "";

    private TextView mTvExtraFees;
    private TextView mTvExtraFeesTitle;
    private TextView mTvRequesterName;
    private TextView mTvRequesterPhone;
    private TextView mTvRequesterAddress;
    private TextView mTvBasePrice;
    private TextView mTvBasePriceTitle;
    private TextView mTvTotalPrice;
    private TextView mTvPaymentStatus;
    private TextView mTvDate;
    private TextView mTvDetails;
    private TextView mTvPrice;
    private ImageView mIvAttachment;
    private ImageView mIvStatusRequest;
    private TextView mTvCountAttachment;
    private TextView mTvStatusRequest;
    private TextView mTvReject;
    private Button mBtnSetPrice;
    private Button mBtnConfirm;
    private TextView mTvCancelRequest;
    private TextView mTvServiceTitle;
    private ImageView mIvMenu;
    private TextView mTvReschedule;
    /**
     * Rebuilt on every showData call and handed to AttachmentServiceActivity when the attachment
     * icon is tapped.
     */
    private ArrayList<AttachmentModel> mAttachmentList;
    private View mVStatusRequest;


    /**
     * Comes from the "request_id" intent extra and stays 0 when that extra is absent; both the
     * load URL and the status URL are built from it.
     */
    private int mRequestId;
    /**
     * Status, date and time of the last rendered response. The status decides which controls show
     * and whether the status bar opens the sheet; the date and time seed the reschedule picker.
     */
    private String mRequestStatus;
    private String mRequestDate;
    private String mRequestTime;
    /**
     * Receives the reschedule picker's result and forwards its new status, date, time and cause
     * unchanged to changeRequestStatus.
     */
    private final OnItemClickListener<ChangeRequestStatusRequestModel> onItemClickListener = (item, position) -> changeRequestStatus(item.getNewStatus(), item.getDate(), item.getTime(), item.getCause());
    /**
     * 0 means the screen was not opened with a report; any positive value adds a report_id query
     * parameter to the load URL.
     */
    private int mReportId = 0;
    /**
     * Requester id from the last load, passed as a string to the report dialog in the popup menu.
     */
    private int mTargetId;
    private TextView mTvCancellationReason;
    private View mVCancellationReason;
    /**
     * Whether the details text is currently expanded; the "more/less" toggle flips it.
     */
    private boolean mIsMaxLines = false;
    private TextView mTvMoreDetails;
    private TextView mTvMoreCancellationReason;
    private boolean mIsMaxLinesCancellationReason = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before setupListener attaches handlers to them and before any reply
        // reaches showData.
        setContentView(R.layout.activity_request_details);
        initToolbar(getString(R.string.request));
        initViews();
        setupListener();
        loadData(true);
    }


    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);
        // With mRequestId 42 the URL ends in "api/service-request/42"; with mReportId 7 it becomes
        // "api/service-request/42?report_id=7".
        String url = ApiConfig.getBaseUrl() + "api/service-request/" + mRequestId;
        if (mReportId > 0) {
            url += "?report_id=" + mReportId;
        }
        // No ProgressDialog is passed here, unlike in changeRequestStatus; the showLoading flag
        // goes only to super.loadData.
        ApiRequests.sendJsonRequest(mContext, url, new GetRequestDetailsHandler(), null,
                RequestParams.createReportJson(mReportId), Request.Method.GET, TAG);
    }

    @Override
    public void showData(GetServiceRequestDetailsResponseModel serviceRequestDetails) {
        super.showData(serviceRequestDetails);
        // A fresh list on every load, so attachments from an earlier response do not pile up after
        // a reload.
        mAttachmentList = new ArrayList<>();
        mTargetId = serviceRequestDetails.getRequester().getId();
        ServiceModel service = serviceRequestDetails.getService();
        BaseRequestModel base = serviceRequestDetails.getBase();
        RequesterModel requester = serviceRequestDetails.getRequester();
        mRequestStatus = base.getStatus();
        mRequestDate = base.getStartAtDate();
        mRequestTime = base.getStartAtTime();
        mAttachmentList.addAll(base.getAttachments());

        mTvCountAttachment.setText(String.valueOf(base.getAttachments().size()));
        // With zero attachments the icon is disabled, so the attachment screen cannot be opened
        // with an empty list.
        mIvAttachment.setEnabled(base.getAttachments().size() != 0);
        mTvServiceTitle.setText(service.getCategory().getTitle());
        mTvDate.setText(base.getStartAtDate() + " " + DateUtils.getTime12Hour(base.getStartAtTime()));
        mTvRequesterName.setText(requester.getName());
        mTvRequesterPhone.setText(requester.getPhone());
        mTvRequesterAddress.setText(base.getAddress());
        mTvBasePrice.setText(base.getBasePrice() + " " + getString(R.string.iqd));
        mTvPaymentStatus.setText(base.getPaymentName());
        mTvExtraFees.setText(base.getExtraFees() + " " + getString(R.string.iqd));
        mTvPrice.setText(base.getPrice() + " " + getString(R.string.iqd));

        // Only a positive discount percentage sets this text and flag; with a zero or negative
        // discount nothing here touches mTvTotalPrice.
        if (base.getDiscountPercetage() > 0) {
            // Show the undiscounted total struck through
            mTvTotalPrice.setPaintFlags(mTvTotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTvTotalPrice.setText(base.getBasePrice() + base.getExtraFees() + " " + getResources().getString(R.string.iqd));
        }
        mTvDetails.setText(base.getUserDetails());
        mTvStatusRequest.setText(base.getStatusName());
        // Order matters: handleRequestStatus sets visibilities for the status first, then
        // handlePaymentStatus overrides some of them for pending requests and can disable the
        // status bar.
        handleRequestStatus(mRequestStatus);
        if (mRequestStatus.equalsIgnoreCase("pending"))
            handlePaymentStatus(base.getPayment());

        // The dialog path runs only for "pending_rescheduled" with the rescheduled flag set and a
        // Boolean in getRescheduledBySp. The value is negated, so false arrives as isAccepted true
        // and shows the dialog, while true shows nothing.
        if (mRequestStatus.equals("pending_rescheduled") && base.getReschedulred())
            if (base.getRescheduledBySp() instanceof Boolean)
                handlePendingRescheduledStatus(!(boolean) base.getRescheduledBySp(), base.getOldStartAtDate(), base.getStartAtDate(), base.getOldStartAtTime(), base.getStartAtTime(), service.getCategory().getTitle());

        // Only cancelled requests reveal the cancellation panel; for other statuses it keeps
        // whatever visibility it already had.
        if (mRequestStatus.equals("cancelled")) {
            mVCancellationReason.setVisibility(View.VISIBLE);
            mTvCancellationReason.setText(base.getRejectCause());
        }
        textViewLineCount(mTvDetails, mTvMoreDetails);
        textViewLineCount(mTvCancellationReason, mTvMoreCancellationReason);
    }

    @Override
    public void initViews() {
        super.initViews();
        mTvExtraFees = findViewById(R.id.tv_extra_fees);
        mTvExtraFeesTitle = findViewById(R.id.tv_extra_fees_title);

        mTvRequesterName = findViewById(R.id.tv_requester_name);
        mTvRequesterPhone = findViewById(R.id.tv_requester_phone);
        mTvRequesterAddress = findViewById(R.id.tv_requester_address);

        mTvBasePrice = findViewById(R.id.tv_base_price);
        mTvBasePriceTitle = findViewById(R.id.tv_base_price_title);

        mTvDate = findViewById(R.id.tv_date);
        mTvDetails = findViewById(R.id.tv_details);

        mTvPrice = findViewById(R.id.tv_price);
        mIvAttachment = findViewById(R.id.iv_attachment);
        mTvCountAttachment = findViewById(R.id.tv_count_attachment);
        mTvStatusRequest = findViewById(R.id.tv_status_request);
        mTvReject = findViewById(R.id.tv_reject);
        mBtnSetPrice = findViewById(R.id.btn_set_price);
        mBtnConfirm = findViewById(R.id.btn_confirm);

        mTvPrice = findViewById(R.id.tv_price);
        mTvTotalPrice = findViewById(R.id.tv_total_price);
        mTvCancelRequest = findViewById(R.id.tv_cancel_request);
        mTvPaymentStatus = findViewById(R.id.tv_payment_status);
        mTvServiceTitle = findViewById(R.id.tv_service_title);
        mIvMenu = findViewById(R.id.iv_menu);
        mIvStatusRequest = findViewById(R.id.iv_status_request);
        mTvReschedule = findViewById(R.id.tv_reschedule);
        mTvCancellationReason = findViewById(R.id.tv_cancellation_reason);
        mVCancellationReason = findViewById(R.id.v_cancellation_reason);
        mTvMoreDetails = findViewById(R.id.tv_more_details);
        mTvMoreCancellationReason = findViewById(R.id.tv_more_cancellation_reason);
        mVStatusRequest = findViewById(R.id.v_status_request);
    }

    /**
     * The sheet gets the current status and this activity as its listener; its choices come back
     * through rescheduleClick, inProgressClick, completedClick and cancelledClick.
     */
    public void showBottomSheet() {
        ChangeRequestStatusSheetFragment bottomSheetFragment = ChangeRequestStatusSheetFragment.getInstance(mRequestStatus, this);
        bottomSheetFragment.show(getSupportFragmentManager(), ChangeRequestStatusSheetFragment.TAG);
    }

    @Override
    public void setupListener() {

        // Uses dialog code 5, the same one inProgressClick uses; confirming sends "in_progress"
        // and closes the shared mAlertDialog.
        mBtnConfirm.setOnClickListener(view -> showBaseDialog(RequestDetailsActivity.this, viewBaseDialog(RequestDetailsActivity.this, 5, view1 -> {
            changeRequestStatus("in_progress", null, null, null);
            mAlertDialog.dismiss();
        })));

        // Reject here and cancel below send the same "cancelled" change with mCause; they differ
        // only in which status shows them.
        mTvReject.setOnClickListener(view -> showBaseDialog(this, viewRejectReasonDialog(this, view1 -> {
            changeRequestStatus("cancelled", null, null, mCause);
            mAlertDialog.dismiss();
        })));

        mIvMenu.setOnClickListener(view -> {
            showPopUpMenu();
        });

        // The sheet opens only for statuses that can still change. handlePaymentStatus also
        // disables this view, which stops the tap from arriving at all.
        mVStatusRequest.setOnClickListener(view -> {
            if (!mRequestStatus.equals("completed") && !mRequestStatus.equals("cancelled") && !mRequestStatus.equals("pending_rescheduled"))
                showBottomSheet();

        });


        mIvAttachment.setOnClickListener(v -> {
            Intent intent = new Intent(RequestDetailsActivity.this, AttachmentServiceActivity.class);
            intent.putParcelableArrayListExtra("SERVICE_ATTACHMENT", mAttachmentList);
            // The "type" extra with value 1 is read by AttachmentServiceActivity.
            intent.putExtra("type", 1);
            startActivity(intent);
        });

        mTvReschedule.setOnClickListener(view -> {
            DialogRescheduleRequest dialogRescheduleRequest = new DialogRescheduleRequest(this);
            dialogRescheduleRequest.showCustomDialog(dialogRescheduleRequest.dateTimePickerDialog(onItemClickListener, mRequestDate, mRequestTime));
        });

        mBtnSetPrice.setOnClickListener(v -> {
            DialogRequestPrice dialogRequestPrice = new DialogRequestPrice(mContext);
            dialogRequestPrice.showCustomDialog(dialogRequestPrice.requestPriceDialog(mRequestId));
            // The request is reloaded only when the price dialog closes with mIsUpdate set, so
            // dismissing it without a change sends no new GET.
            dialogRequestPrice.mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dialogRequestPrice.mIsUpdate)
                        loadData(true);
                }
            });
        });


        mTvCancelRequest.setOnClickListener(view -> showBaseDialog(this, viewRejectReasonDialog(this, view1 -> {
            changeRequestStatus("cancelled", null, null, mCause);
            mAlertDialog.dismiss();
        })));

        mTvRequesterPhone.setOnClickListener(v -> {
            // ACTION_DIAL only opens the dialer with the number filled in, using the displayed
            // text, and needs no call permission.
            makeCall(mTvRequesterPhone.getText().toString());
        });

        mTvMoreDetails.setOnClickListener(view -> {
            // Toggles between unlimited lines and 4. The first tap expands and shows "less", the
            // next tap collapses to 4 lines and shows "more".
            if (!mIsMaxLines) {
                mTvDetails.setMaxLines(Integer.MAX_VALUE);
                mTvMoreDetails.setVisibility(View.VISIBLE);
                mTvMoreDetails.setText(getString(R.string.less));
                mIsMaxLines = true;
            } else {
                mTvDetails.setMaxLines(4);
                mTvMoreDetails.setVisibility(View.VISIBLE);
                mTvMoreDetails.setText(getString(R.string.more));
                mIsMaxLines = false;
            }

        });

        mTvMoreCancellationReason.setOnClickListener(view -> {
            // Same toggle as the details text, tracked by its own flag so the two panels expand
            // independently.
            if (!mIsMaxLinesCancellationReason) {
                mTvCancellationReason.setMaxLines(Integer.MAX_VALUE);
                mTvMoreCancellationReason.setVisibility(View.VISIBLE);
                mTvMoreCancellationReason.setText(getString(R.string.less));
                mIsMaxLinesCancellationReason = true;
            } else {
                mTvCancellationReason.setMaxLines(4);
                mTvMoreCancellationReason.setVisibility(View.VISIBLE);
                mTvMoreCancellationReason.setText(getString(R.string.more));
                mIsMaxLinesCancellationReason = false;
            }

        });
    }

    @Override
    public void rescheduleClick() {
        DialogRescheduleRequest dialogRescheduleRequest = new DialogRescheduleRequest(this);
        dialogRescheduleRequest.showCustomDialog(dialogRescheduleRequest.dateTimePickerDialog(onItemClickListener, mRequestDate, mRequestTime));
    }

    @Override
    public void inProgressClick() {
        // Sheet callback matching the confirm button: dialog code 5, then "in_progress".
        showBaseDialog(RequestDetailsActivity.this, viewBaseDialog(RequestDetailsActivity.this, 5, view -> {
            changeRequestStatus("in_progress", null, null, null);
            mAlertDialog.dismiss();
        }));
    }

    @Override
    public void completedClick() {
        // Dialog code 6 guards the move to "completed".
        showBaseDialog(RequestDetailsActivity.this, viewBaseDialog(RequestDetailsActivity.this, 6, view -> {
            changeRequestStatus("completed", null, null, null);
            mAlertDialog.dismiss();
        }));
    }

    @Override
    public void cancelledClick() {
        // Sheet callback matching reject and cancel: sends "cancelled" with mCause.
        showBaseDialog(this, viewRejectReasonDialog(this, view -> {
            changeRequestStatus("cancelled", null, null, mCause);
            mAlertDialog.dismiss();
        }));
    }

    /**
     * Date, time and cause are null except when they come from the picker or a cancel dialog. With
     * id 42 the PUT goes to ".../api/service-request/42/status" and shows a ProgressDialog while
     * it runs.
     */
    private void changeRequestStatus(String status, String date, String time, String cause) {
        String url = ApiConfig.getBaseUrl() + "api/service-request/" + mRequestId + "/status";
        ApiRequests.sendJsonRequest(mContext, url, new GetRequestDetailsHandler(), new ProgressDialog(mContext),
                RequestParams.createChangeStatusJson(status, date, time, cause), Request.Method.PUT, TAG);
    }

    private void handleRequestStatus(String type) {
        // A payment wait or pay on an earlier load locked the status; handlePaymentStatus locks
        // it again if it still applies.
        mVStatusRequest.setEnabled(true);
        // "pending" and "in_progress" break out to the set-price hiding after the switch. Terminal
        // and rescheduled statuses hide it themselves and return, while unknown statuses return
        // leaving every control as it was.
        switch (type) {
            case "pending":
                mIvStatusRequest.setVisibility(View.VISIBLE);
                mTvCancelRequest.setVisibility(View.GONE);
                mTvReject.setText(getResources().getText(R.string.reject));
                mBtnConfirm.setVisibility(View.VISIBLE);
                mTvReject.setVisibility(View.VISIBLE);
                mTvReschedule.setVisibility(View.VISIBLE);
                break;
            case "in_progress":
                // Replaces the server's status name with the local string for this status only.
                mTvStatusRequest.setText(getResources().getText(R.string.in_progress));
                mIvStatusRequest.setVisibility(View.VISIBLE);
                mBtnConfirm.setVisibility(View.INVISIBLE);
                mTvReject.setVisibility(View.GONE);
                mTvReschedule.setVisibility(View.GONE);
                mTvCancelRequest.setVisibility(View.GONE);
                break;
            case "cancelled":
            case "completed":
                mIvStatusRequest.setVisibility(View.GONE);
                mBtnConfirm.setVisibility(View.INVISIBLE);
                mTvReject.setVisibility(View.GONE);
                mTvReschedule.setVisibility(View.GONE);
                mBtnSetPrice.setVisibility(View.GONE);
                mTvCancelRequest.setVisibility(View.GONE);
                return;
            case "pending_rescheduled":
                mIvStatusRequest.setVisibility(View.GONE);
                mTvCancelRequest.setVisibility(View.GONE);
                mTvReject.setVisibility(View.GONE);
                mTvReschedule.setVisibility(View.GONE);
                mBtnConfirm.setVisibility(View.INVISIBLE);
                mBtnSetPrice.setVisibility(View.GONE);
                // The cancel link is the only action left visible while a reschedule is pending.
                mTvCancelRequest.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        mBtnSetPrice.setVisibility(View.GONE);

    }

    /**
     * Does nothing when isAccepted is false. Each side of the dialog shows the formatted date, " -
     * ", and the 12-hour time. The first button sends "in_progress" and the second sends
     * "pending", and each closes the shared helper dialog.
     */
    private void handlePendingRescheduledStatus(boolean isAccepted, String oldDate, String newDate, String oldTime, String newTime, String serviceName) {
        if (isAccepted) {
            RescheduleDialogHelper.showRescheduleDialog(
                    RequestDetailsActivity.this,
                    DateUtils.formatDisplayDate(oldDate) + " - " + DateUtils.getTime12Hour(oldTime),
                    DateUtils.formatDisplayDate(newDate) + " - " + DateUtils.getTime12Hour(newTime),
                    serviceName,
                    v -> {
                        changeRequestStatus("in_progress", null, null, null);

                        RescheduleDialogHelper.dialog.dismiss();
                    },
                    v -> {
                        RescheduleDialogHelper.dialog.dismiss();
                        changeRequestStatus("pending", null, null, null);
                    }
            );
        }
    }

    /**
     * Matching ignores case, so "WAIT" and "wait" act alike. "wait" hides the fee breakdown and
     * offers set price and reject, while "pay" shows the fees and leaves only cancel. Any other
     * value returns before the status bar is locked.
     */
    private void handlePaymentStatus(String paymentStatus) {
        if (paymentStatus.equalsIgnoreCase("wait")) {
            mTvPrice.setText(R.string.price_to_be_defined);
            mTvExtraFees.setVisibility(View.GONE);
            mTvBasePrice.setVisibility(View.GONE);
            mTvExtraFeesTitle.setVisibility(View.GONE);
            mTvBasePriceTitle.setText(R.string.wait_message);
            mBtnSetPrice.setVisibility(View.VISIBLE);
            mTvReject.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.GONE);
            mTvReschedule.setVisibility(View.GONE);
        } else if (paymentStatus.equalsIgnoreCase("pay")) {
            mTvExtraFees.setVisibility(View.VISIBLE);
            mTvBasePrice.setVisibility(View.VISIBLE);
            mTvExtraFeesTitle.setVisibility(View.VISIBLE);
            mTvBasePriceTitle.setVisibility(View.GONE);
            mBtnConfirm.setVisibility(View.GONE);
            mTvReschedule.setVisibility(View.GONE);
            mTvReject.setVisibility(View.GONE);
            mTvCancelRequest.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        // Reached only by "wait" or "pay": the status icon is hidden and the status bar stops
        // opening the sheet until handleRequestStatus enables it again on the next render.
        mIvStatusRequest.setVisibility(View.GONE);
        mVStatusRequest.setEnabled(false);
    }

    @Override
    public void receiveData() {
        // Each hasExtra check keeps the field default (0) when the extra is missing.
        if (getIntent().hasExtra("request_id"))
            mRequestId = getIntent().getIntExtra("request_id", 0);

        if (getIntent().hasExtra("REPORT_ID"))
            mReportId = getIntent().getIntExtra("REPORT_ID", 0);
    }

    /**
     * Used for both the GET load and the PUT status change, so both replies go through submitData
     * with the same model type.
     */
    private class GetRequestDetailsHandler extends BaseHandler {
        @Override
        public void onSuccess(com.google.gson.JsonElement response) {
            submitData(response, GetServiceRequestDetailsResponseModel.class);
        }
    }

    private void makeCall(String number) {
        String phoneNumber = "tel:" + number;
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse(phoneNumber));
        startActivity(dialIntent);
    }

    private void showPopUpMenu() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup is built fresh on each tap of the menu icon, and its true last argument makes
        // it focusable.
        View customView = layoutInflater.inflate(R.layout.menu_popup_report, null, false);
        PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Arabic ("ar") anchors the popup to TOP|START and every other language to TOP|END. It
        // sits one dimen_margin in from that side and at the bottom edge of the menu icon as
        // ActivityUtils.locateView reports it.
        int gravity = mSharedPreferencesManager.getLanguage().equals("ar") ? Gravity.TOP | Gravity.START : Gravity.TOP | Gravity.END;
        popupWindow.showAtLocation(mIvMenu, gravity, (int) getResources().getDimension(R.dimen.dimen_margin), ActivityUtils.locateView(mIvMenu).bottom);
        MaterialCardView reportCard = popupWindow.getContentView().findViewById(R.id.cv_report);
        reportCard.setOnClickListener(view -> {
            // Opens the report dialog for the requester's id and then closes the popup.
            DialogReportUser dialogReportUser = new DialogReportUser(RequestDetailsActivity.this, String.valueOf(mTargetId));
            dialogReportUser.showCustomDialog(dialogReportUser.getDialogView());
            popupWindow.dismiss();
        });
    }
}

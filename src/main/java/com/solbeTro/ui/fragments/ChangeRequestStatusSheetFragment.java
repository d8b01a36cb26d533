/*
 * Bottom sheet that offers four status actions for a service request: mark completed, in progress,
 * rescheduled or cancelled. All four icons start light gray. The current status from the arguments
 * decides which rows are disabled and dimmed to half opacity and which icons are tinted dark blue.
 * Tapping a row calls the matching method on the static listener and then dismisses the sheet.
 * That listener is set by getInstance and replaced on attach when the host activity implements the
 * interface.
 */
package com.solbeTro.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solbeTro.R;

public class ChangeRequestStatusSheetFragment extends BottomSheetDialogFragment {

    public static final String TAG = ChangeRequestStatusSheetFragment.class.getSimpleName();
    private ImageView mIvComplete;
    private ImageView mIvInProgress;
    private ImageView mIvReschedule;
    private ImageView mIvCancelled;
    private View mLinMarkCompleted;
    private View mLinMarkReschedule;
    private View mLinMarkInProgress;
    private View mLinMarkCancelled;

    /**
     * The status goes into the arguments, so a sheet that the system restores keeps it. The
     * listener goes into a static field, which each call overwrites; a host activity that
     * implements it takes its place on attach.
     */
    public static ChangeRequestStatusSheetFragment getInstance(String status, ItemChangeRequestStatusListener itemChangeRequestStatusListener) {
        mChangeRequestStatusListener = itemChangeRequestStatusListener;
        ChangeRequestStatusSheetFragment fragment = new ChangeRequestStatusSheetFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    private String mStatusRequest;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // An implementing host activity replaces whatever listener getInstance stored, including
        // after the sheet is recreated.
        if (context instanceof ItemChangeRequestStatusListener)
            mChangeRequestStatusListener = (ItemChangeRequestStatusListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Requires creation through getInstance. Without arguments, getArguments() returns null
        // and this line throws.
        mStatusRequest = getArguments().getString("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_request_status_bottom_sheet_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        mIvComplete = view.findViewById(R.id.iv_completed);
        mIvInProgress = view.findViewById(R.id.iv_in_progress);
        mIvReschedule = view.findViewById(R.id.iv_reschedule);
        mIvCancelled = view.findViewById(R.id.iv_cancelled);
        mLinMarkCompleted = view.findViewById(R.id.lin_mark_completed);
        mLinMarkReschedule = view.findViewById(R.id.lin_mark_reschedule);
        mLinMarkInProgress = view.findViewById(R.id.lin_mark_in_progress);
        mLinMarkCancelled = view.findViewById(R.id.lin_mark_cancelled);
        mIvComplete.setColorFilter(getResources().getColor(R.color.light_gray));
        mIvInProgress.setColorFilter(getResources().getColor(R.color.light_gray));
        mIvReschedule.setColorFilter(getResources().getColor(R.color.light_gray));
        mIvCancelled.setColorFilter(getResources().getColor(R.color.light_gray));

        // A null status throws in this switch. A status not listed here leaves every row enabled
        // and every icon gray.
        switch (mStatusRequest) {
            // Pending: every row except completed stays usable, and their three icons are
            // highlighted.
            case "pending":
                mLinMarkCompleted.setEnabled(false);
                mLinMarkCompleted.setAlpha(.5f);
                mIvInProgress.setColorFilter(getResources().getColor(R.color.dark_blue));
                mIvCancelled.setColorFilter(getResources().getColor(R.color.dark_blue));
                mIvReschedule.setColorFilter(getResources().getColor(R.color.dark_blue));
                break;
            // In progress: only completed stays usable, and its icon is highlighted.
            case "in_progress":
                mLinMarkInProgress.setEnabled(false);
                mLinMarkInProgress.setAlpha(.5f);
                mLinMarkReschedule.setEnabled(false);
                mLinMarkReschedule.setAlpha(.5f);
                mLinMarkCancelled.setEnabled(false);
                mLinMarkCancelled.setAlpha(.5f);
                mIvComplete.setColorFilter(getResources().getColor(R.color.dark_blue));
                break;
            // Cancelled and completed are final, so all four rows are disabled and no icon is
            // highlighted.
            case "cancelled":
            case "completed":
                mLinMarkCompleted.setEnabled(false);
                mLinMarkCompleted.setAlpha(.5f);
                mLinMarkInProgress.setEnabled(false);
                mLinMarkInProgress.setAlpha(.5f);
                mLinMarkCancelled.setEnabled(false);
                mLinMarkCancelled.setAlpha(.5f);
                mLinMarkReschedule.setEnabled(false);
                mLinMarkReschedule.setAlpha(.5f);
                break;
            // Pending reschedule: only cancel and reschedule stay usable and highlighted.
            case "pending_rescheduled":
                mLinMarkInProgress.setEnabled(false);
                mLinMarkInProgress.setAlpha(.5f);
                mLinMarkCompleted.setEnabled(false);
                mLinMarkCompleted.setAlpha(.5f);
                mIvCancelled.setColorFilter(getResources().getColor(R.color.dark_blue));
                mIvReschedule.setColorFilter(getResources().getColor(R.color.dark_blue));
                break;
        }

        // Disabled rows still get listeners here, but a disabled view does not deliver clicks. The
        // listener must be non-null when a row is tapped.
        mLinMarkInProgress.setOnClickListener(view1 -> {
            mChangeRequestStatusListener.inProgressClick();
            this.dismiss();
        });
        mLinMarkReschedule.setOnClickListener(view12 -> {
            mChangeRequestStatusListener.rescheduleClick();
            this.dismiss();
        });

        mLinMarkCancelled.setOnClickListener(view13 -> {
            mChangeRequestStatusListener.cancelledClick();
            this.dismiss();
        });
        mLinMarkCompleted.setOnClickListener(view14 -> {
            mChangeRequestStatusListener.completedClick();
            this.dismiss();
        });
    }

    /**
     * Static, so it is shared by every instance. The last getInstance call or attaching host
     * activity wins.
     */
    public static ItemChangeRequestStatusListener mChangeRequestStatusListener;


    public interface ItemChangeRequestStatusListener {
        void completedClick();

        void inProgressClick();

        void rescheduleClick();

        void cancelledClick();
    }
}

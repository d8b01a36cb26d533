/*
 * Shows a dialog asking to confirm a reschedule. createDialogView inflates the layout, fills in
 * the old date, the new date and the quoted reason, and attaches the caller's confirm and reject
 * listeners. showRescheduleDialog puts that view in an AlertDialog, stores it in the static dialog
 * field and shows it. Cancelling the dialog finishes the activity.
 */
package com.solbeTro.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solbeTro.R;

public class RescheduleDialogHelper {
    /**
     * Holds the most recently shown dialog; each call to showRescheduleDialog replaces it.
     */
    public static AlertDialog dialog;

    private static View createDialogView(Activity activity, String oldDate, String newDate, String reason,
                                         View.OnClickListener confirmListener,
                                         View.OnClickListener rejectListener) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_confirm_reschedule_request, null);

        TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm);
        TextView tvReject = dialogView.findViewById(R.id.tv_reject);
        TextView tvOldDate = dialogView.findViewById(R.id.tv_old_date);
        TextView tvNewDate = dialogView.findViewById(R.id.tv_new_date);
        TextView tvReason = dialogView.findViewById(R.id.tv_request_type);

        tvReason.setText("\"" + reason + "\"");
        tvOldDate.setText(oldDate);
        tvNewDate.setText(newDate);

        tvReject.setOnClickListener(rejectListener);
        tvConfirm.setOnClickListener(confirmListener);

        return dialogView;
    }

    public static void showRescheduleDialog(Activity activity, String oldDate,
                                            String newDate, String reason,
                                            View.OnClickListener confirmListener,
                                            View.OnClickListener rejectListener) {

        dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(createDialogView(activity, oldDate, newDate, reason, confirmListener, rejectListener));
        // Clears the default window background so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // A tap outside or the back button cancels the dialog, and cancelling also finishes the
        // host activity.
        dialog.setOnCancelListener(dialog -> activity.finish());
        // Runs after show() and sizes the window to wrap its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}

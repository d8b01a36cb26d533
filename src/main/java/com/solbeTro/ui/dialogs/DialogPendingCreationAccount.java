/*
 * Builds the content view for a notice that account creation is pending. viewPendingCreation
 * inflates the layout, puts the given text in its body and makes OK trigger back navigation in the
 * host activity. The caller shows the returned view.
 */
package com.solbeTro.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solbeTro.R;
import com.solbeTro.ui.activities.SignUpActivity;

public class DialogPendingCreationAccount extends BaseDialog {
    public DialogPendingCreationAccount(Context context) {
        super(context);
    }

    public AlertDialog mAlertDialog;
    private TextView mTvOK;

    public View viewPendingCreation(Context context,String strBodyDialog) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_creation_account_pending, null);
        TextView tvBody = dialogView.findViewById(R.id.tv_body);
        tvBody.setText(strBodyDialog);
        mTvOK = dialogView.findViewById(R.id.tv_ok);
        // The context must be a SignUpActivity, or the click fails with a ClassCastException.
        mTvOK.setOnClickListener(v -> ((SignUpActivity) context).onBackPressed());
        return dialogView;
    }
}

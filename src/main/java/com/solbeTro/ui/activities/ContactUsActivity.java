/*
 * Collects an email address, a title, a message and a list of image attachments, then sends them
 * as one multipart POST to the contact-us endpoint and closes the screen on success. onCreate
 * finds the views before it builds the list and the listeners, because both of those read the
 * views. Attachments enter the list in onActivityResult and leave it through the remove listener,
 * and each path refreshes the count label. attemptContactUs stops at the first invalid field;
 * otherwise postContactUsApi swaps the send button for the progress bar, and GetContactUsHandler
 * swaps them back. A back press asks for confirmation unless all fields and the list are empty.
 */
package com.solbeTro.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.solbeTro.R;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.util.ButtonEnablingTextWatcher;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.util.KeyboardUtils;
import com.solbeTro.ui.adapters.AttachmentListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.AttachmentModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactUsActivity extends BaseActivity {

    /**
     * set once the user confirms leaving, so the next back press closes the screen
     */
    private boolean mCanBack = false;
    /**
     * the variable to hold data into EditText
     */
    private EditText mEtMessage, mEtEmailAddress, mEtTitle;
    /**
     * the ImageView Will help us to get Attachment
     */
    private ImageView mIvAttachment;
    private Button mBtnSend;
    private TextView mTvCountAttachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initToolbar(getString(R.string.contact_us));
        // initViews must run first, because initList writes to mTvCountAttachment and
        // setupListener attaches to the views found there.
        initViews();
        initList();
        setupListener();
    }

    /**
     * this method will help us to initialize list
     */
    @Override
    public void initList() {
        super.initList();
        // Both listener fields are set by field initializers, which run during construction, so
        // they are non-null by the time onCreate reaches this line.
        AttachmentListAdapter adapter = new AttachmentListAdapter(mContext, onItemClickListener, onRemoveItemClickListener);
        mAdapter = adapter;
        mRvList.setAdapter(adapter);
        // Concatenating with "" makes a String; passing the int straight to setText would be read
        // as a string resource id.
        mTvCountAttachment.setText("" + mAdapter.getItemCount());
    }

    /**
     * this listener will help us to preview an attachment
     */
    private OnItemClickListener<AttachmentModel> onItemClickListener = (model, position) -> {
        Intent intent = new Intent(this, PreviewImageActivity.class);
        // The extra key is the model's image type and the value is its URL, so the preview screen
        // reads the source under the key that names its kind.
        intent.putExtra(model.getImageType(), model.getUrl());
        startActivity(intent);
    };
    /**
     * this listener will help us to remove an attachment
     */
    private OnItemClickListener<AttachmentModel> onRemoveItemClickListener = (model, position) -> {
        mAdapter.remove(model);
        // notifyDataSetChanged redraws the whole list, not only the removed row.
        mAdapter.notifyDataSetChanged();
        // An empty list shows "0"; otherwise the label shows the remaining item count.
        mTvCountAttachment.setText(mAdapter.getData().isEmpty() ? "0" : "" + mAdapter.getItemCount());
    };

    /**
     * this method will help us to initialize Views
     */
    @Override
    public void initViews() {
        super.initViews();
        // SRC_IN keeps the spinner's shape and replaces its colour with dark_blue.
        mPbLoading.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.dark_blue), PorterDuff.Mode.SRC_IN);
        mTvCountAttachment = findViewById(R.id.tv_count_attachment);
        mIvAttachment = findViewById(R.id.iv_attachment);
        // Picking starts here; onActivityResult below turns a non-empty mImagePath into a list
        // entry.
        mIvAttachment.setOnClickListener(view -> popUpSelectImage(mContext));
        mEtEmailAddress = findViewById(R.id.et_email_address);
        mEtMessage = findViewById(R.id.et_message);
        mEtTitle = findViewById(R.id.et_title);
        mBtnSend = findViewById(R.id.btn_send);
    }

    /**
     * this method will help us to setup Listener
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupListener() {
        mBtnSend.setOnClickListener(view -> attemptContactUs());
        // Clicking the email field clears any error left from the last validation.
        mEtEmailAddress.setOnClickListener(view -> mEtEmailAddress.setError(null));
        mEtMessage.setOnTouchListener((view, event) -> {
            if (view.getId() == R.id.et_message) {
                // While the finger is down, the parent may not take over the gesture, so the
                // multi-line message box can scroll its own text.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // On release the parent may intercept again, so the rest of the screen
                        // scrolls as usual.
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            // Returning false lets the EditText still handle the touch itself, for focus and
            // cursor placement.
            return false;
        });
        // Listen for validation of fields
        mEtEmailAddress.addTextChangedListener(new ButtonEnablingTextWatcher(mBtnSend, mEtMessage, mEtTitle));
        mEtMessage.addTextChangedListener(new ButtonEnablingTextWatcher(mBtnSend, mEtTitle, mEtEmailAddress));
        mEtTitle.addTextChangedListener(new ButtonEnablingTextWatcher(mBtnSend, mEtMessage, mEtEmailAddress));
    }

    /**
     * this method will help us to validate the input and send the message
     */
    private void attemptContactUs() {
        // Old errors are cleared first so that only the current validation's errors stay visible.
        mEtEmailAddress.setError(null);
        mEtTitle.setError(null);
        mEtMessage.setError(null);
        String mEmailAddress = mEtEmailAddress.getText().toString();
        String mTitle = mEtTitle.getText().toString();
        String mMessage = mEtMessage.getText().toString();
        ArrayList<File> mAttachments = new ArrayList<>();
        // Copies each item's gallery File in list order; the list index later becomes the
        // multipart key index.
        for (int i = 0; i < mAdapter.getItemCount(); i++)
            mAttachments.add(((AttachmentListAdapter) mAdapter).getData().get(i).getGallery());
        // The checks run email, then title, then message, and return at the first failure, so
        // later fields are not checked.
        if (!InputValidator.isValidEmail(mEtEmailAddress, mContext))
            return;
        if (!InputValidator.isNotEmpty(mEtTitle, mContext)) {
            return;
        }
        if (!InputValidator.isNotEmpty(mEtMessage, mContext))
            return;
        // When offline, only a toast is shown; nothing is sent and the inputs stay as they are.
        if (!NetworkUtils.isNetworkAvailable(this))
            Toast.makeText(mContext, getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        else {
            // A keyboard-hiding failure is only logged, so it cannot stop the request.
            try {
                KeyboardUtils.hideKeyboard(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            postContactUsApi(mEmailAddress, mTitle, mMessage, mAttachments);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty inherited mImagePath adds an item, with its matching mImageFile.
        if (mImagePath != null && !mImagePath.equals("")) {
            mAdapter.add(new AttachmentModel(mImagePath, 3, "image", mImageFile));
            mTvCountAttachment.setText("" + mAdapter.getItemCount());
            // Resetting the path to "" stops a later, unrelated activity result from adding the
            // same image again.
            mImagePath = "";
        }
    }

    /**
     * this method will help us to check that nothing was entered before leaving the Activity
     */
    private boolean isUnchangedBeforeLeaving() {
        if (!mEtMessage.getText().toString().isEmpty())
            return false;
        if (!mEtEmailAddress.getText().toString().isEmpty())
            return false;
        if (!mEtTitle.getText().toString().isEmpty())
            return false;
        // Returns true only when all three fields are empty and the list has no items.
        return mAdapter.getItemCount() <= 0;
    }

    /**
     * this method will help us to ask the user before leaving with unsaved input
     */
    @Override
    public void onBackPressed() {
        // The dialog's confirm action sets mCanBack and calls this method again, so the second
        // call takes this branch and closes the screen.
        if (mCanBack || isUnchangedBeforeLeaving()) {
            super.onBackPressed();
            return;
        }
        showBaseDialog(this,
                viewBaseDialog(this, 7, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCanBack = true;
                        onBackPressed();
                    }
                })
        );
    }

    /**
     * this method will help us to post new data to api
     */
    private void postContactUsApi(String emailAddress, String title, String message, ArrayList<File> attachments) {
        NetworkUtils.showLoading((ViewGroup) mVData);
        mPbLoading.setVisibility(View.VISIBLE);
        // Hiding the button while the request runs stops a second send.
        mBtnSend.setVisibility(View.GONE);
        HashMap<String, File> mFileMap = new HashMap<>();
        for (int i = 0; i < attachments.size(); i++)
            mFileMap.put("attachments[" + i + "]", attachments.get(i));
        String mUrl = ApiConfig.getBaseUrl() + "api/contact-us";

        ApiRequests.sendMultipartRequest(mContext, mUrl,
                new GetContactUsHandler(), null,
                RequestParams.createContactUsJson(emailAddress, title, message), mFileMap, Request.Method.POST, TAG);
    }

    /**
     * This private class extends BaseHandler and handles the error
     * and success responses.
     */
    private class GetContactUsHandler extends BaseHandler {
        @Override
        public void onError(int code, String msg) {
            // On failure the screen stays open with its inputs intact, so the user can send again.
            mBtnSend.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(JsonElement response) {
            mBtnSend.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            finish();
        }
    }
}

/*
 * Edits a user profile passed in the starting Intent under the "camera" key: name, phone, address,
 * details, an online switch and a photo. The mProfileModel field must be filled by receiveData
 * before showData runs in onCreate, because showData, the address and photo listeners and the
 * leave check all read it. The address comes back from a map screen through request code 100.
 * Removing the photo calls a delete endpoint right away, while every other edit goes out with
 * updateProfile as one multipart POST, which closes the screen on success. A back press asks for
 * confirmation when any field differs from the model or a new image was picked.
 */
package com.solbeTro.ui.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.solbeTro.R;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.RequestParams;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.util.KeyboardUtils;
import com.solbeTro.ui.fragments.UploadImageBottomSheetFragment;
import com.solbeTro.ui.models.UserModel;

import java.io.File;
import java.util.HashMap;

/**
 * Implementing ImageListener lets the upload bottom sheet call back into removeClick and
 * uploadImageClick.
 */
public class EditProfileActivity extends BaseActivity<UserModel> implements UploadImageBottomSheetFragment.ImageListener {

    /**
     * set once the user confirms leaving, so the next back press closes the screen
     */
    private boolean mCanBack = false;
    private Button mBtnUpdate;
    private EditText mEtAddress;
    private EditText mEtDetails;
    private EditText mEtPhoneNo;
    private EditText mEtTitle;
    private ImageView mIvEditProfile;
    private View mVEditWorkSchedule;
    /**
     * the Variable to hold data profile
     */
    private UserModel mProfileModel;
    private ImageView mIvUserProfile;
    /**
     * this variable  to hold data on SwitchButton
     * mSbOnline mean (SwitchButton Online)
     */
    private SwitchButton mSbOnline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Requests sent from this screen are tagged with this class's simple name.
        TAG = EditProfileActivity.class.getSimpleName();
        initToolbar(getString(R.string.edit_account));
        initViews();
        setListener();
        showData(mProfileModel);
    }

    /**
     * this method will help us to receive the Data passed to the Activity
     */
    @Override
    public void receiveData() {
        if (getIntent() != null && getIntent().hasExtra("camera")) {
            // With no such extra, mProfileModel stays as it was.
            mProfileModel = getIntent().getParcelableExtra("camera");
        }
    }

    /**
     * this method will help us to show the profile Data to the user
     */
    @Override
    public void showData(UserModel userModel) {
        // Every value comes from the mProfileModel field, not from the userModel parameter; the
        // earth drawable shows while the image loads and when loading fails.
        Glide.with(EditProfileActivity.this).load(mProfileModel.getImage()).placeholder(R.drawable.earth).error(R.drawable.earth).into(mIvUserProfile);
        mEtAddress.setText(mProfileModel.getAddress());
        mEtDetails.setText(mProfileModel.getDetails());
        mEtPhoneNo.setText(mProfileModel.getPhone());
        mSbOnline.setChecked(mProfileModel.isIs_online_update());
        mEtTitle.setText(mProfileModel.getName());
    }

    /**
     * this method will help us to Initialize Views
     */
    @Override
    public void initViews() {
        super.initViews();
        mBtnUpdate = findViewById(R.id.btn_update);
        mSbOnline = findViewById(R.id.sb_online);
        mEtAddress = findViewById(R.id.et_address);
        mEtDetails = findViewById(R.id.et_details);
        mEtPhoneNo = findViewById(R.id.et_phone_no);
        mEtTitle = findViewById(R.id.et_title);
        mIvEditProfile = findViewById(R.id.iv_edit_profile);
        mVEditWorkSchedule = findViewById(R.id.v_edit_work_schedule);
        // The same view is stored both in mIvUserProfile and in the inherited mIvImage field.
        mIvUserProfile = mIvImage = findViewById(R.id.iv_user_profile);
    }

    /**
     * this method will help us to Set up on Listener
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        mEtDetails.setOnTouchListener((view, event) -> {
            if (view.getId() == R.id.et_details) {
                // While the finger is down, the parent may not intercept, so the multi-line
                // details box can scroll its own text; release restores normal parent scrolling.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            // Returning false leaves normal EditText touch handling, such as focus and the cursor,
            // in place.
            return false;
        });
        mVEditWorkSchedule.setOnClickListener(view -> startActivity(new Intent(EditProfileActivity.this,
                WorkingScheduleActivity.class)));
        mIvEditProfile.setOnClickListener(view -> showBottomSheet());
        mBtnUpdate.setOnClickListener(view -> attemptUpdateProfile());
        mEtAddress.setOnClickListener(view -> {
            Intent mAddRequestMapIntent = new Intent(this, AddRequestMapActivity.class);
            mAddRequestMapIntent.putExtra("LONGITUDE", mProfileModel.getLng());
            mAddRequestMapIntent.putExtra("LATITUDE", mProfileModel.getLat());
            // The map screen starts at the model's stored coordinates, and its result is matched
            // by request code 100 in onActivityResult.
            startActivityForResult(mAddRequestMapIntent, 100);
        });
        mIvUserProfile.setOnClickListener(view -> {
            // A preview opens only if there is a non-empty local file or a server image URL;
            // otherwise the tap does nothing.
            if ((mImageFile != null && mImageFile.length() != 0)
                    || mProfileModel.getImage() != null) {
                Intent mPreviewImageIntent = new Intent(mContext, PreviewImageActivity.class);
                String type;
                String source;
                // A newly picked file wins over the server image: it is sent under key "image"
                // with its file path, and otherwise the model URL goes under key "path".
                if (mImageFile != null && mImageFile.length() != 0) {
                    type = "image";
                    source = mImageFile.getPath();
                } else {
                    type = "path";
                    source = mProfileModel.getImage();
                }
                mPreviewImageIntent.putExtra(type, source);
                startActivity(mPreviewImageIntent);
            }
        });
    }

    /**
     * this method will help us to show the image Bottom sheet
     */
    public void showBottomSheet() {
        // The second argument tells the sheet whether the model currently has an image.
        UploadImageBottomSheetFragment.getInstance(this,
                (mProfileModel.getImage() != null))
                .show(getSupportFragmentManager(), UploadImageBottomSheetFragment.TAG);
    }

    /**
     * this method will help us to remove Image
     */
    @Override
    public void removeClick() {
        // The view and the local file are cleared at once, while the model's image is set to null
        // only when the delete request succeeds.
        mIvUserProfile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.earth));
        mImageFile = null;
        removeProfileImage();
    }

    /**
     * this method will help us to upload Image
     */
    @Override
    public void uploadImageClick() {
        popUpSelectImage(this);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled, and only with RESULT_OK.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    String mLocation = data.getStringExtra("LOCATION");
                    // A blank or whitespace-only location puts the model's saved address back.
                    if (!mLocation.trim().isEmpty()) {
                        mEtAddress.setText(mLocation);
                    } else {
                        mEtAddress.setText(mProfileModel.getAddress());
                    }
                }
        }
    }

    /**
     * this method will help us to ask the user before leaving with unsaved changes
     */
    @Override
    public void onBackPressed() {
        // The dialog's confirm action sets mCanBack and calls this method again, so the second
        // call closes the screen.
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
     * this method will help us to validate the input before updating the Profile
     */
    private void attemptUpdateProfile() {
        // The checks run title, phone format, phone length, details, then address, and return at
        // the first failure.
        if (!InputValidator.isNotEmpty(mEtTitle, this))
            return;
        if (!InputValidator.isValidPhone(mEtPhoneNo, this))
            return;
        if (!InputValidator.isValidPhoneLength(mEtPhoneNo, this))
            return;
        if (!InputValidator.isNotEmpty(mEtDetails, this))
            return;
        if (!InputValidator.isNotEmpty(mEtAddress, this))
            return;
        // When offline, only a toast is shown and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(this))
            Toast.makeText(this, getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        else {
            try {
                // A keyboard-hiding failure is only logged, so the update still goes ahead.
                KeyboardUtils.hideKeyboard(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateProfile();
        }
    }

    /**
     * this method will help us to check that nothing was changed before leaving the Activity
     */
    private boolean isUnchangedBeforeLeaving() {
        try {
            // A text field counts as unchanged if it equals the model value, or if it is empty
            // while the model value is null; for example, a "" address with a null model address
            // is unchanged.
            if (!mEtAddress.getText().toString().equals(mProfileModel.getAddress())
                    && !(mEtAddress.getText().toString().equals("") &&
                    mProfileModel.getAddress() == null))
                return false;
            if (!mEtDetails.getText().toString().equals(mProfileModel.getDetails())
                    && !(mEtDetails.getText().toString().equals("") &&
                    mProfileModel.getDetails() == null))
                return false;
            // The switch counts as a change whenever it differs from the model's online flag.
            if (mProfileModel.isIs_online_update()
                    != mSbOnline.isChecked())
                return false;

            if (!mEtTitle.getText().toString().equals(mProfileModel.getName())
                    && !(mEtTitle.getText().toString().equals("") &&
                    mProfileModel.getName() == null))
                return false;
            if (!mEtPhoneNo.getText().toString().equals(mProfileModel.getPhone())
                    && !(mEtPhoneNo.getText().toString().equals("") &&
                    mProfileModel.getPhone() == null))
                return false;
            // When every field matches, the screen is unchanged only if no new image path is
            // pending.
            return mImagePath == null || mImagePath.isEmpty();
        } catch (Exception e) {
            // Any exception, for example from a null mProfileModel, counts as unchanged, so back
            // closes the screen without the dialog.
            return true;
        }
    }

    /**
     * This method will help us  to remove   profile Image
     */
    private void removeProfileImage() {
        NetworkUtils.showLoading((ViewGroup) mVData);
        String mUrl = ApiConfig.getBaseUrl() + "api/user/image/delete";
        // The delete endpoint receives an empty JSON body through a POST request.
        ApiRequests.sendJsonRequest(this, mUrl,
                new GetRemoveImageHandler(), new ProgressDialog(mContext),
                RequestParams.createEmptyJson(),
                Request.Method.POST, TAG);
    }

    /**
     * this method will help us to update Profile
     */
    private void updateProfile() {
        // INVISIBLE keeps the button's layout space, so the form does not shift while the request
        // runs.
        mBtnUpdate.setVisibility(View.INVISIBLE);
        mPbLoading.setVisibility(View.VISIBLE);
        NetworkUtils.showLoading((ViewGroup) mVData);
        HashMap<String, File> mFileHashMap = new HashMap<>();
        // The image part is added only for a non-empty local file, so an unchanged photo is not
        // uploaded again.
        if (mImageFile != null && mImageFile.length() != 0)
            mFileHashMap.put("image", mImageFile);
        String mUrl = ApiConfig.getBaseUrl() + "api/user/profile";
        // Latitude and longitude come from shared preferences, not from the model or the map
        // screen, and the online switch is sent as 1 or 0.
        ApiRequests.sendMultipartRequest(this, mUrl, new GetProfileHandler(), null,
                RequestParams.createContactJson(mSharedPreferencesManager.getLatitude(),
                        mSharedPreferencesManager.getLongitude(), mEtTitle.getText().toString(),
                        mEtPhoneNo.getText().toString(), (mSbOnline.isChecked() ? 1 : 0),
                        mEtAddress.getText().toString(),
                        mEtDetails.getText().toString()),
                mFileHashMap,
                Request.Method.POST, TAG);
    }

    /**
     * This private class extends BaseHandler and handles the error
     * and success responses.
     */
    private class GetProfileHandler extends BaseHandler {

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            // After the base error handling, the button comes back so the user can try again.
            mBtnUpdate.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(JsonElement response) {
            mBtnUpdate.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            finish();
        }
    }

    /**
     * This private class extends BaseHandler and handles the error
     * and success responses.
     */
    private class GetRemoveImageHandler extends BaseHandler {

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            mBtnUpdate.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(JsonElement response) {
            mBtnUpdate.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
            // Clearing the model image makes Glide fall back to the earth drawable, and the next
            // bottom sheet is told that no image exists.
            mProfileModel.setImage(null);
            Glide.with(mContext).load(mProfileModel.getImage()).placeholder(R.drawable.earth).error(R.drawable.earth).into(mIvUserProfile);
        }
    }
}

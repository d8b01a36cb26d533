/*
 * Gives list and detail screens a shared base for loading API data into a view that switches
 * between loading, data, error and empty states. A subclass sets its layout, calls initViews,
 * initToolbar and initList, and extends loadData to send a request. That request's BaseHandler
 * parses the JSON with Gson into T and hands it to showData or showListData. The paging fields
 * mPageNumber, mIsLast and mIsLoading are shared by endless scrolling, pull-to-refresh, retry and
 * the handler's failure paths. The saved language is reapplied on create and resume, a local
 * broadcast keeps the notification badge current, and helpers cover photo picking and confirmation
 * dialogs.
 */
package com.solbeTro.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.adapters.BaseListAdapter;
import com.solbeTro.ui.adapters.CommentListAdapter;
import com.solbeTro.ui.adapters.CommentReplyListAdapter;
import com.solbeTro.ui.models.UserModel;
import com.solbeTro.util.AppUtils;
import com.solbeTro.util.EndlessScrollListener;
import com.solbeTro.util.InputValidator;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.util.PermissionUtils;
import com.solbeTro.util.PhotoPickerHelper;
import com.solbeTro.util.KeyboardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * T is the element type when a list is loaded and the whole response type when a single object is
 * parsed. Implementing OnRefreshListener lets initList register the activity itself as the swipe
 * layout's refresh listener.
 */
public abstract class BaseActivity<T> extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener
{


    /**
     * Passed as the request tag by deleteComment; being static, one value is shared by every
     * subclass.
     */
    public static String TAG = "";
    public ImageView mIvToolbarBack, mIvToolbarNotification;
    public Context mContext;
    public RecyclerView mRvList;
    public EditText mEtComment;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public SharedPreferencesManager mSharedPreferencesManager;
    public BaseListAdapter mAdapter;
    public LinearLayoutManager mLayoutManager;
    /**
     * Page to request next. initList, onRefresh and onRetry reset it to 1, and checkEmpty advances
     * it after each non-empty result, so once the first page has loaded it reads 2.
     */
    public int mPageNumber;
    /**
     * Read by viewBaseDialog type 9, which appends it to the title and body and then resets it to
     * empty, so it has to be set just before each such dialog is built.
     */
    public String mNameItem = "";
    /**
     * Filled by onActivityResult from the picker's path, together with mImageFile.
     */
    public String mImagePath = "";
    public String mDownloadName, mDownloadExtension, mDownloadMimeType, mDownloadPath;
    public File mImageFile = new File("");

    /**
     * Set by checkLastPage; once true, the scroll listener asks for no more pages until onRefresh
     * or onRetry clears it.
     */
    public boolean mIsLast;
    /**
     * Guards against overlapping loads. loadData and the scroll listener set it; checkLoading and
     * BaseHandler.onError clear it. onRefresh and onRetry do nothing while it is set.
     */
    public boolean mIsLoading;
    public ImageView mIvAddReply, mIvImage;
    public TextView mTvError, mTvToolbarTitle, mTvToolbarCount, mTvToolbarTotal, mTvEmpty;
    public View mVData, mVErrorHolder;
    public AlertDialog mAlertDialog;
    public Button mBtnErrorAction;
    /**
     * -1 stands for no position; addComment puts it back to -1 after clearing the input.
     */
    public int mPositionItemComment = -1;
    public boolean mCanReply = true;
    public View mToolbarTotalView;
    public ContentLoadingProgressBar mPbLoading;

    public TextView mTvToolbarNotificationNumber;
    public View mRlToolbarNotificationNumber;
    /**
     * Created in onCreate and registered only between onStart and onStop, so badge updates reach
     * the activity only while it is started.
     */
    private BroadcastReceiver receiver;
    /**
     * Redraws the badge from the stored user's unread count, hiding its container when the count
     * is 0; a count of 3 shows the container with the text 3. It does nothing when no badge text
     * view was found or no user is stored, so initToolbar has to run first for the badge to
     * appear.
     */
    private void checkNotificationBadge() {
        if (mTvToolbarNotificationNumber != null && mSharedPreferencesManager.getUser() != null) {

            mRlToolbarNotificationNumber.setVisibility(mSharedPreferencesManager.getUser().getUnread_notification() == 0 ? View.GONE : View.VISIBLE);
            // Appending "" turns the int into a String, so setText(CharSequence) is used; a bare
            // int would be taken as a string resource id.
            mTvToolbarNotificationNumber.setText(mSharedPreferencesManager.getUser().getUnread_notification() + "");
        }
    }
    /**
     * Waits 500 ms before tidying up after a comment is added, giving the list time to take in the
     * new item. It then clears the input, hides the keyboard, resets mPositionItemComment and
     * scrolls to the last adapter item.
     */
    public void addComment(int position, CommentListAdapter mCommentListAdapter, RecyclerView rvComments) {

        rvComments.postDelayed(() -> {
            if (!mCanReply) {
                CommentListAdapter.CommentListViewHolder holder = (CommentListAdapter.CommentListViewHolder) rvComments.findViewHolderForAdapterPosition(position);
                CommentReplyListAdapter adapter = (CommentReplyListAdapter) holder.mRvList.getAdapter();


            }
            mEtComment.setText("");

            KeyboardUtils.hideKeyboard(this);

            mPositionItemComment = -1;
            // getItemCount() - 1 is the last index; with 5 items the list scrolls to position 4.
            rvComments.scrollToPosition(rvComments.getAdapter().getItemCount() - 1);
        }, 500);
    }

    /**
     * The order matters. checkLoading removes the loading footer before new items are appended,
     * checkLastPage compares against the page number this response was for, and only then does
     * checkEmpty advance mPageNumber. With mPageNumber 2 and last_page 2, mIsLast becomes true and
     * mPageNumber moves to 3.
     */
    public void addToList(ArrayList<T> data, int last_page) {
        checkLoading();
        mAdapter.addAll(data);
        checkLastPage(last_page);
        checkEmpty();
    }


    /**
     * Takes a View because that is what an android:onClick handler receives.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    /**
     * Applies a language code to this activity's resources and to the JVM default locale. An empty
     * code falls back to the language of the system's first locale, which is also saved as the
     * preference so later calls find it. "ar" gets the Syria region; every other code gets a
     * language-only locale.
     */
    public void changeLang(String lang) {
        final Locale myLocale;
        final Configuration config = getResources().getConfiguration();
        final String defaultLang = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();

        if (lang.equals("")) {
            new SharedPreferencesManager(this).setLanguage(defaultLang);
            lang = defaultLang;
        }

        if (lang.equals("ar")) {
            myLocale = new Locale("ar", "SY");
        } else {
            myLocale = new Locale(lang);
        }
        Locale.setDefault(myLocale);
        // setLayoutDirection picks right-to-left or left-to-right from the locale's language, so
        // "ar" flips the layout.
        config.setLayoutDirection(new Locale(lang));
        config.setLocale(myLocale);
        // Strings looked up after this call come from the new locale; views that already hold text
        // keep it until they set it again.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Runs after items are appended. An empty adapter shows the empty state (4); otherwise the
     * next page number is prepared and the data view shown. Because the increment happens on each
     * non-empty call, calling it twice for one response would move the page number on by two.
     */
    public void checkEmpty() {
        if (mAdapter.getItemCount() == 0) {
            showViews(4);
        } else {
            mPageNumber++;
            showViews(1);

        }
    }

    /**
     * last_page is the number of pages the server reports: page 3 of 3 gives true, page 1 of 3
     * false. showListData passes 1, so with mPageNumber at 1 or more a single unpaged list counts
     * as complete.
     */
    public void checkLastPage(int last_page) {
        mIsLast = mPageNumber >= last_page;
    }

    /**
     * Ends a load on the UI side: stops the swipe spinner, removes the footer only when a
     * load-more added it, and clears mIsLoading. When there is no adapter the flag is left as it
     * is.
     */
    public void checkLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            if (mIsLoading) {
                mAdapter.removeLoadingFooter();
            }

            mIsLoading = false;
        }
    }

    /**
     * Sends a DELETE with an empty JSON body; comment id 42 goes to the base URL plus
     * api/service-comment/42. mVData is cast to ViewGroup for the loading overlay, so initViews
     * has to have found it. On success DeleteCommentHandler asks the given activity to reload.
     */
    public void deleteComment(int comment_id, Activity activity) {
        NetworkUtils.showLoading((ViewGroup) mVData);

        ApiRequests.sendJsonRequest(this, ApiConfig.getBaseUrl() + "api/service-comment/" + comment_id,
                new DeleteCommentHandler(activity),
                new ProgressDialog(this), RequestParams.createEmptyJson(), Request.Method.DELETE, TAG);
    }

    /**
     * When the current screen is already the notification screen it is finished, so only the newly
     * started one stays on the back stack.
     */
    public void goToNotificationActivity(Context context) {
        startActivity(new Intent(context, NotificationActivity.class));
        if (context instanceof NotificationActivity) {
            finish();
        }
    }

    /**
     * Must run after the layout is set, since it looks up rv_list and swipe_refresh_layout; it
     * also resets paging to page 1. Pull-to-refresh and endless scrolling are wired only when the
     * layout has a swipe layout, so a list without one loads a single batch.
     */
    public void initList() {
        // Get RecyclerView object from xml file
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRvList = findViewById(R.id.rv_list);
        mLayoutManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mLayoutManager);
        mPageNumber = 1;
        mIsLast = false;

        mIsLoading = false;
        if (mSwipeRefreshLayout != null) {

            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            // EndlessScrollListener decides when the end is near; this override starts a load only
            // when more pages remain and nothing is loading or refreshing.
            mRvList.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    if (!mIsLast && !mIsLoading && !mSwipeRefreshLayout.isRefreshing()) {
                        // Posting moves the adapter change out of the scroll callback. The checks
                        // are repeated inside because several scroll events can queue blocks
                        // before the first runs; the footer and mIsLoading are set together, so a
                        // later block finds the flag set and skips.
                        mRvList.post(() -> {
                            if (!mIsLoading && !mSwipeRefreshLayout.isRefreshing()) {

                                System.out.println("---loadMoreItems--");
                                mAdapter.addLoadingFooter();
                                mIsLoading = true;
                                // Loads the next page without the full-screen loading state; the
                                // footer shows progress instead.
                                loadData(false);
                            }
                        });
                    }
                }

                @Override
                public boolean isLastPage() {
                    return false;
                }

                @Override
                public boolean isLoading() {
                    return mIsLoading;
                }
            });


        }
    }

    /**
     * An empty title falls back to the app name. The notification icon opens the notification
     * screen unless the title equals the notifications string, which keeps that screen from
     * stacking copies of itself. The badge views are looked up here, so if this runs in onCreate
     * the first onResume can draw the badge.
     */
    public void initToolbar(String title) {
        mTvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        if (!title.equals("")) {
            mTvToolbarTitle.setText(title);
        } else {
            mTvToolbarTitle.setText(R.string.app_name);
        }
        mIvToolbarBack = findViewById(R.id.iv_toolbar_back);
        mIvToolbarBack.setVisibility(View.VISIBLE);
        mIvToolbarBack.setOnClickListener(view -> onBackPressed());

        mIvToolbarNotification = findViewById(R.id.iv_toolbar_notification);
        mIvToolbarNotification.setOnClickListener(view -> {
            if (!title.equals(getString(R.string.notifications))) {
                goToNotificationActivity(this);
            }
        });
        mTvToolbarCount = findViewById(R.id.tv_toolbar_count);
        mToolbarTotalView = findViewById(R.id.toolbar_total_view);
        mTvToolbarTotal = findViewById(R.id.tv_toolbar_total);

        mRlToolbarNotificationNumber = findViewById(R.id.rl_toolbar_notification_number);
        mTvToolbarNotificationNumber = findViewById(R.id.tv_toolbar_notification_number);
    }

    /**
     * Looks up the views that showViews switches between. If the loading bar, the data view or the
     * error holder is missing from the layout, showViews does nothing. The retry button is
     * optional and calls onRetry.
     */
    public void initViews() {
        mVData = findViewById(R.id.data);
        mPbLoading = findViewById(R.id.pb_loading);
        mVErrorHolder = findViewById(R.id.error_holder);
        mTvError = findViewById(R.id.tv_error);
        mTvEmpty = findViewById(R.id.tv_empty);
        mBtnErrorAction = findViewById(R.id.btn_error_action);
        if (mBtnErrorAction != null) {
            mBtnErrorAction.setOnClickListener(view -> onRetry());
        }
    }

    /**
     * Only marks a load as running and, on request, shows the loading state; the request itself
     * belongs to subclass code. The flag set here blocks refresh, retry and scroll loads until
     * checkLoading or BaseHandler.onError clears it.
     */
    public void loadData(boolean showLoading) {
        mIsLoading = true;
        if (showLoading) {
            showViews(0);
        }
    }

    /**
     * Request code 1 is used by both openCamera and openPhotos. PhotoPickerHelper turns the result
     * into a path left in its static currentPath. A non-empty path is copied to mImagePath and
     * mImageFile and shown in mIvImage when the screen has one.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            PhotoPickerHelper.onActivityResult(this, requestCode, resultCode, data);

            if (!PhotoPickerHelper.currentPath.equals("")) {
                mImagePath = PhotoPickerHelper.currentPath;
                mImageFile = new File(PhotoPickerHelper.currentPath);
                if (mIvImage != null) {
                    Glide.with(this).load(mImageFile).into(mIvImage);
                }
                // Resetting the shared path keeps a later result from being mistaken for this one.
                PhotoPickerHelper.currentPath = "";
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * mSharedPreferencesManager is created before receiveData and changeLang so both can use it.
     * receiveData runs inside super.onCreate, which means before any subclass code that follows
     * its own super call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;

        mSharedPreferencesManager = new SharedPreferencesManager(this);
        // After the process was killed while the camera app was in front, the capture's file
        // comes back from the saved state.
        if (savedInstanceState != null && PhotoPickerHelper.getPhotoFile() == null) {
            PhotoPickerHelper.setPhotoFile((File) savedInstanceState.getSerializable("photoFile"));
        }
        if (getIntent() != null) {
            receiveData();
        }
        // Reads an int extra, unread_notification, that defaults to 0 when absent, and a 0 hides
        // the badge. Exceptions, such as a missing stored user in updateToolbarNotificationNumber,
        // are caught and printed.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    int unread_notification = intent.getIntExtra("unread_notification", 0);
                    updateToolbarNotificationNumber(unread_notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Applied at the end of creation; onResume applies it again, so a language changed on
        // another screen takes effect on return.
        changeLang(mSharedPreferencesManager.getLanguage());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "photoFile" key.
        outState.putSerializable("photoFile", PhotoPickerHelper.getPhotoFile());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // to change status bar color
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_blue));

    }

    /**
     * Ignored while a load is running, so a pull during a page load does nothing; the spinner
     * keeps turning until that load's checkLoading stops it. Otherwise the adapter is cleared and
     * page 1 reloads without the full-screen loader, since the spinner already shows progress.
     */
    @Override
    public void onRefresh() {
        if (!mIsLoading) {
            mPageNumber = 1;
            mIsLast = false;
            mAdapter.clear();
            loadData(false);
        }
    }

    /**
     * Only the first entry of grantResults is checked; a denial leaves the screen as it is.
     * openPhotos and openCamera check the permissions again before starting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2: gallery permission request, 1: camera permission request
        if (requestCode == 2 &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPhotos();
        }

        if (requestCode == 1 &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }


    /**
     * updateToolbarNotificationNumber also calls this, so anything added here runs on every badge
     * broadcast as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeLang(mSharedPreferencesManager.getLanguage());

        checkNotificationBadge();
    }

    /**
     * Unlike onRefresh it tolerates a missing adapter and shows the full-screen loading state,
     * which replaces the error view that was on screen.
     */
    public void onRetry() {
        if (!mIsLoading) {
            mPageNumber = 1;
            mIsLast = false;
            if (mAdapter != null) {
                mAdapter.clear();
            }
            loadData(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A local broadcast manager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("1")
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }


    /**
     * Needs both camera and storage permission; without them the helper's permission dialog is
     * shown instead. The result comes back to onActivityResult under code 1.
     */
    public void openCamera() {
        if (PermissionUtils.hasCameraAndStoragePermissions(this)) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } else {
            PhotoPickerHelper.showCameraPermissionDialog(this);
        }
    }

    /**
     * The picked image comes back to onActivityResult under the same code 1 as the camera.
     */
    public void openPhotos() {
        if (PermissionUtils.hasStoragePermission(this)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } else {
            PhotoPickerHelper.showGalleryPermissionDialog(this);
        }
    }

    /**
     * Shows a bottom popup with camera and gallery choices, anchored to mIvImage when present and
     * otherwise to mVData, so one of them has to exist. Each choice starts its picker and then
     * dismisses the popup.
     */
    public void popUpSelectImage(final Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_get_photo, null, false);
        final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pw.showAtLocation(mIvImage == null ? mVData : mIvImage, Gravity.BOTTOM, 0, 0);

        final View mCameraView = pw.getContentView().findViewById(R.id.v_camera);
        final View mGalleryView = pw.getContentView().findViewById(R.id.v_gallery);
        mCameraView.setOnClickListener(v -> {
            openCamera();
            pw.dismiss();
        });
        mGalleryView.setOnClickListener(v -> {
            openPhotos();
            pw.dismiss();
        });

    }

    /**
     * Called from onCreate when the activity has an intent; the body is empty here.
     */
    public void receiveData() {

    }

    public void setupListener() {

    }

    /**
     * Keeps the dialog in mAlertDialog, which the cancel buttons of viewBaseDialog and
     * viewRejectReasonDialog dismiss, so build the view with one of those and then pass it here.
     * The transparent background lets the layout's own shape show, and the size is set after
     * show(), once the window has been set up.
     */
    public void showBaseDialog(Activity activity, View view) {
        mAlertDialog = new AlertDialog.Builder(activity).create();
        mAlertDialog.setView(view);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.show();

        // Setting dialogview
        Window window = mAlertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * submitData calls this with the parsed object; here it only switches to the data view.
     */
    public void showData(T data) {
        showViews(1);
    }

    /**
     * Needs initViews to have found the error text and button; the button's text is reset to the
     * retry string each time.
     */
    public void showError(String error) {
        mTvError.setText(error);
        mBtnErrorAction.setText(getResources().getString(R.string.error_action_retry));
        showViews(2);
    }

    /**
     * With last_page 1 the list counts as complete (see checkLastPage), and the checkEmpty call
     * inside addToList may switch to the empty state after this data view is shown.
     */
    public void showListData(ArrayList<T> data) {
        showViews(1);
        addToList(data, 1);
    }

    // dataState: 0 loading, 1 data, 2 error, 4 empty
    public void showViews(int dataState) {
        // With any of the three core views missing this is a no-op, so screens without that layout
        // can still call it.
        if (mPbLoading == null || mVData == null || mVErrorHolder == null) {
            return;
        }
        switch (dataState) {
            case 0:
                mPbLoading.setVisibility(View.VISIBLE);
                mVData.setVisibility(View.GONE);
                mVErrorHolder.setVisibility(View.GONE);
                break;
            case 4:
                mPbLoading.setVisibility(View.GONE);
                mVData.setVisibility(View.GONE);
                mVErrorHolder.setVisibility(View.GONE);
                // States 4 and 1 also need mTvEmpty, which initViews looks up.
                mTvEmpty.setVisibility(View.VISIBLE);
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
            default:
                return;
        }
        // Hides the empty text in every state but 4; an unknown state has already returned in the
        // default branch.
        if (dataState != 4) {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Posted so the count is read after the text has been laid out, since getLineCount() returns 0
     * before layout. The second view shows only for more than four lines: five lines shows it,
     * four hides it.
     */
    public void textViewLineCount(TextView textView, TextView textView_show) {

        textView.post(() -> {
            int lineCount = textView.getLineCount();
            textView_show.setVisibility(lineCount > 4 ? View.VISIBLE : View.GONE);
        });
    }


    public void updateToolbarNotificationNumber(int unread) {

        // Saves the new count into the stored user; when no user is stored this throws, and the
        // broadcast receiver catches it.
        UserModel userModel = mSharedPreferencesManager.getUser();
        userModel.setUnread_notification(unread);
        mSharedPreferencesManager.saveUser(userModel);
        // Calling onResume() reapplies the language and reruns checkNotificationBadge(), which
        // redraws the badge from the saved count.
        onResume();

    }

    /**
     * Builds the content for showBaseDialog. dialogType picks the title, body and action text; 1
     * and 2 share the cancel-request text, and a type with no case, such as 3 or 4, keeps the
     * layout's own text. The cancel button dismisses mAlertDialog, so showBaseDialog has to have
     * run before it is tapped.
     */
    public View viewBaseDialog(Activity activity, int dialogType, View.OnClickListener listener) {
        View viewAlertDialog = activity.getLayoutInflater().inflate(R.layout.dialog_base, null);

        final TextView mTvCancel = viewAlertDialog.findViewById(R.id.tv_cancel);
        final TextView mTvAction = viewAlertDialog.findViewById(R.id.tv_action);
        final TextView mTvTitle = viewAlertDialog.findViewById(R.id.tv_title);
        final TextView mTvBody = viewAlertDialog.findViewById(R.id.tv_body);

        switch (dialogType) {
            case 0:
                mTvTitle.setText(getResources().getText(R.string.reject_request));
                mTvBody.setText(getResources().getText(R.string.are_you_sure_you_want_to_reject_this_request));
                mTvAction.setText(getResources().getText(R.string.reject));
                break;
            case 1:
            case 2:
                mTvTitle.setText(getResources().getText(R.string.cancel_request));
                mTvBody.setText(getResources().getText(R.string.the_customer_will_be_notified_once_you_cancel_this_request_are_you_sure_you_want_to_cancel_this_request));
                mTvAction.setText(getResources().getText(R.string.cancel));
                break;
            case 5:
                mTvTitle.setText(getResources().getText(R.string.confirm_request));
                mTvBody.setText(getResources().getText(R.string.are_you_sure_you_want_to_confirm_this_request));

                mTvAction.setText(getResources().getText(R.string.confirm));
                mTvCancel.setText(getResources().getText(R.string.cancel));
                break;
            case 6:
                mTvTitle.setText(getResources().getText(R.string.mark_as_complete));
                mTvBody.setText(getResources().getText(R.string.you_ll_not_be_able_to_change_this_back_once_marked_are_you_sure_you_want_to_mark_this_request_as_completed));
                mTvAction.setText(getResources().getText(R.string.mark));
                break;

            case 8:
                mTvTitle.setText(getResources().getText(R.string.cant_reschedule));
                mTvBody.setText(getResources().getText(R.string.unfortunately_you_cant_reschedule_to_that_day_because_we_re_closed));
                mTvAction.setText(getResources().getText(R.string.change_date));
                mTvCancel.setText(getResources().getText(R.string.cancel));
                break;
            case 9:
                // For mNameItem X the title reads the remove string, a space, then X; the field is
                // then cleared so the next dialog starts empty.
                mTvTitle.setText(getResources().getText(R.string.remove) + " " + mNameItem);
                mTvBody.setText(getResources().getText(R.string.are_you_sure_you_want_to_remove_this) + " " + mNameItem);
                mTvAction.setText(getResources().getText(R.string.remove));
                mNameItem = "";
                mTvCancel.setText(getResources().getText(R.string.cancel));
                break;
            case 10:
                mTvTitle.setText(getResources().getText(R.string.logout));
                mTvBody.setText(getResources().getText(R.string.are_you_sure_you_want_to_logout_from_this_account));
                mTvAction.setText(getResources().getText(R.string.logout));
                mTvCancel.setText(getResources().getText(R.string.cancel));
                break;
            case 7:
                mTvTitle.setText(getResources().getText(R.string.update_before_leaving));
                mTvBody.setText(getResources().getText(R.string.you_ll_lose_the_changes_you_made_if_you_leave_without_updating_are_you_sure_you_want_to_leave));
                mTvAction.setText(getResources().getText(R.string.leave));
                break;

        }
        mTvAction.setOnClickListener(listener);
        mTvCancel.setOnClickListener((view) -> mAlertDialog.dismiss());

        return viewAlertDialog;
    }

    /**
     * Works on activity.mCause in place: it fills the box at start and is rewritten after each
     * change, so the text survives the dialog being dismissed and reopened. The action is enabled
     * only for text that is not blank, and an alpha of 0.5 marks it as disabled.
     */
    public View viewRejectReasonDialog(RequestDetailsActivity activity, View.OnClickListener listener) {
        View viewAlertDialog = activity.getLayoutInflater().inflate(R.layout.dialog_reject_reason, null);
        final TextView mTvCancel = viewAlertDialog.findViewById(R.id.tv_cancel);
        final TextView mTvAction = viewAlertDialog.findViewById(R.id.tv_action);

        final EditText mEtDetails = viewAlertDialog.findViewById(R.id.et_details);
        mEtDetails.setText(activity.mCause);
        boolean hasCause = false;
        // The starting state follows the saved cause, before any typing.
        if (activity.mCause.equals("")) {
            mTvAction.setAlpha(0.5f);
            hasCause = false;
        } else {
            mTvAction.setAlpha(1f);
            hasCause = true;
        }
        mTvAction.setEnabled(hasCause);
        mEtDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text is handled directly; any other text goes through
                // InputValidator.isBlank on the field's whole content.
                if (charSequence.length() == 0) {
                    mTvAction.setAlpha(0.5f);
                    mTvAction.setEnabled(false);
                } else {
                    if (InputValidator.isBlank(mEtDetails.getText().toString())) {
                        mTvAction.setEnabled(false);
                        mTvAction.setAlpha(0.5f);
                    } else {
                        mTvAction.setEnabled(true);
                        mTvAction.setAlpha(1f);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                activity.mCause = editable.toString();

            }
        });
        mTvAction.setOnClickListener(listener);
        mTvCancel.setOnClickListener((view) -> mAlertDialog.dismiss());

        return viewAlertDialog;
    }

    /**
     * Adapts ApiRequests.ApiCallback for these screens. As an inner class it reads and writes the
     * enclosing activity's fields directly. Each callback first hides the overlay on mVData.
     * Failures show their message in the error view when there is one, otherwise as a toast, and
     * then end with onError.
     */
    public class BaseHandler implements ApiRequests.ApiCallback {

        public BaseHandler() {
        }

        public void onError(int errorCode, String errorMessage) {
            // Every failure path calls this after showing the error, so the loading footer, the
            // loading flag and the swipe spinner are cleared whatever went wrong.
            if (mAdapter != null) {
                mAdapter.removeLoadingFooter();
            }
            mIsLoading = false;

            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        public void onJsonDataLoadedSuccessfully(JsonElement apiResponse) {


            if (mVData != null) {
                NetworkUtils.hideLoading((ViewGroup) mVData);
            }

            try {
                // Any exception thrown by a subclass's onSuccess becomes a parsing error. It shows
                // in the error view when the layout has one, otherwise as a toast, and then ends
                // the load through onError like any other failure.
                onSuccess(apiResponse);
            } catch (Exception e) {
                e.printStackTrace();
                if (mTvError != null) {
                    showError(getString(R.string.parsing_error));
                } else {
                    AppUtils.showToastResource(BaseActivity.this, R.string.parsing_error);
                }
                onError(R.string.parsing_error, null);
            }
        }

        public void onJsonDataLoadedWithError(int statusCode, String errorMessage) {

            if (mVData != null) {
                NetworkUtils.hideLoading((ViewGroup) mVData);
            }
            if (mTvError != null) {
                showError(errorMessage);
            } else {
                AppUtils.showToast(BaseActivity.this, errorMessage);
            }

            onError(statusCode, errorMessage);
        }

        public void onJsonDataLoadingFailure(int errorResourceId) {

            if (mVData != null) {
                NetworkUtils.hideLoading((ViewGroup) mVData);
            }
            if (mTvError != null) {
                showError(getString(errorResourceId));
            } else {
                AppUtils.showToastResource(BaseActivity.this, errorResourceId);
            }
            onError(errorResourceId, null);
        }

        /**
         * Empty here, so a successful response with no override only hides the loading overlay.
         */
        public void onSuccess(JsonElement apiResponse) {
        }

        /**
         * Parses the whole response into T with Gson and passes it to showData; String.valueOf
         * turns the element back into JSON text for fromJson. Both parse errors and exceptions
         * thrown inside showData land in the catch and show error_parse.
         */
        public void submitData(JsonElement apiResponse, java.lang.reflect.Type typeOfT) {
            try {
                Gson gson = new GsonBuilder().create();
                T data = gson.fromJson(String.valueOf(apiResponse), typeOfT);
                showData(data);
            } catch (Exception e) {
                e.printStackTrace();
                if (mTvError != null) {
                    showError(getResources().getString(R.string.error_parse));
                } else {
                    AppUtils.showToastResource(mContext, R.string.error_parse);
                }
                onError(R.string.error_parse, null);
            }
        }

        /**
         * typeOfT is the element type, and TypeToken.getParameterized builds ArrayList of it, so
         * the response has to be a JSON array; an array of two objects gives showListData a list
         * of size 2. Exceptions thrown inside showListData are also reported as error_parse.
         */
        public void submitDataToList(JsonElement apiResponse, java.lang.reflect.Type typeOfT) {
            try {
                ArrayList<T> data = new GsonBuilder().create().fromJson(String.valueOf(apiResponse), TypeToken.getParameterized(ArrayList.class, typeOfT).getType());
                showListData(data);
            } catch (Exception e) {
                e.printStackTrace();
                if (mTvError != null) {
                    showError(getResources().getString(R.string.error_parse));
                } else {
                    AppUtils.showToastResource(mContext, R.string.error_parse);
                }
                onError(R.string.error_parse, null);
            }
        }
    }

    /**
     * Keeps the activity passed to deleteComment and, on success, asks it to reload when it is a
     * ReplyActivity, CommentsActivity or ServiceActivity; for any other activity a success only
     * hides the overlay.
     */
    private class DeleteCommentHandler extends BaseHandler {
        Activity activity;

        public DeleteCommentHandler(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onError(int errorResourceId, String errorMessage) {
            super.onError(errorResourceId, errorMessage);
        }

        @Override
        public void onSuccess(JsonElement apiResponse) {
            if (activity instanceof ReplyActivity) {
                ((ReplyActivity) activity).reloadData();
            } else if (activity instanceof CommentsActivity) {
                ((CommentsActivity) activity).reloadData();
            } else if (activity instanceof ServiceActivity) {
                ((ServiceActivity) activity).reloadData();
            }
        }
    }


}

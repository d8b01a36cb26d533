/*
 * Shows the signed-in user's settings screen: it fetches the account from the server, fills in the
 * name, profile image and a horizontal list of social-media links, and sends taps to other
 * screens, an external app, the language switch or logout. onViewCreated binds the views in init,
 * attaches the listeners in setupListener, then calls loadData. loadData's SettingsPageHandler
 * saves the user and passes the parsed model to showData. Swipe-to-refresh, retry and a flagged
 * resume all go back through loadData. Both requests carry TAG, so onDetach can cancel any that
 * are still in flight.
 */
package com.solbeTro.ui.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.util.AppUtils;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.ui.activities.AboutUsActivity;
import com.solbeTro.ui.activities.ContactUsActivity;
import com.solbeTro.ui.activities.MyAccountActivity;
import com.solbeTro.ui.activities.ReportsActivity;
import com.solbeTro.ui.activities.SplashActivity;
import com.solbeTro.ui.activities.StartPageActivity;
import com.solbeTro.ui.adapters.SocialMediaAdapter;
import com.solbeTro.ui.models.response.GetMyAccountResponseModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsFragment
    extends BaseFragment<GetMyAccountResponseModel>
    implements SocialMediaAdapter.SocialMediaItemClickListener, SwipeRefreshLayout.OnRefreshListener {

  private static final String TAG = "SettingsFragment_TAG";
  private View      mView;
  private RippleView mVAboutUs;
  private RippleView mVContactUs;
  private RippleView mVRateApp;
  private TextView   mBtnEditProfile;
  private RippleView mVAccount;
  private RippleView mVReports;
  private TextView mTvArLanguageConstant;
  private TextView mTvEnLanguageConstant;
  private TextView mTvEnLanguage;
  private RippleView mVLogout;
  private RippleView mVShare;
  private TextView mTvName;
  private CircleImageView mIvProfileImage;
  private SocialMediaAdapter mAdapter;
  /**
   * Last account loaded by showData. It is null until the first load succeeds and is passed as it
   * is to MyAccountActivity.
   */
  private GetMyAccountResponseModel myAccountResponseModel;
  /**
   * Private and only ever set to false in this class; when it is true, onResume reloads the page
   * once.
   */
  private boolean                   isRefresh;
  private MotionLayout mMotController;
  /**
   * MotionLayout state the language switch rests in. init and changeLanguage pair startHome with
   * English and startProducts with Arabic. The transition listener in init updates it each time a
   * transition completes.
   */
  private int current = R.id.startHome;

  /**
   * The target language follows only from current: from startHome it picks "ar" and animates
   * forward, from any other state it picks "en" and animates back. The 500 ms animation is
   * started, but the activity is finished right after it.
   */
  private void changeLanguage() {
    String lang = "en";
    if (current == R.id.startHome) {
      mTvEnLanguage.setText(getResources().getString(R.string.ar));
      lang = "ar";
      mMotController.setTransition(R.id.startHome, R.id.startProducts);
    } else {
      mTvEnLanguage.setText(getResources().getString(R.string.en));
      mMotController.setTransition(R.id.startProducts, R.id.startHome);
    }
    mMotController.setTransitionDuration(500);
    mMotController.transitionToEnd();
    // The choice is saved before the restart below, so the relaunched screens can read it.
    SharedPreferencesManager sharedPreferencesManager =
        new SharedPreferencesManager(mActivity);
    sharedPreferencesManager.setLanguage(lang);
    // restart from the splash screen so the new language is applied everywhere
    startActivity(new Intent(mActivity, SplashActivity.class));
    mActivity.finish();
  }

  /**
   * Sends a POST to the logout endpoint with the device JSON and shows a progress dialog; only
   * LogoutHandler's success path clears the session and leaves the screen.
   */
  private void logout() {
    String url = ApiConfig.getBaseUrl() + "api/auth/logout";
    ApiRequests.sendJsonRequest(mActivity,
        url,
        new LogoutHandler(),
        new ProgressDialog(mActivity),
        RequestParams.createDeviceJson(mActivity),
        Request.Method.POST,
        TAG);
  }

  /**
   * ACTION_DIAL only pre-fills the dialer, so no call permission is involved. For example, "12345"
   * becomes "tel:12345". A device without a dialer gets a toast with the exception text.
   */
  private void makeCall(String link) {
    link = "tel:" + link;
    Intent intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse(link));
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      AppUtils.showToast(mActivity, e.toString());
    }
  }

  /**
   * Opens a WhatsApp chat for the given phone number with an empty text parameter. ACTION_MAIN is
   * replaced by ACTION_VIEW on the next line. The intent is pinned to WhatsApp's package and is
   * not guarded here; the caller's try/catch turns a failed start into a toast.
   */
  private void sendAppMsg(String link) {
    Intent sendIntent = new Intent(Intent.ACTION_MAIN);
    sendIntent.setAction(Intent.ACTION_VIEW);
    sendIntent.setPackage("com.whatsapp");
    sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" +
        link +
        "&text="));
    mActivity.startActivity(sendIntent);
  }

  /**
   * Runs from onViewCreated and again from onRefresh; a second run swaps in a new, empty
   * SocialMediaAdapter before the reload fills it.
   */
  public void init(View view) {
    mVContactUs            = view.findViewById(R.id.v_contact_us);
    mVAboutUs              = view.findViewById(R.id.v_about_us);
    mVRateApp              = view.findViewById(R.id.v_rate_app);
    mBtnEditProfile        = view.findViewById(R.id.btn_edit_profile);
    mVReports              = view.findViewById(R.id.v_reports);
    mVAccount              = view.findViewById(R.id.v_account);
    mTvArLanguageConstant  = view.findViewById(R.id.tv_ar_language_constant);
    mTvEnLanguageConstant  = view.findViewById(R.id.tv_en_language_constant);
    mTvEnLanguage          = view.findViewById(R.id.tv_en_language);
    mVLogout               = view.findViewById(R.id.v_logout);
    mVShare                = view.findViewById(R.id.v_share);
    mTvName                = view.findViewById(R.id.tv_name);
    mIvProfileImage        = view.findViewById(R.id.iv_profile_image);
    mAdapter               = new SocialMediaAdapter(mActivity, this);
    mRvList                = view.findViewById(R.id.rv_list);
    LinearLayoutManager lm = new LinearLayoutManager(
        mActivity, LinearLayoutManager.HORIZONTAL, false);
    mRvList.setLayoutManager(lm);
    mRvList.setAdapter(mAdapter);

    mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

    mMotController = view.findViewById(R.id.motion_controller_switch);
    // The listener only records the state reached, which changeLanguage reads to choose the
    // direction of the next switch.
    mMotController.setTransitionListener(new TransitionAdapter() {
      @Override
      public void onTransitionChange(MotionLayout motionLayout, int startId,
                                     int endId, float progress) {
        super.onTransitionChange(motionLayout, startId, endId, progress);

      }

      @Override
      public void onTransitionCompleted(MotionLayout motionLayout,
                                        int currentId) {
        super.onTransitionCompleted(motionLayout, currentId);
        current = currentId;
      }

      @Override
      public void onTransitionStarted(MotionLayout motionLayout, int startId,
                                      int endId) {
        super.onTransitionStarted(motionLayout, startId, endId);
      }
    });
    // Restores the switch from the saved language: "ar" places it at startProducts with the Arabic
    // label and the reverse transition. Otherwise the forward transition and English label are set
    // only while current is still startHome.
    if (mSharedPreferencesManager.getLanguage().equals("ar")) {
      current = R.id.startProducts;
      mTvEnLanguage.setText(getResources().getString(R.string.ar));
      mMotController.setTransition(R.id.startProducts, R.id.startHome);
    } else if (current == R.id.startHome) {
      mMotController.setTransition(R.id.startHome, R.id.startProducts);
      mTvEnLanguage.setText(getResources().getString(R.string.en));
    }
  }

  /**
   * getPackageInfo throws NameNotFoundException for a package that is not on the device, so the
   * catch gives the "not installed" result.
   */
  public boolean isPackageInstalled(Context context, String packagename) {
    PackageManager pm = context.getPackageManager();
    try {
      pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  @Override
  public void loadData(boolean isShowLoading) {
    if (isShowLoading) {
      showViews(0);
    }
    String url = ApiConfig.getBaseUrl() + "api/user/account";
    ApiRequests.sendJsonRequest(mActivity,
        url,
        new SettingsPageHandler(),
        null,
        RequestParams.createEmptyJson(),
        Request.Method.GET,
        TAG);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_settings, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cancels any account or logout request still queued under TAG once the fragment leaves its
    // activity.
    VolleyManager.getInstance().cancelAll(TAG);
  }

  @Override
  public void onRefresh() {
    // Offline, only the spinner stops and the shown data stays. Online, init rebinds the views,
    // mVData is hidden and the data reloads without the loading view; showData stops the spinner
    // when the reply arrives.
    if (NetworkUtils.isNetworkAvailable(mActivity)) {
      init(mView);
      mVData.setVisibility(View.GONE);
      loadData(false);
    } else {
      mSwipeRefreshLayout.setRefreshing(false);
    }
  }

  @Override
  public void onRetry() {
    mAdapter.clear();
    loadData(true);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (isRefresh) {
      isRefresh = false;
      mAdapter.clear();
      loadData(true);
    }
    mActivity.mTvToolbarCount.setVisibility(View.GONE);
  }

  /**
   * The blocks run in sequence, and each matching type overwrites url. A type with no block keeps
   * the raw link. Every type but whatsapp and phone, which start their own intent and return,
   * reaches the final ACTION_VIEW.
   */
  @Override
  public void onSocialMediaItemClicked(int position) {
    String item = mAdapter.getItem(position).getLink();
    String url;
    try {
      // Any type other than Facebook keeps the raw link from here on.
      if (mAdapter.getItem(position).getType().
          equalsIgnoreCase(mActivity.getString(R.string.facebook))) {
        // throws when the Facebook app is missing, falling back to the web link
        mActivity.getPackageManager().getPackageInfo("com.facebook.katana",
            0);
        if (isPackageInstalled(mActivity, "com.facebook.katana")) {
          url = "fb://page/" + mAdapter.getItem(position).getLink();
        } else {
          url = "https://www.facebook.com/" + mAdapter.getItem(position).getLink();
        }
      } else {
        url = item;
      }
    } catch (PackageManager.NameNotFoundException e) {
      url = "https://www.facebook.com/" + mAdapter.getItem(position).getLink();
      AppUtils.showToast(mActivity, e.toString());
    }
    try {
      if (mAdapter.getItem(position).getType().
          equalsIgnoreCase(mActivity.getString(R.string.twitter))) {
        mActivity.getPackageManager().getPackageInfo("com.twitter.android",
            0);
        url = "https://twitter.com/" + mAdapter.getItem(position).getLink();
      }
    } catch (Exception e) {
      url = "https://twitter.com/" + mAdapter.getItem(position).getLink();
    }
    try {
      if (mAdapter.getItem(position).getType().
          equalsIgnoreCase(mActivity.getString(R.string.linkedin))) {
        mActivity.getPackageManager().getPackageInfo("com.linkedin.android",
            0);
        url = "https://www.linkedin.com/in/" + mAdapter.getItem(position).getLink();
      }
    } catch (Exception e) {
      url = "https://www.linkedin.com/in/" + mAdapter.getItem(position).getLink();
    }
    try {
      if (mAdapter.getItem(position).getType().
          equalsIgnoreCase(mActivity.getString(R.string.instagram))) {
        mActivity.getPackageManager().getPackageInfo("com.instagram.android",
            0);
        url = "https://www.instagram.com/" + mAdapter.getItem(position).getLink();
      }
    } catch (Exception e) {
      url = "https://www.instagram.com/" + mAdapter.getItem(position).getLink();
    }
    try {
      if (mAdapter.getItem(position).getType().
          equalsIgnoreCase(mActivity.getString(R.string.whatsapp))) {
        // url still holds the raw link here, so it is sent as the phone number. If the launch
        // throws, the catch shows a toast and the method carries on to the final ACTION_VIEW with
        // that raw link.
        sendAppMsg(url);
        return;
      }
    } catch (Exception e) {
      AppUtils.showToast(mActivity, e.toString());
    }
    // This check has no try/catch, unlike the blocks around it; makeCall catches a missing dialer.
    if (mAdapter.getItem(position).getType().
        equalsIgnoreCase(mActivity.getString(R.string.phone))) {
      // As with WhatsApp, the raw link is used, here as the number to dial.
      makeCall(url);
      return;
    }
    try {
      if (mAdapter.getItem(position).getType().
          equalsIgnoreCase(mActivity.getString(R.string.snapchat))) {
        mActivity.getPackageManager().
            getPackageInfo("com.snapchat.android", 0);
        url = "https://www.snapchat.com/add/" + mAdapter.getItem(position).getLink();
      }
    } catch (Exception e) {
      url = "https://www.snapchat.com/add/" + mAdapter.getItem(position).getLink();
    }
    try {
      if (mAdapter.getItem(position).getType().
          equalsIgnoreCase(mActivity.getString(R.string.tiktok))) {
        mActivity.getPackageManager().
            getPackageInfo("com.zhiliaoapp.musically", 0);
        url = "https://www.tiktok.com/@" + mAdapter.getItem(position).getLink();
      }
    } catch (Exception e) {
      url = "https://www.tiktok.com/@" + mAdapter.getItem(position).getLink();
    }
    try {
      // Failing to start the view intent, for example for a link no app can open, gives a toast
      // instead of a crash.
      startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(url)));
    } catch (Exception e) {
      AppUtils.showToast(mActivity, e.toString());
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Views are bound in init before setupListener attaches to them, and the first load comes
    // last. mView is kept so onRefresh can pass it to init again.
    super.onViewCreated(view, savedInstanceState);
    isRefresh = false;
    mView     = view;
    initViews(view);
    init(view);
    setupListener();
    loadData(true);
  }

  @Override
  public void setupListener() {
    mVReports.setOnRippleCompleteListener(v -> {
      Intent intent = new Intent(mActivity, ReportsActivity.class);
      startActivity(intent);
    });
    mVAccount.setOnRippleCompleteListener(v -> {
      Intent intent = new Intent(mActivity, MyAccountActivity.class);
      // A tap before the first successful load passes a null extra, because the model is only set
      // in showData.
      intent.putExtra("ACCOUNT", myAccountResponseModel);
      startActivity(intent);
    });
    mVAboutUs.setOnRippleCompleteListener(v -> {
      Intent intent = new Intent(mActivity, AboutUsActivity.class);
      startActivity(intent);
    });
    mVContactUs.setOnRippleCompleteListener(v -> {
      Intent intent = new Intent(mActivity, ContactUsActivity.class);
      startActivity(intent);
    });
    mVRateApp.setOnRippleCompleteListener(v -> {
      // Tries the store app's market: scheme first; if no app handles it, the catch opens the web
      // store page for the same package.
      Uri uri = Uri.parse("market://details?id=" +
          mActivity.getPackageName());
      Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
      // The store opens as a separate document task and is not kept in the history once the user
      // leaves it.
      goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
          Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
          Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      try {
        startActivity(goToMarket);
      } catch (ActivityNotFoundException e) {
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=" +
                mActivity.getPackageName())));
      }
    });
    // All three language views run the same toggle; the target depends on current, not on which
    // label was tapped.
    mTvEnLanguage.setOnClickListener(v -> changeLanguage());
    mTvEnLanguageConstant.setOnClickListener(v -> changeLanguage());
    mTvArLanguageConstant.setOnClickListener(v -> changeLanguage());
    // Logout asks for confirmation first; only the dialog's confirm callback closes it and sends
    // the request.
    mVLogout.setOnRippleCompleteListener(view ->
        mActivity.showBaseDialog(mActivity,
            mActivity.viewBaseDialog(mActivity, 10, v1 -> {
              mActivity.mAlertDialog.dismiss();
              logout();
            })));
    mVShare.setOnRippleCompleteListener(view -> {
      try {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
            getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.solbeTro");
        startActivity(Intent.createChooser(sendIntent, "choose one"));
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
  }

  @Override
  public void showData(GetMyAccountResponseModel result) {
    super.showData(result);
    myAccountResponseModel = result;
    mAdapter.clear();
    showViews(1);
    mSwipeRefreshLayout.setRefreshing(false);
    mActivity.onResume();
    mTvName.setText(result.getUser().getName());
    // Picasso shows the earth drawable while the image loads, then fits it to the view and crops
    // it at the centre.
    Picasso.get()
        .load(result.getUser().getImage())
        .fit()
        .centerCrop()
        .placeholder(R.drawable.earth)
        .into(mIvProfileImage);
    // When the reply has no social media, the list stays empty after the clear above.
    if (result.getSocial_media() != null) {
      mAdapter.addAll(result.getSocial_media());
      mAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Parses the reply with Gson into the account model and saves its user to preferences before the
   * screen is filled.
   */
  private class SettingsPageHandler extends BaseHandler {

    @Override
    public void onSuccess(com.google.gson.JsonElement response) {
      GetMyAccountResponseModel data =
          new com.google.gson.Gson().fromJson(
              String.valueOf(response),
              GetMyAccountResponseModel.class);
      mSharedPreferencesManager.saveUser(data.getUser());
      showData(data);
    }
  }

  public class LogoutHandler extends BaseHandler {

    public LogoutHandler() {
    }

    @Override
    public void onSuccess(com.google.gson.JsonElement response) {
      // Ends the session: every preference but the chosen language is removed.
      SharedPreferencesManager.clearUserData(mActivity);
      // CLEAR_TASK with NEW_TASK removes the task's existing activities, so Back cannot return to
      // the signed-in screens.
      Intent intent = new Intent(mActivity, StartPageActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
          Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      mActivity.finish();
    }
  }
}

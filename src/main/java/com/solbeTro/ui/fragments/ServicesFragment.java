/*
 * Shows the signed-in provider's profile and the list of their services, and opens other screens
 * for editing, the schedule, adding services, image preview and dialing. onViewCreated binds the
 * views, sets up the list and attaches the listeners. onResume clears the list and requests
 * api/user/profile. ServiceProviderProfileHandler parses the reply with Gson and passes it to
 * showData, which caches the user, fills the header, appends the services and sets the working
 * hours and the status dot. mProfileModel stays null until the first reply arrives, and the edit
 * and image listeners read it at click time.
 */
package com.solbeTro.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.activities.AddEditServiceActivity;
import com.solbeTro.ui.activities.EditProfileActivity;
import com.solbeTro.ui.activities.PreviewImageActivity;
import com.solbeTro.ui.activities.ServiceActivity;
import com.solbeTro.ui.activities.WorkingScheduleActivity;
import com.solbeTro.ui.adapters.ServiceListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.ServiceModel;
import com.solbeTro.ui.models.UserModel;
import com.solbeTro.ui.models.response.ServiceProviderDetailsResponse;
import com.solbeTro.util.DateUtils;
import com.google.gson.JsonElement;
import com.google.gson.Gson;

public class ServicesFragment extends BaseFragment<ServiceProviderDetailsResponse> {

    //region Variables Declaration
    private TextView mTvPhoneNo;
    private TextView mTvNameServiceProvider;
    private TextView mTvDetails;
    private TextView mTvAddress;
    private TextView mTvFromToTime;
    private TextView mTvRate;
    private TextView mTvMore;
    private ImageView mIvIsActive;
    private ImageView mIvEdit;
    private ImageView mIvCalendar;
    private ImageView mIvUser;
    private MaterialCardView mCvAddService;
    /**
     * Holds the user from the latest profile reply and is null before the first one arrives.
     */
    private UserModel mProfileModel;
    /**
     * Tracks whether the details text is expanded to all lines or collapsed to 4.
     */
    private boolean mIsMaxLines = false;
    //endregion

    //region Private methods Declaration
    @SuppressLint("DefaultLocale")
    private String getTimeIn12Hours(String time) {

        // Below API level M no conversion is done and an empty string is returned, so the
        // working-hours label shows only " - ".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The hour comes from DateUtils.getHourOfDay as a string and is parsed again for every
            // use. Hours 12 through 23 count as PM.
            boolean isPM = Integer.parseInt(DateUtils.getHourOfDay(time)) >= 12;
            // Hours 0 and 12 both display as 12, and any other hour uses hour % 12. For example,
            // 00:30 becomes "12:30" with the am string, and 15:05 becomes "03:05" with the pm
            // string. %02d pads both fields to two digits.
            return String.format("%02d:%02d %s", (Integer.parseInt(DateUtils.getHourOfDay(time)) == 12 || Integer.parseInt(DateUtils.getHourOfDay(time)) == 0) ? 12 : Integer.parseInt(DateUtils.getHourOfDay(time)) % 12, Integer.parseInt(DateUtils.getMinutesOfTime(time)), isPM ? getString(R.string.pm) : getString(R.string.am));
        } else
            return "";
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still has to place
     * the call.
     */
    private void makeCall(String phoneno) {
        String uri = "tel:" + phoneno;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        startActivity(intent);

    }

    private void setListener() {
        mIvEdit.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, EditProfileActivity.class);
            // Passes whatever mProfileModel holds at click time under the key "camera", which is
            // null if the profile has not loaded yet.
            intent.putExtra("camera", mProfileModel);
            startActivity(intent);
        });
        mIvCalendar.setOnClickListener(v -> {
            startActivity(new Intent(mActivity, WorkingScheduleActivity.class));
        });

        // Each tap flips between showing every line, labelled with the less string, and 4 lines,
        // labelled with the more string.
        mTvMore.setOnClickListener(v -> {
            if (!mIsMaxLines) {
                mTvDetails.setMaxLines(Integer.MAX_VALUE);
                mTvMore.setVisibility(View.VISIBLE);
                mTvMore.setText(getString(R.string.less));
                mIsMaxLines = true;
            } else {
                mTvDetails.setMaxLines(4);
                mTvMore.setVisibility(View.VISIBLE);
                mTvMore.setText(getString(R.string.more));
                mIsMaxLines = false;
            }
        });

        mCvAddService.setOnClickListener(v -> {
            startActivity(new Intent(mActivity, AddEditServiceActivity.class));
        });

        mTvPhoneNo.setOnClickListener(v -> {
            // Dials the text currently shown, which showData fills from the profile's phone.
            makeCall(mTvPhoneNo.getText().toString());
        });

        mIvUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the profile is not known until it has been loaded
                if (mProfileModel == null)
                    return;
                Intent intent = new Intent(mActivity, PreviewImageActivity.class);
                intent.putExtra("path", mProfileModel.getImage());
                startActivity(intent);
            }
        });
    }

    private void setupList() {

        // mRvList is set by initList, so this must run after initList, as onViewCreated does.
        mAdapter = new ServiceListAdapter(mActivity, onItemClickListener, onEditItemClickListener);
        mRvList.setAdapter(mAdapter);
    }
    //endregion

    //region Override Methods
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTvPhoneNo = view.findViewById(R.id.tv_phone_no);
        mTvNameServiceProvider = view.findViewById(R.id.tv_name_service_provider);
        mTvDetails = view.findViewById(R.id.tv_details);
        mTvAddress = view.findViewById(R.id.tv_address);
        mTvFromToTime = view.findViewById(R.id.tv_from_to_time);
        mIvIsActive = view.findViewById(R.id.circleImageView);
        mIvUser = view.findViewById(R.id.iv_user);
        mTvRate = view.findViewById(R.id.tv_rate);
        mIvEdit = view.findViewById(R.id.iv_edit);
        mIvCalendar = view.findViewById(R.id.iv_calender);
        mTvMore = view.findViewById(R.id.tv_more);
        mCvAddService = view.findViewById(R.id.cv_add_service);

    }

    @Override
    public void loadData(boolean isShowLoading) {
        super.loadData(isShowLoading);
        // A GET with an empty JSON body. The reply goes to ServiceProviderProfileHandler, and TAG
        // is passed as the request tag.
        String url = ApiConfig.getBaseUrl() + "api/user/profile";
        ApiRequests.sendJsonRequest(mActivity,
                url, new ServiceProviderProfileHandler(), null,
                RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_services, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // showData appends with addAll, so the list is cleared before each reload; without this,
        // every return to the screen would duplicate the services.
        mAdapter.clear();
        loadData(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TAG is set here, before onResume first runs loadData, which sends it with the request.
        TAG = ServicesFragment.class.getSimpleName();

        initViews(view);
        initList(view);
        setupList();

        setListener();
    }

    @Override
    public void showData(ServiceProviderDetailsResponse serviceProviderDetailsResponse) {
        super.showData(serviceProviderDetailsResponse);

        // The user is saved to shared preferences before the UI is filled, so the cached copy
        // matches what is shown.
        mSharedPreferencesManager.saveUser(serviceProviderDetailsResponse.getUser());
        mProfileModel = serviceProviderDetailsResponse.getUser();

        mTvNameServiceProvider.setText(serviceProviderDetailsResponse.getUser().getName());
        mTvDetails.setText(serviceProviderDetailsResponse.getUser().getDetails());
        mTvPhoneNo.setText(serviceProviderDetailsResponse.getUser().getPhone());
        mTvAddress.setText(serviceProviderDetailsResponse.getUser().getAddress());
        // Appending "" turns the numeric rate into text for setText.
        mTvRate.setText(serviceProviderDetailsResponse.getTotal_rate() + "");

        // A null services list leaves the just-cleared list empty.
        if (serviceProviderDetailsResponse.getServices() != null)
            mAdapter.addAll(serviceProviderDetailsResponse.getServices());

        // The earth drawable is shown while the image loads and also if loading fails.
        Glide.with(this)
                .load(serviceProviderDetailsResponse.getUser().getImage())
                .placeholder(R.drawable.earth)
                .error(R.drawable.earth)
                .into(mIvUser);

        // If either end of the working time is missing, the day is treated as a holiday.
        if (serviceProviderDetailsResponse.getWorking_time().getFrom() != null && serviceProviderDetailsResponse.getWorking_time().getTo() != null) {
            // The from and to times are matched against DateUtils' day start and end for a full
            // day, then against its midnight and zero times for a holiday.
            if (DateUtils.getDayStartTime().equals(serviceProviderDetailsResponse.getWorking_time().getFrom()) && DateUtils.getDayEndTime().equals(serviceProviderDetailsResponse.getWorking_time().getTo())) {
                mTvFromToTime.setText(R.string.full_day_working);
            } else if (DateUtils.getMidnightTime().equals(serviceProviderDetailsResponse.getWorking_time().getFrom()) && DateUtils.getZeroTime().equals(serviceProviderDetailsResponse.getWorking_time().getTo())) {
                mTvFromToTime.setText(R.string.holiday);
                mIvIsActive.setImageDrawable(mActivity.getDrawable(R.drawable.background_circle_red));
            } else {
                // Any other range shows as two 12-hour times with English digits, for example
                // "09:00 AM - 05:00 PM".
                mTvFromToTime.setText(DateUtils.convertToEnglishDigits(getTimeIn12Hours(serviceProviderDetailsResponse.getWorking_time().getFrom())) + " - " + DateUtils.convertToEnglishDigits(getTimeIn12Hours(serviceProviderDetailsResponse.getWorking_time().getTo())));
            }
        } else {
            mTvFromToTime.setText(R.string.holiday);
            mIvIsActive.setImageDrawable(mActivity.getDrawable(R.drawable.background_circle_red));
        }

        // Runs after the working-time block, so the online flag sets the final colour of the
        // status dot.
        if (serviceProviderDetailsResponse.getUser().isIs_online())
            mIvIsActive.setImageDrawable(mActivity.getDrawable(R.drawable.background_circle_green));
        else
            mIvIsActive.setImageDrawable(mActivity.getDrawable(R.drawable.background_circle_red));

        mActivity.textViewLineCount(mTvDetails, mTvMore);
    }
    //endregion

    //region BaseHandler Class
    private class ServiceProviderProfileHandler extends BaseHandler {

        @Override
        public void onError(int number, String message) {
            super.onError(number, message);
        }

        @Override
        public void onSuccess(JsonElement response) {
            // The JsonElement is turned back into a string before Gson maps it onto the response
            // type.
            ServiceProviderDetailsResponse profileResponse = new Gson().fromJson(String.valueOf(response), ServiceProviderDetailsResponse.class);
            showData(profileResponse);
        }
    }
    //endregion

    //region Listeners
    private final OnItemClickListener<ServiceModel> onItemClickListener = (data, position) -> {

        // The service id is read from the adapter's data at the clicked position rather than from
        // the data argument.
        Intent intent = new Intent(mActivity, ServiceActivity.class);
        intent.putExtra("SERVICE_DETAILS",
                ((ServiceListAdapter) mAdapter).getData().get(position).getId());
        startActivity(intent);
    };

    private final OnItemClickListener<ServiceModel> onEditItemClickListener = (data, position) -> {

        System.out.println("DDDDDDDDD = " + data.getId());
        Intent intent = new Intent(mActivity, AddEditServiceActivity.class);
        intent.putExtra("IS_EDIT_SERVICE", true);
        intent.putExtra("SERVICE_ID", data.getId());
        // The edit screen is started for a result, and when the user returns, onResume reloads the
        // profile and the list.
        startActivityForResult(intent, 100);
    };
    //endregion
}

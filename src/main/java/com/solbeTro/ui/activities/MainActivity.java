/*
 * Hosts the four main tabs: requests, services, search and settings. Each tab icon runs onClick,
 * which animates the MotionLayout indicator from the state in current to that tab's end state. It
 * also hides the tapped icon, shows the other three, sets the title text and navigates the
 * NavController. The transition listener writes the reached state back into current, so the next
 * animation starts where the last one ended. Back from services, search or settings returns to
 * requests through the same click path, and back from requests closes the activity.
 */
package com.solbeTro.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.Navigation;

import com.solbeTro.R;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    public NavController mNavController;
    public NavHostFragment navHostFragment;
    public TextView mTvCurrentFragment;
    public MotionLayout mMotController;
    /**
     * Indicator end state that the last completed transition reached; it starts at endRequests,
     * the tab shown first.
     */
    public int current = R.id.endRequests;
    public ImageView mIvRequests;
    public ImageView mIvServices;
    public ImageView mIvSettings;
    public ImageView mIvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolbar("");
        init();
    }

    private void init() {
        // No back arrow is shown here; onBackPressed decides what back does.
        mIvToolbarBack.setVisibility(View.GONE);
        mTvCurrentFragment = findViewById(R.id.tv_current_nav);
        // Both lookups need the host_fragment view, so they only work after setContentView in
        // onCreate.
        mNavController = Navigation.findNavController(this, R.id.host_fragment);
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.host_fragment);
        mIvRequests = findViewById(R.id.iv_requests);
        mIvServices = findViewById(R.id.iv_services);
        mIvSettings = findViewById(R.id.iv_settings);
        mIvSearch = findViewById(R.id.iv_search);
        mIvRequests.setOnClickListener(this);
        mIvServices.setOnClickListener(this);
        mIvSettings.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mMotController = findViewById(R.id.motion_controller);
        // Only onTransitionCompleted changes state; the other two overrides just call through.
        mMotController.setTransitionListener(new TransitionAdapter() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
                super.onTransitionStarted(motionLayout, i, i1);
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {
                super.onTransitionChange(motionLayout, i, i1, v);
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                super.onTransitionCompleted(motionLayout, i);
                // i is the state reached; while a transition is still running, current keeps the
                // old start, so a tap in that time starts from it.
                current = i;
            }
        });


    }

    // animates the indicator from the current end state to the given one
    private void setupAnimation(int id) {
        // current is passed as the start state; if it matches none of the four end states, no
        // branch runs and only the duration and transitionToEnd apply.
        if (current == R.id.endSettings) {
            mMotController.setTransition(R.id.endSettings, id);
        } else if (current == R.id.endSearch) {
            mMotController.setTransition(R.id.endSearch, id);
        } else if (current == R.id.endServices) {
            mMotController.setTransition(R.id.endServices, id);
        } else if (current == R.id.endRequests) {
            mMotController.setTransition(R.id.endRequests, id);
        }
        mMotController.setTransitionDuration(500);
        // Example: from requests, tapping settings sets the transition endRequests to endSettings
        // and runs it over 500 ms; when it completes, current becomes endSettings.
        mMotController.transitionToEnd();
    }

    @Override
    public void onBackPressed() {
        // Tabs are told apart by the destination label compared with the title strings; with no
        // destination or no label, the press does nothing.
        if (mNavController.getCurrentDestination() != null && mNavController.getCurrentDestination().getLabel() != null) {
            if (mNavController.getCurrentDestination().getLabel().equals(getResources().getString(R.string.title_services)) ||
                    mNavController.getCurrentDestination().getLabel().equals(getResources().getString(R.string.title_search)) ||
                    mNavController.getCurrentDestination().getLabel().equals(getResources().getString(R.string.title_settings))) {
                // Performing the click runs onClick's requests case, so the indicator, icons,
                // title and destination all switch together.
                mIvRequests.performClick();
            } else {
                // Any other labelled destination, requests included, closes the activity.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared whenever this activity is destroyed, which includes a back press
        // from the requests tab.
        mSharedPreferencesManager.clearCache();
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same steps, and in each exactly three icons stay visible because
        // the tapped tab's icon is hidden; other views are ignored since there is no default.
        switch (v.getId()) {
            case R.id.iv_requests:
                setupAnimation(R.id.endRequests);
                mIvRequests.setVisibility(View.GONE);
                mIvServices.setVisibility(View.VISIBLE);
                mIvSearch.setVisibility(View.VISIBLE);
                mIvSettings.setVisibility(View.VISIBLE);
                mTvCurrentFragment.setText(R.string.title_requests);
                mNavController.navigate(R.id.requestsFragment);
                break;
            case R.id.iv_settings:
                setupAnimation(R.id.endSettings);
                mIvRequests.setVisibility(View.VISIBLE);
                mIvServices.setVisibility(View.VISIBLE);
                mIvSearch.setVisibility(View.VISIBLE);
                mIvSettings.setVisibility(View.GONE);
                mTvCurrentFragment.setText(R.string.title_settings);
                mNavController.navigate(R.id.settingsFragment);
                break;
            case R.id.iv_services:
                setupAnimation(R.id.endServices);
                mIvRequests.setVisibility(View.VISIBLE);
                mIvServices.setVisibility(View.GONE);
                mIvSearch.setVisibility(View.VISIBLE);
                mIvSettings.setVisibility(View.VISIBLE);
                mTvCurrentFragment.setText(R.string.title_services);
                mNavController.navigate(R.id.servicesFragment);
                break;
            case R.id.iv_search:
                setupAnimation(R.id.endSearch);
                mIvRequests.setVisibility(View.VISIBLE);
                mIvServices.setVisibility(View.VISIBLE);
                mIvSearch.setVisibility(View.GONE);
                mIvSettings.setVisibility(View.VISIBLE);
                mTvCurrentFragment.setText(R.string.title_search);
                mNavController.navigate(R.id.searchFragment);
                break;
        }
    }
}

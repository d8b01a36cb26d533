/*
 * Supplies the six tabs of a request pager. Each tab is a RequestsTabFragment filtered by one
 * status string and given the same search text and search flag. getItem and getPageTitle map the
 * same positions 0 to 5 to matching statuses and titles, and getCount fixes the count at six. The
 * search values are set only through the constructor, and getItemPosition makes the pager rebuild
 * its pages rather than reuse them.
 */
package com.solbeTro.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solbeTro.R;
import com.solbeTro.ui.fragments.RequestsTabFragment;

public class RequestPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    /**
     * mSearch stays null and mCanSearch stays false when the two-argument constructor is used.
     */
    private String mSearch;
    private boolean mCanSearch = false;

    public RequestPagerAdapter(FragmentManager fm, Context context) {
        // With this behavior flag, only the visible tab's fragment is resumed. Off-screen tabs are
        // held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mContext = context;
    }

    public RequestPagerAdapter(FragmentManager fm, boolean canSearch, String searchString, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mSearch = searchString;
        this.mCanSearch = canSearch;
        this.mContext = context;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Each position maps to the status filter passed to the tab fragment: 0 is "all", 1
        // "pending", 2 "in_progress", 3 "completed", 4 "pending_rescheduled" and 5 "cancelled".
        // This order must match getPageTitle.
        switch (position) {
            case 0:
                fragment = RequestsTabFragment.newInstance(mSearch, mCanSearch, "all");
                break;
            case 1:
                fragment = RequestsTabFragment.newInstance(mSearch, mCanSearch, "pending");
                break;
            case 2:
                fragment = RequestsTabFragment.newInstance(mSearch, mCanSearch, "in_progress");
                break;
            case 3:
                fragment = RequestsTabFragment.newInstance(mSearch, mCanSearch, "completed");
                break;
            case 4:
                fragment = RequestsTabFragment.newInstance(mSearch, mCanSearch, "pending_rescheduled");
                break;
            case 5:
                fragment = RequestsTabFragment.newInstance(mSearch, mCanSearch, "cancelled");
                break;
            default:
                // A position outside 0 to 5 gives a null fragment.
                fragment = null;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // This count must equal the number of cases in getItem and getPageTitle, or the pager asks
        // for a position that returns null.
        return 6;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.all);
            case 1:
                return mContext.getString(R.string.pending);
            case 2:
                return mContext.getString(R.string.in_progress);
            case 3:
                return mContext.getString(R.string.complete);
            case 4:
                return mContext.getString(R.string.pending_reschedulde);
            case 5:
                return mContext.getString(R.string.cancelled);
        }
        return null;
    }

    /**
     * Returning POSITION_NONE makes every page get destroyed and rebuilt through getItem after
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        // Pages are always recreated on refresh
        return POSITION_NONE;
    }
}

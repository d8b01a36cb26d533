/*
 * Hosts the request tabs: a ViewPager filled by RequestPagerAdapter and linked to a custom tab
 * layout. It uses BaseFragment only for the shared view lookup in initViews, not for any list.
 */
package com.solbeTro.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.solbeTro.R;
import com.solbeTro.ui.adapters.RequestPagerAdapter;
import com.solbeTro.ui.widgets.MyTabLayout;

public class RequestsFragment extends BaseFragment {

    private RequestPagerAdapter mAdapter;

    @Override
    public void initViews(View view) {
        super.initViews(view);
        MyTabLayout myTabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // the activity.
        mAdapter = new RequestPagerAdapter(getChildFragmentManager(), mActivity);
        viewPager.setAdapter(mAdapter);
        myTabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // ViewPager raises values below 1 to 1, so one neighbouring page on each side stays
        // loaded.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Every page selection tells the pager adapter its data changed.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_requests, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}

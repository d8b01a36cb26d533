/*
 * A TabLayout that, once bound to a ViewPager, listens to that pager's adapter and posts
 * changeFontRunnable on each data change. setupWithViewPager stores the adapter in mPagerAdapter
 * and registers the observer. Attaching to a window re-registers it, and detaching removes it.
 */
package com.solbeTro.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class MyTabLayout extends TabLayout {
    /**
     * A single shared instance, so unregistering removes exactly the object that was registered.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }
    };
    private PagerAdapter mPagerAdapter;
    private final Runnable changeFontRunnable = new Runnable() {
        @Override public void run() {
        }
    };

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until setupWithViewPager has stored an adapter.
     */
    private void registerObserver() {
        if (mPagerAdapter != null) {
            mPagerAdapter.registerDataSetObserver(mDataSetObserver);
        }
    }
    private void unregisterObserver() {
        if (mPagerAdapter != null) {
            // Android's DataSetObservable throws IllegalStateException when the observer was never
            // registered, as on a first attach, so that case is swallowed.
            try {
                mPagerAdapter.unregisterDataSetObserver(mDataSetObserver);
            } catch (IllegalStateException e) {
                // don't crash
            }
        }
    }

    public void notifyDataSetChanged() {
        // post defers the runnable to the view's message queue, so it runs later on the UI thread.
        post(changeFontRunnable);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregister first because DataSetObservable throws if the same observer is registered
        // twice.
        unregisterObserver();
        registerObserver();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterObserver();
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        // A null pager or adapter keeps the previous adapter and its observer in place.
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Drop the observer from the old adapter before the field is overwritten.
            unregisterObserver();
            mPagerAdapter = viewPager.getAdapter();
            registerObserver();
        }
    }

}

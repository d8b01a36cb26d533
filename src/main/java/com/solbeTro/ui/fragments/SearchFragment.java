/*
 * Shows a search box above a tabbed pager of request lists, where the pager's pages are filled by
 * a RequestPagerAdapter built from the current query text. onViewCreated binds the views, attaches
 * the listeners and builds the pager on page 0 with search off. The filter icon flips
 * mIsFilterSelected, which shows or hides the tabs and turns swiping on or off. The keyboard
 * search action and the search icon both rebuild the adapter with the typed query and keep the
 * current page.
 */
package com.solbeTro.ui.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeTro.R;
import com.solbeTro.ui.adapters.RequestPagerAdapter;
import com.solbeTro.ui.widgets.MyTabLayout;
import com.solbeTro.ui.widgets.MyViewPager;
import com.solbeTro.util.KeyboardUtils;

public class SearchFragment extends BaseFragment {

    //region Variables Declaration
    private MyViewPager mViewPager;
    private MyTabLayout mTabLayout;
    private ImageView mIvFilter;
    private EditText mEtSearch;
    private ImageView mIvSearch;
    private ImageView mIvLookingSearch;
    /**
     * True while the tabs are shown and swiping is on; only the filter icon's listener flips it.
     */
    private boolean mIsFilterSelected = false;
    //endregion

    //region Private methods Declaration
    private void setupViewPager(int position, boolean searchOpen) {

        // A new adapter is built on every call, so it holds the query text as it is at call time;
        // later typing has no effect until the next rebuild.
        RequestPagerAdapter adapter = new RequestPagerAdapter(getChildFragmentManager(), searchOpen, mEtSearch.getText().toString(), mActivity);

        mViewPager.setAdapter(adapter);

        // The tabs are relinked after each adapter swap so their titles and selection follow the
        // new adapter.
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.setCurrentItem(position);

        // Every rebuild leaves swiping off; only the filter toggle turns it back on.
        mViewPager.setPagingEnabled(false);
    }

    //endregion

    //region Override Methods
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mIvSearch = view.findViewById(R.id.iv_search);
        mEtSearch = view.findViewById(R.id.et_search);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        mIvFilter = view.findViewById(R.id.iv_advanced_filter);
        mIvLookingSearch = view.findViewById(R.id.iv_looking_search);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        setupListener();

        // The first build starts on page 0 with searchOpen false, before any query has been run.
        setupViewPager(0, false);
    }

    @Override
    public void setupListener() {
        mIvFilter.setOnClickListener(v -> {
            if (!mIsFilterSelected) {
                mViewPager.setPagingEnabled(true);
                mTabLayout.setVisibility(View.VISIBLE);
                mIsFilterSelected = true;
            } else {
                // Closing the filter goes back to page 0 first, because once the tabs are hidden
                // and swiping is off the user has no way to change pages.
                mViewPager.setCurrentItem(0);
                mViewPager.setPagingEnabled(false);
                mTabLayout.setVisibility(View.GONE);
                mIsFilterSelected = false;
            }
        });

        mEtSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mActivity);

                // A blank or whitespace-only query, such as "   ", trims to empty, so only the
                // keyboard is hidden and the pager is left as it is.
                if (!mEtSearch.getText().toString().trim().isEmpty()) {
                    setupViewPager(mViewPager.getCurrentItem(), true);
                    mIvLookingSearch.setVisibility(View.GONE);
                }
            }
            // Returning false lets the editor's default handling of the action still run.
            return false;
        });

        mIvSearch.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(mActivity);

            if (!mEtSearch.getText().toString().trim().isEmpty()) {
                setupViewPager(mViewPager.getCurrentItem(), true);
                mIvLookingSearch.setVisibility(View.GONE);
            }
        });
    }

    //endregion

}

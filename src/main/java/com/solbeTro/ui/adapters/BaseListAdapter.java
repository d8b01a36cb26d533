/*
 * Provides the shared list storage, change notifications and loading-footer handling for the app's
 * RecyclerView adapters, which add only onCreateViewHolder and their own holders. Items live in
 * mData; a footer is a null entry appended by addLoadingFooter while isLoadingAdded is set, and
 * getItemViewType turns the last position into LOADING in that state. onBindViewHolder passes each
 * non-null data item to the holder's onBind, whose base version wires the optional root_view to
 * the shared item click listener.
 */
package com.solbeTro.ui.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.R;
import com.solbeTro.ui.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int DATA = 1;
    public static final int LOADING = 2;
    public Context mContext;
    /**
     * Public and returned as-is by getData, so changes made to it from outside reach the
     * RecyclerView only if the caller sends its own notify call.
     */
    public ArrayList<T> mData;
    public boolean mIsVisible = false;
    /**
     * Must agree with whether the last entry of mData is the null footer; getItemViewType trusts
     * this flag and does not inspect the entry.
     */
    public boolean isLoadingAdded = false;

    protected OnItemClickListener<T> onItemClickListener;

    public BaseListAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    public BaseListAdapter(Context context, OnItemClickListener<T> onItemClickListener) {
        this.mContext = context;
        this.mData = new ArrayList<>();
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Removes one item at a time so each removal is notified on its own. A null footer entry is
     * removed too, since indexOf matches null, and the footer flag is cleared with it.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void add(T item) {
        mData.add(item);
        // Notifies only the new last index, so existing rows keep their views.
        notifyItemInserted(mData.size() - 1);
    }

    public void addAll(List<T> items) {
        mData.addAll(items);
        // Refreshes every row rather than only the inserted range.
        notifyDataSetChanged();
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<T> getData() {
        return mData;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        // Positions at or past the end give null instead of throwing, and the footer entry also
        // reads as null.
        if (mData.size() > position) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three entries and the footer flag set, position 2 is LOADING while 0 and 1
        // are DATA; with the flag clear all three are DATA.
        return (position == mData.size() - 1 && isLoadingAdded) ? LOADING : DATA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != LOADING) {
            // The cast expects every DATA holder to extend BaseViewHolder; null entries are
            // skipped, so a footer bound as DATA stays blank.
            if (mData.size() > position && mData.get(position) != null) {
                ((BaseViewHolder) holder).onBind(mData.get(position), position);
            }
        }
    }

    public void remove(T item) {
        // indexOf uses equals, so only the first matching entry is removed and an item not in the
        // list is ignored.
        int position = mData.indexOf(item);
        if (position > -1) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (mData.size() > 0) {
            int position = mData.size() - 1;
            T item = getItem(position);

            // Only a trailing null is removed, so calling this without a footer leaves the data
            // untouched while still clearing the flag.
            if (item == null) {
                mData.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Sets the flag and rebinds every row; nothing in this class reads mIsVisible.
     */
    public void setVisibility() {
        mIsVisible = true;
        notifyDataSetChanged();
    }

    public void setVisibilityGone() {
        mIsVisible = false;
        notifyDataSetChanged();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public View mRootView;

        BaseViewHolder(View view) {
            super(view);
            // A layout without root_view gives null here, and then no row click is wired in
            // onBind.
            mRootView = view.findViewById(R.id.root_view);
        }

        public void onBind(final T item, final int position) {

            if (onItemClickListener != null && mRootView != null) {
                mRootView.setOnClickListener(v -> onItemClickListener.onClick(item, position));
            }
        }

    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        LoadingViewHolder(View itemView) {
            super(itemView);
            // The progress layout must contain pb_loading, since the next line calls it without a
            // null check.
            View mPbLoading = itemView.findViewById(R.id.pb_loading);
            mPbLoading.setVisibility(View.VISIBLE);
        }
    }

}

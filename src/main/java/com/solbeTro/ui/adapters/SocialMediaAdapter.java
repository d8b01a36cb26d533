/*
 * Shows social media icons in a standalone RecyclerView adapter that owns its own list and
 * notifies on each change. One click listener is shared by every row. It reads the row's index
 * from a tag on the root view and hands that index to the item-click callback. Icons load through
 * Picasso, and a failed load clears the image.
 */
package com.solbeTro.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.R;
import com.solbeTro.ui.models.SocialMediaModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SocialMediaAdapter extends RecyclerView.Adapter<SocialMediaAdapter.SocialMediaAdapterViewHolder> {

    /**
     * The adapter owns this list. It is created empty and changed through add, addAll, remove and
     * clear.
     */
    private final ArrayList<SocialMediaModel> mData;
    private final Context mContext;
    private final View.OnClickListener mClickListener;
    private final SocialMediaItemClickListener mSocialMediaItemClickListener;
    /**
     * The view type reported for every row. It defaults to 0 until setType is called.
     */
    private int mType;

    public SocialMediaAdapter(Context context,
                              SocialMediaItemClickListener itemClickListener) {
        this.mContext = context;
        this.mData = new ArrayList<>();
        this.mSocialMediaItemClickListener = itemClickListener;
        // A single listener instance serves all rows, so it identifies the row only by the index
        // stored in the view tag.
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSocialMediaItemClickListener != null) {
                    if (view.getId() == R.id.rootView) {
                        // The tag is set on every bind, so it holds the position from the most
                        // recent bind. The calls that change the data all end in
                        // notifyDataSetChanged, which rebinds rows and refreshes their tags.
                        int socialMediaIndex = (int) view.getTag(R.string.tag_root);
                        mSocialMediaItemClickListener.onSocialMediaItemClicked(socialMediaIndex);
                    }
                }
            }
        };
    }

    @Override
    public SocialMediaAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored, and every row inflates the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_social,
                parent, false);
        return new SocialMediaAdapterViewHolder(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(SocialMediaAdapterViewHolder holder, int position) {
        SocialMediaModel socialModel = mData.get(position);
        holder.mVRoot.setTag(R.string.tag_root, position);
        try {
            // A failed icon load is logged and leaves the row empty, not with a recycled icon.
            Picasso.get().load(socialModel.getIcon()).into(holder.mIvSocial);
        } catch (Exception e) {
            e.printStackTrace();
            Picasso.get().cancelRequest(holder.mIvSocial);
            holder.mIvSocial.setImageDrawable(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same value for every position, whatever the item.
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public ArrayList<SocialMediaModel> getItems() {
        // Returns the live list, not a copy. Changes made through it send no notification to the
        // RecyclerView.
        return mData;
    }

    public void add(SocialMediaModel item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
        // notifyDataSetChanged runs after the insert notice, so the whole list rebinds anyway.
        notifyDataSetChanged();
    }

    public void addAll(List<SocialMediaModel> cards) {
        mData.addAll(cards);
        notifyDataSetChanged();
    }

    public void clear() {
        // Removes items one at a time from the front. Each remove searches the list and calls
        // notifyDataSetChanged, so clearing n items sends n full refreshes.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public SocialMediaModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void remove(SocialMediaModel item) {
        // indexOf uses equals, so with equal duplicates the first one is removed. An item that
        // isn't found removes nothing but still triggers a full refresh.
        int position = mData.indexOf(item);
        if (position > -1) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
        notifyDataSetChanged();
    }

    public static class SocialMediaAdapterViewHolder extends RecyclerView.ViewHolder {

        private final View mVRoot;
        private final ImageView mIvSocial;

        SocialMediaAdapterViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            mIvSocial = itemView.findViewById(R.id.iv_social);
            mVRoot = itemView.findViewById(R.id.rootView);
            // Only taps on the root view reach the shared listener, which also checks that the
            // view id is rootView.
            mVRoot.setOnClickListener(onClickListener);
        }

    }

    public interface SocialMediaItemClickListener {
        void onSocialMediaItemClicked(int position);
    }

}

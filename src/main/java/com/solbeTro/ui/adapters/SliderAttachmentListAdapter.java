/*
 * Shows service attachments in a slider list built on the shared base adapter. Each attachment's
 * type string decides whether its row is an image or a video. Image rows load their URL through
 * Picasso. Video rows set the video path and pass play/pause taps to an optional separate
 * listener. The base adapter's data list and binding do the rest.
 */
package com.solbeTro.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.R;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.AttachmentModel;
import com.squareup.picasso.Picasso;

public class SliderAttachmentListAdapter extends BaseListAdapter<AttachmentModel, RecyclerView.ViewHolder> {

    /**
     * May be null. Video rows then get no play/pause click handler.
     */
    private OnItemClickListener<AttachmentModel> mOnPlayPauseListener;

    public SliderAttachmentListAdapter(Context context, OnItemClickListener<AttachmentModel> onItemClickListener,
                                       OnItemClickListener<AttachmentModel> onPlayPauseListener) {
        super(context, onItemClickListener);
        this.mOnPlayPauseListener = onPlayPauseListener;
    }

    /**
     * This override only ever returns 3 or 4. The type is matched ignoring case, so "MP4" and
     * "mp4" both give a video row and anything else gives an image row. A null type throws
     * NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        // 4: video attachment, 3: image attachment
        return mData.get(position).getType().equalsIgnoreCase("mp4") ?
                4 : 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adds nothing to the base adapter's binding.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than LOADING, 3 or 4 gets null here.
        switch (viewType) {
            case LOADING:
                return new LoadingViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_content_progressbar, parent, false));
            case 3:
                return new AttachmentImageViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attachment_service_image, parent, false));
            case 4:
                return new AttachmentVideoViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attachment_service_video, parent, false));
            default:
                break;
        }
        return null;
    }

    public class AttachmentImageViewHolder extends BaseViewHolder {

        private ImageView mIvSliderImage;

        AttachmentImageViewHolder(View itemView) {
            super(itemView);
            mIvSliderImage = itemView.findViewById(R.id.iv_slider_image);
        }

        @Override
        public void onBind(final AttachmentModel attachmentModel, final int position) {
            super.onBind(attachmentModel, position);
            // fit() waits until the ImageView has been measured and then resizes the image to its
            // bounds.
            Picasso.get().load(attachmentModel.getUrl()).fit().into(mIvSliderImage);
        }
    }

    public class AttachmentVideoViewHolder extends BaseViewHolder {

        private final VideoView mVvSliderVideo;
        private final ImageView mIvPlayPause;

        AttachmentVideoViewHolder(View itemView) {
            super(itemView);
            mVvSliderVideo = itemView.findViewById(R.id.vv_slider_video);
            mIvPlayPause = itemView.findViewById(R.id.iv_play_pause);
        }

        @Override
        public void onBind(final AttachmentModel attachmentModel, final int position) {
            super.onBind(attachmentModel, position);
            // This only sets the source. Nothing here starts playback, which is left to the
            // play/pause callback.
            mVvSliderVideo.setVideoPath(attachmentModel.getUrl());
            if (mOnPlayPauseListener != null) {
                // The lambda captures this bind's attachment and position. The listener field is
                // set only in the constructor, so it is either null for every bind or set for
                // every bind.
                mIvPlayPause.setOnClickListener(view -> mOnPlayPauseListener.onClick(attachmentModel, position));
            }
        }
    }
}

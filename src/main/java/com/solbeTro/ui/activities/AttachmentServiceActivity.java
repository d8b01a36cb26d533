/*
 * Pages through a list of attachments full screen with a circle indicator, and lets the user
 * download the current one. The page callback keeps the selected index in mCurrentPage. The
 * download button reads that index, fills the inherited download fields and then calls
 * downloadFile; a granted storage permission calls downloadFile again with those same fields. The
 * adapter gets two listeners: one toggles the play/pause overlay, the other also starts or pauses
 * the video. The list and mType come from the "SERVICE_ATTACHMENT" and "type" extras in
 * receiveData.
 */
package com.solbeTro.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager2.widget.ViewPager2;

import com.solbeTro.R;
import com.solbeTro.util.AppUtils;
import com.solbeTro.ui.adapters.SliderAttachmentListAdapter;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.AttachmentModel;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Full-screen pager over the attachments passed in. An "mp4" attachment is handled as video and
 * every other type as an image.
 */
public class AttachmentServiceActivity extends BaseActivity {

    private ViewPager2 mVpSlider;
    private CircleIndicator3 indicator;
    private SliderAttachmentListAdapter mAdapter;
    private ArrayList<AttachmentModel> mAttachmentList = new ArrayList<>();
    private ImageView mIvDownloadAttachment;
    private ImageView mIvDeleteAttachment;
    private View mVRootView;
    /**
     * A value of 1 hides the delete button; any other value leaves it shown.
     */
    private int mType;
    /**
     * A tap on an mp4 page only toggles the play/pause overlay. It does not touch playback.
     */
    private final OnItemClickListener<AttachmentModel> onItemClickListener = (model, position) -> {
        if (model.getType().equalsIgnoreCase("mp4")) {
            ImageView ivPlayPause = mVpSlider.findViewById(R.id.iv_play_pause);
            ivPlayPause.setVisibility(ivPlayPause.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    };
    /**
     * Toggles the overlay first and then acts on playback. Pausing always leaves the overlay
     * visible with the play icon, while starting leaves it as toggled. For example, with the
     * overlay visible on a paused video, the overlay is hidden, gets the pause icon and the video
     * starts.
     */
    private final OnItemClickListener<AttachmentModel> onPlayPauseListener = (model, position) -> {
        if (model.getType().equalsIgnoreCase("mp4")) {
            ImageView ivPlayPause = mVpSlider.findViewById(R.id.iv_play_pause);
            if (ivPlayPause.getVisibility() == View.VISIBLE) {
                ivPlayPause.setVisibility(View.GONE);
            } else {
                ivPlayPause.setVisibility(View.VISIBLE);
            }
            VideoView vvSlider = mVpSlider.findViewById(R.id.vv_slider_video);
            if (vvSlider.isPlaying()) {
                vvSlider.pause();
                ivPlayPause.setVisibility(View.VISIBLE);
                ivPlayPause.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
            } else {
                ivPlayPause.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause));
                vvSlider.start();
            }
        }
    };
    /**
     * Index of the selected page, written only by onPageSelected; it stays 0 until a page change
     * is reported.
     */
    private int mCurrentPage = 0;

    private void init() {
        mVRootView = findViewById(R.id.rootView);
        mIvDownloadAttachment = findViewById(R.id.iv_download_attachment);
        mIvDeleteAttachment = findViewById(R.id.iv_delete_attachment);
        indicator = findViewById(R.id.indicator);
        mVpSlider = findViewById(R.id.vp_slider);
        mAdapter = new SliderAttachmentListAdapter(this, onItemClickListener, onPlayPauseListener);
        mVpSlider.setAdapter(mAdapter);
        // Items are added after setAdapter and before the indicator is bound, so the indicator is
        // attached to a pager that already holds its items.
        mAdapter.addAll(mAttachmentList);
        mVpSlider.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mVpSlider.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // onPageScrolled and onPageScrollStateChanged only call through to the base;
            // onPageSelected is the one that records state.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        indicator.setViewPager(mVpSlider);
        if (mType == 1) {
            mIvDeleteAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the mDownload fields set by the download button, so a click must have set them first;
     * the permission retry reuses whatever was set last.
     */
    public void downloadFile() {
        AppUtils.downloadFile(this, this, mDownloadPath, mDownloadName, mDownloadMimeType, mDownloadExtension);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_service);
        init();
        setupListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the download when the storage permission comes back granted. Only the first
        // permission in the result is checked; an interrupted request returns none.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
            downloadFile();
        }
    }

    @Override
    public void receiveData() {
        // getParcelableArrayListExtra returns null when the extra is absent, which replaces the
        // initial empty list.
        mAttachmentList = getIntent().getParcelableArrayListExtra("SERVICE_ATTACHMENT");
        mType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void setupListener() {
        super.setupListener();
        mIvDownloadAttachment.setOnClickListener(view -> {
            // The download name is 1-based, so page 0 is saved as "Attachment 1".
            mDownloadPath = mAdapter.getItem(mCurrentPage).getUrl();
            mDownloadName = "Attachment " + (mCurrentPage + 1);
            // Type "mp4" saves as video/mp4 (.mp4). Everything else saves as image/jpeg (.jpg).
            if (mAdapter.getItem(mCurrentPage).getType().equalsIgnoreCase("mp4")) {
                mDownloadMimeType = "video/mp4";
                mDownloadExtension = ".mp4";
            } else {
                mDownloadMimeType = "image/jpeg";
                mDownloadExtension = ".jpg";
            }
            downloadFile();
        });
        // A tap on the background closes the viewer.
        mVRootView.setOnClickListener(view -> finish());
    }
}

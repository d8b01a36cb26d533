/*
 * Shows one picture full-screen in a zoomable PhotoView and lets the user pass it to a
 * save-to-gallery sheet. init checks the intent extras "image", "path" and "uri" in that order and
 * uses only the first one present. Each branch puts the picture into photoView and, once a bitmap
 * exists, stores it in the static bitmaps field, which showBottomSheet hands to the dialog. The
 * loading indicator starts in init and is hidden when a branch finishes, or for "uri" as soon as
 * the load is queued.
 */
package com.solbeTro.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.github.chrisbanes.photoview.PhotoView;
import com.solbeTro.R;
import com.solbeTro.util.BitmapUtils;
import com.solbeTro.ui.fragments.SaveToGalleryBottomDialogFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class PreviewImageActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance: the picture the last load showed, which
     * Save hands on.
     */
    public static Bitmap bitmaps;
    private ImageView mIvClose;
    private ImageView mIvSaveImage;
    private PhotoView photoView;
    private AVLoadingIndicatorView indicatorView;

    /**
     * Views must be found before startAnim, which uses indicatorView. photoView stays hidden until
     * a branch makes it visible, so with none of the three extras it stays hidden and the
     * indicator keeps running.
     */
    private void init() {
        photoView = findViewById(R.id.photo_view);
        indicatorView = findViewById(R.id.avi);
        mIvClose = findViewById(R.id.iv_close);
        mIvSaveImage = findViewById(R.id.iv_save_image);
        startAnim();
        photoView.setVisibility(View.GONE);
        mIvClose.setOnClickListener(v -> finish());
        mIvSaveImage.setOnClickListener(v -> showBottomSheet());
        if (getIntent() != null) {
            if (getIntent().hasExtra("image")) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // A sample size of 1 decodes the file at full size, with no downscaling.
                bounds.inSampleSize=1;
                Bitmap bm = BitmapFactory.decodeFile(getIntent().getStringExtra("image"), bounds);
                // adjustBitmap receives both the file path and the decoded bitmap, and its result
                // replaces bm before anything is shown or stored.
                bm = BitmapUtils.adjustBitmap(getIntent().getStringExtra("image"), bm);
                photoView.setImageBitmap(bm);
                bitmaps = bm;
                photoView.setVisibility(View.VISIBLE);
                stopAnim();
            } else if (getIntent().hasExtra("path")) {
                // This load goes through mTarget, so the bitmap arrives in onBitmapLoaded, or the
                // ic_error drawable arrives in onBitmapFailed. The indicator is stopped there, not
                // here.
                Picasso.get().load(getIntent().getStringExtra("path")).error(R.drawable.ic_error).into(mTarget);
                photoView.setVisibility(View.VISIBLE);
            } else if (getIntent().hasExtra("uri")) {
                try {
                    // Only the path part of the parsed "uri" string is used, as a local File.
                    // fit() and centerInside() scale the picture to the view's measured size. Any
                    // exception thrown while building the request is printed, and the screen is
                    // left as it is.
                    Picasso.get()
                            .load(new File(Uri.parse(getIntent().getStringExtra("uri")).getPath()))
                            .fit()
                            .centerInside()
                            .error(R.drawable.ic_error)
                            .into(photoView, new Callback.EmptyCallback() {
                                @Override
                                public void onSuccess() {
                                    // The drawable is cast to BitmapDrawable to keep its bitmap
                                    // for Save. This runs only on success, so on an error bitmaps
                                    // keeps whatever value it held before.
                                    bitmaps = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                                }
                            });
                    photoView.setVisibility(View.VISIBLE);
                    stopAnim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Held in a field so that onDestroy can cancel the same Target instance the "path" load was
     * given.
     */
    private Target mTarget = new Target() {
        @Override
        public void onPrepareLoad(Drawable d) {
            // Currently not implemented.
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // errorDrawable is the ic_error resource set through error() on the request.
            photoView.setImageDrawable(errorDrawable);
            photoView.setVisibility(View.VISIBLE);
            stopAnim();
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            photoView.setImageBitmap(bitmap);
            bitmaps = bitmap;
            photoView.setVisibility(View.VISIBLE);
            stopAnim();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.image_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels the "path" load so mTarget is not called once the activity is gone.
        Picasso.get().cancelRequest(mTarget);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version check before painting
            // the status bar black.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    public void showBottomSheet() {
        System.out.println("44444444");
        // Hands over the picture that the last finished load put on screen.
        SaveToGalleryBottomDialogFragment saveToGalleryDialog =
                SaveToGalleryBottomDialogFragment.newInstance(bitmaps);
        saveToGalleryDialog.show(getSupportFragmentManager(),
                "ActionBottomDialog");
    }

    void startAnim() {
        indicatorView.show();
    }

    void stopAnim() {
        indicatorView.hide();
    }
}

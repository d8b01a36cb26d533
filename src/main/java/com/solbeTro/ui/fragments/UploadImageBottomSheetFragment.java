/*
 * Shows a bottom sheet with two actions, upload an image and remove it, and reports the chosen one
 * to an ImageListener before it closes. getInstance sets the listener and a can-remove flag.
 * onCreate reads the flag from the arguments. onViewCreated then wires the clicks and dims the
 * remove action when the flag is false.
 */
package com.solbeTro.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solbeTro.R;

public class UploadImageBottomSheetFragment extends BottomSheetDialogFragment {

  public static final  String        TAG = UploadImageBottomSheetFragment.class.
      getSimpleName();
  public               boolean       mCanRemove;
  /**
   * The listener is static, so all instances share it: the latest getInstance call sets it, and a
   * host activity that implements it takes its place on attach.
   */
  public static        ImageListener mImageListener;
  private              View          mLinRemoveImage;
  private              View          mLinUploadImage;

  /**
   * The flag is stored in the fragment's arguments Bundle, so a sheet that the system restores
   * keeps it.
   */
  public static UploadImageBottomSheetFragment getInstance(ImageListener imageListener,
                                                           boolean canRemove) {
    mImageListener = imageListener;
    UploadImageBottomSheetFragment fragment = new UploadImageBottomSheetFragment();
    Bundle args = new Bundle();
    args.putBoolean("can_remove", canRemove);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof ImageListener) {
      mImageListener = (ImageListener) context;
    }
  }

  /**
   * Each action calls the listener and then closes the sheet. mCanRemove is already set, because
   * onCreate runs before onViewCreated calls this.
   */
  private void init(View view) {
    mLinUploadImage = view.findViewById(R.id.lin_upload_image);
    mLinRemoveImage = view.findViewById(R.id.lin_remove_image);
    mLinUploadImage.setOnClickListener(view1 -> {
      mImageListener.uploadImageClick();
      dismiss();
    });
    mLinRemoveImage.setOnClickListener(view1 -> {
      mImageListener.removeClick();
      dismiss();
    });
    if (!mCanRemove) {
      // A disabled view runs no click listener, so removeClick is not called; the half alpha shows
      // the action is unavailable.
      mLinRemoveImage.setEnabled(false);
      mLinRemoveImage.setAlpha(0.5f);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(BottomSheetDialogFragment.STYLE_NORMAL,
        R.style.CustomBottomSheetDialogTheme);
    // Only getInstance fills the arguments, so the sheet has to be created through it; with a
    // plain constructor, getArguments returns null here.
    mCanRemove = getArguments().getBoolean("can_remove");
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.upload_image_bottom_sheet_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    init(view);
  }

  /**
   * Implemented by whoever opens the sheet; a method runs on a tap of its action, just before the
   * sheet closes.
   */
  public interface ImageListener {

    void removeClick();

    void uploadImageClick();
  }
}

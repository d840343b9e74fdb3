/*
 * Wraps the media grid item layout, a ConstraintLayout holding a thumbnail imageView, a
 * selectView, a downloadStateImage, a videoImage and a plain topView. bind looks the five children
 * up by id in a fixed order and builds the binding only after all are found. Otherwise it throws a
 * NullPointerException naming the first missing id. The inflate overloads only create the tree and
 * defer to bind, so a binding from inflate behaves the same as one made by bind on an existing
 * view.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

public final class ItemMediaLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView downloadStateImage;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView selectView;

  /**
   * Typed as plain View, so the layout may use any view class for this id without a cast failing
   * in bind.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final AppCompatImageView videoImage;

  private ItemMediaLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView downloadStateImage, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView selectView, @NonNull View topView,
      @NonNull AppCompatImageView videoImage) {
    this.rootView = rootView;
    this.downloadStateImage = downloadStateImage;
    this.imageView = imageView;
    this.selectView = selectView;
    this.topView = topView;
    this.videoImage = videoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attach false lets the parent turn the root's layout_ attributes
    // into layout params. When attachToParent is true, addView then adds the root, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_media_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaLayoutBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when the block is left early.
    int id;
    missingId: {
      id = R.id.downloadStateImage;
      AppCompatImageView downloadStateImage = (AppCompatImageView) rootView.findViewById(id);
      if (downloadStateImage == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = (AppCompatImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.selectView;
      AppCompatImageView selectView = (AppCompatImageView) rootView.findViewById(id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.videoImage;
      AppCompatImageView videoImage = (AppCompatImageView) rootView.findViewById(id);
      if (videoImage == null) {
        break missingId;
      }

      // Arguments must follow the constructor order downloadStateImage, imageView, selectView,
      // topView, videoImage. Four of them share the AppCompatImageView type, so a swap would still
      // compile.
      return new ItemMediaLayoutBinding((ConstraintLayout) rootView, downloadStateImage, imageView,
          selectView, topView, videoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

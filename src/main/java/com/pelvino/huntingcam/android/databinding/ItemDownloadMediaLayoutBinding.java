/*
 * Wraps the download-media item layout: a ConstraintLayout with an action image, two text views
 * for date and download state, a thumbnail image and a LinearProgressIndicator. inflate builds the
 * tree from item_download_media_layout and passes it to bind. bind resolves all five children by
 * id in a fixed order and returns them as public final fields. The first child not found stops the
 * lookup and is named in a NullPointerException, so a partly bound object is never returned.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.pelvino.huntingcam.android.R;

public final class ItemDownloadMediaLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView actionControl;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final AppCompatTextView downloadStateText;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearProgressIndicator progressBar;

  private ItemDownloadMediaLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView actionControl, @NonNull AppCompatTextView dateTextView,
      @NonNull AppCompatTextView downloadStateText, @NonNull AppCompatImageView imageView,
      @NonNull LinearProgressIndicator progressBar) {
    this.rootView = rootView;
    this.actionControl = actionControl;
    this.dateTextView = dateTextView;
    this.downloadStateText = downloadStateText;
    this.imageView = imageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and attaching is left to addView below. That way
    // inflate always returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_download_media_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadMediaLayoutBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when the block is left early.
    int id;
    // The lookups run in declaration order, so when several ids are missing the message reports
    // the earliest. For example, with dateTextView and progressBar both absent, the exception
    // names dateTextView.
    missingId: {
      id = R.id.actionControl;
      AppCompatImageView actionControl = (AppCompatImageView) rootView.findViewById(id);
      if (actionControl == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      AppCompatTextView dateTextView = (AppCompatTextView) rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.downloadStateText;
      AppCompatTextView downloadStateText = (AppCompatTextView) rootView.findViewById(id);
      if (downloadStateText == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = (AppCompatImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The progress indicator comes from the Material library, so the layout must declare that
      // class or a subclass; a different progress view would fail this cast.
      LinearProgressIndicator progressBar = (LinearProgressIndicator) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemDownloadMediaLayoutBinding((ConstraintLayout) rootView, actionControl,
          dateTextView, downloadStateText, imageView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the seven views of the video layout: back, control and more actions,
 * current and total time labels, a seek bar and a SurfaceView. inflate builds the tree from
 * R.layout.activity_video and passes it to bind, which resolves all seven ids in a fixed order
 * before creating the holder. Every field is final and set once in the private constructor, so an
 * instance exists only when all seven views were found.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView actionBack;

  @NonNull
  public final AppCompatImageView actionControl;

  @NonNull
  public final AppCompatImageView actionMore;

  @NonNull
  public final AppCompatTextView currentTimeView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final AppCompatTextView totalTimeView;

  private ActivityVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView actionBack, @NonNull AppCompatImageView actionControl,
      @NonNull AppCompatImageView actionMore, @NonNull AppCompatTextView currentTimeView,
      @NonNull AppCompatSeekBar seekBar, @NonNull SurfaceView surfaceView,
      @NonNull AppCompatTextView totalTimeView) {
    this.rootView = rootView;
    this.actionBack = actionBack;
    this.actionControl = actionControl;
    this.actionMore = actionMore;
    this.currentTimeView = currentTimeView;
    this.seekBar = seekBar;
    this.surfaceView = surfaceView;
    this.totalTimeView = totalTimeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root rather than the
    // parent, which bind needs. addView then attaches it, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order and the first null breaks out. With seekBar missing, for example,
    // the four earlier views are found, id is R.id.seekBar, and surfaceView and totalTimeView are
    // skipped.
    missingId: {
      id = R.id.actionBack;
      AppCompatImageView actionBack = rootView.findViewById(id);
      if (actionBack == null) {
        break missingId;
      }

      id = R.id.actionControl;
      AppCompatImageView actionControl = rootView.findViewById(id);
      if (actionControl == null) {
        break missingId;
      }

      id = R.id.actionMore;
      AppCompatImageView actionMore = rootView.findViewById(id);
      if (actionMore == null) {
        break missingId;
      }

      id = R.id.currentTimeView;
      AppCompatTextView currentTimeView = rootView.findViewById(id);
      if (currentTimeView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.totalTimeView;
      AppCompatTextView totalTimeView = rootView.findViewById(id);
      if (totalTimeView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout holds only when the bound root is one; otherwise it throws
      // ClassCastException.
      return new ActivityVideoBinding((ConstraintLayout) rootView, actionBack, actionControl,
          actionMore, currentTimeView, seekBar, surfaceView, totalTimeView);
    }
    // Only a break leads here, so id names exactly one view: the first one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

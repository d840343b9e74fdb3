/*
 * Wraps the settings row layout, a RelativeLayout with a title, a parameter text view and an arrow
 * image. Inflation delegates to bind, which finds arrowView, parameterView and titleView in that
 * order and builds the binding only when all three are present. The first absent id is reported in
 * a NullPointerException.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

public final class ItemSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView arrowView;

  @NonNull
  public final AppCompatTextView parameterView;

  @NonNull
  public final AppCompatTextView titleView;

  private ItemSettingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView arrowView, @NonNull AppCompatTextView parameterView,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.parameterView = parameterView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the row is neither attached nor given parent-derived layout params. To get
   * them, pass the intended container to the three-argument overload.
   */
  @NonNull
  public static ItemSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingLayoutBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when the block is left early.
    int id;
    // parameterView and titleView share the AppCompatTextView type, so the ids, not the types,
    // decide which field receives which view.
    missingId: {
      id = R.id.arrowView;
      AppCompatImageView arrowView = (AppCompatImageView) rootView.findViewById(id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.parameterView;
      AppCompatTextView parameterView = (AppCompatTextView) rootView.findViewById(id);
      if (parameterView == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = (AppCompatTextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemSettingLayoutBinding((RelativeLayout) rootView, arrowView, parameterView,
          titleView);
    }
    // id holds the last value assigned before the break. For instance, if arrowView and
    // parameterView exist but titleView does not, the message names titleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

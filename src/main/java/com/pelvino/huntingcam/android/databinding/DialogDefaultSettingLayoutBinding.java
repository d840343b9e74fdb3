/*
 * Gives typed access to the cancel and confirm buttons and title text of the
 * dialog_default_setting_layout layout. inflate builds that tree, and bind finds the three views
 * by id, failing on the first absent one and otherwise returning a holder with final fields.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

public final class DialogDefaultSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionCancel;

  @NonNull
  public final AppCompatButton actionConfirm;

  @NonNull
  public final AppCompatTextView titleView;

  private DialogDefaultSettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionCancel, @NonNull AppCompatButton actionConfirm,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.actionConfirm = actionConfirm;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDefaultSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDefaultSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params, and the inflater does not attach, so bind receives the
    // layout root. With attachToParent true, addView is called on parent, which therefore must not
    // be null.
    View root = inflater.inflate(R.layout.dialog_default_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefaultSettingLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Ids are checked in the order cancel, confirm, title. A missing titleView, for example, is
    // found only after both buttons were resolved, and id is then R.id.titleView.
    missingId: {
      id = R.id.actionCancel;
      AppCompatButton actionCancel = rootView.findViewById(id);
      if (actionCancel == null) {
        break missingId;
      }

      id = R.id.actionConfirm;
      AppCompatButton actionConfirm = rootView.findViewById(id);
      if (actionConfirm == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException.
      return new DialogDefaultSettingLayoutBinding((ConstraintLayout) rootView, actionCancel,
          actionConfirm, titleView);
    }
    // The message names the missing id by its resource name, since the number alone would not show
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

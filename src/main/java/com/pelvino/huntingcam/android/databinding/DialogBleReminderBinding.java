/*
 * Gives typed access to the confirm button and title text of the dialog_ble_reminder layout.
 * inflate builds the tree from that layout, and bind checks both ids before creating the holder.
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

public final class DialogBleReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionConfirm;

  @NonNull
  public final AppCompatTextView titleView;

  private DialogBleReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionConfirm, @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.actionConfirm = actionConfirm;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBleReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBleReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the new tree, so root is the layout's own root. A true
    // attachToParent calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ble_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBleReminderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // actionConfirm is checked first; if it is absent, id stays on it and titleView is not looked
    // up.
    missingId: {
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

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new DialogBleReminderBinding((ConstraintLayout) rootView, actionConfirm, titleView);
    }
    // The resource name of the missing id makes the message point at the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the cancel and confirm buttons, a centerView, an edit text and a title of
 * the dialog_change_name_layout layout. inflate builds that tree, and bind resolves all five ids
 * in turn, building the holder only when each one is present. centerView is bound as a plain View,
 * so any view type under that id is accepted.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

public final class DialogChangeNameLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionCancel;

  @NonNull
  public final AppCompatButton actionConfirm;

  @NonNull
  public final View centerView;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final AppCompatTextView titleView;

  private DialogChangeNameLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionCancel, @NonNull AppCompatButton actionConfirm,
      @NonNull View centerView, @NonNull AppCompatEditText editText,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.actionConfirm = actionConfirm;
    this.centerView = centerView;
    this.editText = editText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params while the inflater leaves it unattached. addView
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeNameLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Five lookups run in order, and the first null breaks out. With editText missing, the three
    // views before it are found, id is R.id.editText, and titleView is skipped.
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

      id = R.id.centerView;
      View centerView = rootView.findViewById(id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.editText;
      AppCompatEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new DialogChangeNameLayoutBinding((ConstraintLayout) rootView, actionCancel,
          actionConfirm, centerView, editText, titleView);
    }
    // Only a break reaches this point, and the thrown message carries the full resource name of
    // the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

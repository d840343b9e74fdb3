/*
 * Gives typed access to the confirm button and title text of the dialog_card_error layout. inflate
 * builds that tree and passes it to bind, which checks both ids and wraps the views in a holder
 * whose fields never change.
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

public final class DialogCardErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionConfirm;

  @NonNull
  public final AppCompatTextView titleView;

  private DialogCardErrorBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogCardErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned root is the layout root that bind expects.
    // Attachment follows only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_card_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardErrorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups stop at the first null: a missing actionConfirm leaves id on it, and titleView is
    // never looked up.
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

      // The root has to be a ConstraintLayout for this cast to succeed.
      return new DialogCardErrorBinding((ConstraintLayout) rootView, actionConfirm, titleView);
    }
    // Reached only through a break, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

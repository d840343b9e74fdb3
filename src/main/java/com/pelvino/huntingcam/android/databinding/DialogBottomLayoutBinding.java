/*
 * Gives typed access to the delete and download text actions of the dialog_bottom_layout layout.
 * inflate creates the tree from that layout, and bind finds both views by id so that callers work
 * with fields instead of repeated lookups.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

public final class DialogBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actionDelete;

  @NonNull
  public final AppCompatTextView actionDownload;

  private DialogBottomLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actionDelete, @NonNull AppCompatTextView actionDownload) {
    this.rootView = rootView;
    this.actionDelete = actionDelete;
    this.actionDownload = actionDownload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without adding it.
    // addView adds it only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first missing id ends the block: with actionDelete absent, id is R.id.actionDelete and
    // actionDownload is skipped.
    missingId: {
      id = R.id.actionDelete;
      AppCompatTextView actionDelete = rootView.findViewById(id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.actionDownload;
      AppCompatTextView actionDownload = rootView.findViewById(id);
      if (actionDownload == null) {
        break missingId;
      }

      // Casts the root, so a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new DialogBottomLayoutBinding((ConstraintLayout) rootView, actionDelete,
          actionDownload);
    }
    // After a break, getResourceName turns the numeric id into its full resource name for the
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the cancel and confirm buttons and title text of the dialog_delete_media
 * layout. inflate builds the tree from that layout and passes it to bind, which resolves the three
 * ids and builds the holder only if none is missing.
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

public final class DialogDeleteMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionCancel;

  @NonNull
  public final AppCompatButton actionConfirm;

  @NonNull
  public final AppCompatTextView titleView;

  private DialogDeleteMediaBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogDeleteMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree, so root stays the layout root for bind. addView
    // attaches it on request, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteMediaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first null ends the lookups: with actionCancel absent, id is R.id.actionCancel and
    // neither confirm nor title is searched.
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

      // The cast succeeds only for a ConstraintLayout root.
      return new DialogDeleteMediaBinding((ConstraintLayout) rootView, actionCancel, actionConfirm,
          titleView);
    }
    // Only a break leads here, so id is the first view not found, reported by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

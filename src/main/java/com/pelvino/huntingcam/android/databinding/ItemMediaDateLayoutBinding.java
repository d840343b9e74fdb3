/*
 * Wraps the media date header layout, a RelativeLayout holding a selection image and a title text
 * view. Both inflate overloads lead to bind, which looks up selectView and then titleView. A
 * binding is returned only when both views exist.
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

public final class ItemMediaDateLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView selectView;

  @NonNull
  public final AppCompatTextView titleView;

  private ItemMediaDateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView selectView, @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.selectView = selectView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static ItemMediaDateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaDateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_date_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaDateLayoutBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when the block is left early.
    int id;
    // selectView is checked first, so if both ids are missing the error names selectView.
    // findViewById searches the root and all its descendants, so the views may sit at any depth.
    missingId: {
      id = R.id.selectView;
      AppCompatImageView selectView = (AppCompatImageView) rootView.findViewById(id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = (AppCompatTextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemMediaDateLayoutBinding((RelativeLayout) rootView, selectView, titleView);
    }
    // Runs only after a break, when id still holds the failing lookup; getResourceName turns it
    // into a name such as package:id/titleView for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

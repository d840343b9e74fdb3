/*
 * Wraps the card item layout, whose root element is itself an AppCompatImageView with no children
 * to look up, so the binding holds that one view under two names.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

import java.util.Objects;

public final class ItemCardLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView imageView;

  private ItemCardLayoutBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only checks that rootView is non-null, throwing NullPointerException with the message
   * "rootView"; no id lookup happens because the root is the image.
   */
  @NonNull
  public static ItemCardLayoutBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    AppCompatImageView imageView = (AppCompatImageView) rootView;

    // rootView and imageView refer to the same object, so getRoot() and imageView can be used
    // interchangeably; a root of another type fails the cast above with ClassCastException.
    return new ItemCardLayoutBinding((AppCompatImageView) rootView, imageView);
  }
}

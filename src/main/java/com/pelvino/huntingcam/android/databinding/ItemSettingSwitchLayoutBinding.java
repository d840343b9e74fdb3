/*
 * Wraps the settings switch row, a RelativeLayout with a title text view and a SwitchButton. Both
 * inflate overloads build the tree from item_setting_switch_layout and pass it to bind. bind
 * resolves switchButton and then titleView by id, and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.pelvino.huntingcam.android.R;

public final class ItemSettingSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final AppCompatTextView titleView;

  private ItemSettingSwitchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchButton switchButton, @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.switchButton = switchButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, addView appends the row as the parent's last child, which needs
    // a non-null parent. When false, the parent only shapes the layout params.
    View root = inflater.inflate(R.layout.item_setting_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingSwitchLayoutBinding bind(@NonNull View rootView) {
    // id holds the view that was not found when the block is left early.
    int id;
    missingId: {
      id = R.id.switchButton;
      // The layout must declare this SwitchButton class or a subclass. A different widget under
      // this id throws ClassCastException rather than being reported as missing.
      SwitchButton switchButton = (SwitchButton) rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = (AppCompatTextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemSettingSwitchLayoutBinding((RelativeLayout) rootView, switchButton, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects the activity_media_lib layout's ConstraintLayout root and ten children — five image
 * views, three plain views, a FrameLayout and a text view — into one object with final fields. The
 * inflate methods build the tree and pass it to bind; bind alone resolves the ten IDs in a fixed
 * order and creates the instance, throwing on the first one missing. Callers then reach the root
 * through getRoot and the children through the public fields.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

public final class ActivityMediaLibBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView actionBack;

    @NonNull
    public final AppCompatImageView actionDelete;

    @NonNull
    public final AppCompatImageView actionDownload;

    @NonNull
    public final AppCompatImageView actionSelect;

    @NonNull
    public final AppCompatImageView arrowDownView;

    /**
     * Plain View type: bind accepts any widget class under this ID, while the typed fields also
     * need a matching class.
     */
    @NonNull
    public final View bottomLine;

    @NonNull
    public final View bottomView;

    /**
     * Typed FrameLayout; this class only holds the reference and adds nothing to it.
     */
    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final View topView;

    /**
     * Private, so bind is the only caller, and every argument has already been checked non-null.
     */
    private ActivityMediaLibBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView actionBack, @NonNull AppCompatImageView actionDelete,
            @NonNull AppCompatImageView actionDownload, @NonNull AppCompatImageView actionSelect,
            @NonNull AppCompatImageView arrowDownView, @NonNull View bottomLine,
            @NonNull View bottomView, @NonNull FrameLayout fragmentContainer,
            @NonNull AppCompatTextView titleView, @NonNull View topView) {
        this.rootView = rootView;
        this.actionBack = actionBack;
        this.actionDelete = actionDelete;
        this.actionDownload = actionDownload;
        this.actionSelect = actionSelect;
        this.arrowDownView = arrowDownView;
        this.bottomLine = bottomLine;
        this.bottomView = bottomView;
        this.fragmentContainer = fragmentContainer;
        this.titleView = titleView;
        this.topView = topView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMediaLibBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMediaLibBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout's own root; parent, if
        // given, only shapes its layout params.
        View root = inflater.inflate(R.layout.activity_media_lib, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a tree inflated elsewhere; it checks only these ten IDs and the root's class, and
     * ignores any other views present.
     */
    @NonNull
    public static ActivityMediaLibBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.actionBack;
            AppCompatImageView actionBack = rootView.findViewById(id);
            if (actionBack == null) {
                break missingId;
            }

            id = R.id.actionDelete;
            AppCompatImageView actionDelete = rootView.findViewById(id);
            if (actionDelete == null) {
                break missingId;
            }

            id = R.id.actionDownload;
            AppCompatImageView actionDownload = rootView.findViewById(id);
            if (actionDownload == null) {
                break missingId;
            }

            id = R.id.actionSelect;
            AppCompatImageView actionSelect = rootView.findViewById(id);
            if (actionSelect == null) {
                break missingId;
            }

            id = R.id.arrowDownView;
            AppCompatImageView arrowDownView = rootView.findViewById(id);
            if (arrowDownView == null) {
                break missingId;
            }

            // Both bottomLine and bottomView accept any View, so swapping their IDs in the layout
            // would still pass bind.
            id = R.id.bottomLine;
            View bottomLine = rootView.findViewById(id);
            if (bottomLine == null) {
                break missingId;
            }

            id = R.id.bottomView;
            View bottomView = rootView.findViewById(id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.titleView;
            AppCompatTextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.topView;
            View topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order: several share the type
            // AppCompatImageView or View, so a swap would still compile but put views in the wrong
            // fields.
            return new ActivityMediaLibBinding((ConstraintLayout) rootView, actionBack, actionDelete,
                    actionDownload, actionSelect, arrowDownView, bottomLine, bottomView,
                    fragmentContainer, titleView, topView);
        }
        // For a missing topView, for example, the message ends in id/topView instead of showing
        // the numeric ID.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means bind never returns null or a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

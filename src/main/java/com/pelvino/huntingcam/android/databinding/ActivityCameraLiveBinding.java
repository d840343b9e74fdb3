/*
 * Gathers the activity_camera_live layout's ConstraintLayout root and fifteen child views into one
 * object, so callers reach each view through a typed field instead of repeated lookups. Both
 * inflate overloads build the view tree and hand it to bind; bind can also take a tree inflated
 * elsewhere. bind looks up every child by ID in a fixed order, throws on the first one absent, and
 * only then calls the private constructor. The fields are final, so the references never change
 * once the binding exists.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

import org.videolan.integrate.VlcPlayer;

/**
 * Implementing ViewBinding lets code that knows nothing of this layout's fields still ask for its
 * root through getRoot.
 */
public final class ActivityCameraLiveBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot, which returns it typed as ConstraintLayout
     * rather than as a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView actionBack;

    @NonNull
    public final AppCompatImageView actionPhotograph;

    @NonNull
    public final AppCompatImageView actionRecord;

    @NonNull
    public final AppCompatImageView actionShutter;

    @NonNull
    public final AppCompatImageView actionToMediaLib;

    @NonNull
    public final AppCompatImageView actionToSetting;

    @NonNull
    public final AppCompatTextView batteryTextView;

    @NonNull
    public final AppCompatImageView batteryView;

    @NonNull
    public final Guideline lineCenter;

    /**
     * Declared as VlcPlayer, so if the view under this ID is some other class, bind throws a
     * ClassCastException at its lookup, not the missing-view NullPointerException.
     */
    @NonNull
    public final VlcPlayer mediaView;

    @NonNull
    public final AppCompatImageView photographPoint;

    @NonNull
    public final ContentLoadingProgressBar progress;

    @NonNull
    public final AppCompatImageView recordPoint;

    @NonNull
    public final AppCompatTextView recordTimeTextView;

    /**
     * Held as a plain View, so any widget class under this ID satisfies bind.
     */
    @NonNull
    public final View rightView;

    /**
     * Private, so bind is the only way to get an instance, and it calls this only after checking
     * every argument for null.
     */
    private ActivityCameraLiveBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView actionBack, @NonNull AppCompatImageView actionPhotograph,
            @NonNull AppCompatImageView actionRecord, @NonNull AppCompatImageView actionShutter,
            @NonNull AppCompatImageView actionToMediaLib,
            @NonNull AppCompatImageView actionToSetting,
            @NonNull AppCompatTextView batteryTextView,
            @NonNull AppCompatImageView batteryView, @NonNull Guideline lineCenter,
            @NonNull VlcPlayer mediaView, @NonNull AppCompatImageView photographPoint,
            @NonNull ContentLoadingProgressBar progress,
            @NonNull AppCompatImageView recordPoint,
            @NonNull AppCompatTextView recordTimeTextView, @NonNull View rightView) {
        this.rootView = rootView;
        this.actionBack = actionBack;
        this.actionPhotograph = actionPhotograph;
        this.actionRecord = actionRecord;
        this.actionShutter = actionShutter;
        this.actionToMediaLib = actionToMediaLib;
        this.actionToSetting = actionToSetting;
        this.batteryTextView = batteryTextView;
        this.batteryView = batteryView;
        this.lineCenter = lineCenter;
        this.mediaView = mediaView;
        this.photographPoint = photographPoint;
        this.progress = progress;
        this.recordPoint = recordPoint;
        this.recordTimeTextView = recordTimeTextView;
        this.rightView = rightView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Hands back the view bind received; each call returns that same instance.
        return rootView;
    }

    @NonNull
    public static ActivityCameraLiveBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params for the root,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCameraLiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true, because inflating with attach
        // returns the parent rather than this layout's root; parent here only shapes the root's
        // layout params.
        View root = inflater.inflate(R.layout.activity_camera_live, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so a missing view throws while root is already inside
        // parent.
        return bind(root);
    }

    /**
     * findViewById searches rootView and all its descendants, so a required view may sit at any
     * depth in the tree.
     */
    @NonNull
    public static ActivityCameraLiveBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.actionBack;
            // The declared type of the local forces a cast on the lookup result, so a view with
            // the right ID but the wrong class fails here instead of being reported as missing.
            AppCompatImageView actionBack = rootView.findViewById(id);
            if (actionBack == null) {
                break missingId;
            }

            id = R.id.actionPhotograph;
            AppCompatImageView actionPhotograph = rootView.findViewById(id);
            if (actionPhotograph == null) {
                break missingId;
            }

            id = R.id.actionRecord;
            AppCompatImageView actionRecord = rootView.findViewById(id);
            if (actionRecord == null) {
                break missingId;
            }

            id = R.id.actionShutter;
            AppCompatImageView actionShutter = rootView.findViewById(id);
            if (actionShutter == null) {
                break missingId;
            }

            id = R.id.actionToMediaLib;
            AppCompatImageView actionToMediaLib = rootView.findViewById(id);
            if (actionToMediaLib == null) {
                break missingId;
            }

            id = R.id.actionToSetting;
            AppCompatImageView actionToSetting = rootView.findViewById(id);
            if (actionToSetting == null) {
                break missingId;
            }

            id = R.id.batteryTextView;
            AppCompatTextView batteryTextView = rootView.findViewById(id);
            if (batteryTextView == null) {
                break missingId;
            }

            id = R.id.batteryView;
            AppCompatImageView batteryView = rootView.findViewById(id);
            if (batteryView == null) {
                break missingId;
            }

            id = R.id.lineCenter;
            Guideline lineCenter = rootView.findViewById(id);
            if (lineCenter == null) {
                break missingId;
            }

            id = R.id.mediaView;
            VlcPlayer mediaView = rootView.findViewById(id);
            if (mediaView == null) {
                break missingId;
            }

            id = R.id.photographPoint;
            AppCompatImageView photographPoint = rootView.findViewById(id);
            if (photographPoint == null) {
                break missingId;
            }

            id = R.id.progress;
            ContentLoadingProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.recordPoint;
            AppCompatImageView recordPoint = rootView.findViewById(id);
            if (recordPoint == null) {
                break missingId;
            }

            id = R.id.recordTimeTextView;
            AppCompatTextView recordTimeTextView = rootView.findViewById(id);
            if (recordTimeTextView == null) {
                break missingId;
            }

            // The order of these checks decides which ID the error names when several views are
            // absent: with both actionBack and rightView missing, only actionBack is reported.
            id = R.id.rightView;
            View rightView = rootView.findViewById(id);
            if (rightView == null) {
                break missingId;
            }

            // The cast to ConstraintLayout comes after all fifteen lookups, so a root of another
            // class throws ClassCastException only once every child was found.
            return new ActivityCameraLiveBinding((ConstraintLayout) rootView, actionBack,
                    actionPhotograph, actionRecord, actionShutter, actionToMediaLib,
                    actionToSetting, batteryTextView, batteryView, lineCenter, mediaView,
                    photographPoint, progress, recordPoint, recordTimeTextView, rightView);
        }
        // getResourceName turns the integer ID into its full package:type/entry name, so a missing
        // progress bar yields a message ending in id/progress.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull promise of bind: callers never get null or a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

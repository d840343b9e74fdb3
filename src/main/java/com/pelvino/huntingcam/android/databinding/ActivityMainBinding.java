/*
 * Gives the activity_main layout a typed view of its ConstraintLayout root and eight children: a
 * button, a text view, three image views and three guidelines. Callers either inflate through one
 * of the inflate methods or pass an existing tree to bind; every path ends in bind, which resolves
 * the eight IDs in order and builds the object only when all are present. Nothing changes after
 * construction, because every field is final.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton actionConnect;

    @NonNull
    public final AppCompatImageView actionToHelp;

    /**
     * Typed AppCompatTextView; if the layout swaps this widget for another class, bind throws
     * ClassCastException at its lookup, so this field's type has to change with it.
     */
    @NonNull
    public final AppCompatTextView actionToLocalMedia;

    @NonNull
    public final AppCompatImageView homeCameraView;

    @NonNull
    public final Guideline lineLeft;

    @NonNull
    public final Guideline lineRight;

    @NonNull
    public final Guideline lineTop;

    @NonNull
    public final AppCompatImageView logoView;

    /**
     * Private, so an instance exists only after bind has checked each of these arguments for null.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton actionConnect, @NonNull AppCompatImageView actionToHelp,
            @NonNull AppCompatTextView actionToLocalMedia,
            @NonNull AppCompatImageView homeCameraView, @NonNull Guideline lineLeft,
            @NonNull Guideline lineRight, @NonNull Guideline lineTop,
            @NonNull AppCompatImageView logoView) {
        this.rootView = rootView;
        this.actionConnect = actionConnect;
        this.actionToHelp = actionToHelp;
        this.actionToLocalMedia = actionToLocalMedia;
        this.homeCameraView = homeCameraView;
        this.lineLeft = lineLeft;
        this.lineRight = lineRight;
        this.lineTop = lineTop;
        this.logoView = logoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root bind received; repeated calls give the same instance.
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params come from a container and no attach happens.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root and not the parent
        // that an attaching inflate would return.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Precondition: a true attachToParent needs a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so the same checks apply whether or not the root
        // was added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.actionConnect;
            // First lookup; if several views are absent, this one is named ahead of all later
            // ones.
            AppCompatButton actionConnect = rootView.findViewById(id);
            if (actionConnect == null) {
                break missingId;
            }

            id = R.id.actionToHelp;
            AppCompatImageView actionToHelp = rootView.findViewById(id);
            if (actionToHelp == null) {
                break missingId;
            }

            id = R.id.actionToLocalMedia;
            AppCompatTextView actionToLocalMedia = rootView.findViewById(id);
            if (actionToLocalMedia == null) {
                break missingId;
            }

            id = R.id.homeCameraView;
            AppCompatImageView homeCameraView = rootView.findViewById(id);
            if (homeCameraView == null) {
                break missingId;
            }

            id = R.id.lineLeft;
            Guideline lineLeft = rootView.findViewById(id);
            if (lineLeft == null) {
                break missingId;
            }

            id = R.id.lineRight;
            Guideline lineRight = rootView.findViewById(id);
            if (lineRight == null) {
                break missingId;
            }

            id = R.id.lineTop;
            Guideline lineTop = rootView.findViewById(id);
            if (lineTop == null) {
                break missingId;
            }

            id = R.id.logoView;
            AppCompatImageView logoView = rootView.findViewById(id);
            if (logoView == null) {
                break missingId;
            }

            // All eight children are non-null here; the cast of rootView to ConstraintLayout is
            // the last check that can fail.
            return new ActivityMainBinding((ConstraintLayout) rootView, actionConnect, actionToHelp,
                    actionToLocalMedia, homeCameraView, lineLeft, lineRight, lineTop, logoView);
        }
        // For a missing logoView, for example, the message ends in id/logoView rather than showing
        // a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

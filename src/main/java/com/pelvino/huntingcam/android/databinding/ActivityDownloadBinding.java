/*
 * Wraps the activity_download layout: a ConstraintLayout root holding a RecyclerView and an
 * included toolbar, which is exposed through its own nested ToolbarLayoutBinding rather than as a
 * raw view. The inflate methods inflate and optionally attach before handing the tree to bind,
 * which checks both IDs in order and builds the instance only when both are present.
 */
package com.pelvino.huntingcam.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvino.huntingcam.android.R;

public final class ActivityDownloadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The toolbar's root view is not stored here; callers go through this nested binding instead.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    private ActivityDownloadBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout's own root; parent, when
        // given, only shapes its layout params.
        View root = inflater.inflate(R.layout.activity_download, parent, false);
        // If this is true, parent must be non-null or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDownloadBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            View toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }
            // Hands the toolbar's own child lookups to ToolbarLayoutBinding.bind; anything it
            // throws leaves this method before construction.
            ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

            return new ActivityDownloadBinding((ConstraintLayout) rootView, recyclerView,
                    binding_toolbarLayout);
        }
        // Reached only through the break; a missing recyclerView, for example, gives a name ending
        // in id/recyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_help layout into typed fields: a button, three text views, two guidelines, a
 * ViewPager2, and an included toolbar held as a nested ToolbarLayoutBinding. Both inflate
 * overloads feed bind, which finds the eight views in a fixed order and throws on the first absent
 * one, so a constructed instance has every field set. The root is kept private and handed out only
 * through getRoot.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvino.huntingcam.android.R;

public final class ActivityHelpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton actionNextStep;

    @NonNull
    public final AppCompatTextView helpTextView;

    @NonNull
    public final AppCompatTextView helpTipsView;

    /**
     * Guidelines draw nothing, yet bind still treats them as required: removing one from the
     * layout makes bind throw.
     */
    @NonNull
    public final Guideline lineLeft;

    @NonNull
    public final Guideline lineRight;

    @NonNull
    public final AppCompatTextView stepTextView;

    /**
     * A nested binding for the included toolbar rather than its raw view.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    @NonNull
    public final ViewPager2 viewpager;

    /**
     * Only bind calls this, after each argument has been checked non-null.
     */
    private ActivityHelpBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton actionNextStep, @NonNull AppCompatTextView helpTextView,
            @NonNull AppCompatTextView helpTipsView, @NonNull Guideline lineLeft,
            @NonNull Guideline lineRight, @NonNull AppCompatTextView stepTextView,
            @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.actionNextStep = actionNextStep;
        this.helpTextView = helpTextView;
        this.helpTipsView = helpTipsView;
        this.lineLeft = lineLeft;
        this.lineRight = lineRight;
        this.stepTextView = stepTextView;
        this.toolbarLayout = toolbarLayout;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so this form never attaches and never touches a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is consulted only for layout params; attaching is done separately so the returned
        // root is this layout and not parent.
        View root = inflater.inflate(R.layout.activity_help, parent, false);
        // attachToParent true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHelpBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            id = R.id.actionNextStep;
            AppCompatButton actionNextStep = rootView.findViewById(id);
            if (actionNextStep == null) {
                break missingId;
            }

            id = R.id.helpTextView;
            AppCompatTextView helpTextView = rootView.findViewById(id);
            if (helpTextView == null) {
                break missingId;
            }

            id = R.id.helpTipsView;
            AppCompatTextView helpTipsView = rootView.findViewById(id);
            if (helpTipsView == null) {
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

            id = R.id.stepTextView;
            AppCompatTextView stepTextView = rootView.findViewById(id);
            if (stepTextView == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            View toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }
            // Bound before the viewpager lookup, so a failure inside ToolbarLayoutBinding.bind
            // surfaces ahead of a missing viewpager and does not pass through the missingId path
            // below.
            ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

            id = R.id.viewpager;
            ViewPager2 viewpager = rootView.findViewById(id);
            if (viewpager == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes last, so a root of the wrong type is caught only
            // once all eight children are found.
            return new ActivityHelpBinding((ConstraintLayout) rootView, actionNextStep, helpTextView,
                    helpTipsView, lineLeft, lineRight, stepTextView, binding_toolbarLayout,
                    viewpager);
        }
        // Turns the failing integer ID, such as that of stepTextView, into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

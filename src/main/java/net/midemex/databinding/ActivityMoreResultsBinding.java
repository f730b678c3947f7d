/*
 * Gives typed access to the app bar, tab strip and view pager of the activity_more_results layout,
 * under a LinearLayout root. inflate builds the tree and calls bind, which finds the three
 * children in order and stops with an exception at the first one missing.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import net.midemex.R;

public final class ActivityMoreResultsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final TabLayout tabsRide;

    /**
     * ViewPager from androidx; bind requires it just like the app bar and tabs, so code using this
     * field may assume it is present.
     */
    @NonNull
    public final ViewPager viewpagerRide;

    private ActivityMoreResultsBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppBarLayout appbar,
            @NonNull TabLayout tabsRide,
            @NonNull ViewPager viewpagerRide
    ) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.tabsRide = tabsRide;
        this.viewpagerRide = viewpagerRide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMoreResultsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMoreResultsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflated without attaching so that attaching, when requested, happens through the
        // explicit addView below; a true attachToParent with a null parent fails there.
        final View root = inflater.inflate(R.layout.activity_more_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMoreResultsBinding bind(@NonNull View rootView) {
        int id;
        // The appbar id comes from net.midemex.R while the other two come from
        // net.midemex.tucuxi.R.
        id = R.id.appbar;
        final AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
        // Nesting means a later view is searched only when all earlier ones were found; if
        // tabs_ride is missing, viewpager_ride is never looked up and id stays at tabs_ride.
        if (appbar != null) {
            id = net.midemex.tucuxi.R.id.tabs_ride;
            final TabLayout tabsRide = ViewBindings.findChildViewById(rootView, id);
            if (tabsRide != null) {
                id = net.midemex.tucuxi.R.id.viewpager_ride;
                final ViewPager viewpagerRide = ViewBindings.findChildViewById(rootView, id);
                if (viewpagerRide != null) {
                    // Casting to LinearLayout throws ClassCastException if the root has another
                    // type.
                    return new ActivityMoreResultsBinding((LinearLayout) rootView, appbar, tabsRide,
                        viewpagerRide);
                }
            }
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

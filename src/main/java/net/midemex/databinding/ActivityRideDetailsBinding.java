/*
 * Binds the ride details layout, an app bar, a tab strip and a view pager under a LinearLayout
 * root, to typed references. Both inflate overloads build the tree from activity_ride_details and
 * delegate to bind. bind checks the three children in order and throws with the resource name of
 * the first one missing.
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

/**
 * Only bind creates instances, so all three child fields are non-null whenever an object is
 * returned.
 */
public final class ActivityRideDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TabLayout tabsRide;

  @NonNull
  public final ViewPager viewpagerRide;

  private ActivityRideDetailsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TabLayout tabsRide, @NonNull ViewPager viewpagerRide) {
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
  public static ActivityRideDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRideDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned; it is added to parent only on
    // request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_ride_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRideDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // The app bar id comes from net.midemex.R and the tabs and pager from
      // net.midemex.tucuxi.R; both must match the layout.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.tabs_ride;
      TabLayout tabsRide = ViewBindings.findChildViewById(rootView, id);
      if (tabsRide == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.viewpager_ride;
      ViewPager viewpagerRide = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerRide == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException
      // even after all three children were found.
      return new ActivityRideDetailsBinding((LinearLayout) rootView, appbar, tabsRide,
          viewpagerRide);
    }
    // id holds the last id tried, so if viewpager_ride is missing the message names that id, not
    // the earlier ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

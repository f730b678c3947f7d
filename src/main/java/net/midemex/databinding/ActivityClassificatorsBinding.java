/*
 * Binds the activity_classificators layout, which holds an app bar, three text buttons, previous
 * and next image buttons, a TabLayout and a ViewPager2. inflate creates the tree and defers to
 * bind, which checks eight views in declaration order and builds the binding only when all are
 * present. A missing view ends the labeled block with its id still recorded, and that id is turned
 * into a resource name for the thrown NullPointerException. The fields are final, so a binding
 * keeps the same views for its whole life.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import net.midemex.R;

public final class ActivityClassificatorsBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, matching the cast in bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnCallCab;

  @NonNull
  public final Button btnChangeAuth;

  @NonNull
  public final Button btnRemoveTab;

  @NonNull
  public final ImageButton buttonNext;

  @NonNull
  public final ImageButton buttonPrev;

  @NonNull
  public final TabLayout tabsClassificators;

  @NonNull
  public final ViewPager2 viewpagerClassificators;

  private ActivityClassificatorsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnCallCab, @NonNull Button btnChangeAuth,
      @NonNull Button btnRemoveTab, @NonNull ImageButton buttonNext,
      @NonNull ImageButton buttonPrev, @NonNull TabLayout tabsClassificators,
      @NonNull ViewPager2 viewpagerClassificators) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnCallCab = btnCallCab;
    this.btnChangeAuth = btnChangeAuth;
    this.btnRemoveTab = btnRemoveTab;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.tabsClassificators = tabsClassificators;
    this.viewpagerClassificators = viewpagerClassificators;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassificatorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassificatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the return value the layout root rather than parent.
    // A non-null parent is still used for layout parameters, and the root is attached below only
    // when requested.
    View root = inflater.inflate(R.layout.activity_classificators, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassificatorsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // This id comes from net.midemex.R while the rest come from net.midemex.tucuxi.R;
      // each view must carry the id from the class used here.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnCallCab;
      Button btnCallCab = ViewBindings.findChildViewById(rootView, id);
      if (btnCallCab == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnChangeAuth;
      Button btnChangeAuth = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAuth == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnRemoveTab;
      Button btnRemoveTab = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveTab == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.buttonNext;
      ImageButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.buttonPrev;
      ImageButton buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      // The tab strip and the pager are resolved separately; this binding only exposes them and
      // does not connect the tabs to the pager.
      id = net.midemex.tucuxi.R.id.tabs_classificators;
      TabLayout tabsClassificators = ViewBindings.findChildViewById(rootView, id);
      if (tabsClassificators == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.viewpager_classificators;
      ViewPager2 viewpagerClassificators = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerClassificators == null) {
        break missingId;
      }

      // Once all eight views are found, the constructor stores each one. A root that is not a
      // LinearLayout makes the cast throw ClassCastException.
      return new ActivityClassificatorsBinding((LinearLayout) rootView, appbar, btnCallCab,
          btnChangeAuth, btnRemoveTab, buttonNext, buttonPrev, tabsClassificators,
          viewpagerClassificators);
    }
    // Example: when btnRemoveTab is the first absent view, the three earlier lookups have passed,
    // id holds btnRemoveTab's id, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_address layout to typed fields so callers can reach them without
 * their own lookups. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or pass an already inflated root straight to bind. bind looks up ten
 * child views in a fixed order and builds the binding only when every one is found. The first
 * missing view stops the search and is reported by resource name in a NullPointerException. The
 * root itself must be a LinearLayout, since bind casts it to that type.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.midemex.R;

public final class ActivityAddressBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, as the top-level view of the inflated
   * layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardSearchGoogle;

  @NonNull
  public final FrameLayout frameSearch;

  @NonNull
  public final LinearLayout listLayoutAdd;

  @NonNull
  public final ProgressBar progressBarAdd;

  @NonNull
  public final RecyclerView recyclerViewAddress;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabsMain;

  @NonNull
  public final TextView textStatusAdd;

  @NonNull
  public final Toolbar toolbarAddress;

  @NonNull
  public final ViewPager viewpagerMain;

  /**
   * Private, so the only way to get an instance is through bind, which passes in views it has
   * already checked for null.
   */
  private ActivityAddressBinding(@NonNull LinearLayout rootView, @NonNull CardView cardSearchGoogle,
      @NonNull FrameLayout frameSearch, @NonNull LinearLayout listLayoutAdd,
      @NonNull ProgressBar progressBarAdd, @NonNull RecyclerView recyclerViewAddress,
      @NonNull SearchView searchView, @NonNull TabLayout tabsMain, @NonNull TextView textStatusAdd,
      @NonNull Toolbar toolbarAddress, @NonNull ViewPager viewpagerMain) {
    this.rootView = rootView;
    this.cardSearchGoogle = cardSearchGoogle;
    this.frameSearch = frameSearch;
    this.listLayoutAdd = listLayoutAdd;
    this.progressBarAdd = progressBarAdd;
    this.recyclerViewAddress = recyclerViewAddress;
    this.searchView = searchView;
    this.tabsMain = tabsMain;
    this.textStatusAdd = textStatusAdd;
    this.toolbarAddress = toolbarAddress;
    this.viewpagerMain = viewpagerMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching leaves the new view detached and without layout params taken
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the view is added below only on request. The parent
    // is still passed so the root gets layout params from it. With attachToParent true the parent
    // must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.cardSearchGoogle;
      // The search runs among the root's children; a null result means the layout has no view with
      // this ID and of this type's lookup.
      CardView cardSearchGoogle = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchGoogle == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frameSearch;
      FrameLayout frameSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameSearch == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_layout_add;
      LinearLayout listLayoutAdd = ViewBindings.findChildViewById(rootView, id);
      if (listLayoutAdd == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.progress_bar_add;
      ProgressBar progressBarAdd = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAdd == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.recyclerViewAddress;
      RecyclerView recyclerViewAddress = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAddress == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.tabs_main;
      TabLayout tabsMain = ViewBindings.findChildViewById(rootView, id);
      if (tabsMain == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textStatusAdd;
      TextView textStatusAdd = ViewBindings.findChildViewById(rootView, id);
      if (textStatusAdd == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.toolbarAddress;
      Toolbar toolbarAddress = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAddress == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.viewpager_main;
      ViewPager viewpagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerMain == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityAddressBinding((LinearLayout) rootView, cardSearchGoogle, frameSearch,
          listLayoutAdd, progressBarAdd, recyclerViewAddress, searchView, tabsMain, textStatusAdd,
          toolbarAddress, viewpagerMain);
    }
    // For example, if frameSearch is missing, cardSearchGoogle has already been found, id still
    // holds frameSearch's ID, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_address_new layout, whose root is a LinearLayout, to typed
 * fields. Both inflate overloads inflate the layout and end in bind, which callers can also use
 * directly on an already inflated root. bind looks up ten child views in a fixed order and builds
 * the binding only when every lookup succeeds. The IDs come from more than one R class, so the
 * layout must use the exact IDs each lookup names. A missing view stops the search, and its
 * resource name is reported in a NullPointerException.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityAddressNewBinding implements ViewBinding {
  /**
   * Returned by getRoot as the top-level view of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button btnDefine;

  @NonNull
  public final FrameLayout frameSearch;

  @NonNull
  public final LinearLayout goToFavorites;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView listNear;

  @NonNull
  public final LinearLayout markDestinationMap;

  @NonNull
  public final ProgressBar progressBarAdd;

  @NonNull
  public final LinearLayout recyclerLayout;

  @NonNull
  public final TextView textStatusAdd;

  /**
   * Private, so every instance comes from bind, and each field is set once here with a view
   * already checked for null.
   */
  private ActivityAddressNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull Button btnDefine, @NonNull FrameLayout frameSearch,
      @NonNull LinearLayout goToFavorites, @NonNull LinearLayout listLayout,
      @NonNull RecyclerView listNear, @NonNull LinearLayout markDestinationMap,
      @NonNull ProgressBar progressBarAdd, @NonNull LinearLayout recyclerLayout,
      @NonNull TextView textStatusAdd) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnDefine = btnDefine;
    this.frameSearch = frameSearch;
    this.goToFavorites = goToFavorites;
    this.listLayout = listLayout;
    this.listNear = listNear;
    this.markDestinationMap = markDestinationMap;
    this.progressBarAdd = progressBarAdd;
    this.recyclerLayout = recyclerLayout;
    this.textStatusAdd = textStatusAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used by the inflater only for layout params; the view is added to it afterward
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_address_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressNewBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so the failing lookup's ID survives the break.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.backButton;
      // Searches the root's children; null means no matching view, and the break skips every later
      // lookup.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnDefine;
      Button btnDefine = ViewBindings.findChildViewById(rootView, id);
      if (btnDefine == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.frameSearch;
      FrameLayout frameSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameSearch == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.goToFavorites;
      LinearLayout goToFavorites = ViewBindings.findChildViewById(rootView, id);
      if (goToFavorites == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_near;
      RecyclerView listNear = ViewBindings.findChildViewById(rootView, id);
      if (listNear == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.markDestinationMap;
      LinearLayout markDestinationMap = ViewBindings.findChildViewById(rootView, id);
      if (markDestinationMap == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.progressBarAdd;
      ProgressBar progressBarAdd = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAdd == null) {
        break missingId;
      }

      // Unlike the other IDs in this method, this one is read from net.midemex.R, the R class
      // this file imports. The ID found in the layout must be the one that class defines.
      id = R.id.recycler_layout;
      LinearLayout recyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayout == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textStatusAdd;
      TextView textStatusAdd = ViewBindings.findChildViewById(rootView, id);
      if (textStatusAdd == null) {
        break missingId;
      }

      // Reached only when all ten views are found; a root that is not a LinearLayout makes the
      // cast throw ClassCastException.
      return new ActivityAddressNewBinding((LinearLayout) rootView, backButton, btnDefine,
          frameSearch, goToFavorites, listLayout, listNear, markDestinationMap, progressBarAdd,
          recyclerLayout, textStatusAdd);
    }
    // For example, if goToFavorites is missing, the first three lookups have passed, id holds
    // goToFavorites' ID, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

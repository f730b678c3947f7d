/*
 * Binds the activity_search_authorized layout to typed references. Under a LinearLayout root it
 * holds a list container, a RecyclerView, a progress bar, a SearchView and a status text. inflate
 * builds the tree and hands its root to bind. bind finds the five children in order and throws,
 * naming the first one absent. The ids match those used for activity_search_aut, but here the list
 * view must be a RecyclerView.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * The constructor is private, so bind is the only way in and each field is non-null once an object
 * exists.
 */
public final class ActivitySearchAuthorizedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listLayout;

  /**
   * The view with this id must be a RecyclerView or a subclass; a plain ListView would fail the
   * cast in bind.
   */
  @NonNull
  public final RecyclerView listRecyclerview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView textStatus;

  private ActivitySearchAuthorizedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listLayout, @NonNull RecyclerView listRecyclerview,
      @NonNull ProgressBar progressBar, @NonNull SearchView searchView,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.listRecyclerview = listRecyclerview;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchAuthorizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchAuthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back; attaching happens only if asked for,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_search_authorized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups cover the descendants of rootView, not rootView itself, so the same method can bind a
   * tree inflated elsewhere.
   */
  @NonNull
  public static ActivitySearchAuthorizedBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_recyclerview;
      // The type check comes from the assignment's cast; an incompatible view type throws
      // ClassCastException instead of the missing-view exception.
      RecyclerView listRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerview == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // Built only after every child was found; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivitySearchAuthorizedBinding((LinearLayout) rootView, listLayout, listRecyclerview,
          progressBar, searchView, textStatus);
    }
    // id holds the last id tried, so a missing searchView is reported by its own resource name and
    // no later id is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_search_aut layout to typed references. Under a LinearLayout root it holds a
 * list container, a ListView, a progress bar, a SearchView and a status text. inflate builds the
 * tree and passes it to bind. bind looks the five children up in order and throws with the
 * resource name of the first one missing. It uses the same ids as the activity_search_authorized
 * binding, but there the list is typed as RecyclerView.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * Instances come only from bind, so every child field holds a found view.
 */
public final class ActivitySearchAutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listLayout;

  /**
   * Typed as ListView, whatever its name says; the view with this id in activity_search_aut must
   * be a ListView or a subclass of it.
   */
  @NonNull
  public final ListView listRecyclerview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView textStatus;

  private ActivitySearchAutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listLayout,
      @NonNull ListView listRecyclerview, @NonNull ProgressBar progressBar,
      @NonNull SearchView searchView, @NonNull TextView textStatus) {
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
  public static ActivitySearchAutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchAutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned; attaching is done by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_aut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView only, so the root's own id is never matched.
   */
  @NonNull
  public static ActivitySearchAutBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_recyclerview;
      // findChildViewById returns the view cast to the declared type; a view of an incompatible
      // class here fails with ClassCastException, not with the missing-view message.
      ListView listRecyclerview = ViewBindings.findChildViewById(rootView, id);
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

      // Runs only when all five lookups succeed; the root must be a LinearLayout for the cast to
      // hold.
      return new ActivitySearchAutBinding((LinearLayout) rootView, listLayout, listRecyclerview,
          progressBar, searchView, textStatus);
    }
    // id still names the child that was not found; for example, a missing progress_bar is reported
    // by its full package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

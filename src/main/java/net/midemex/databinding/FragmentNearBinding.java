/*
 * Exposes the fragment_near layout, whose root is a LinearLayout with four required descendants:
 * another LinearLayout, a RecyclerView, a ProgressBar and a TextView. bind looks up those four by
 * ID once and stores them in final fields; both inflate overloads inflate the layout and then call
 * bind.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentNearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout distinct from the root; the root is reachable only through getRoot.
   */
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView listNear;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textStatus;

  /**
   * Reached only from bind, after each of the four lookups has succeeded.
   */
  private FragmentNearBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listLayout,
      @NonNull RecyclerView listNear, @NonNull ProgressBar progressBar,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.listNear = listNear;
    this.progressBar = progressBar;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or the addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_near, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // All four IDs here come from net.midemex.tucuxi.R, and snake_case IDs such as list_layout
      // map to camelCase fields such as listLayout.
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

      id = net.midemex.tucuxi.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // Requires the hierarchy's root to be a LinearLayout, otherwise this cast throws
      // ClassCastException.
      return new FragmentNearBinding((LinearLayout) rootView, listLayout, listNear, progressBar,
          textStatus);
    }
    // id is the first lookup that failed, so its resource name is the one the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_authorization layout, whose root is a LinearLayout, to fields for a remove
 * button, a list container with its RecyclerView, a progress bar and a status text. inflate
 * creates the tree and forwards it to bind. bind can also be used on a view inflated elsewhere,
 * and it finds the five children by id one after another. A failed lookup stops the chain, so
 * later views are not searched and the error names only the first one that is absent.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityAuthorizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonRemoveAuth;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView listRecyclerview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textStatus;

  private ActivityAuthorizationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonRemoveAuth, @NonNull LinearLayout listLayout,
      @NonNull RecyclerView listRecyclerview, @NonNull ProgressBar progressBar,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.buttonRemoveAuth = buttonRemoveAuth;
    this.listLayout = listLayout;
    this.listRecyclerview = listRecyclerview;
    this.progressBar = progressBar;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root; adding it to parent
    // afterwards gives the same tree. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorizationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // These ids come from net.midemex.tucuxi.R while the layout id above comes from
      // net.midemex.R, so the inflated layout must contain views that carry exactly these ids.
      id = net.midemex.tucuxi.R.id.buttonRemoveAuth;
      AppCompatButton buttonRemoveAuth = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveAuth == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.list_recyclerview;
      RecyclerView listRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerview == null) {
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

      // Reached only after all five lookups returned non-null. The root is cast to LinearLayout,
      // which throws ClassCastException for any other root type.
      return new ActivityAuthorizationBinding((LinearLayout) rootView, buttonRemoveAuth, listLayout,
          listRecyclerview, progressBar, textStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

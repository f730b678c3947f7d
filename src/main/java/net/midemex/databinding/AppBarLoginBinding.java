/*
 * Binds the login app-bar layout, which contributes only a RelativeLayout root and one appcompat
 * Toolbar. inflate creates the tree from R.layout.app_bar_login and hands it to bind. bind returns
 * the holder if the toolbar is found and throws otherwise.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class AppBarLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbarLogin;

  private AppBarLoginBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbarLogin) {
    this.rootView = rootView;
    this.toolbarLogin = toolbarLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. Setting attachToParent to true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.app_bar_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below the root only, so the toolbar must be a descendant and
      // cannot be the root itself.
      id = net.midemex.tucuxi.R.id.toolbarLogin;
      Toolbar toolbarLogin = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogin == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new AppBarLoginBinding((RelativeLayout) rootView, toolbarLogin);
    }
    // With only one lookup, this path always reports the toolbarLogin id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

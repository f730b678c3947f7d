/*
 * Binds the terms-of-use layout: a ConstraintLayout root, accept and reject buttons, a
 * LinearLayout and a WebView. inflate creates the tree from R.layout.activity_terms_of_use and
 * hands it to bind, which resolves the children one at a time and stops at the first absent one.
 * The resulting object exposes the views as final public fields and the root through getRoot.
 * frameLayout is the same object as the root, so both references reach one view.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityTermsOfUseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final WebView wvTermsOfUse;

  private ActivityTermsOfUseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnReject, @NonNull ConstraintLayout frameLayout,
      @NonNull LinearLayout linearLayout, @NonNull WebView wvTermsOfUse) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.wvTermsOfUse = wvTermsOfUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, which avoids adding it twice. With
    // attachToParent true and a null parent, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_terms_of_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsOfUseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, not the root itself, so a null here
      // means the layout has no child with this id. For that reason the root is taken directly by
      // cast further down rather than looked up.
      id = net.midemex.tucuxi.R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnReject;
      Button btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      // The root view doubles as the frameLayout.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.wvTermsOfUse;
      WebView wvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (wvTermsOfUse == null) {
        break missingId;
      }

      // Both the rootView and frameLayout arguments are the same instance. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityTermsOfUseBinding((ConstraintLayout) rootView, btnAccept, btnReject,
          frameLayout, linearLayout, wvTermsOfUse);
    }
    // This is reached only through a break. For example, if the WebView is missing, id still holds
    // the wvTermsOfUse constant, and getResourceName turns it into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_forgot layout, exposing typed references to its LinearLayout root, a button,
 * an EditText and a Toolbar. inflate produces the view tree and passes its root to bind. bind
 * resolves the three ids in order and returns a binding only if all are present; otherwise it
 * throws with the first absent id's resource name.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityForgotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRescue;

  @NonNull
  public final EditText edtRescueEmail;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances exist only after bind has found all three views.
   */
  private ActivityForgotBinding(@NonNull LinearLayout rootView, @NonNull Button btnRescue,
      @NonNull EditText edtRescueEmail, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnRescue = btnRescue;
    this.edtRescueEmail = edtRescueEmail;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root is inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value as the layout root; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_forgot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.btnRescue;
      Button btnRescue = ViewBindings.findChildViewById(rootView, id);
      if (btnRescue == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.edtRescueEmail;
      EditText edtRescueEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtRescueEmail == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityForgotBinding((LinearLayout) rootView, btnRescue, edtRescueEmail, toolbar);
    }
    // A missing toolbar, checked last, is reported only when btnRescue and edtRescueEmail were
    // both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

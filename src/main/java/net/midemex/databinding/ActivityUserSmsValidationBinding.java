/*
 * Wraps the SMS-code validation layout: a LinearLayout root with confirm and resend buttons, a
 * code EditText and an appcompat Toolbar. inflate creates the tree from
 * R.layout.activity_user_sms_validation and passes it to bind. bind checks the four children in a
 * fixed order and constructs the holder only if every one exists. Otherwise it throws with the
 * name of the first missing id, and callers then reach the views through the public final fields.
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

public final class ActivityUserSmsValidationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final EditText edtCode;

  /**
   * This is androidx.appcompat's Toolbar, not android.widget.Toolbar. The view found under this id
   * must be that class, or the assignment of the lookup result throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityUserSmsValidationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirm, @NonNull Button btnResend, @NonNull EditText edtCode,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnResend = btnResend;
    this.edtCode = edtCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSmsValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSmsValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, addView does the
    // attaching, and a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.activity_user_sms_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSmsValidationBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment happens right before its lookup. If edtCode is absent, for example, id
    // still equals the edtCode constant when the block is left.
    missingId: {
      id = net.midemex.tucuxi.R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnResend;
      Button btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.edtCode;
      EditText edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById never matches the root
      // itself. A root that is not a LinearLayout throws ClassCastException.
      return new ActivityUserSmsValidationBinding((LinearLayout) rootView, btnConfirm, btnResend,
          edtCode, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

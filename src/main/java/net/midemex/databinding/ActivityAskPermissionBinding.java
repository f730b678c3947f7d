/*
 * Binds the activity_ask_permission layout and exposes its accept and decline buttons, image,
 * title and text views and controls container as final fields. Both inflate overloads end in bind,
 * which checks the six views in a fixed order and records each id before its lookup. The first
 * lookup that returns null ends the labeled block, and the recorded id becomes a resource name in
 * the exception message. The binding is built only when all six views are found.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityAskPermissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final LinearLayout fullscreenContentControls;

  @NonNull
  public final ImageView imgPermission;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final TextView permissionTitle;

  private ActivityAskPermissionBinding(@NonNull FrameLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnDecline, @NonNull LinearLayout fullscreenContentControls,
      @NonNull ImageView imgPermission, @NonNull TextView permissionText,
      @NonNull TextView permissionTitle) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
    this.fullscreenContentControls = fullscreenContentControls;
    this.imgPermission = imgPermission;
    this.permissionText = permissionText;
    this.permissionTitle = permissionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAskPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAskPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself, which bind needs. The
    // one-argument inflate passes a null parent, so the root then gets no parent layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_ask_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAskPermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Example: if btnAccept and btnDecline are found but fullscreen_content_controls is not, id
    // still holds that third id when the break runs, so the message names that view.
    missingId: {
      id = net.midemex.tucuxi.R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnDecline;
      Button btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls;
      LinearLayout fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.imgPermission;
      ImageView imgPermission = ViewBindings.findChildViewById(rootView, id);
      if (imgPermission == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.permissionText;
      TextView permissionText = ViewBindings.findChildViewById(rootView, id);
      if (permissionText == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.permissionTitle;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a FrameLayout.
      return new ActivityAskPermissionBinding((FrameLayout) rootView, btnAccept, btnDecline,
          fullscreenContentControls, imgPermission, permissionText, permissionTitle);
    }
    // getResourceName turns the recorded integer id into its package, type and entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

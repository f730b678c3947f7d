/*
 * Binds the activity_ask_location layout to typed fields: inflate builds the view tree and hands
 * its root to bind. bind looks up the permission button and the controls container by id and
 * stores them with the root. bind either returns a binding with every field set or throws before
 * any object is created, so callers never get a partly filled binding.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityAskLocationBinding implements ViewBinding {
  /**
   * Held as FrameLayout because bind casts the root to that type; getRoot returns this same view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAskPermission;

  @NonNull
  public final LinearLayout fullscreenContentControls;

  private ActivityAskLocationBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnAskPermission, @NonNull LinearLayout fullscreenContentControls) {
    this.rootView = rootView;
    this.btnAskPermission = btnAskPermission;
    this.fullscreenContentControls = fullscreenContentControls;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAskLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAskLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the layout's own root rather than the parent,
    // while a non-null parent still supplies layout parameters; attaching happens just below. If
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_ask_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAskLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.btnAskPermission;
      Button btnAskPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnAskPermission == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls;
      LinearLayout fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      return new ActivityAskLocationBinding((FrameLayout) rootView, btnAskPermission,
          fullscreenContentControls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

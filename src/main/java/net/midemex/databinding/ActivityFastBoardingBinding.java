/*
 * Wraps the fast-boarding layout, holding its ConstraintLayout root, a button and a camera
 * PreviewView. inflate creates the view tree and hands the root to bind. bind looks up both ids
 * and either builds the binding or throws, naming the first absent id.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityFastBoardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnTypeCode;

  @NonNull
  public final PreviewView previewView;

  private ActivityFastBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnTypeCode, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.btnTypeCode = btnTypeCode;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFastBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFastBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root. addView attaches it
    // only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_fast_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFastBoardingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      id = net.midemex.tucuxi.R.id.btnTypeCode;
      Button btnTypeCode = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeCode == null) {
        break missingId;
      }

      // Reached only when btnTypeCode was found; if both views are missing the error names
      // btnTypeCode.
      id = net.midemex.tucuxi.R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a ConstraintLayout.
      return new ActivityFastBoardingBinding((ConstraintLayout) rootView, btnTypeCode, previewView);
    }
    // getResourceName gives the package:type/entry name of the failed id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

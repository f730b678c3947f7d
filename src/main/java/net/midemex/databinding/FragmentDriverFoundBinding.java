/*
 * Gives typed access to the seven children of the fragment_driver_found layout, whose root is a
 * ConstraintLayout: four text views, a button, an image view and a plain View. inflate creates the
 * hierarchy and passes it to bind, and bind can also take a hierarchy built elsewhere. Lookups
 * happen once, in bind, and their results sit in final fields, so callers read them directly
 * instead of searching the tree again.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentDriverFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalData;

  @NonNull
  public final Button btnAddDestination;

  @NonNull
  public final ImageView driverImg;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView lblClose;

  @NonNull
  public final TextView textView;

  /**
   * Typed as plain View, so bind accepts any view class under this ID and callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Called solely from bind once all seven lookups returned non-null views.
   */
  private FragmentDriverFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalData, @NonNull Button btnAddDestination,
      @NonNull ImageView driverImg, @NonNull TextView driverName, @NonNull TextView lblClose,
      @NonNull TextView textView, @NonNull View view) {
    this.rootView = rootView;
    this.additionalData = additionalData;
    this.btnAddDestination = btnAddDestination;
    this.driverImg = driverImg;
    this.driverName = driverName;
    this.lblClose = lblClose;
    this.textView = textView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriverFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriverFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the explicit addView below does it, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_driver_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriverFoundBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // The first five IDs come from net.midemex.tucuxi.R and the last two from net.midemex.R;
      // lookup order decides only which ID is reported when several are missing.
      id = net.midemex.tucuxi.R.id.additionalData;
      TextView additionalData = ViewBindings.findChildViewById(rootView, id);
      if (additionalData == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.btnAddDestination;
      Button btnAddDestination = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDestination == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.driverImg;
      // findChildViewById takes its return type from this variable, so a view under this ID that
      // is not an ImageView fails with ClassCastException rather than returning null.
      ImageView driverImg = ViewBindings.findChildViewById(rootView, id);
      if (driverImg == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.lblClose;
      TextView lblClose = ViewBindings.findChildViewById(rootView, id);
      if (lblClose == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casting requires the root of the hierarchy to be a ConstraintLayout.
      return new FragmentDriverFoundBinding((ConstraintLayout) rootView, additionalData,
          btnAddDestination, driverImg, driverName, lblClose, textView, view);
    }
    // id still holds the first missing child here, and its resource name becomes part of the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

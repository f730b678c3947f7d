/*
 * Binds the fragment_share_schedule layout, whose root is a CardView, to direct references to its
 * nine required child views. The views are one button and eight text views, covering ride id,
 * start, destination, passenger and status details. inflate creates the tree from the layout, adds
 * it to a parent only on request, and always finishes in bind. bind resolves each child by id in
 * turn and builds the binding only when all nine are present. Otherwise it throws an exception
 * naming the first absent view.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * All fields are final and assigned once in the private constructor, so a binding always refers to
 * the same views for its whole life and can only be obtained through bind.
 */
public final class FragmentShareScheduleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnShowPassengers;

  @NonNull
  public final TextView buttonSeeRide;

  @NonNull
  public final TextView labelRideId;

  @NonNull
  public final TextView textDestination;

  @NonNull
  public final TextView textInit;

  @NonNull
  public final TextView textPassenger;

  @NonNull
  public final TextView textRideId;

  @NonNull
  public final TextView textShareStatus;

  @NonNull
  public final TextView textStatus;

  private FragmentShareScheduleBinding(@NonNull CardView rootView,
      @NonNull Button btnShowPassengers, @NonNull TextView buttonSeeRide,
      @NonNull TextView labelRideId, @NonNull TextView textDestination, @NonNull TextView textInit,
      @NonNull TextView textPassenger, @NonNull TextView textRideId,
      @NonNull TextView textShareStatus, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.btnShowPassengers = btnShowPassengers;
    this.buttonSeeRide = buttonSeeRide;
    this.labelRideId = labelRideId;
    this.textDestination = textDestination;
    this.textInit = textInit;
    this.textPassenger = textPassenger;
    this.textRideId = textRideId;
    this.textShareStatus = textShareStatus;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller is then responsible for
    // placing getRoot() into a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the returned view is the layout root itself, not the
    // parent; passing true would make bind receive the parent and its cast to CardView would fail.
    View root = inflater.inflate(R.layout.fragment_share_schedule, parent, false);
    // attachToParent set to true with a null parent fails at addView, so callers must pass a
    // parent whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareScheduleBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Every step assigns id before searching, so breaking out leaves id set to the view that was
    // not found. Suppose the first seven lookups succeed and textShareStatus is missing: the loop
    // of checks stops there, textStatus is never searched, and the error names textShareStatus.
    missingId: {
      id = R.id.btnShowPassengers;
      Button btnShowPassengers = ViewBindings.findChildViewById(rootView, id);
      if (btnShowPassengers == null) {
        break missingId;
      }

      id = R.id.buttonSeeRide;
      TextView buttonSeeRide = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeeRide == null) {
        break missingId;
      }

      id = R.id.labelRideId;
      TextView labelRideId = ViewBindings.findChildViewById(rootView, id);
      if (labelRideId == null) {
        break missingId;
      }

      id = R.id.textDestination;
      TextView textDestination = ViewBindings.findChildViewById(rootView, id);
      if (textDestination == null) {
        break missingId;
      }

      id = R.id.textInit;
      TextView textInit = ViewBindings.findChildViewById(rootView, id);
      if (textInit == null) {
        break missingId;
      }

      id = R.id.textPassenger;
      TextView textPassenger = ViewBindings.findChildViewById(rootView, id);
      if (textPassenger == null) {
        break missingId;
      }

      id = R.id.textRideId;
      TextView textRideId = ViewBindings.findChildViewById(rootView, id);
      if (textRideId == null) {
        break missingId;
      }

      id = R.id.textShareStatus;
      TextView textShareStatus = ViewBindings.findChildViewById(rootView, id);
      if (textShareStatus == null) {
        break missingId;
      }

      // textStatus is taken from net.midemex.tucuxi.R, unlike the other ids in this method.
      id = net.midemex.tucuxi.R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // Only reached when all nine lookups returned non-null; the cast expects the layout's root
      // element to be a CardView.
      return new FragmentShareScheduleBinding((CardView) rootView, btnShowPassengers, buttonSeeRide,
          labelRideId, textDestination, textInit, textPassenger, textRideId, textShareStatus,
          textStatus);
    }
    // Resolves the numeric id left by the failed lookup into its resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, consistent with the @NonNull fields that
    // could not be filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Keeps typed references to the seven text views inside the fragment_in_progress_item layout,
 * whose root is a CardView. The inflate overloads create that hierarchy, optionally attach it to a
 * parent, and hand it to bind; bind checks each ID in turn and builds the binding only when all
 * seven views exist, otherwise it throws with the name of the first missing one.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentInProgressItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * buttonSeeRide is typed as TextView, so bind requires the view under this ID to be a TextView
   * or a subclass of it.
   */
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
  public final TextView textStatus;

  /**
   * Private; bind calls it only after every lookup succeeded.
   */
  private FragmentInProgressItemBinding(@NonNull CardView rootView,
      @NonNull TextView buttonSeeRide, @NonNull TextView labelRideId,
      @NonNull TextView textDestination, @NonNull TextView textInit,
      @NonNull TextView textPassenger, @NonNull TextView textRideId, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.buttonSeeRide = buttonSeeRide;
    this.labelRideId = labelRideId;
    this.textDestination = textDestination;
    this.textInit = textInit;
    this.textPassenger = textPassenger;
    this.textRideId = textRideId;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here, since attaching is done explicitly by addView
    // below, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_in_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the attached and detached paths alike, so a missing child is reported on both.
    return bind(root);
  }

  @NonNull
  public static FragmentInProgressItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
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

      // Only textStatus is read from net.midemex.tucuxi.R; the other six IDs come from
      // net.midemex.R.
      id = net.midemex.tucuxi.R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // ClassCastException results if the root view is not a CardView.
      return new FragmentInProgressItemBinding((CardView) rootView, buttonSeeRide, labelRideId,
          textDestination, textInit, textPassenger, textRideId, textStatus);
    }
    // Only reachable via break, with id left at the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

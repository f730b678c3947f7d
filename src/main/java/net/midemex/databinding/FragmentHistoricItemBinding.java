/*
 * Wraps the fragment_historic_item layout, a CardView with five text views, so callers reach each
 * text view through a final field instead of searching for it. inflate builds the hierarchy and
 * delegates to bind, which resolves the five IDs in a fixed order and either returns a complete
 * binding or throws naming the first view it could not find.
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

public final class FragmentHistoricItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView labelRideId;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textHistoricId;

  @NonNull
  public final TextView textObservation;

  @NonNull
  public final TextView textStatus;

  /**
   * bind is the only caller and passes the root cast to CardView plus the five found views.
   */
  private FragmentHistoricItemBinding(@NonNull CardView rootView, @NonNull TextView labelRideId,
      @NonNull TextView textDate, @NonNull TextView textHistoricId,
      @NonNull TextView textObservation, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.labelRideId = labelRideId;
    this.textDate = textDate;
    this.textHistoricId = textHistoricId;
    this.textObservation = textObservation;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoricItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the root tag are not applied when inflating.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoricItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_historic_item, parent, false);
    // Requires parent to be non-null; with a null parent addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoricItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.labelRideId;
      TextView labelRideId = ViewBindings.findChildViewById(rootView, id);
      if (labelRideId == null) {
        break missingId;
      }

      // textDate and textStatus come from net.midemex.tucuxi.R; the other three IDs from
      // net.midemex.R.
      id = net.midemex.tucuxi.R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textHistoricId;
      TextView textHistoricId = ViewBindings.findChildViewById(rootView, id);
      if (textHistoricId == null) {
        break missingId;
      }

      id = R.id.textObservation;
      TextView textObservation = ViewBindings.findChildViewById(rootView, id);
      if (textObservation == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // A root that is not a CardView makes this cast throw ClassCastException.
      return new FragmentHistoricItemBinding((CardView) rootView, labelRideId, textDate,
          textHistoricId, textObservation, textStatus);
    }
    // For example, with textHistoricId and textStatus both absent, the chain breaks at
    // textHistoricId, so only that name reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

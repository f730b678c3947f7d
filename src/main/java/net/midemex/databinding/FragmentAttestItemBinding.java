/*
 * Holds direct references to the children of the fragment_attest_item layout, whose root is a
 * CardView carrying two buttons and ten text views. Callers get an instance from one of the
 * inflate overloads, both of which end in bind, or by passing an already inflated hierarchy
 * straight to bind. bind resolves all twelve children by ID before the constructor runs, so an
 * instance exists only when every child was found, and its final fields are never looked up again.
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

public final class FragmentAttestItemBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, whose covariant return type lets callers use it
   * as a CardView without casting.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnApprove;

  @NonNull
  public final Button btnRepprove;

  @NonNull
  public final TextView labelRideId;

  @NonNull
  public final TextView textClass1;

  @NonNull
  public final TextView textClass1Value;

  @NonNull
  public final TextView textClass2;

  @NonNull
  public final TextView textClass2Value;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDestination;

  @NonNull
  public final TextView textInit;

  @NonNull
  public final TextView textPassenger;

  @NonNull
  public final TextView textValue;

  /**
   * Private so that bind is the only caller, and bind passes views only after each lookup returned
   * non-null, which is what backs the NonNull fields.
   */
  private FragmentAttestItemBinding(@NonNull CardView rootView, @NonNull Button btnApprove,
      @NonNull Button btnRepprove, @NonNull TextView labelRideId, @NonNull TextView textClass1,
      @NonNull TextView textClass1Value, @NonNull TextView textClass2,
      @NonNull TextView textClass2Value, @NonNull TextView textDate,
      @NonNull TextView textDestination, @NonNull TextView textInit, @NonNull TextView textPassenger,
      @NonNull TextView textValue) {
    this.rootView = rootView;
    this.btnApprove = btnApprove;
    this.btnRepprove = btnRepprove;
    this.labelRideId = labelRideId;
    this.textClass1 = textClass1;
    this.textClass1Value = textClass1Value;
    this.textClass2 = textClass2;
    this.textClass2Value = textClass2Value;
    this.textDate = textDate;
    this.textDestination = textDestination;
    this.textInit = textInit;
    this.textPassenger = textPassenger;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttestItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root, so layout_ attributes
    // on the layout's root tag are not applied until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params; attaching is always done by the addView
    // below, so the returned root is the inflated CardView and never the parent.
    View root = inflater.inflate(R.layout.fragment_attest_item, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttestItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.btnApprove;
      Button btnApprove = ViewBindings.findChildViewById(rootView, id);
      if (btnApprove == null) {
        break missingId;
      }

      id = R.id.btnRepprove;
      Button btnRepprove = ViewBindings.findChildViewById(rootView, id);
      if (btnRepprove == null) {
        break missingId;
      }

      id = R.id.labelRideId;
      TextView labelRideId = ViewBindings.findChildViewById(rootView, id);
      if (labelRideId == null) {
        break missingId;
      }

      id = R.id.textClass1;
      TextView textClass1 = ViewBindings.findChildViewById(rootView, id);
      if (textClass1 == null) {
        break missingId;
      }

      id = R.id.textClass1Value;
      TextView textClass1Value = ViewBindings.findChildViewById(rootView, id);
      if (textClass1Value == null) {
        break missingId;
      }

      id = R.id.textClass2;
      TextView textClass2 = ViewBindings.findChildViewById(rootView, id);
      if (textClass2 == null) {
        break missingId;
      }

      id = R.id.textClass2Value;
      TextView textClass2Value = ViewBindings.findChildViewById(rootView, id);
      if (textClass2Value == null) {
        break missingId;
      }

      // This ID is taken from net.midemex.tucuxi.R, while every other ID in this method comes from
      // net.midemex.R.
      id = net.midemex.tucuxi.R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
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

      id = R.id.textValue;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; a hierarchy with any other root type fails
      // here with ClassCastException.
      return new FragmentAttestItemBinding((CardView) rootView, btnApprove, btnRepprove,
          labelRideId, textClass1, textClass1Value, textClass2, textClass2Value, textDate,
          textDestination, textInit, textPassenger, textValue);
    }
    // Reached only through a break, so id holds the first child not found; for example, if
    // textDate and textValue were both absent, only textDate is named, since the lookups stop
    // there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

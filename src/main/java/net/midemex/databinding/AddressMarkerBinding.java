/*
 * Binds the address-marker layout: a LinearLayout root containing a card, a colour background
 * view, the address text, and a time row with an estimated-time label. inflate builds the tree
 * from R.layout.address_marker and passes it to bind. bind looks up five children by their
 * underscore-named ids and constructs the holder only when all are present. The camelCase fields
 * map one-to-one onto those ids, and callers change the marker through them after binding.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class AddressMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any kind of view with this id is accepted, but only View-level methods
   * such as background or visibility can be used through it.
   */
  @NonNull
  public final View addressBackgroundColor;

  @NonNull
  public final LinearLayout addressCard;

  @NonNull
  public final TextView addressEstimatedTime;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final LinearLayout addressTimeLayout;

  private AddressMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull View addressBackgroundColor, @NonNull LinearLayout addressCard,
      @NonNull TextView addressEstimatedTime, @NonNull TextView addressText,
      @NonNull LinearLayout addressTimeLayout) {
    this.rootView = rootView;
    this.addressBackgroundColor = addressBackgroundColor;
    this.addressCard = addressCard;
    this.addressEstimatedTime = addressEstimatedTime;
    this.addressText = addressText;
    this.addressTimeLayout = addressTimeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters during inflation. Attachment happens through
    // addView, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.address_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressMarkerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the order background colour, card, estimated time, text, time layout.
      // Fields are matched to ids only through these constants, so renaming an id in the layout
      // requires changing the constant used here.
      id = net.midemex.tucuxi.R.id.address_background_color;
      View addressBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (addressBackgroundColor == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.address_card;
      LinearLayout addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.address_estimated_time;
      TextView addressEstimatedTime = ViewBindings.findChildViewById(rootView, id);
      if (addressEstimatedTime == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.address_time_layout;
      LinearLayout addressTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressTimeLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Five children are resolved before the holder is
      // built, and any failure leaves before this line.
      return new AddressMarkerBinding((LinearLayout) rootView, addressBackgroundColor, addressCard,
          addressEstimatedTime, addressText, addressTimeLayout);
    }
    // The message names the first id that failed. With the card missing, for example, the
    // address_card constant is reported, and the later three lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

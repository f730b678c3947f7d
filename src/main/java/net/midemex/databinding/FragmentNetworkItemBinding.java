/*
 * Binds the fragment_network_item layout, a CardView holding three text views, to final fields.
 * inflate builds the hierarchy and calls bind, which resolves the three IDs in order and either
 * returns a complete binding or throws naming the first absent view.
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

public final class FragmentNetworkItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView textCompany;

  @NonNull
  public final TextView textNetwork;

  @NonNull
  public final TextView textPhone;

  /**
   * Only bind calls this, so every field is non-null by construction.
   */
  private FragmentNetworkItemBinding(@NonNull CardView rootView, @NonNull TextView textCompany,
      @NonNull TextView textNetwork, @NonNull TextView textPhone) {
    this.rootView = rootView;
    this.textCompany = textCompany;
    this.textNetwork = textNetwork;
    this.textPhone = textPhone;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetworkItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached, and without a parent its layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetworkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, never by the inflater, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_network_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetworkItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.textCompany;
      TextView textCompany = ViewBindings.findChildViewById(rootView, id);
      if (textCompany == null) {
        break missingId;
      }

      id = R.id.textNetwork;
      TextView textNetwork = ViewBindings.findChildViewById(rootView, id);
      if (textNetwork == null) {
        break missingId;
      }

      // textPhone is resolved from net.midemex.tucuxi.R; textCompany and textNetwork use
      // net.midemex.R.
      id = net.midemex.tucuxi.R.id.textPhone;
      TextView textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new FragmentNetworkItemBinding((CardView) rootView, textCompany, textNetwork,
          textPhone);
    }
    // Reached only after a failed lookup; for example, a missing textNetwork ends the chain before
    // textPhone is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

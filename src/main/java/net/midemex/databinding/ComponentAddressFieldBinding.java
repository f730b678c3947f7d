/*
 * Binds the views of component_address_field, which is inflated straight into a caller-supplied
 * parent instead of a root of its own. inflate adds the layout's views to that parent and then
 * binds against the parent, which becomes the binding's root. bind looks up six children by id in
 * field order. It throws on the first one missing, naming it, and otherwise returns a binding with
 * every field set.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import net.midemex.R;

public final class ComponentAddressFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView addressAction;

  /**
   * Typed only as View, so any view class carrying this id satisfies the lookup; addressColorRed
   * works the same way.
   */
  @NonNull
  public final View addressColorGreen;

  @NonNull
  public final View addressColorRed;

  @NonNull
  public final ImageView addressDots;

  @NonNull
  public final EditText addressField;

  @NonNull
  public final ImageView addressIcon;

  private ComponentAddressFieldBinding(@NonNull View rootView, @NonNull TextView addressAction,
      @NonNull View addressColorGreen, @NonNull View addressColorRed,
      @NonNull ImageView addressDots, @NonNull EditText addressField,
      @NonNull ImageView addressIcon) {
    this.rootView = rootView;
    this.addressAction = addressAction;
    this.addressColorGreen = addressColorGreen;
    this.addressColorRed = addressColorRed;
    this.addressDots = addressDots;
    this.addressField = addressField;
    this.addressIcon = addressIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required: requireNonNull fails before anything is inflated, with "parent" as the
   * message.
   */
  @NonNull
  public static ComponentAddressFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so the layout's views become children of parent
    // and there is no separate root to return.
    inflater.inflate(R.layout.component_address_field, parent);
    // Binding against parent works because the inflated views now sit under it.
    return bind(parent);
  }

  @NonNull
  public static ComponentAddressFieldBinding bind(@NonNull View rootView) {
    // The first child that is missing leaves the block with its id for the error below.
    int id;
    // For instance, if address_dots is absent, the three earlier lookups succeed and id holds
    // address_dots at the break. address_field and address_icon are then never checked.
    missingId: {
      id = net.midemex.tucuxi.R.id.address_action;
      TextView addressAction = ViewBindings.findChildViewById(rootView, id);
      if (addressAction == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.address_color_green;
      View addressColorGreen = ViewBindings.findChildViewById(rootView, id);
      if (addressColorGreen == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.address_color_red;
      View addressColorRed = ViewBindings.findChildViewById(rootView, id);
      if (addressColorRed == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.address_dots;
      ImageView addressDots = ViewBindings.findChildViewById(rootView, id);
      if (addressDots == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.address_field;
      EditText addressField = ViewBindings.findChildViewById(rootView, id);
      if (addressField == null) {
        break missingId;
      }

      id = net.midemex.tucuxi.R.id.address_icon;
      ImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any View type is accepted as the root here.
      return new ComponentAddressFieldBinding(rootView, addressAction, addressColorGreen,
          addressColorRed, addressDots, addressField, addressIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_authorization_item layout, a CardView holding one ImageButton and four text
 * views, to typed final fields. Both inflate overloads funnel into bind, which finds each of the
 * five children by ID and constructs the object only when all are present; otherwise it throws
 * before any instance exists.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentAuthorizationItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton buttonSelect;

  @NonNull
  public final TextView textClient;

  @NonNull
  public final TextView textCnpj;

  @NonNull
  public final TextView textConta;

  @NonNull
  public final TextView textPerfil;

  /**
   * Only bind invokes this, after every argument has been checked for null.
   */
  private FragmentAuthorizationItemBinding(@NonNull CardView rootView,
      @NonNull ImageButton buttonSelect, @NonNull TextView textClient, @NonNull TextView textCnpj,
      @NonNull TextView textConta, @NonNull TextView textPerfil) {
    this.rootView = rootView;
    this.buttonSelect = buttonSelect;
    this.textClient = textClient;
    this.textCnpj = textCnpj;
    this.textConta = textConta;
    this.textPerfil = textPerfil;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's layout_ attributes take effect only
    // once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to addView below, and with
    // attachToParent true a null parent makes that call throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_authorization_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizationItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.buttonSelect;
      ImageButton buttonSelect = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelect == null) {
        break missingId;
      }

      id = R.id.textClient;
      TextView textClient = ViewBindings.findChildViewById(rootView, id);
      if (textClient == null) {
        break missingId;
      }

      // Resolved from net.midemex.tucuxi.R, whereas the other four IDs here come from
      // net.midemex.R.
      id = net.midemex.tucuxi.R.id.textCnpj;
      TextView textCnpj = ViewBindings.findChildViewById(rootView, id);
      if (textCnpj == null) {
        break missingId;
      }

      id = R.id.textConta;
      TextView textConta = ViewBindings.findChildViewById(rootView, id);
      if (textConta == null) {
        break missingId;
      }

      id = R.id.textPerfil;
      TextView textPerfil = ViewBindings.findChildViewById(rootView, id);
      if (textPerfil == null) {
        break missingId;
      }

      // Fails with ClassCastException if the hierarchy's root is not a CardView.
      return new FragmentAuthorizationItemBinding((CardView) rootView, buttonSelect, textClient,
          textCnpj, textConta, textPerfil);
    }
    // Only reached via break, so id is the first unresolved child, and getResourceName turns it
    // into a readable name for the exception message instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
